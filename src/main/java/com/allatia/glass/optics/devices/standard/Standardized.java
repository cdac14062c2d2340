/*
 * Contract for pieces that are painted and movable, with a shared radius, overlap state codes and
 * a common glass tint; implementations can be copied for a preview scenario and switched on or
 * off.
 */
package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.ui.gameplay.Movable;
import com.allatia.glass.ui.gameplay.PreviewScenario;
import com.allatia.glass.ui.render.Paintable;

public interface Standardized extends Paintable, Movable {
	public static final int RADIUS = 20;

	public static final int NO_OVERLAP = 1;
	public static final int OVERLAP = 2;
	public static final int OVERLAP_DISABLED = 3;

	public static final double[] GLASS_COLOR = new double[] { 100.0 / 255, 200.0 / 255, 1.0 };
	/**
	 * A one-row colour table holding just the glass tint.
	 */
	public static final double[][] STANDARDIZED_DRAW_COLOR = new double[][] { GLASS_COLOR };

	abstract Standardized duplicate(PreviewScenario.DuplicateTemplates template);

	abstract void disable();

	abstract void enable();

	abstract boolean isEnabled();
}
