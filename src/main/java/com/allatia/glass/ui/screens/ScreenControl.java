package com.allatia.glass.ui.screens;

import com.allatia.glass.Glass;
import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gameplay.ControlManager;

/**
 * Manages interaction for the game menu screens.
 * These generally only call screen transitions, with
 * the exception of the sound toggle.
 * @see com.allatia.glass.ui.screens.MenuInput
 */
public class ScreenControl extends ControlManager {
	
	private SoundToggle sound;
	
	public ScreenControl(Scenario world) {
		super(world);
		
		sound = new SoundToggle();
	}
	
	/**
	 * Returns true only when the touch hit the sound toggle; then mute is flipped and the icon is
	 * set to match.
	 */
	@Override public boolean menuInteraction(Vector2d touch) {
		boolean handled;
		
		if (sound.touched(touch)) {
			Glass.game.getAudio().toggleMute();
			sound.updateMute(Glass.game.getAudio().isMuted());
			handled = true;
		} else {
			handled = false;
		}
		
		return handled;
	}
	
	@Override public void update() {
		// The draw list is cleared on every update, and the icon is synced to the mute state so
		// changes made outside this screen show up.
		draw.clear();
		sound.updateMute(Glass.game.getAudio().isMuted());
	}
	
	@Override public void paint(double deltaTime) {
		Glass.game.getRender().paint(sound);
	}
}
