/*
 * Turns a chain of vertices into a thick wall made of one four-cornered polygon per side plus a
 * circular cap at each vertex, and lays out two sets of sprite arrays in the same constructor. The
 * glow arrays inherited from Wall are filled here, while the core arrays are private and are
 * reached only through the WallCore returned by getSecondaryPaintable. Both sets reuse the
 * per-side angle, length and midpoint recorded in the geometry pass, so that pass must run before
 * the sprite pass.
 */
package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.optics.math2d.CircularEdge;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

/**
 * Builds a thick wall along a chain of vertices: each side is a quadrilateral and each vertex is a
 * circular cap. It also lays out sprite data for the glow (drawId etc.) and for the core (the
 * *Core arrays, exposed through WallCore).
 */
public class ComplexWall extends Wall
{
	/**
	 * Base glow sprite size; the constructor widens it by however much thickness exceeds WIDTH, so
	 * a thickness of 12 gives a glow of 26.
	 */
	static final double			GLOW_WIDTH	= 22;
	public static final double	WIDTH		= 8;
	/**
	 * Core slots 0 to n-1 hold round caps at the vertices, and slots from n upward hold rectangles
	 * along the sides.
	 */
	private final int[]			drawIdCore;
	private final Vector2d[]	drawCenterCore;
	private final double[]		drawWidthCore;
	private final double[]		drawHeightCore;
	private final double[]		drawAngleCore;
	private final WallCore		drawSub;

	public ComplexWall(Vector2d[] vertices, double thickness)
	{
		this(vertices, thickness, false);
	}

