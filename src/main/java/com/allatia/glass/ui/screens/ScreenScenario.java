/*
 * Base scenario for menu screens. The constructor sets a short post-level delay and fast fade
 * transitions, and activation animation and tones are turned off. Factory methods build receiver
 * buttons, text buttons and plain text, each registering its result in the inherited Scenario
 * lists. A text button takes an existing receiver, so createReceiver has to run first.
 */
package com.allatia.glass.ui.screens;

import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gui.LevelTransition;
import com.allatia.glass.ui.gui.TextPaintable;

/**
 * A Scenario class for non-interactive GUI screens, such as
 * the title and about screens.
 * Expected to make extensive use of simple animations.
 * Largely implemented with ReceiverButton and TextReceiverButton.
 * @see com.allatia.glass.ui.screens.ReceiverButton
 * @see com.allatia.glass.ui.screens.TextReceiverButton
 */
public class ScreenScenario extends Scenario {

	public static final double FAST_BETWEEN_DELAY = 0.1;
	public static final double FAST_FADE_DELAY = 0.75;
	/**
	 * Package-visible alias of FAST_BETWEEN_DELAY, 0.1.
	 */
	static final double FAST_INTERVAL = FAST_BETWEEN_DELAY;

	public static final double STANDARD_FONT_SIZE = 15;
	
	// standard button locations
	protected static final Vector2d WHITE = Vector2d.newVector(30, 172.5);
	
	/**
	 * Shared menu positions; subclasses such as the About screen derive further points from them.
	 */
	protected static final Vector2d BACK = Vector2d.newVector(15.3, 191);
	
	protected static final Vector2d RED = Vector2d.newVector(340, 75);
	protected static final Vector2d GREEN = Vector2d.newVector(315, 230);
	protected static final Vector2d BLUE = Vector2d.newVector(364, 167);

	public ScreenScenario() {
		postLevelDelay = FAST_BETWEEN_DELAY;
		fadeInAnim = LevelTransition.FADE_IN_FAST;
		fadeOutAnim = LevelTransition.FADE_OUT_FAST;
	}
	
	@Override protected void animateActivation() {
		// none
	}
	
	@Override protected void playTones() {
		// none
	}
	
	@Override public ReceiverButton createReceiver(Vector2d center, double[] color) {
		// The new button goes into allEntities, every receiver list and anim, so it is handled
		// like any other receiver in the scenario.
		ReceiverButton device = new ReceiverButton(center, color);
		allEntities.add(device);
		drawableReceivers.add(device);
		receiverEntities.add(device);
		standardReceivers.add(device);
		anim.add(device);
		return device;
	}
	
	public TextReceiverButton createTextReceiverButton(Vector2d loc, int id, ReceiverButton button) {
		TextReceiverButton txt = new TextReceiverButton(loc, id, STANDARD_FONT_SIZE, button);
		// Text buttons go into drawableItems, while plain text from createText goes into
		// otherDrawable.
		drawableItems.add(txt);
		return txt;
	}
	
	public TextPaintable createText(Vector2d loc, int id) {
		TextPaintable txt = new TextPaintable(loc, id, STANDARD_FONT_SIZE);
		otherDrawable.add(txt);
		return txt;
	}
}
