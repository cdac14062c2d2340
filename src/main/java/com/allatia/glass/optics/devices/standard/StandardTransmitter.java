/*
 * Draws a light emitter as four stacked layers (base, body, core, glow) and animates them. animate
 * keeps a core pulse cycling and, once startAnim(ACTIVATE) has run, moves three one-shot phases
 * (expand, fade, pulse) forward at their own rates until each clamps at its end value.
 * getDrawWidth and getDrawAlpha turn those phases into sizes and glow alpha through sine and
 * cosine, so they show the state of the last animate call. resetAnim puts every phase back to the
 * constructor's rest state. The draw getters hand back the same arrays on every call.
 */
package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.devices.Transmitter;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class StandardTransmitter extends Transmitter implements Paintable, Animated {
	public static final double ACTIVATE = 12.0;
	
	private static final double ACTIVATE_EXPAND_END = Math.PI / 2;
	private static final double ACTIVATE_EXPAND_RATE = 3 * Math.PI / 4;
	private static final double ACTIVATE_EXPAND_START = 0.0;
	private static final double ACTIVATE_FADE_END = Math.PI;
	private static final double ACTIVATE_FADE_RATE = 2 * Math.PI;
	private static final double ACTIVATE_FADE_SIZE = 0.75;
	private static final double ACTIVATE_FADE_START = 0.0;
	private static final double ACTIVATE_PULSE_END = Math.PI;
	private static final double ACTIVATE_PULSE_RATE = Math.PI;
	private static final double ACTIVATE_PULSE_SIZE = 6;
	private static final double ACTIVATE_PULSE_START = 0.0;
	private static final double ACTIVATE_STILL = 0.0;

	private static final double CORE_PULSE_MAX = 2 * Math.PI;
	private static final double CORE_PULSE_MIN = 0.0;
	private static final double CORE_PULSE_SIZE = 3;
	private static final double CORE_PULSE_SPEED = 2 * Math.PI;

	protected static final double OUTER_RADIUS = 20;

	private static final double RADIUS = 10;

	private static double DRAW_INNER = OUTER_RADIUS;
	private static double DRAW_OUTER = OUTER_RADIUS * 4;
	private final Vector2d[] drawCenter = { center, center, center, center };
	private final double[] drawSize = { DRAW_INNER, DRAW_INNER, DRAW_INNER, DRAW_OUTER };
	private final double[] drawAngle = { 0.0, 0.0, 0.0, 0.0 };
	private final int[] drawId = { TextureId.terminal_base, TextureId.terminal_transmitter, TextureId.terminal_transmitter_core, TextureId.terminal_receiver_full_glow };
	private final double[][] drawColor;
	/**
	 * The glow layer starts fully transparent; getDrawAlpha raises its alpha only while the fade
	 * phase is past zero.
	 */
	private final double[] drawAlpha = { 1.0, 1.0, 1.0, 0.0 };
	private final boolean[] drawBlend = { true, true, true, true };

	private double corepulse;
	private double expand;
	private double expandstate;
	private double fade;
	private double fadestate;
	private double pulse;
	private double pulsestate;

	public StandardTransmitter(Vector2d location, double lightAngle, double[] color, Scenario world) {
		super(location, RADIUS, color, lightAngle, world);
		drawColor = new double[4][3];
		// The base layer gets no tint row.
		drawColor[0] = null;
		// The core is drawn grey at the strongest channel of the light colour, e.g. {0.2, 0.8,
		// 0.4} gives a core of {0.8, 0.8, 0.8}.
		double basecolor = color[0];
		if (color[1] > basecolor) {
			basecolor = color[1];
		}
		if (color[2] > basecolor) {
			basecolor = color[2];
		}
		for (int i = 0; i < 3; i++) {
			drawColor[1][i] = color[i];
			drawColor[2][i] = basecolor;
			drawColor[3][i] = color[i];
		}

		corepulse = CORE_PULSE_MIN;
		expand = ACTIVATE_STILL;
		expandstate = ACTIVATE_STILL;
		fade = ACTIVATE_STILL;
		fadestate = ACTIVATE_STILL;
		pulse = ACTIVATE_STILL;
		pulsestate = ACTIVATE_STILL;
	}

	public boolean animate(double amount) {
		corepulse += CORE_PULSE_SPEED * amount;
		// Wraps the core phase back into one 2π cycle; the loop also copes with a step large
		// enough to pass several cycles.
		while (corepulse > CORE_PULSE_MAX) {
			corepulse -= CORE_PULSE_MAX;
		}
		// At these rates expand reaches π/2 after 2/3 of a time unit, fade reaches π after 1/2 and
		// pulse reaches π after 1.
		if (this.expandstate != ACTIVATE_STILL) {
			this.expand += this.expandstate * amount;
			if (this.expand >= ACTIVATE_EXPAND_END) {
				this.expand = ACTIVATE_EXPAND_END;
				this.expandstate = ACTIVATE_STILL;
			}
		}
		if (this.fadestate != ACTIVATE_STILL) {
			this.fade += this.fadestate * amount;
			if (this.fade >= ACTIVATE_FADE_END) {
				this.fade = ACTIVATE_FADE_END;
				this.fadestate = ACTIVATE_STILL;
			}
		}
		if (this.pulsestate != ACTIVATE_STILL) {
			this.pulse += this.pulsestate * amount;
			if (this.pulse >= ACTIVATE_PULSE_END) {
				this.pulse = ACTIVATE_PULSE_END;
				this.pulsestate = ACTIVATE_STILL;
			}
		}
		return false;
	}

	public void startAnim(double id) {
		// Other ids are ignored. Phases that already sit at their end clamp straight back, so the
		// activation plays again only after resetAnim.
		if (id == ACTIVATE) {
			this.fadestate = ACTIVATE_FADE_RATE;
			this.expandstate = ACTIVATE_EXPAND_RATE;
			this.pulsestate = ACTIVATE_PULSE_RATE;
		}
	}

	public void resetAnim() {
		corepulse = CORE_PULSE_MIN;
		expand = ACTIVATE_STILL;
		expandstate = ACTIVATE_STILL;
		fade = ACTIVATE_STILL;
		fadestate = ACTIVATE_STILL;
		pulse = ACTIVATE_STILL;
		pulsestate = ACTIVATE_STILL;
	}

	public double[] getDrawWidth() {
		// Body and core share a size: 20 plus 0 to 3 from the core cycle (23 at rest, where
		// corepulse is 0), plus up to 6 from the pulse phase, which is largest at π/2 and back to
		// 0 at π.
		drawSize[1] = drawSize[2] = DRAW_INNER + (0.5 + 0.5 * Math.cos(corepulse)) * CORE_PULSE_SIZE + Math.sin(pulse) * ACTIVATE_PULSE_SIZE;
		// The glow grows from 0 to 80 as expand climbs to π/2.
		drawSize[3] = DRAW_OUTER * Math.sin(this.expand);
		return drawSize;
	}

	public double[] getDrawHeight() {
		// Height reuses the width array, so every layer is square.
		return getDrawWidth();
	}

	public Vector2d[] getDrawCenter() {
		return drawCenter;
	}

	public double[] getDrawAngle() {
		return drawAngle;
	}

	public int[] getTextureID() {
		return drawId;
	}

	public double[][] getDrawColor() {
		return drawColor;
	}

	public double[] getDrawAlpha() {
		// Glow alpha rises to 0.75 at fade π/2 and drops back to 0 when fade ends at π.
		drawAlpha[3] = Math.sin(this.fade) * ACTIVATE_FADE_SIZE;
		return drawAlpha;
	}

	public boolean[] getBlendMode() {
		return drawBlend;
	}

	public boolean[] getAlphaMode() {
		return null;
	}

	public Paintable[] getSub() {
		return null;
	}
}
