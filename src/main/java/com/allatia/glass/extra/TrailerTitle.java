/*
 * Sets up a title scene: red, blue and green receivers on the right, one white transmitter on the
 * left firing at angle 0, and a title entity centered at a quarter of the width and half the
 * height. Starting the scene plays three notes together after the base begin.
 */
package com.allatia.glass.extra;

import com.allatia.glass.Glass;
import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.screens.title.GlassTitle;
import com.allatia.glass.ui.sound.AudioId;

public class TrailerTitle extends Scenario {
    protected static final Vector2d RED = Vector2d.newVector(340, 75);
    protected static final Vector2d GREEN = Vector2d.newVector(315, 230);
    protected static final Vector2d BLUE = Vector2d.newVector(364, 167);
    protected static final Vector2d WHITE = Vector2d.newVector(30, 172.5);

    public TrailerTitle() {
        super();
        control = new TrailerControl(this);

        createReceiver(RED, LightNode.RED);
        createReceiver(BLUE, LightNode.BLUE);
        createReceiver(GREEN, LightNode.GREEN);

        createTransmitter(WHITE, 0, LightNode.WHITE);

        createTitle(Vector2d.newVector(width / 4.0, height / 2.0));
    }

    public GlassTitle createTitle(Vector2d center) {
        // The title is registered in both the entity list and the drawable list of the scenario.
        GlassTitle title = new GlassTitle(center);
        allEntities.add(title);
        drawableItems.add(title);
        return title;
    }

    @Override
    public void beginLevel() {
        super.beginLevel();
        Glass.game.getAudio().playSound(AudioId.note_c3);
        Glass.game.getAudio().playSound(AudioId.note_e3);
        Glass.game.getAudio().playSound(AudioId.note_g3);
    }
}
