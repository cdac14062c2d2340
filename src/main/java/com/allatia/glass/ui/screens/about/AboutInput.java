/*
 * Adds a two-step tap on fbButton. touchDown records whether the press started on it, and touchUp
 * opens the browser only if the press also ended on it. Both act only when MenuInput accepted the
 * event.
 */
package com.allatia.glass.ui.screens.about;

import com.allatia.glass.Glass;
import com.allatia.glass.ui.screens.MenuInput;

/**
 * Adds further interaction to the About screen
 * on top of MenuInput.
 * @see com.allatia.glass.ui.screens.MenuInput
 */
public class AboutInput extends MenuInput {
	
	/**
	 * Separate from MenuInput's private Button field of the same name.
	 */
	private boolean selected;
	private AboutScreen screen;
	
	public AboutInput(AboutScreen screen) {
		super(screen);
		this.screen = screen;
	}
	
	@Override public boolean touchDown(int x, int y, int pointer, int button) {
		boolean result = false;
		if (super.touchDown(x, y, pointer, button)) {
			if (screen.fbButton.touched(touch)) {
				selected = true;
			} else selected = false;
			result = true;
		}
		return result;
	}
	
	@Override public boolean touchUp(int x, int y, int pointer, int button) {
		boolean result = false;
		if (super.touchUp(x, y, pointer, button)) {
			if (selected) {
				if (screen.fbButton.touched(touch)) {
					// The browser may be null, in which case the tap does nothing.
					if (Glass.game.browser != null) Glass.game.browser.open();
				}
			}
			// Cleared on every accepted release, whatever was touched.
			selected = false;
			result = true;
		}
		
		return result;
	}

}
