package com.allatia.glass.ui.screens;

import com.badlogic.gdx.Input.Keys;
import com.allatia.glass.ui.GlassInput;
import com.allatia.glass.ui.gui.Button;

/**
 * Adds interaction for all game menus on top of GlassInput:
 * invokes the back() method of whatever menu it is associated with,
 * either when the "back" button on the screen is touched or when
 * the device back key or escape key is pressed.
 * @see com.allatia.glass.ui.GlassInput
 */
public class MenuInput extends GlassInput {
	private Button selected;
	private MenuScenario screen;
	
	public MenuInput(MenuScenario screen) {
		set(screen);
		this.screen = screen;
	}
	
	/**
	 * Every key falls through to GlassInput first; when it rejects the key, back() is never
	 * reached even for the back or escape key.
	 */
	@Override public boolean keyDown(int keycode) {
		boolean result = true;
		if (! super.keyDown(keycode)) result = false;
		else if (keycode == Keys.BACK || keycode == 131) {	// device back key, or 131: ESCAPE in libGDX 0.9.x (F1 in 1.11.0)
			screen.back();
		}
		return result;
	}
	
	@Override public boolean touchDown(int x, int y, int pointer, int button) {
		boolean result = true;
		if (! super.touchDown(x, y, pointer, button)) result = false;
		else {
			// The sound toggle sees every accepted touch, even one that also lands on the back
			// button.
			screen.control.menuInteraction(touch);
			// The back button is only armed here on press; release then decides whether back()
			// runs.
			if (screen.backButton.touched(touch)) {
				selected = screen.backButton;
			} else {
				selected = null;
			}
		}
		return result;
	}
	
	@Override public boolean touchUp(int x, int y, int pointer, int button) {
		boolean result = true;
		if (! super.touchUp(x, y, pointer, button)) result = false;
		else {
			// Pressing on the back button and releasing anywhere still runs back(), because
			// touchUp does not test the release position again.
			if (selected == screen.backButton) {
				selected = null;
				screen.back();
			} else selected = null;
		}
		return result;
	}
	
	/**
	 * Drags are swallowed so they never move or disarm a selection.
	 */
	@Override public boolean touchDragged(int x, int y, int pointer) {
		return true;
	}

}
