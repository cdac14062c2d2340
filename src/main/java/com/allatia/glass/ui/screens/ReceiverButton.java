/*
 * Turns a standard receiver into a menu button that always counts as matched and fully complete,
 * so it draws as a satisfied receiver. Touch detection is a circle of radius 30 around its center.
 * startAnim handles TRANSFORM by queuing five steps on the transformation sequence with rising
 * delays; the ring-expand and pulse steps get their own start values here, and any other id goes
 * to StandardReceiver.
 */
package com.allatia.glass.ui.screens;

import com.allatia.glass.optics.devices.standard.StandardReceiver;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gui.Button;

/**
 * Represents a targetable button on the title
 * and other menu screens.
 * Massively simplified receiver with interactive
 * qualities for animation.
 * @see com.allatia.glass.optics.devices.standard.StandardReceiver
 * @see com.allatia.glass.ui.gui.Button
 */
public class ReceiverButton extends StandardReceiver implements Button {
	
	protected static final double TRANSFORM_DELAY_1 = 0.4;
	protected static final double TRANSFORM_RING_EXPAND = 20.5;
	protected static final double EXPAND_IN = -2.1;
	protected static final double EXPAND_ACCEL = 6.0;
	protected static final double GLOW_PULSE_SPEED = Math.PI * 2.0;
	
	private static final double TOUCH_DIST = 30;
	
	public ReceiverButton(Vector2d location, double[] color) {
		super(location, color);
		center = location.copy();
		
		// Incoming and previous colors equal its own color and both matched flags start true, so
		// no color-change state is ever entered.
		incomingColor = color;
		previousColor = color;
		previousMatched = true;
		targetMatched = true;
		completionalpha = 1;
	}
	
	/**
	 * Always true: the button never waits for matching light.
	 */
	@Override protected boolean targetColorMatched() { return true; }
	@Override public double[] currentColor() {
		// Each read also re-syncs incomingColor to the button's color.
		incomingColor = color;
		return color;
	}
	
	@Override public void resetAnim() {
		super.resetAnim();
		// Set back to 1 after the superclass reset so the button stays at full completion alpha.
		completionalpha = 1.0;
	}
	
	/**
	 * If position is contained within button area.
	 */
	@Override public boolean touched(Vector2d touch) {
		// Example: center (30, 172.5) and touch (50, 172.5) gives distance 20, which is at most
		// 30, so it counts as a hit.
		return (center.distance(touch) <= TOUCH_DIST);
	}
	
	@Override public void startAnim(double id) {
		if (id == TRANSFORM) {
			transforming = true;
			transformation.add(this, TRANSFORM_RING_EXPAND, 0.0);
			transformation.add(this, TRANSFORM_RING_FADE, TRANSFORM_DELAY_1);
			transformation.add(this, TRANSFORM_PULSE, TRANSFORM_DELAY_2);
			transformation.add(this, TRANSFORM_TARGET, TRANSFORM_DELAY_3);
			transformation.add(this, TRANSFORM_CORE, TRANSFORM_DELAY_4);
		} else if (id == TRANSFORM_RING_EXPAND) {
			// Expansion starts at -2.1 with acceleration 6.0; the change is that start value
			// scaled by EXPAND_OPPOSITE.
			expandstate = EXPAND_IN;
			expandaccel = EXPAND_ACCEL;
			expandchange = expandstate * EXPAND_OPPOSITE;
		} else if (id == TRANSFORM_PULSE) {
			pulsestate = GLOW_PULSE_SPEED;
		} else {
			super.startAnim(id);
		}
	}
}
