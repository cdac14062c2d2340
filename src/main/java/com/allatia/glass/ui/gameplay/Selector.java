/*
 * Draws a round placement marker at a device's position, tinted red for a bad spot and dimmed
 * gray, with an invalid-placement overlay and, in tutorial mode, a pointer and a pulsing direction
 * hint as sub-paintables. Its public methods turn placement events into animation ids for itself
 * and for the linked Rotator. setValid also enables or disables the device. animate advances every
 * running sub-animation by one shared amount, and the getters compute colors, alphas and sizes
 * from the current values on each call, reusing their arrays.
 */
package com.allatia.glass.ui.gameplay;

import com.allatia.glass.optics.devices.standard.Standardized;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

/**
 * Visual indicating where a device is being placed.
 */
public class Selector implements Animated, Paintable {

	// constants
	public static final double DRAW_DIAMETER = 50;
	/**
	 * SELECTION_RADIUS works out to 46; the close radius equals the apparent radius of 25.
	 */
	public static final double RADIUS = 23;
	public static final double APPARENT_RADIUS = 25;

	public static final double SELECTION_RADIUS = RADIUS * 2;
	public static final double CLOSE_SELECTION_RADIUS = APPARENT_RADIUS;

	// Animation constants
	public static final double FADE_OUT = -5;
	/**
	 * FADE_IN and FADE_OUT also serve as the fade rates below, so a full fade takes 0.2 units of
	 * amount.
	 */
	public static final double FADE_IN = 5;
	public static final double FADE_PARTIAL = 12;
	public static final double RED_TO = 4;
	public static final double RED_FROM = -4;
	public static final double GRAY_TO = 3;
	public static final double GRAY_FROM = -3;

	// Private animation constants
	private static final double FADE_MIN = 0, FADE_MAX = 1;
	private static final double RED_MIN = 0, RED_MAX = 1;
	/**
	 * Gray is subtracted from brightness, so at GRAY_MAX a fully faded-in selector draws at 0.6.
	 */
	private static final double GRAY_MIN = 0, GRAY_MAX = 0.4;
	private static final double FADE_MID = 0.5;

	// Bad placement indicator.
	private static final double INVALID_SHOW = 21;
	/**
	 * Both invalid ids are private, so the overlay is driven only through setValid.
	 */
	private static final double INVALID_HIDE = 22;

	// Animation rates
	private static final double FADE_IN_RATE = FADE_IN;
	private static final double FADE_OUT_RATE = FADE_OUT;
	private static final double FADE_STILL = 0;

	// Tutorial constants
	private static final double TUT_POINTER_WIDTH = 66;
	private static final double TUT_POINTER_HEIGHT = 100;
	private static final double TUT_DIR_SIZE = 84;
	/**
	 * The pulse phase advances 3π/4 per unit and wraps at π, so one pulse lasts 4/3 units; with
	 * magnitude -10 the hint shrinks from 84 to 74 at mid-pulse and back.
	 */
	private static final double TUT_ANIM_SPEED = 3 * Math.PI / 4;
	private static final double TUT_ANIM_MAX = Math.PI;
	private static final double TUT_ANIM_MIN = 0;
	private static final double TUT_ANIM_MAGNITUDE = -10;

	public final Standardized container;
	/**
	 * Linked rotator that setValid and deselect start animations on, so both visuals change
	 * together.
	 */
	public final Rotator rotator;

	// drawing, action
	private final Vector2d[] drawCenter;
	private final double[] drawWidth, drawHeight, drawAngle;
	private final int[] drawId;
	private double[][] drawColor;
	private Paintable[] drawSub;
	/**
	 * valid and overlap are public and mirror the last setValid and overlapIndicator calls;
	 * assigning them directly skips the animations.
	 */
	public boolean valid;
	public boolean overlap;
	private boolean tutorial;

	/**
	 * The ...state fields hold signed rates with 0 meaning idle; fade stops at fadetarget, the
	 * others at the ends of their ranges.
	 */
	private double fade, red, gray, invalid;
	private double graystate, redstate, fadestate, invalidstate;
	private double fadetarget;
	private double tutPointerState, tutPointer;
	private double tutAnim;
	private boolean tutAnimPause;

