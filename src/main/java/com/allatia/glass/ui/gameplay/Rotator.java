/*
 * Draws a two-texture ring and lobe indicator around a device, fading and tinting the ring and
 * lobes and scaling them as one unit. Callers start sub-animations by passing one of the public id
 * constants to startAnim. An animation loop then calls animate with an amount, which moves each
 * active value toward its endpoint. On every frame the getters rebuild colors, sizes and the lobe
 * angle from those values, reusing their arrays. setStartAngle fixes the lobe offset from the
 * device, and in tutorial mode an inner overlay reads the same ring fade, red and expansion
 * values.
 */
package com.allatia.glass.ui.gameplay;

import com.allatia.glass.optics.devices.standard.Standardized;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

/**
 * Ring and lobe visual shown around a selected device while it is rotated.
 */
public class Rotator implements Animated, Paintable {
	// Base values - these let the other classes know the constants
	public static final double INNER_RADIUS = 78.75;
	/**
	 * the real size that the rotator texture is approximated by
	 */
	public static final double RADIUS = 90;
	/**
	 * The close pair evaluates to 78 and 92, a narrower band lying inside the 47 to 105 range.
	 */
	public static final double CLICK_MIN = 47, CLICK_MAX = 105;
	public static final double CLOSE_CLICK_MIN = CLICK_MIN + 31, CLOSE_CLICK_MAX = CLICK_MAX - 13;
	
	// Animation constants
	public static final double LOBE_FADE_OUT = -3.01;
	/**
	 * These are animation ids for startAnim, matched by exact double equality, so callers must
	 * pass the constants themselves; each value is distinct, e.g. LOBE_FADE_IN 3.01 versus
	 * RING_FADE_PARTIAL 3.02.
	 */
	public static final double LOBE_FADE_IN = 3.01;
	public static final double RING_FADE_OUT = -4;
	public static final double RING_FADE_PARTIAL = 3.02;
	public static final double RING_FADE_IN = 4;
	public static final double RED_FROM = -13;
	public static final double RED_TO = -12;
	public static final double EXPAND_IN = -2.5;
	public static final double EXPAND_PARTIAL = 1;
	public static final double EXPAND_OUT = 2.5;

	/**
	 * Size of the tutorial texture
	 */
	private static final double TUTORIAL_SIZE = 124;
	
	// Private animation constants
	private static final double EXPAND_OUT_RATE = 2;
	/**
	 * Rates are per unit of the amount given to animate: shrinking from 1.3 to 0.5 at -2.5 takes
	 * 0.32 units, growing back at 2 takes 0.4, and a full fade at 5 takes 0.2.
	 */
	private static final double EXPAND_IN_RATE = -2.5;
	private static final double FADE_OUT_RATE = -5;
	private static final double FADE_IN_RATE = 5;
	
	private static final double RED_MIN = 0, RED_MAX = 1;
	private static final double FADE_MIN = 0, FADE_MAX = 1;
	private static final double EXPAND_MIN = 0.5, EXPAND_MAX = 1.3;
	
	// Render balancing
	public static double DRAW_RING_MULTIPLIER = 2;
	/**
	 * Partial targets: EXPAND_MID gives a drawn width of 90 * 2 * 1.0 = 180 with the default
	 * multiplier, and FADE_MID dims the ring to 0.4.
	 */
	private static final double EXPAND_MID = 1.0;
	private static final double FADE_MID = 0.4;
	/**
	 * A state field equal to 0 marks its sub-animation as idle, which is what animate tests before
	 * stepping it.
	 */
	private static final double FADE_STILL = 0, EXPAND_STILL = 0;

	/**
	 * Its angle is read on each getDrawAngle call, while its center vector is fetched once in the
	 * constructor.
	 */
	final Standardized container;

	// drawing
	private final Vector2d[] drawCenter;
	/**
	 * Index 0 of every drawing array is the ring texture and index 1 the lobe texture; getters
	 * overwrite these arrays in place instead of allocating new ones.
	 */
	private final double[] drawWidth;
	private final double[] drawAngle;
	private final int[] drawId;
	private double[][] drawColor;
	private Paintable[] drawSubTut;
	
	//animation
	private boolean tutorial;
	/**
	 * Each ...state field holds the signed rate of its sub-animation; ring and expansion stop at
	 * their target fields, while lobes and red run until they reach 0 or 1. shapeangle is the lobe
	 * offset from the device angle.
	 */
	private double shapeangle, fadeLobe, fadeRing, fadeRingtarget, red, expand, expandtarget, expandstate, fadeLobestate, fadeRingstate, redstate;
	
