/*
 * Turns touches on the level menu into selections. touchDown remembers the button under the touch
 * in the current set, falling back to the shifted pack button, and touchUp acts only if the
 * release lands on that same button. A release on a pack opens its levels, a release on a level
 * starts it, and a release on the pack button in level view goes back. Touches are ignored while
 * the menu's buttonTransition is above zero.
 */
package com.allatia.glass.ui.screens.levelselect;

import com.allatia.glass.Glass;
import com.allatia.glass.ui.gui.Button;
import com.allatia.glass.ui.screens.MenuInput;
import com.allatia.glass.ui.sound.AudioId;

public class LevelMenuInput extends MenuInput {

    private int erase;
    private Button selected;
    private LevelMenu menu;

    public LevelMenuInput(LevelMenu lm) {
        super(lm);
        menu = lm;
    }

    /* (non-Javadoc)
     * @see com.badlogic.gdx.InputProcessor#touchDown(int, int, int, int)
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        boolean handled = false;

        if (super.touchDown(x, y, pointer, button)) {

            // The pack button is checked second so it stays pressable from level view, where it is
            // not part of the current set.
            selected = menu.current.select(touch);
            if (selected == null && menu.packButton != null && menu.packButton.touched(touch))
                selected = menu.packButton;

            if (erase == 30) {
                Glass.game.eraseProgress();
                erase = 0;
            }
            handled = true;
        }

        return handled;
    }

    /* (non-Javadoc)
     * @see com.badlogic.gdx.InputProcessor#touchUp(int, int, int, int)
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {

        boolean handled = true;

        // When the superclass refuses the release, the event is reported as unhandled.
        if (!super.touchUp(x, y, pointer, button))
            handled = false;
        else {
            // Press and release must hit the same button; sliding off it before release cancels
            // the action.
            if (selected != null && selected.touched(touch)) {

                if (menu.current == menu.packSet) {

                    // select is run again to get a typed button, and identity with selected
                    // confirms it is the one pressed.
                    PackButton newSelected = menu.packSet.select(touch);
                    if (newSelected == selected) {
                        menu.select(newSelected);
                        Glass.game.getAudio().playSound(AudioId.menu_open);
                    }

                } else {

                    LevelButton newSelected = menu.levelSet.select(touch);
                    if (newSelected == selected) {
                        menu.select(newSelected);
                        Glass.game.getAudio().playSound(AudioId.note_g4);
                    } else if (selected == menu.packButton && menu.packButton.touched(touch))
                        menu.back();

                }

            }
        }

        return handled;
    }

    /**
     * Check whether or not to ignore<br />
     * <br />
     * To be called by the input methods to check whether or not they should be ignored.
     *
     * @return True if input should be ignored
     */
    @Override
    protected boolean ignoreInput() {
        // Adds the menu's own countdown to the superclass checks, so taps are dropped while
        // buttons are still shifting or fading.
        return super.ignoreInput() || menu.buttonTransition > 0.0;
    }


}
