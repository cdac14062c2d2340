/*
 * Paints one rectangle in a fixed color whose alpha fades between 0 and 0.6, dimming that region
 * of the screen. startAnim picks the fade direction, animate steps the alpha and stops at either
 * end, and getDrawCenter hides the rectangle whenever alpha is 0. The no-argument constructor
 * covers the whole virtual screen from (0, 0), and the shorter constructors fall back to the first
 * ScenarioBoundary color.
 */
package com.allatia.glass.ui.gameplay;

import com.allatia.glass.Glass;
import com.allatia.glass.optics.ScenarioBoundary;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.render.Paintable;

/**
 * Dims a rectangular area of the screen with a fading color layer.
 */
public class ScreenDimmer implements Animated, Paintable {

	// Animation constants
	public static final double FADE_IN = 2;
	/**
	 * These ids double as rates: startAnim stores the id itself as the rate, so fading from 0 to
	 * 0.6 at rate 2 takes 0.3 units of amount.
	 */
	public static final double FADE_OUT = -2;
	public static final double FADE_STILL = 0;

	// Private animation constants
	private static final double FADE_MIN = 0, FADE_MAX = 0.6;
	private static final double[] COLOR = ScenarioBoundary.COLOR[0];
	private static final Vector2d LOCATION = Vector2d.newVector(0, 0);

	// drawing
	private final Vector2d[] center;
	private final double[] width, height, angle;
	private final int[] id;
	private final double[][] drawColor;
	private final double[] alpha;
	private final boolean[] alphamode;
	
	//animation
	private double fadestate;
	
	public ScreenDimmer(Vector2d loc, double w, double h, double[] color) {
		// loc is the top-left corner and the center is shifted by half the size: loc (0, 0) with
		// size 100 by 50 gives center (50, 25).
		center = new Vector2d[] { Vector2d.newVector(loc.x + (w / 2), loc.y
				+ (h / 2)) };
		width = new double[] { w };
		height = new double[] { h };
		angle = new double[] { 0 };
		id = new int[1];
		// The color array is kept by reference, so the caller and this dimmer share it.
		drawColor = new double[][] { color };
		// Alpha starts at 0, so the dimmer is hidden until FADE_IN is started.
		alpha = new double[] { 0 };
		alphamode = new boolean[] { true };
		fadestate = FADE_STILL;
	}

	public ScreenDimmer(Vector2d loc, double w, double h) {
		this(loc, w, h, COLOR);
	}

	public ScreenDimmer() {
		this(LOCATION, Glass.VIRTUAL_WIDTH, Glass.VIRTUAL_HEIGHT);
	}
	
	@Override
	public Vector2d[] getDrawCenter() {
		return (alpha[0] == FADE_MIN) ? noDraw : center;
	}

	@Override
	public double[] getDrawWidth() {
		return width;
	}

	@Override
	public double[] getDrawHeight() {
		return height;
	}

	@Override
	public double[] getDrawAngle() {
		return angle;
	}

	@Override
	public int[] getTextureID() {
		return id;
	}

	@Override
	public double[][] getDrawColor() {
		return drawColor;
	}

	@Override
	public double[] getDrawAlpha() {
		return alpha;
	}

	@Override
	public boolean[] getBlendMode() {
		return null;
	}

	@Override
	public boolean[] getAlphaMode() {
		return alphamode;
	}

	@Override
	public Paintable[] getSub() {
		return null;
	}

	@Override
	public boolean animate(double amount) {
		// Returns true when idle or when this step reached an endpoint, and false only while alpha
		// is still strictly between 0 and 0.6.
		boolean done = true;
		// animate if animation active
		if(fadestate != FADE_STILL) {
			alpha[0] += fadestate * amount;
			// Check for endpoints
			if(alpha[0] <= FADE_MIN) {
				alpha[0] = FADE_MIN;
				fadestate = FADE_STILL;
			} else if(alpha[0] >= FADE_MAX) {
				alpha[0] = FADE_MAX;
				fadestate = FADE_STILL;
			} else {
				done = false;
			}
		}
		return done;
	}
	
	@Override
	public void startAnim(double id) {
		// Sanity check on arguments
		if(id == FADE_IN || id == FADE_OUT) {
			fadestate = id;
		}
	}

	@Override
	public void resetAnim() {
		alpha[0] = FADE_MIN;
		fadestate = FADE_STILL;
	}

}