	/**
	 * Starts invisible but with gray at its maximum, so a fade-in shows the dimmed look until
	 * GRAY_FROM is started; the invalid overlay is always the first sub-paintable and the tutorial
	 * adds a second.
	 */
	public Selector(Standardized device, Rotator r, boolean tut) {
		container = device;
		rotator = r;
		tutorial = tut;
		// initialize drawing
		drawCenter = new Vector2d[] { container.getCenter() };
		drawWidth = new double[] { DRAW_DIAMETER };
		drawHeight = new double[] { DRAW_DIAMETER };
		drawAngle = new double[] { 0 };
		drawId = new int[] { TextureId.selector };
		// One color for the single texture
		drawColor = new double[1][3];

		if (!tut) {
			drawSub = new Paintable[] { new SelectorInvalid() };
		} else {
			drawSub = new Paintable[] { new SelectorInvalid(),
					new SelectorTutorial() };
		}
		
		// initialize animation
		fade = FADE_MIN;
		red = RED_MIN;
		gray = GRAY_MAX;
		invalid = FADE_MIN;
		graystate = FADE_STILL;
		redstate = FADE_STILL;
		fadestate = FADE_STILL;
		invalidstate = FADE_STILL;
		fadetarget = FADE_MAX;
		tutPointerState = FADE_STILL;
		// The tutorial pointer starts fully visible and can only fade out.
		tutPointer = FADE_MAX;
		tutAnim = TUT_ANIM_MIN;

		valid = true;
		overlap = false;
	}
	
	/**
	 * Fades the selector out if the placement is valid.
	 */
	public void hide() {
		// An invalid selector is left visible so the red warning stays on screen.
		if (valid) {
			startAnim(FADE_OUT);
		}
	}
	
	/**
	 * Toggles the visuals between valid and invalid placement and enables or
	 * disables the device accordingly.
	 */
	public void setValid(boolean b) {
		valid = b;
		if (!valid) {
			startAnim(RED_TO);
			rotator.startAnim(Rotator.RED_TO);
			startAnim(INVALID_SHOW);
			// The device is switched off together with the red tint and overlay, and stays off
			// until setValid(true).
			container.disable();
		} else {
			startAnim(RED_FROM);
			rotator.startAnim(Rotator.RED_FROM);
			startAnim(INVALID_HIDE);
			container.enable();
		}
	}
	
	/**
	 * Shows whether the current position overlaps other devices.
	 * 
	 * @param overlap
	 */
	public void overlapIndicator(boolean overlap) {
		this.overlap = overlap;
		// Gray always moves toward its maximum whichever way overlap goes; only the red tint
		// depends on the flag.
		startAnim(GRAY_TO);
		if (overlap) {
			startAnim(RED_TO);
		} else {
			startAnim(RED_FROM);
		}
	}
	
	/**
	 * Reverses the selection animations of the selector and its rotator.
	 */
	public void deselect() {
		startAnim(GRAY_TO);
		if (valid) {
			startAnim(FADE_OUT);
		}
		rotator.startAnim(Rotator.RING_FADE_OUT);
		rotator.startAnim(Rotator.LOBE_FADE_OUT);
		// EXPAND_OUT grows the ring back toward 1.3 while it fades away.
		rotator.startAnim(Rotator.EXPAND_OUT);
	}

	@Override
	public Vector2d[] getDrawCenter() {
		return (container != null && fade != FADE_MIN) ? drawCenter : noDraw;
	}

	@Override
	public double[] getDrawWidth() {
		return drawWidth;
	}

	@Override
	public double[] getDrawHeight() {
		return drawHeight;
	}

	@Override
	public double[] getDrawAngle() {
		return drawAngle;
	}

