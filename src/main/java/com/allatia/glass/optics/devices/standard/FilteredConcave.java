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
 * A glass lens that also filters color: two flat faces at the top and bottom and two arced faces
 * that curve inward toward the center.
 */
public class FilteredConcave extends Filter implements Standardized
{
	static final double	WIDTH		= 16, HEIGHT = 36, FOCAL_LENGTH = 40;
	static final double	COLOR_ALPHA	= 0.6;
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

	public FilteredConcave(Vector2d center, double orientation, double[] filter)
	{
		// The value 1.3 is passed unchanged to the Filter superclass along with the filter colors.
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
		 * Sets up the draw data
		 */
		tmp = Vector2d.newVector();
		drawCenter = new Vector2d[1];
		drawWidth = new double[]
		{ WIDTH	};
		drawHeight = new double[]
		{ HEIGHT	};
		drawAngle = new double[1];
		drawId = new int[]
		{ TextureId.concave		};
		drawColor = FilteredMirror.generateFilteredGlassColor(filter);
	}

	public ArrayList<Edge> createSurfaces(Vector2d center)
	{
		/*
		 * The vertex points (corners) of the mirror
		 */
		double w = WIDTH / 2, h = HEIGHT / 2;
		Vector2d tmpNEPos = Vector2d.newVector(w, h), tmpNWPos = Vector2d
				.newVector(-w, h), tmpSWPos = Vector2d.newVector(-w, -h), tmpSEPos = Vector2d
				.newVector(w, -h);
		Vector2d northeast = center.copy().add(tmpNEPos), northwest = center
				.copy().add(tmpNWPos), southwest = center.copy()
				.add(tmpSWPos), southeast = center.copy().add(tmpSEPos);
		/*
		 * A result to be returned, the list of all surfaces
		 */
		ArrayList<Edge> result = new ArrayList<Edge>(2);
		LinearEdge lLeft = new LinearEdge(northwest, northeast), lRight = new LinearEdge(
				southwest, southeast);
		result.add(lLeft);
		result.add(lRight);
		/*
		 * The concave surfaces are arcs centered on the focal points that pass
		 * through the corners of the mirror.
		 */
		Vector2d focalRight = center.copy().addPolar(FOCAL_LENGTH, 0), focalLeft = center
				.copy().addPolar(FOCAL_LENGTH, Math.PI);
		// The arc centered on the right focal point passes through the right corners, with radius
		// sqrt((40 - 8)^2 + 18^2), about 36.7. Its closest point, 40 - 36.7, is about 3.3 right of
		// center, so the lens is thinner in the middle.
		double radius = focalRight.distance(northeast);
		Vector2d left = focalRight.copy().addPolar(radius, Math.PI), right = focalLeft
				.copy().addPolar(radius, 0);
		// The sector spans the angle subtended at the focal point by the lens height: 2 * atan(18
		// / 32), about 1.03 rad.
		double sector = Math.atan(h / (FOCAL_LENGTH - w)) * 2;
		ArcedEdge eLeft = new ArcedEdge(left, focalRight, sector), eRight = new ArcedEdge(
				right, focalLeft, sector);
		result.add(eLeft);
		result.add(eRight);
		return result;
	}

	@Override
	public Vector2d[] getDrawCenter()
	{
		// Returns the live center object, so later translations show up without refreshing this
		// array.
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
		// The angle is kept standardized after each rotation so that duplicate can compare it
		// directly.
		this.angle = Math2d.standardizeAngle(this.angle + angle);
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
		// A fresh template device is moved onto this center, then rotated by the difference
		// between the two angles so its orientation matches this one.
		FilteredConcave device = templates.filteredConcave(filter);
		device.translateDevice(tmp.set(device.getCenter(), getCenter()));
		device.rotateDevice(-device.getAngle() + getAngle());
		return device;
	}
}
