/*
 * Handles input on the title screen. A press records which of the three text buttons lies under
 * the touch. A release on that same button ends the title menu toward its receiver and plays a
 * note. Back or Escape exits the app. touchUp reads the selection set by the previous touchDown.
 */
package com.allatia.glass.ui.screens.title;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.allatia.glass.Glass;
import com.allatia.glass.ui.GlassInput;
import com.allatia.glass.ui.gui.Button;
import com.allatia.glass.ui.sound.AudioId;

/**
 * Input detection for the title.
 */
public class TitleInput extends GlassInput {

    /**
     * Button hit by the last press, or null if the press hit no text.
     */
    private Button selected;
    private TitleMenu world;

    /**
     * Constructs an input detection for a title.
     *
     * @param  scenario The title state.
     */
    public TitleInput(final TitleMenu scenario) {
        super.set(scenario);
        world = scenario;
    }

    @Override
    public boolean keyDown(final int keycode) {

        // Back or escape exits the game
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            Gdx.app.exit();
            return false;
        }

        return false;
    }

    @Override
    public boolean touchDown(final int x, final int y, final int pointer, final int button) {
        // If the base handler rejects the press, nothing is forwarded or selected.
        if (!super.touchDown(x, y, pointer, button)) {
            return false;
        }
        world.control.menuInteraction(touch);

        // Determines what text was clicked.
        if (world.playText.touched(touch)) selected = world.playText;
        else if (world.aboutText.touched(touch)) selected = world.aboutText;
        else if (world.extraText.touched(touch)) selected = world.extraText;
        else selected = null;

        return true;

    }

    @Override
    public boolean touchUp(final int x, final int y, final int pointer, final int button) {
        if (!super.touchUp(x, y, pointer, button)) {
            return false;
        }

        // A release after a press that missed every text is still handled but does nothing.
        // Otherwise the release must land on the pressed button, so dragging off it cancels the
        // choice.
        if (selected == null) return true;
        // Determines what text was released on and ends the level accordingly
        if (selected.touched(touch)) {
            if (selected == world.playText) {
                world.endLevel(world.playReceiver);
                Glass.game.getAudio().playSound(AudioId.note_c4);
            } else if (selected == world.aboutText) {
                world.endLevel(world.aboutReceiver);
                Glass.game.getAudio().playSound(AudioId.note_c6);
            } else if (selected == world.extraText) {
                world.endLevel(world.extraReceiver);
                Glass.game.getAudio().playSound(AudioId.note_c5);
            }
        }
        return true;
    }

}