	/**
	 * Starts invisible, with both fades at 0, and at full expansion 1.3, so a later EXPAND_IN
	 * visibly shrinks it; only with tut set is the tutorial overlay created, otherwise drawSubTut
	 * stays null.
	 */
	public Rotator(Standardized device, boolean tut) {
		container = device;
		tutorial = tut;
		Vector2d center = container.getCenter();
		// initialize drawing
		drawCenter = new Vector2d[] { center, center };
		drawWidth = new double[2];
		drawAngle = new double[2];
		drawId = new int[] { TextureId.rotator_ring, TextureId.rotator_partial };
		// One color per texture
		drawColor = new double[2][3];
		if (tut) {
			drawSubTut = new Paintable[] { new RotatorTutorial() };
		}
		shapeangle = 0;
		// Initialize animation
		fadeLobe = FADE_MIN;
		fadeRing = FADE_MIN; 
		fadeRingtarget = FADE_MIN;
		red = RED_MIN; 
		expand = EXPAND_MAX;
		expandtarget = EXPAND_MAX;
		expandstate = EXPAND_STILL;
		fadeLobestate = FADE_STILL;
		fadeRingstate = FADE_STILL;
		redstate = FADE_STILL;
	}
	
	@Override
	public Vector2d[] getDrawCenter() {
		// With ring and lobes both fully faded the noDraw marker is returned, so nothing is
		// painted until one of them is started.
		return (container != null && (fadeRing != FADE_MIN || fadeLobe != FADE_MIN)) ? drawCenter : noDraw;
	}

	@Override
	public double[] getDrawWidth() {
		// scale texture width and height by ring multiplier and by expansion
		double width = RADIUS * DRAW_RING_MULTIPLIER * expand;
		// Example: at expand 1.3 with multiplier 2 the width is 90 * 2 * 1.3 = 234, applied to
		// both textures.
		drawWidth[0] = width;
		drawWidth[1] = width;
		return drawWidth;
	}

	/**
	 * Returns the very same array as getDrawWidth, recomputed, so width and height can never
	 * differ.
	 */
	@Override
	public double[] getDrawHeight() {
		// same as width
		return getDrawWidth();
	}

	@Override
	public double[] getDrawAngle() {
		// Index 0 is never set, so the ring stays unrotated; the lobes follow the device angle
		// plus the offset stored by setStartAngle.
		drawAngle[1] = container.getAngle() + shapeangle; 
		return drawAngle;
	}

	@Override
	public int[] getTextureID() {
		return drawId;
	}

	@Override
	public double[][] getDrawColor() {
		// texture ring
		drawColor[0][0] = fadeRing;
		// Fade scales every channel like brightness and red removes green and blue: at fadeRing 1
		// and red 0.5 the ring color is (1, 0.5, 0.5), and at red 1 only the red channel remains.
		drawColor[0][1] = drawColor[0][2] = fadeRing * (1 - red);
		// texture lobes
		drawColor[1][0] = fadeLobe;
		drawColor[1][1] = drawColor[1][2] = fadeLobe * (1 - red);
		return drawColor;
	}

	@Override
	public double[] getDrawAlpha() {
		return null;
	}

	@Override
	public boolean[] getBlendMode() {
		return null;
	}

	@Override
	public boolean[] getAlphaMode() {
		return null;
	}

	@Override
	public Paintable[] getSub() {
		return tutorial ? drawSubTut : null;
	}

	@Override
	public void startAnim(double id) {
		// Ids that match no constant are ignored. The fade and expand ids set a rate and, for ring
		// and expansion, the endpoint animate stops at.
		if(id == EXPAND_IN) {
			expandstate = EXPAND_IN_RATE;
			expandtarget = EXPAND_MIN;
		} else if(id == RING_FADE_IN) {
			fadeRingstate = FADE_IN_RATE;
			fadeRingtarget = FADE_MAX;
		} else if(id == RING_FADE_OUT) {
			fadeRingstate = FADE_OUT_RATE;
			fadeRingtarget = FADE_MIN;
		} else if(id == LOBE_FADE_IN) {
			// Lobes have no target field; they run until animate clamps them at 0 or 1.
			fadeLobestate = FADE_IN_RATE;
		} else if(id == LOBE_FADE_OUT) {
			fadeLobestate = FADE_OUT_RATE;
		} else if(id == RED_TO) {
			redstate = FADE_IN_RATE;
		} else if(id == RED_FROM) {
			redstate = FADE_OUT_RATE;
		} else if(id == EXPAND_OUT) {
			expandstate = EXPAND_OUT_RATE;
			expandtarget = EXPAND_MAX;
		} else if(id == RING_FADE_PARTIAL ) {
			// A partial target can lie on either side of the current value, so the sign is chosen
			// by comparison; a ring already at 0.4 gets the positive rate, and the first animate
			// step snaps it back to 0.4.
			fadeRingtarget = FADE_MID;
			if(fadeRing > fadeRingtarget) {
				fadeRingstate = FADE_OUT_RATE;
			} else {
				fadeRingstate = FADE_IN_RATE;
			}
		} else if(id == EXPAND_PARTIAL) {
			expandtarget = EXPAND_MID;
			if(expand > expandtarget) {
				expandstate = EXPAND_IN_RATE;
			} else {
				expandstate = EXPAND_OUT_RATE;
			}
		}
	}

