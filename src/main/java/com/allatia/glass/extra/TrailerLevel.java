/*
 * Builds a fixed demo puzzle. Four short walls on the x = 175 line alternate with blue, green and
 * red filter walls that fill the gaps between them. A white receiver sits left of that barrier,
 * and red and cyan transmitters, a prism and five mirrors sit to its right. Its control shows an
 * empty menu and drops undo, and completing the level plays a note.
 */
package com.allatia.glass.extra;

import com.allatia.glass.Glass;
import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.sound.AudioId;

public class TrailerLevel extends Scenario {

    private static final Vector2d WHITE = Vector2d.newVector(30, 172.5);

    public TrailerLevel() {
        super();
        control = new TrailerControl(this);

        // One scratch vector and one two-point array are reset before each create call instead of
        // allocating new vectors for every device.
        Vector2d temp = Vector2d.newVector();
        Vector2d[] walls = new Vector2d[] {
                Vector2d.newVector(),
                Vector2d.newVector()
        };

        double wallWidth = 8;
        walls[0].set(175, 25);
        walls[1].set(175, 50);
        createComplexWall(walls, wallWidth, false);
        walls[0].set(175, 100);
        walls[1].set(175, 125);
        createComplexWall(walls, wallWidth, false);
        walls[0].set(175, 175);
        walls[1].set(175, 200);
        createComplexWall(walls, wallWidth, false);
        walls[0].set(175, 250);
        walls[1].set(175, 275);
        createComplexWall(walls, wallWidth, false);

        // Each filter wall spans the gap between two solid walls, e.g. y 50 to 100 between the
        // walls ending at 50 and starting at 100.
        createFilterWall(walls[0].set(175, 50), walls[1].set(175,100), LightNode.BLUE);
        createFilterWall(walls[0].set(175, 125), walls[1].set(175,175), LightNode.GREEN);
        createFilterWall(walls[0].set(175, 200), walls[1].set(175,250), LightNode.RED);

        createReceiver(WHITE, LightNode.WHITE);
        createTransmitter(temp.set(360, 100), Math.toRadians(165), LightNode.RED);
        createTransmitter(temp.set(360, 180), Math.toRadians(180), LightNode.CYAN);
        createPrism(temp.set(320, 160), Math.toRadians(90 + 175));
        createMirror(temp.set(260, 240), Math.toRadians(220));
        createMirror(temp.set(320, 60), Math.toRadians(220));
        createMirror(temp.set(260, 40), Math.toRadians(220));
        createMirror(temp.set(80, 60), Math.toRadians(220));
        createMirror(temp.set(80, 220), Math.toRadians(220));
    }

    @Override
    public boolean isLevelComplete() {
        boolean result = super.isLevelComplete();
        // The note plays on every call that reports completion, not only the first.
        if (result)
            Glass.game.getAudio().playSound(AudioId.note_c3);
        return result;
    }
}
