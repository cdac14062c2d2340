package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.optics.CompoundEntity;
import com.allatia.glass.optics.devices.BlackBody;
import com.allatia.glass.optics.devices.Filter;
import com.allatia.glass.optics.math2d.CircularEdge;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

/**
 * This is the class that represents a glowing color filter
 * 
 */
public class FilterWall extends CompoundEntity implements Paintable
{
	/**
	 * The non-normalized scale of the shining white color
	 */
	private static final double	WHITE_ALPHA		= 0.8;
	/**
	 * The non-normalized scale of the central colored filter
	 */
	private static final double	COLOR_ALPHA		= 0.7;
	/**
	 * The color intensity of the glowing filter
	 */
	private static final double	GLOW_WHITENESS	= 0.3;
	/**
	 * The thickness of the colored central area of the filter
	 */
	private static final double	THICKNESS		= 6;
	/**
	 * The glow width of the filter
	 */
	private static final double	GLOW			= 18;
	/**
	 * The independent color values of the filter
	 */
	public final double[]	filter;
	/**
	 * The central draw center of the filter
	 */
	private final Vector2d[]	drawCenter;
	/**
	 * The central draw width of the filter
	 */
	private final double[]			drawWidth;
	/**
	 * The central draw height of the filter
	 */
	private final double[]			drawHeight;
	/**
	 * The central draw angle of the filter
	 */
	private final double[]			drawAngle;
	/**
	 * The central draw color of the filter
	 */
	private final double[][]		drawColor;
	/**
	 * The central draw alpha values of the filter
	 */
	private final double[]			drawAlpha;
	/**
	 * The central draw texture ID of the filter
	 */
	private final int[]				drawId;
	/**
	 * The glow draw center of the filter
	 */
	private final Vector2d[]	glowCenter;
	/**
	 * The glow draw width of the filter
	 */
	private final double[]			glowWidth;
	/**
	 * The glow draw height of the filter
	 */
	private final double[]			glowHeight;
	/**
	 * The glow draw angle of the filter
	 */
	private final double[]			glowAngle;
	/**
	 * The glow draw color of the filter
	 */
	private final double[][]		glowColor;
	/**
	 * The glow draw texture ID of the filter
	 */
	private final int[]				glowId;
	/**
	 * The secondary paintable of the filter
	 */
	private final FilterCore[]		drawSub;

