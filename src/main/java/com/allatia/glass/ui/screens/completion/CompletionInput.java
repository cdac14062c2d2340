package com.allatia.glass.ui.screens.completion;

import com.badlogic.gdx.Input.Keys;
import com.allatia.glass.ui.GlassInput;

/**
 * Input for the completion screen: the sound toggle works as on the other menus, and any other
 * tap, the back key or escape leaves the screen for the next scene.
 * @see com.allatia.glass.ui.GlassInput
 */
public class CompletionInput extends GlassInput {
	private boolean toggled;
	private CompletionScreen screen;
	
	public CompletionInput(CompletionScreen screen) {
		set(screen);
		this.screen = screen;
	}
	
	@Override public boolean keyDown(int keycode) {
		boolean result = true;
		// An event the base class turns down is reported unhandled and does nothing here.
		if (! super.keyDown(keycode)) result = false;
		else if (keycode == Keys.BACK || keycode == 131) {	// device back key, or 131: ESCAPE in libGDX 0.9.x (F1 in 1.11.0)
			screen.endLevelFadeAll();
		}
		return result;
	}
	
	@Override public boolean touchDown(int x, int y, int pointer, int button) {
		boolean result = true;
		if (! super.touchDown(x, y, pointer, button)) result = false;
		else toggled = screen.control.menuInteraction(touch);
		return result;
	}
	
	@Override public boolean touchUp(int x, int y, int pointer, int button) {
		boolean result = true;
		if (! super.touchUp(x, y, pointer, button)) result = false;
		else if (! toggled) screen.endLevelFadeAll();
		return result;
	}
}
