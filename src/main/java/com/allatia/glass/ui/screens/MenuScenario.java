package com.allatia.glass.ui.screens;

import com.allatia.glass.Glass;
import com.allatia.glass.levels.LevelSequence;
import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.devices.standard.StandardReceiver;
import com.allatia.glass.ui.render.TextureId;
import com.allatia.glass.ui.sound.AudioId;

/**
 * A parent class for menus in the game (e.g. Title screen,
 * About screen).
 * Includes a "back" button to exit the menu.
 */
public class MenuScenario extends ScreenScenario {

	ReceiverButton backReceiver;
	TextReceiverButton backButton;
	
	public MenuScenario() {
		backReceiver = createReceiver(WHITE, LightNode.WHITE);
		backButton = createTextReceiverButton(BACK, TextureId.text_back, backReceiver);
		
		this.control = new ScreenControl(this);
	}
	
	/**
	 * Ends the level and transitions back to the title screen.
	 * Should be called once the player touches the back button
	 * or presses the back button on the device.
	 * @see MenuInput#keyDown(int)
	 * @see MenuInput#touchUp(int, int, int, int)
	 */
	public void back() {
		// The receiver comes off the regular draw list before the transition so that it is drawn
		// only through the unfading list.
		drawableReceivers.remove(backReceiver);
		
		// transition
		endTransition = true;
		animSequence.resetAnim();
		// Id 13.0 starts the ring expansion sequence in ReceiverButton.startAnim.
		animSequence.add(backReceiver, StandardReceiver.TRANSFORM, 0.0);
		animSequence.add(levelTransition, fadeInAnim, FAST_FADE_DELAY);
		// The next scene is always the title screen, whichever menu this is.
		nextScene = LevelSequence.title_id;	// next screen!
		unfading.add(backReceiver);
		unfadingSource = drawableReceivers;
		
		Glass.game.getAudio().playSound(AudioId.note_c3);
	}
	
	@Override public void beginLevel() {
		super.beginLevel();
		beginLevelButtons();
	}
	
	@Override public void beginLevelFadeAll() {
		super.beginLevelFadeAll();
		beginLevelButtons();
	}
	
	protected void beginLevelButtons() {
		// Every level start resets the back receiver's animation, whether or not all items fade
		// in.
		backReceiver.resetAnim();
	}

}
