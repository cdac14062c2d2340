/*
 * Base for walls built on BlackBody that paint through BiPaintable. Subclasses fill the protected
 * draw arrays and the getters return those arrays as they are, while colour, alpha, blend mode,
 * alpha mode and sub-paintables always come back null.
 */
package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.optics.devices.BlackBody;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.BiPaintable;
import com.allatia.glass.ui.render.Paintable;

public abstract class Wall extends BlackBody implements BiPaintable {
	/**
	 * This class never assigns these arrays; a subclass has to fill them, or the matching getters
	 * return null.
	 */
	protected int[] drawId;
	protected Vector2d[] drawCenter;
	protected double[] drawWidth;
	protected double[] drawHeight;
	protected double[] drawAngle;

	public Wall() {
		super();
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
	public double[][] getDrawColor() {
		return null;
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
	public int[] getTextureID() {
		return drawId;
	}

	@Override
	public Paintable[] getSub() {
		return null;
	}
}
