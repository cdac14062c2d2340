/*
 * Drives a receiver's look as layered, blended sprites: a base, a target, a completion glow and
 * core, and an outer ring, plus a three-layer overlay drawn only while transforming. startAnim
 * sets rate fields (the *state fields and expandchange), animate advances the matching values by
 * tick and clamps them, and the draw getters turn those values into sprite sizes and colours on
 * every call. A colour change fades the ring from the previous to the incoming colour and may fire
 * a completion pulse. A transform queues five stage ids on an AnimatedSequence, and resetAnim
 * returns every field to its start values.
 */
package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.optics.devices.Receiver;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.anim.AnimatedSequence;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class StandardReceiver extends Receiver implements Animated, Paintable {
	public final static double RADIUS = 10;
	public final static double OUTER_RADIUS = 20;
	public final static double SELECTION_RADIUS = 25;
	public final static double TRANSFORM = 13;
	public final static double COLOR_CHANGE = 12;
	protected final static double TRANSFORM_RING_EXPAND = 20;
	protected final static double TRANSFORM_RING_FADE =  21;
	protected final static double TRANSFORM_PULSE = 22;
	protected final static double TRANSFORM_TARGET = 23;
	protected final static double TRANSFORM_CORE = 24;
	
	protected final static double FADE_IN = 5;
	protected final static double FADE_OUT = -5;
	protected final static double FADE_COLOR = 3;
	protected final static double FADE_OUT_CORE = -2;
	protected final static double FADE_MAX = 1;
	protected final static double FADE_MIN = 0;
	protected final static double FADE_STILL = 0;
	
	protected final static double EXPAND_IN = -2;
	protected final static double EXPAND_IN_CORE = -1;
	protected final static double EXPAND_OPPOSITE = -1;
	protected final static double EXPAND_NEUTRAL = 0;
	protected final static double EXPAND_MAX = 1;
	protected final static double EXPAND_MIN = .5;
	protected final static double EXPAND_ACCEL = 2;
	protected final static double EXPAND_STILL = 0;
	
	protected final static double TRANSFORM_DELAY_1 = 1.2;
	protected final static double TRANSFORM_DELAY_2 = .05;
	protected final static double TRANSFORM_DELAY_3 = .3;
	protected final static double TRANSFORM_DELAY_4 = 0;
	
	protected final static double GLOW_PULSE_SPEED = 3 * Math.PI / 2;
	protected final static double GLOW_PULSE_MAX = Math.PI;
	protected final static double GLOW_PULSE_MIN = 0;
	protected final static double GLOW_PULSE_STILL = 0;
	
	protected final static double CORE_PULSE_SPEED = 2 * Math.PI;
	protected final static double CORE_PULSE_MAX = 2 * Math.PI;
	protected final static double CORE_PULSE_MIN = 0;
	protected final static double CORE_PULSE_SIZE = 10;
	protected final static double CORE_RING_PULSE_SIZE = 3;
	
	protected final static double COMPLETE_PULSE_SPEED = Math.PI;
	protected final static double COMPLETE_PULSE_MAX = Math.PI;
	protected final static double COMPLETE_PULSE_MIN = 0;
	protected final static double COMPLETE_PULSE_SIZE = 40;
	protected final static double COMPLETE_PULSE_STILL = 0;
	protected final static double COMPLETE_RING_PULSE_SIZE = 3;
	
	/**
	 * Sprite diameters: 20 for the inner layers and 40 for the ring.
	 */
	private static double DRAW_INNER = RADIUS*2;
	public static double DRAW_OUTER = OUTER_RADIUS*2;
	
	/**
	 * Layer order is base, target, completion, completion core, ring. Every draw array uses these
	 * five indices, and each slot holds the center reference seen after super() has set it.
	 */
	private final Vector2d drawCenter[] = new Vector2d[]{center, center, center, center, center};
	private final double drawWidth[] = new double[]{DRAW_INNER, DRAW_INNER, DRAW_INNER, DRAW_INNER, DRAW_OUTER};
	private final double drawAngle[] = new double[]{0, 0, 0, 0, 0};
	private final int drawId[] = new int[]{TextureId.terminal_base, TextureId.terminal_receiver_target, TextureId.terminal_receiver_complete, TextureId.terminal_receiver_complete_core, TextureId.terminal_receiver_ring};
	private final boolean drawBlend[] = new boolean[]{true, true, true, true, true};
	/**
	 * Slot 0 is nulled in the constructor, and slot 4 is the ringcolor array itself, so writes to
	 * ringcolor reach the ring colour directly.
	 */
	private final double drawColor[][] = new double[5][3];
	
	/**
	 * Largest component of the construction colour, used as the grey level of the core layers; for
	 * {0.2, 0.8, 0.5} it is 0.8.
	 */
	protected double corebase;
	protected final Transformation transSub;
	private final Paintable drawSub[];
	
	private double colorstep[];
	private double ringcolor[];
	protected double coloralpha;
	protected double completionalpha;
	private double colorstate;
	protected double corepulse; //> How far into pulse
	protected double completionpulse;
	protected double completepulse;
	protected double completestate; //> How fast pulse cycles
	protected double expand;

	protected double expandaccel;
	protected double expandstate;
	protected double expandchange;
	protected double ringalpha;
	protected double ringstate;
	protected double pulsealpha;
	protected double pulsestate;
	protected double targetsize; // Animation for targetsize
	protected double targetstate;
	protected double corealpha; //> The alpha value for the core
	protected double corestate;
	
	protected boolean transforming;
	public boolean tone; //> If a tone should be played
	
	protected final AnimatedSequence transformation;
	
	public StandardReceiver(Vector2d location, double[] color) {
		super(location, RADIUS, color);
		corebase = color[0];
		if(color[1]>corebase)corebase=color[1];
		if(color[2]>corebase)corebase=color[2];
		
		// Transformation reads corebase, so it is built after corebase is known
		transSub = new Transformation();
		drawSub = new Paintable[]{transSub};
		
		colorstep = new double[3];
		ringcolor = new double[3];
		
		drawColor[0] = null;
		for(int i=0;i<3;i++)drawColor[1][i] = color[i];
		drawColor[4] = ringcolor;
		
		coloralpha = 0;
		completionalpha = 0;
		colorstate = 0;
		
		corepulse = CORE_PULSE_MIN;
		completepulse = COMPLETE_PULSE_MIN;
		completestate = COMPLETE_PULSE_STILL;
		expand = 1;
		expandstate = EXPAND_STILL;
		
		ringalpha = 1;
		ringstate = FADE_STILL;
		pulsealpha = GLOW_PULSE_MIN;
		pulsestate = GLOW_PULSE_STILL;
		targetsize = 1;
		targetstate = EXPAND_STILL;
		corealpha = 1;
		corestate = FADE_STILL;
		
		transforming = false;
		tone = false;
		transformation = new AnimatedSequence();
	}

	@Override
	public double[] getDrawWidth() {
		// While transforming, the target shrinks with targetsize and the ring follows expand;
		// otherwise the ring is reset to its plain size before the pulse terms below are added to
		// it.
		if(transforming) {
			drawWidth[1] = DRAW_INNER*targetsize;
			drawWidth[4] = DRAW_OUTER*expand;
		} else drawWidth[4] = DRAW_OUTER;
		
		
		// Swings between 1 (corepulse 0) and 0 (corepulse π). The completion layers then go from
		// 20+10=30 to 20, plus sin(completepulse)*40, so they peak at 70 when completepulse is
		// π/2.
		double corepulsemagnitude = .5+Math.cos(corepulse)*.5;
		drawWidth[3] = DRAW_INNER + CORE_PULSE_SIZE*corepulsemagnitude + Math.sin(completepulse)*COMPLETE_PULSE_SIZE;
		drawWidth[2] = drawWidth[3];
		
		if(targetMatched) {
			drawWidth[4] += Math.sin(completepulse)*COMPLETE_RING_PULSE_SIZE;
			if(colorstate!=0&&!previousMatched)drawWidth[4] += CORE_RING_PULSE_SIZE*corepulsemagnitude*coloralpha;
			else drawWidth[4] += CORE_RING_PULSE_SIZE*corepulsemagnitude;
		} else {
			if(previousMatched&&colorstate!=0)drawWidth[4] += CORE_RING_PULSE_SIZE*corepulsemagnitude*(1-coloralpha);
		}
		
		return drawWidth;
	}
	@Override
	public Vector2d[] getDrawCenter() {
		return drawCenter;
	}
	@Override
	public double[] getDrawHeight() {
		// Height reuses the width array, so every sprite is square and the widths are recomputed
		// on each call.
		return getDrawWidth();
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
	public double[][] getDrawColor() {
		if(transforming) {
			// While a fade runs the ring colour is interpolated linearly: with previous 0,
			// incoming 1 and coloralpha .5, it is .5.
			if(colorstate!=0) {
				for(int k=0;k<3;k++) {
					ringcolor[k] = previousColor[k]+colorstep[k]*coloralpha;
				}
			} else {
				ringcolor[0] = color[0];
				ringcolor[1] = color[1];
				ringcolor[2] = color[2];
			}
			// Scaling by ringalpha dims the ring to black as the ring-fade stage runs, because
			// colour and not alpha carries the fade in this blend mode.
			ringcolor[0] *= ringalpha; ringcolor[1] *= ringalpha; ringcolor[2] *= ringalpha; 
			drawColor[1][0] = drawColor[2][0] = color[0]*corealpha; drawColor[1][1] = drawColor[2][1] = color[1]*corealpha; drawColor[1][2] = drawColor[2][2] = color[2]*corealpha;
			drawColor[3][0] = drawColor[3][1] = drawColor[3][2] = corealpha*corebase;
		} else {
			if(colorstate!=0) {
				for(int k=0;k<3;k++) {
					ringcolor[k] = previousColor[k]+colorstep[k]*coloralpha;
				}
			} else {
				ringcolor[0] = incomingColor[0];
				ringcolor[1] = incomingColor[1];
				ringcolor[2] = incomingColor[2];
			}
			
			// The completion layer is the target colour scaled by completionalpha, so it brightens
			// or darkens as the match state fades in or out.
			drawColor[2][0] = drawColor[1][0]*completionalpha;
			drawColor[2][1] = drawColor[1][1]*completionalpha;
			drawColor[2][2] = drawColor[1][2]*completionalpha;
			drawColor[3][0] = drawColor[3][1] = drawColor[3][2] = completionalpha*corebase;
		}
		
		return drawColor;
	}
	
	@Override
	public double[] getDrawAlpha() {
		return null;
	}
	
	@Override
	public boolean[] getBlendMode() {
		return drawBlend;
	}
	
	@Override
	public boolean[] getAlphaMode() {
		return null;
	}
	
	@Override
	public Paintable[] getSub() {
		// The Transformation overlay is exposed only while transforming, so its layers are painted
		// only then.
		if(transforming) {
			return drawSub;
		} else {
			return null;
		}
	}

	@Override
	public boolean animate(double tick) {
		// Each test stays true when its animation is idle or finished. The return value is true
		// only when the colour fade, the completion pulse and, while transforming, every stage
		// have stopped; the endless core pulse never affects it.
		boolean transformtest = true;
		if(transforming)transformtest = animateTransformation(tick); 
		boolean colortest = true;

		corepulse += tick*CORE_PULSE_SPEED;
		while(corepulse>CORE_PULSE_MAX)corepulse-=CORE_PULSE_MAX;
		
		if(colorstate!=0) {
			colortest = false;
			// At FADE_COLOR = 3 a fade takes 1/3 of a tick unit. completionalpha moves at the same
			// rate toward 1 when matched or toward 0 when not, clamped at each end.
			coloralpha += colorstate*tick;
			if(targetMatched) {
				if(completionalpha < 1) {
					completionalpha += colorstate*tick;
					if(completionalpha > 1) completionalpha = 1;
				}
			} else if(!targetMatched&&completionalpha>0) {
				completionalpha -= colorstate*tick;
				if(completionalpha < 0) completionalpha = 0;
			}
			if(coloralpha>=1) {
				coloralpha = 0;
				colorstate = 0;
				// On completion the ring snaps exactly to the incoming colour and the fade state
				// clears, so getDrawColor takes the non-interpolating branch.
				for(int k=0;k<3;k++)ringcolor[k] = incomingColor[k];
				colortest = true;
			}
		} 
		
		boolean completetest = true;
		if(completestate!=0) {
			completetest = false;
			// Runs at π per tick unit from 0 to π, so sin(completepulse) rises to 1 and falls back
			// over one tick unit before the pulse stops.
			completepulse += completestate*tick;
			if(completepulse>COMPLETE_PULSE_MAX) {
				completepulse = COMPLETE_PULSE_MIN;
				completestate = COMPLETE_PULSE_STILL;
				completetest = true;
			}
		}
		
		return colortest && completetest && transformtest;
	}
	
	/**
	 * Steps the sequence first, then advances all five stage values; each stage is idle until its
	 * rate field has been set by startAnim.
	 */
	public boolean animateTransformation(double tick) {
		transformation.animate(tick);
		boolean expandtest = animateExpand(tick);
		boolean ringfadetest = animateRingFade(tick);
		boolean pulsetest = animatePulse(tick);
		boolean targetsizetest = animateTarget(tick);
		boolean coretest = animateCore(tick);
		return expandtest && ringfadetest && pulsetest && targetsizetest && coretest;
	}
	
	private boolean animateExpand(double tick) {
		boolean expandtest = true;
		if(expandstate!=0) {
			// A ring-expand rate of 2 and an acceleration of -4 per tick unit give expand ≈
			// 1+2t-2t². The ring swells to 1.5 at t=.5 and stops when expand drops to .5, near
			// t≈1.2.
			expand += expandchange*tick;
			expandchange += expandstate*tick*expandaccel;
			if(expand<=EXPAND_MIN) {
				expand = EXPAND_MIN;
				expandstate = EXPAND_STILL;
				expandchange = EXPAND_NEUTRAL;
			} else expandtest = false;
		}
		return expandtest;
	}
	
	private boolean animatePulse(double tick) {
		boolean pulsestatetest = true;
		if(pulsestate!=0) {
			// At 3π/2 per tick unit the glow phase reaches π after 2/3 of a tick unit. The overlay
			// uses sin of this phase as alpha, so the glow flashes up and back to 0.
			pulsealpha += pulsestate*tick;
			if(pulsealpha>=GLOW_PULSE_MAX) {
				pulsealpha = GLOW_PULSE_MIN;
				pulsestate = GLOW_PULSE_STILL;
			}  else pulsestatetest = false;
		}
		return pulsestatetest;
	}
	
	private boolean animateRingFade(double tick) {
		boolean ringstatetest = true;
		if(ringstate!=0) {
			// FADE_OUT of -5 takes ringalpha from 1 to 0 in .2 of a tick unit.
			ringalpha += ringstate*tick; 
			if(ringalpha<=FADE_MIN) {
				ringalpha = FADE_MIN;
				ringstate = FADE_STILL;
			} else ringstatetest = false;
		}
		return ringstatetest;
	}
	
	private boolean animateTarget(double tick) {
		boolean targetstatetest = true;
		if(targetstate!=0) {
			// At -1 the target shrinks from 1 to .5 in half a tick unit.
			targetsize += targetstate*tick;
			if(targetsize<=EXPAND_MIN) {
				targetsize = EXPAND_MIN;
				targetstate = EXPAND_STILL;
			} else targetstatetest = false;
		}
		return targetstatetest;
	}
	
	private boolean animateCore(double tick) {
		boolean corestatetest = true;
		if(corestate!=0) {
			// At -2 the core fades from 1 to 0 in half a tick unit; the overlay's first two layers
			// use 1-corealpha, so they fade in over the same span.
			corealpha += corestate*tick;
			if(corealpha<=FADE_MIN) {
				corealpha = FADE_MIN;
				corestate = FADE_STILL;
			} else corestatetest = false;
		}
		return corestatetest;
	}

	@Override
	public void startAnim(double animid) {
		if(animid == COLOR_CHANGE) {
			coloralpha = 0;
			colorstate = FADE_COLOR;
			// The step is taken from previousColor and incomingColor as they are when the change
			// starts, and the completion pulse fires only when the receiver goes from unmatched to
			// matched.
			for(int k=0;k<3;k++)colorstep[k] = incomingColor[k]-previousColor[k];
			if(targetMatched&&!previousMatched) completestate = COMPLETE_PULSE_SPEED;
		} else if(animid == TRANSFORM) {
			transforming = true;
			// Queues the stage ids handled by the branches below, with delays 0, 1.2, .05, .3 and
			// 0.
			transformation.add(this, TRANSFORM_RING_EXPAND, 0);
			transformation.add(this, TRANSFORM_RING_FADE, TRANSFORM_DELAY_1);
			transformation.add(this, TRANSFORM_PULSE, TRANSFORM_DELAY_2);
			transformation.add(this, TRANSFORM_TARGET, TRANSFORM_DELAY_3);
			transformation.add(this, TRANSFORM_CORE, TRANSFORM_DELAY_4);
		} else if(animid == TRANSFORM_RING_EXPAND) {
			expandstate = EXPAND_IN;
			expandaccel = EXPAND_ACCEL;
			// The opposite sign makes the ring first grow at rate 2 before acceleration turns it
			// inward.
			expandchange = expandstate*EXPAND_OPPOSITE;
		} else if(animid == TRANSFORM_RING_FADE) {
			ringstate = FADE_OUT;
		} else if(animid == TRANSFORM_PULSE) {
			// tone is raised here and cleared only by resetAnim.
			tone = true;
			pulsestate = GLOW_PULSE_SPEED;
		} else if(animid == TRANSFORM_TARGET) {
			targetstate = EXPAND_IN_CORE;
		} else if(animid == TRANSFORM_CORE) {
			corestate = FADE_OUT_CORE;
		}
	}

	@Override
	public void resetAnim() {
		transforming = false;
		tone = false;
		coloralpha = 0;
		completionalpha = 0;
		colorstate = 0;
		expand = 1;
		expandstate = EXPAND_STILL;
		ringalpha = 1;
		ringstate = FADE_STILL;
		pulsealpha = GLOW_PULSE_MIN;
		pulsestate = GLOW_PULSE_STILL;
		targetsize = 1;
		targetstate = EXPAND_STILL;
		corealpha = 1;
		corestate = FADE_STILL;
		transformation.resetAnim();
		for(int k=0;k<3;k++) {
			drawColor[1][k] = color[k];
		}
		// Reattaches ringcolor as the ring colour in case slot 4 was replaced.
		drawColor[4] = ringcolor;
	}
	/**
	 * Overlay shown during transformation: a transmitter sprite tinted with the receiver colour, a
	 * core in grey at corebase, and a full glow. Its colours are fixed at construction, so it must
	 * be created after corebase is set.
	 */
	private class Transformation implements Paintable {
		private final Vector2d drawCenter[] = new Vector2d[]{center, center, center};
		private final double drawWidth[] = new double[]{DRAW_INNER, DRAW_INNER, DRAW_OUTER};
		private final double drawAngle[] = new double[]{0, 0, 0};
		private final int drawId[] = new int[]{TextureId.terminal_transmitter, TextureId.terminal_transmitter_core, TextureId.terminal_receiver_full_glow};
		private final double drawColor[][] = new double[3][3];
		private final double drawAlpha[] = new double[]{0,0,0};
		private final boolean drawBlend[] = new boolean[]{true, true, true};
		
		Transformation(){
			for(int k=0;k<3;k++) {
				drawColor[0][k] = color[k];
				drawColor[1][k] = corebase;
				drawColor[2][k] = color[k];
			}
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
			return drawWidth;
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
		public double[][] getDrawColor() {
			return drawColor;
		}

		@Override
		public double[] getDrawAlpha() {
			drawAlpha[0] = drawAlpha[1] = 1-corealpha;
			drawAlpha[2] = Math.sin(pulsealpha);
			return drawAlpha;
		}

		@Override
		public boolean[] getBlendMode() {
			return drawBlend;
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