	public ComplexWall(Vector2d[] vertices, double thickness, boolean closed)
	{
		// Thicknesses below WIDTH are raised to WIDTH, so the glow computed later is never smaller
		// than GLOW_WIDTH.
		if (thickness < WIDTH)
			thickness = WIDTH;
		// A loop needs at least three vertices; with two, closing it would only retrace the single
		// side.
		boolean closedLoop = vertices.length > 2 && closed;
		// A closed block of 4 vertices needs 4 caps + 4 sides = 8 core slots; an open chain of 3
		// needs 3 caps + 2 sides = 5.
		final int length = closedLoop ? vertices.length * 2 : vertices.length * 2 - 1;
		// Three glow slots per vertex: a side glow at i, a left end glow at i+n and a right end
		// glow at i+2n.
		final int glowLength = vertices.length * 3;
		this.drawCenter = new Vector2d[glowLength];
		this.drawWidth = new double[glowLength];
		this.drawHeight = new double[glowLength];
		this.drawAngle = new double[glowLength];
		this.drawId = new int[glowLength];
		this.drawCenterCore = new Vector2d[length];
		this.drawIdCore = new int[length];
		this.drawWidthCore = new double[length];
		this.drawHeightCore = new double[length];
		this.drawAngleCore = new double[length];
		double halfwidth = thickness / 2;
		final int vlength = vertices.length;
		int edge;
		Vector2d tmpV[] = new Vector2d[]
		{ Vector2d.newVector(), Vector2d.newVector(), Vector2d.newVector(),
				Vector2d.newVector() };
		int sides = closedLoop ? vlength : vlength - 1;
		Vector2d[] midpoints = new Vector2d[sides];
		double[] ang = new double[sides], len = new double[sides];
		for (edge = 0; edge < sides; edge++)
		{
			/*
			 * The index of the next vertex in the array. If it is past the
			 * end of the array, then it just wraps around.
			 */
			int k = edge + 1 >= vlength ? 0 : edge + 1;
			Vector2d tmp = Vector2d.newVector(vertices[edge], vertices[k]);
			double angle = tmp.angle();
			// The four corners lie halfwidth to either side of the segment, perpendicular to it,
			// and are listed in order around the quad.
			tmpV[0]
					.set(vertices[edge]).addPolar(halfwidth,
							Math.PI / 2 + angle);
			tmpV[1].set(vertices[k]).addPolar(halfwidth, Math.PI / 2 + angle);
			tmpV[2].set(vertices[k])
					.addPolar(halfwidth, angle - Math.PI / 2);
			tmpV[3].set(vertices[edge]).addPolar(halfwidth,
					angle - Math.PI / 2);
			/*
			 * This adds a polygonal shape based on 4 vertices with a specified
			 * angle.
			 */
			addClosedPolygon(tmpV);
			/*
			 * Creates a wall thickness around the vertex
			 */
			add(new CircularEdge(vertices[edge], halfwidth));
			ang[edge] = angle;
			len[edge] = tmp.length();
			midpoints[edge] = tmp.midpoint(vertices[edge], vertices[k]);
		}
		// An open chain has no side starting at its last vertex, so that end gets its cap here;
		// vertices[sides] is the last vertex.
		if (!closedLoop)
		{
			add(new CircularEdge(vertices[sides], halfwidth));
		}
		double glow = GLOW_WIDTH
				+ (thickness > WIDTH ? thickness - WIDTH : 0);
		for (edge = 0; edge < vlength; edge++)
		{
			this.drawCenterCore[edge] = vertices[edge].copy();
			this.drawHeightCore[edge] = thickness;
			this.drawWidthCore[edge] = thickness;
			this.drawIdCore[edge] = TextureId.blackbody_round;
			int glowA = edge + vlength;
			int glowB = glowA + vlength;
			if (edge < sides)
			{
				this.drawCenterCore[glowA] = midpoints[edge];
				this.drawAngleCore[glowA] = ang[edge];
				this.drawWidthCore[glowA] = len[edge];
				this.drawHeightCore[glowA] = thickness;
				this.drawIdCore[glowA] = TextureId.blackbody;

				this.drawCenter[edge] = midpoints[edge];
				this.drawAngle[edge] = ang[edge];
				this.drawWidth[edge] = len[edge];
				this.drawHeight[edge] = glow;
				this.drawId[edge] = TextureId.blackbody_glow;

				int k = edge + 1 >= vlength ? 0 : edge + 1;

				this.drawCenter[glowA] = vertices[edge].copy();
				this.drawCenter[glowB] = vertices[k].copy();

				this.drawAngle[glowA] = this.drawAngle[glowB] = ang[edge];
				this.drawWidth[glowA] = this.drawWidth[glowB] = glow;
				this.drawHeight[glowA] = this.drawHeight[glowB] = glow;
				this.drawId[glowA] = TextureId.blackbody_glow_left;
				this.drawId[glowB] = TextureId.blackbody_glow_right;
			}
		}
		// A single vertex has no sides, so the side loop set no glow; both glow halves are centred
		// on that point, and their angle stays at zero.
		if (vertices.length == 1)
		{
			this.drawCenter[0] = this.drawCenter[1] = drawCenterCore[0];
			this.drawWidth[0] = this.drawWidth[1] = this.drawHeight[0] = this.drawHeight[1] = glow;
			this.drawId[0] = TextureId.blackbody_glow_left;
			this.drawId[1] = TextureId.blackbody_glow_right;
		}
		drawSub = new WallCore();
	}

	@Override
	public WallCore getSecondaryPaintable()
	{
		return drawSub;
	}

	/**
	 * Presents the private core arrays as a second Paintable; it gives no colour, alpha or mode
	 * arrays and no sub-paintables.
	 */
	private class WallCore implements Paintable
	{

		@Override
		public Vector2d[] getDrawCenter()
		{
			return drawCenterCore;
		}

		@Override
		public double[] getDrawWidth()
		{
			return drawWidthCore;
		}

		@Override
		public double[] getDrawHeight()
		{
			return drawHeightCore;
		}

		@Override
		public double[] getDrawAngle()
		{
			return drawAngleCore;
		}

		@Override
		public double[][] getDrawColor()
		{
			return null;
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
			return drawIdCore;
		}

		@Override
		public Paintable[] getSub()
		{
			return null;
		}

	}
}