	/**
	 * Creates an instance of a color filter
	 * 
	 * @param start
	 *            : Start end point of the wall
	 * @param end
	 *            : Final end point of the wall
	 * @param col
	 *            : The normalized values of the filtered color
	 */
	public FilterWall(Vector2d start, Vector2d end, double[] col)
	{
		/*
		 * The field function value is the color the wall filters.
		 */
		this.filter = new double[]
		{ col[0], col[1], col[2] };
		/*
		 * Calculate the center point of the start and end points (the midpoint)
		 */
		Vector2d center = start.copy().add(end).multiply(0.5);
		// Both core sprites share one center object: slot 0 is the white layer and slot 1 the
		// colored layer.
		this.drawCenter = new Vector2d[]
		{ center, center };
		/*
		 * Create a temporary relative position Vector2d representing the wall
		 */
		Vector2d tmp = Vector2d.newVector(start, end);
		double length = tmp.length(), angle = tmp.angle();
		/*
		 * If the wall is shorter than the filter thickness, reposition the
		 * start point relative to the center
		 */
		if (length < THICKNESS)
		{
			// Both lines rewrite the caller's start vector; the second overwrites the first, so
			// start ends at center minus half the length along the wall angle.
			start.set(center).addPolar(length / 2, angle);
			start.set(center).subtractPolar(length / 2, angle);
		}
		/*
		 * The color inverse represents the white color brightened according to
		 * the color of the wall itself by some amount. The alpha value decides
		 * the actual amount
		 */
		double[] paintColor = new double[]
		{ (1 - filter[0]) * GLOW_WHITENESS + filter[0],
				(1 - filter[1]) * GLOW_WHITENESS + filter[1],
				(1 - filter[2]) * GLOW_WHITENESS + filter[2] };
		/*
		 * The central rectangular region
		 */
		this.drawWidth = new double[]
		{ length, length };
		this.drawHeight = new double[]
		{ THICKNESS, THICKNESS };
		this.drawAngle = new double[]
		{ angle, angle };
		// drawColor[0] is never assigned and stays null; only slot 1 carries the filter color.
		this.drawColor = new double[2][];
		drawColor[1] = filter;
		this.drawAlpha = new double[]
		{ WHITE_ALPHA, COLOR_ALPHA };
		this.drawId = new int[]
		{ TextureId.filter, TextureId.filter };
		/*
		 * The glow region
		 */
		this.glowCenter = new Vector2d[]
		{ center.copy(),
				center.copy().subtractPolar((length - THICKNESS) / 2, angle),
				center.copy().addPolar((length - THICKNESS) / 2, angle) };
		this.glowWidth = new double[]
		{ length - THICKNESS, GLOW, GLOW };
		this.glowHeight = new double[]
		{ GLOW, GLOW, GLOW };
		this.glowAngle = new double[]
		{ angle, angle, angle };
		this.glowColor = new double[][]
		{ paintColor, paintColor, paintColor };
		this.glowId = new int[]
		{ TextureId.filter_glow, TextureId.filter_glow_left, TextureId.filter_glow_right };

		this.drawSub = new FilterCore[]
		{ new FilterCore() };

		Filter filterSub = new Filter(col);
		// Turns the angle by a right angle, so the polygon corners below sit half a thickness to
		// either side of the wall line.
		angle += Math.PI / 2;
		Vector2d startL = start.copy().addPolar(THICKNESS / 2, angle), startR = start
				.copy().subtractPolar(THICKNESS / 2, angle), endL = end.copy()
				.addPolar(THICKNESS / 2, angle), endR = end.copy()
				.subtractPolar(THICKNESS / 2, angle);
		filterSub.addClosedPolygon(new Vector2d[]
		{ startL, startR, endR, endL });
		BlackBody edgeSub = new BlackBody();
		// The end caps are black-body circles 1 unit wider than half the filter thickness, so they
		// stick out past the filter strip.
		edgeSub.add(new CircularEdge(start, THICKNESS / 2 + 1));
		edgeSub.add(new CircularEdge(end, THICKNESS / 2 + 1));
		add(filterSub);
		add(edgeSub);
	}

	@Override
	public Vector2d[] getDrawCenter()
	{
		return glowCenter;
	}

	@Override
	public double[] getDrawWidth()
	{
		return glowWidth;
	}

	@Override
	public double[] getDrawHeight()
	{
		return glowHeight;
	}

	@Override
	public double[] getDrawAngle()
	{
		return glowAngle;
	}

	@Override
	public double[][] getDrawColor()
	{
		return glowColor;
	}

	@Override
	public double[] getDrawAlpha()
	{
		return null;
	}

	@Override
	public boolean[] getBlendMode()
	{
		return null;
	}

	@Override
	public boolean[] getAlphaMode()
	{
		return null;
	}

	@Override
	public int[] getTextureID()
	{
		return glowId;
	}

	@Override
	public Paintable[] getSub()
	{
		return drawSub;
	}

	/**
	 * The class representing the central part of the filter
	 * 
	 */
	private class FilterCore implements Paintable
	{

		@Override
		public Vector2d[] getDrawCenter()
		{
			return drawCenter;
		}

		@Override
		public double[] getDrawWidth()
		{
			return drawWidth;
		}

		@Override
		public double[] getDrawHeight()
		{
			return drawHeight;
		}

		@Override
		public double[] getDrawAngle()
		{
			return drawAngle;
		}

		@Override
		public int[] getTextureID()
		{
			return drawId;
		}

		@Override
		public double[][] getDrawColor()
		{
			return drawColor;
		}

		@Override
		public double[] getDrawAlpha()
		{
			return drawAlpha;
		}

		@Override
		public boolean[] getBlendMode()
		{
			return null;
		}

		@Override
		public boolean[] getAlphaMode()
		{
			return null;
		}

		@Override
		public Paintable[] getSub()
		{
			return null;
		}

	}
}
