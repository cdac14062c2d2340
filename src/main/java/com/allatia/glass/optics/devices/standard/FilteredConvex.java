package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.optics.devices.Filter;
import com.allatia.glass.optics.math2d.ArcedEdge;
import com.allatia.glass.optics.math2d.Edge;
import com.allatia.glass.optics.math2d.LinearEdge;
import com.allatia.glass.optics.math2d.Math2d;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gameplay.PreviewScenario;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

import java.util.ArrayList;

/**
 * A filtering lens that bulges outward: flat faces at the top and bottom and arcs that bulge past
 * the half-width, drawn TOTAL_WIDTH wide.
 */
public class FilteredConvex extends Filter implements Standardized
{
	static final double	TOTAL_WIDTH	= 17.2, WIDTH = 9.5, HEIGHT = 38, FOCAL_LENGTH = 40;
	static final double	COLOR_ALPHA		= 0.6;
	static final double[]	COLOR	= FilteredMirror.COLOR;

	/**
	 * The center point of the mirror
	 */
	private Vector2d				center;
	/**
	 * The angle of rotation of the whole mirror
	 */
	private double					angle;
	/**
	 * A temporary point for calculations
	 */
	private final Vector2d				tmp;
	/**
	 * The draw center of the mirror
	 */
	private final Vector2d[]			drawCenter;
	/**
	 * The draw width of the mirror
	 */
	private final double[]			drawWidth;
	/**
	 * The draw height of the mirror
	 */
	private final double[]			drawHeight;
	/**
	 * The draw angle of the mirror
	 */
	private final double[]			drawAngle;
	/**
	 * The draw texture ID of the mirror
	 */
	private final int[]				drawId;
	/**
	 * The draw color of the mirror
	 */
	private final double[][]		drawColor;

	public FilteredConvex(Vector2d center, double orientation, double[] filter)
	{
		super(GLASS_REFRACTIVE_INDEX, filter);
		this.center = center.copy();
		this.angle = Math2d.standardizeAngle(orientation);
		/*
		 * Adds the edges
		 */
		add(createSurfaces(center));
		/*
		 * Rotates the mirror about the specified point
		 */
		rotate(orientation, center);
		/*
		 * The draw values of the mirror are set up.
		 */
		tmp = Vector2d.newVector();
		drawCenter = new Vector2d[1];
		drawWidth = new double[]
		{ TOTAL_WIDTH	};
		drawHeight = new double[]
		{ HEIGHT			};
		drawAngle = new double[1];
		drawId = new int[]
		{ TextureId.convex					};
		drawColor = FilteredMirror.generateFilteredGlassColor(filter);
	}

	/**
	 * Creates the surfaces of the mirror around the given center
	 */
	public ArrayList<Edge> createSurfaces(Vector2d center)
	{
		double w = WIDTH / 2, h = HEIGHT / 2;
		Vector2d tmpNEPos = Vector2d.newVector(w, h), tmpNWPos = Vector2d
				.newVector(-w, h), tmpSWPos = Vector2d.newVector(-w, -h), tmpSEPos = Vector2d
				.newVector(w, -h);
		Vector2d northeast = center.copy().add(tmpNEPos), northwest = center
				.copy().add(tmpNWPos), southwest = center.copy()
				.add(tmpSWPos), southeast = center.copy().add(tmpSEPos);
		/*
		 * The result of this method
		 */
		ArrayList<Edge> result = new ArrayList<Edge>(2);
		/*
		 * The results are added in specified orders
		 */
		LinearEdge lLeft = new LinearEdge(northwest, northeast), lRight = new LinearEdge(
				southwest, southeast);
		result.add(lLeft);
		result.add(lRight);
		/*
		 * The convex surface is composed based on the focal point and the
		 * leftmost point of the mirror.
		 */
		Vector2d focalRight = center.copy().addPolar(FOCAL_LENGTH, 0), focalLeft = center
				.copy().addPolar(FOCAL_LENGTH, Math.PI);
		// The arc centered on the right focal point passes through the left corners, with radius
		// sqrt((40 + 4.75)^2 + 19^2), about 48.6. Its far point lies about 8.6 left of center,
		// which matches TOTAL_WIDTH / 2.
		double radius = focalRight.distance(northwest);
		Vector2d left = focalRight.copy().addPolar(radius, Math.PI), right = focalLeft
				.copy().addPolar(radius, 0);
		// The sector is measured to the far corners: 2 * atan(19 / 44.75), about 0.80 rad.
		double sector = Math.atan(h / (FOCAL_LENGTH + w)) * 2;
		ArcedEdge eLeft = new ArcedEdge(left, focalRight, sector), eRight = new ArcedEdge(
				right, focalLeft, sector);
		result.add(eLeft);
		result.add(eRight);
		return result;
	}

	@Override
	public Vector2d[] getDrawCenter()
	{
		drawCenter[0] = center;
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
		drawAngle[0] = angle;
		return drawAngle;
	}

	@Override
	public double[][] getDrawColor()
	{
		return drawColor;
	}

	@Override
	public double[] getDrawAlpha()
	{
		return null;
	}

	@Override
	public int[] getTextureID()
	{
		return drawId;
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

	@Override
	public Vector2d getCenter()
	{
		return this.center;
	}

	@Override
	public double getAngle()
	{
		return this.angle;
	}

	@Override
	public void rotateDevice(double angle)
	{
		super.rotate(angle, center);
		// Unlike FilteredConcave, the angle is not standardized here, so it can grow beyond one
		// full turn.
		this.angle += angle;
	}

	@Override
	public void translateDevice(Vector2d v)
	{
		super.translate(v);
		center.add(v);
	}

	@Override
	public Standardized duplicate(PreviewScenario.DuplicateTemplates templates)
	{
		FilteredConvex device = templates.filteredConvex(filter);
		device.translateDevice(tmp.set(device.getCenter(), getCenter()));
		device.rotateDevice(-device.getAngle() + getAngle());
		return device;
	}
}