	@Override
	public int[] getTextureID() {
		return drawId;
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
	public double[][] getDrawColor() {
		// Example: fade 1, gray 0.4 and red 0 give (0.6, 0.6, 0.6); with red 1 it becomes (0.6, 0,
		// 0).
		drawColor[0][0] = (1 - gray) * fade;
		drawColor[0][1] = drawColor[0][2] = (1 - gray) * fade * (1 - red);
		return drawColor;
	}

	@Override
	public Paintable[] getSub() {
		// Sub-paintables are skipped only when the overlay is fully hidden and there is no
		// tutorial, since the tutorial textures draw regardless.
		return (invalid == FADE_MIN && !tutorial) ? null : drawSub;
	}

	@Override
	public void startAnim(double id) {
		if (id == FADE_IN) {
			fadestate = FADE_IN_RATE;
			fadetarget = FADE_MAX;
			// Fading in starts the pointer fading away and resumes a pulse paused by FADE_PARTIAL.
			if (tutorial) {
				tutPointerState = FADE_OUT_RATE;
				tutAnimPause = false;
			}
		} else if (id == FADE_OUT) {
			fadestate = FADE_OUT_RATE;
			fadetarget = FADE_MIN;
		} else if (id == FADE_PARTIAL) {
			// Example: from fade 1 the rate becomes -5 and fade reaches 0.5 after 0.1 units; in
			// tutorial mode the pulse freezes meanwhile.
			fadetarget = FADE_MID;
			if (tutorial) {
				tutAnimPause = true;
			}
			if (fade > fadetarget) {
				fadestate = FADE_OUT_RATE;
			} else {
				fadestate = FADE_IN_RATE;
			}
		} else if (id == RED_TO) {
			redstate = FADE_IN_RATE;
		} else if (id == RED_FROM) {
			redstate = FADE_OUT_RATE;
		} else if (id == GRAY_TO) {
			graystate = FADE_IN_RATE;
		} else if (id == GRAY_FROM) {
			graystate = FADE_OUT_RATE;
		} else if (id == INVALID_SHOW) {
			// The overlay moves at rate 4 or -4, so a full change takes 0.25 units.
			invalidstate = FADE_IN_RATE - 1;
		} else if (id == INVALID_HIDE) {
			invalidstate = FADE_OUT_RATE + 1;
		}
	}

	@Override
	public boolean animate(double amount) {
		// Here we check whether each subanimation is active
		boolean fadetest, redtest, graytest, invalidtest;
		// Flags are read before stepping, so the result is true only if all four were already
		// idle; the tutorial pulse and pointer never affect it.
		fadetest = (fadestate == FADE_STILL);
		redtest = (redstate == FADE_STILL);
		graytest = (graystate == FADE_STILL);
		invalidtest = (invalidstate == FADE_STILL);
		// animate tutorial, if active
		if (tutorial && !tutAnimPause) {
			// The modulo keeps the phase in [0, π), so its sine stays between 0 and 1 and the hint
			// only ever shrinks.
			tutAnim += TUT_ANIM_SPEED * amount;
			// Check for endpoints
			tutAnim %= TUT_ANIM_MAX;
		}
		// animate subanimations if they're active
		if (!fadetest) {
			fade += fadestate * amount;
			// check for endpoints
			if ((fade <= fadetarget && fadestate < 0) ||
			    (fade >= fadetarget && fadestate > 0)) {
				fade = fadetarget;
				fadestate = FADE_STILL;
			} else if (fade >= FADE_MAX) {
				fade = FADE_MAX;
				fadestate = FADE_STILL;
			}
		}
		if (!redtest) {
			red += redstate * amount;
			// Check for endpoints
			if (red <= RED_MIN) {
				red = RED_MIN;
				redstate = FADE_STILL;
			} else if (red >= RED_MAX) {
				red = RED_MAX;
				redstate = FADE_STILL;
			}
		}
		if (!graytest) {
			gray += graystate * amount;
			// Check for endpoints
			if (gray <= GRAY_MIN) {
				gray = GRAY_MIN;
				graystate = FADE_STILL;
			} else if (gray >= GRAY_MAX) {
				gray = GRAY_MAX;
				graystate = FADE_STILL;
			}
		}
		if (!invalidtest) {
			invalid += invalidstate * amount;
			// Check for endpoints
			if (invalid >= FADE_MAX) {
				invalid = FADE_MAX;
				invalidstate = FADE_STILL;
			} else if (invalid <= FADE_MIN) {
				invalid = FADE_MIN;
				invalidstate = FADE_STILL;
			}
		}
		// The pointer has no upper clamp because it only ever receives the fade-out rate.
		if (tutorial && tutPointerState != FADE_STILL) {
			tutPointer += tutPointerState * amount;
			// check for endpoints
			if (tutPointer <= FADE_MIN) {
				tutPointer = FADE_MIN;
				tutPointerState = FADE_STILL;
			}
		}
		// true when no animation was active
		return fadetest && redtest && graytest && invalidtest;
	}

	@Override
	public void resetAnim() {
		// Only fade, red and gray are restored; the invalid overlay, tutorial pointer and pulse,
		// and valid and overlap keep their values.
		fade = FADE_MIN;
		red = RED_MIN;
		gray = GRAY_MAX;
		graystate = FADE_STILL;
		redstate = FADE_STILL;
		fadestate = FADE_STILL;
		fadetarget = FADE_MAX;
	}

	/**
	 * Index 0 is the pointer, whose alpha follows tutPointer, and index 1 the pulsing direction
	 * hint, whose alpha follows the selector fade; both centers are fetched from the device once
	 * here.
	 */
	private class SelectorTutorial implements Paintable {

		private double[] tutWidth;
		private double[] tutHeight;
		private int[] tutId;
		private double[] tutAngle;
		private double[] tutAlpha;
		private Vector2d[] tutCenter;

		private SelectorTutorial() {
			tutWidth = new double[] { TUT_POINTER_WIDTH, TUT_DIR_SIZE };
			tutHeight = new double[] { TUT_POINTER_HEIGHT, TUT_DIR_SIZE };
			tutId = new int[] { TextureId.tutorial_pointer, TextureId.tutorial_selector };
			tutAngle = new double[] { 0, 0 };
			// These starting alphas are overwritten on each getDrawAlpha call.
			tutAlpha = new double[] { tutPointer, 0 };
			tutCenter = new Vector2d[] { container.getCenter(),
					container.getCenter() };
		}

		@Override
		public Vector2d[] getDrawCenter() {
			return tutCenter;
		}

		@Override
		public double[] getDrawWidth() {
			// Example: at phase π/2 the sine is 1, giving 84 - 10 = 74; the pointer width at index
			// 0 is never changed.
			tutWidth[1] = TUT_DIR_SIZE + TUT_ANIM_MAGNITUDE * Math.sin(tutAnim);
			return tutWidth;
		}

		@Override
		public double[] getDrawHeight() {
			tutHeight[1] = TUT_DIR_SIZE + TUT_ANIM_MAGNITUDE * Math.sin(tutAnim);
			return tutHeight;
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
			return null;
		}

		@Override
		public double[] getDrawAlpha() {
			tutAlpha[0] = tutPointer;
			tutAlpha[1] = fade;
			return tutAlpha;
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

	/**
	 * Overlay that returns the outer selector's own center, size and angle arrays, so it always
	 * lines up with the selector; only the texture and the alpha, which follows invalid, differ.
	 */
	private class SelectorInvalid implements Paintable {

		private double[] invalidAlpha;
		private int[] invalidId;

		private SelectorInvalid() {
			invalidAlpha = new double[1];
			invalidId = new int[] { TextureId.selector_invalid };
		}

		@Override
		public Vector2d[] getDrawCenter() {
			return drawCenter;
		}

		@Override
		public double[] getDrawWidth() {
			return drawWidth;
		}

		@Override
		public double[] getDrawHeight() {
			return drawHeight;
		}

		@Override
		public double[] getDrawAngle() {
			return drawAngle;
		}

		@Override
		public int[] getTextureID() {
			return invalidId;
		}

		@Override
		public double[][] getDrawColor() {
			return null;
		}

		@Override
		public double[] getDrawAlpha() {
			invalidAlpha[0] = invalid;
			return invalidAlpha;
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
}