	@Override
	public boolean animate(double amount) {
		// Here we check whether each subanimation is active
		boolean ringtest, lobetest, redtest, expandtest;
		// Flags are taken before any value moves, so the result is true only if every
		// sub-animation was already idle when called; the call that finishes one still returns
		// false.
		ringtest = (fadeRingstate == FADE_STILL);
		lobetest = (fadeLobestate == FADE_STILL);
		redtest = (redstate == FADE_STILL);
		expandtest = (expandstate == EXPAND_STILL);
		// animate subanimations if they're active
		if(!ringtest) {
			// Example: fading in from 0 at rate 5 with amount 0.1 gives 0.5, then 1.0, where it
			// meets the target and stops.
			fadeRing += fadeRingstate * amount;
			// Check for endpoints
			if((fadeRingstate > 0 && fadeRing >= fadeRingtarget)
			|| (fadeRingstate < 0 && fadeRing <= fadeRingtarget)) {
				// Overshoot is snapped to the target so a large amount cannot leave the ring past
				// its endpoint.
				fadeRing = fadeRingtarget;
				fadeRingstate = FADE_STILL;
			}
		}
		if(!lobetest) {
			fadeLobe += fadeLobestate * amount;
			// Check for endpoints
			if(fadeLobe <= FADE_MIN) {
				fadeLobe = FADE_MIN;
				fadeLobestate = FADE_STILL;
			} else if(fadeLobe >= FADE_MAX) {
				fadeLobe = FADE_MAX;
				fadeLobestate = FADE_STILL;
			}
		}
		if(!redtest) {
			red += redstate * amount;
			// Check for endpoints
			if(red <= RED_MIN) {
				red = RED_MIN;
				redstate = FADE_STILL;
			} else if(red >= RED_MAX) {
				red = RED_MAX;
				redstate = FADE_STILL;
			}
		}
		if(!expandtest) {
			expand += expandstate * amount;
			// Check for endpoints
			if((expandstate > 0 && expand >= expandtarget)
			|| (expandstate < 0 && expand <= expandtarget)) {
				expand = expandtarget;
				expandstate = EXPAND_STILL;
			}
		}
		// true when no animation was active
		return ringtest && lobetest && redtest && expandtest;
	}
	
	/**
	 * Sets the lobe angle relative to the device's current angle.
	 */
	public void setStartAngle(double angle) {
		// Storing the offset makes the lobe angle equal the given angle right now, then follow
		// later device rotation by the same amount.
		shapeangle = angle - container.getAngle();
	}

	/**
	 * Tutorial overlay returned as the rotator's only sub-paintable; it holds no animation state
	 * and reads the outer ring fade, red and expansion, so it animates together with the ring.
	 */
	private class RotatorTutorial implements Paintable {

		private Vector2d[] tutCenter;
		private double[] tutSize;
		private double[] tutAngle;
		private int[] tutId;
		private double[][] tutColor;

		private RotatorTutorial() {
			tutCenter = new Vector2d[] { container.getCenter() };
			tutSize = new double[] { TUTORIAL_SIZE };
			tutAngle = new double[] { 0 };
			tutId = new int[] { TextureId.tutorial_rotator };
			tutColor = new double[1][3];
		}

		@Override
		public Vector2d[] getDrawCenter() {
			return tutCenter;
		}

		@Override
		public double[] getDrawWidth() {
			// Example: at expand 1.3 this is 124 * 1.3 = 161.2.
			tutSize[0] = TUTORIAL_SIZE * expand;
			return tutSize;
		}

		@Override
		public double[] getDrawHeight() {
			return getDrawWidth();
		}

		@Override
		public double[] getDrawAngle() {
			return tutAngle;
		}

		@Override
		public int[] getTextureID() {
			return tutId;
		}

		@Override
		public double[][] getDrawColor() {
			// Red is added to the red channel as well as removed from green and blue: at fadeRing
			// 1 and red 0.5 the color is (1.5, 0.5, 0.5).
			tutColor[0][0] = fadeRing * (red + 1);
			tutColor[0][1] = tutColor[0][2] = fadeRing * (1 - red);
			return tutColor;
		}

		@Override
		public double[] getDrawAlpha() {
			return null;
		}

		@Override
		public boolean[] getBlendMode() {
			return null;
		}

		@Override
		public boolean[] getAlphaMode() {
			return null;
		}

		@Override
		public Paintable[] getSub() {
			return null;
		}
	}

	@Override
	public void resetAnim() {
		// Restores the constructor's animation values; shapeangle and the tutorial flag are kept.
		fadeLobe = FADE_MIN;
		fadeRing = FADE_MIN; 
		fadeRingtarget = FADE_MIN;
		red = RED_MIN; 
		expand = EXPAND_MAX;
		expandtarget = EXPAND_MAX;
		expandstate = EXPAND_STILL;
		fadeLobestate = FADE_STILL;
		fadeRingstate = FADE_STILL;
		redstate = FADE_STILL;
	}

}
