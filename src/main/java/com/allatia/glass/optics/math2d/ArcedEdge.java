/*
 * Models an arc of a circle, given by its centre, the point halfway along it and the angle it
 * sweeps, for beam tracing. The vertices are rebuilt on each call by rotating the
 * centre-to-midpoint radius half the sweep each way. Beam hits come from
 * Math2d.rayArcIntersection, keeping the nearest one not at the ray origin. Vertices, hit point
 * and tangent are internal objects reused between calls, so callers must copy them before calling
 * again.
 */
package com.allatia.glass.optics.math2d;

/* Midpoint is represented by a bisection of the arc. */
public class ArcedEdge extends Edge {
	public static double CIRCLE_APPROXIMATION = 2 * Math.PI / 3;
	
	public final Vector2d midpoint;
	public final Vector2d focus;
	public final double angle;

	private final Vector2d tmp;
	private final Vector2d tmp2;
	private final Vector2d[] vertices;
	/**
	 * Fixed at construction; translate and rotate move centre and midpoint together, so it stays
	 * valid.
	 */
	public final double radius;
	private final Vector2d[] tmpMath;
	private final Vector2d[] tmpMath2;
	private final LinearEdge tangent;
	
	/* Create an edge using the point bisecting the arc */
	public ArcedEdge(Vector2d bisector, Vector2d center, double sector) {
		midpoint = bisector.copy();
		focus = center.copy();
		angle = Math2d.standardizeAngle(sector);
		tmp = Vector2d.newVector(0, 0);
		tmp2 = Vector2d.newVector(0, 0);
		vertices = new Vector2d[] { Vector2d.newVector(0,0), Vector2d.newVector(0,0) };
		
		radius = focus.distance(midpoint);
		
		// Scratch vectors handed to Math2d.rayArcIntersection so hit tests create no new vectors.
		tmpMath = new Vector2d[7];
		for (int i=0, len=tmpMath.length; i<len; i++) {
			tmpMath[i] = Vector2d.newVector(0, 0);
		}
		tmpMath2 = new Vector2d[2];
		for (int i=0, len=tmpMath2.length; i<len; i++) {
			tmpMath2[i] = Vector2d.newVector(0, 0);
		}
		tangent = new LinearEdge(Vector2d.newVector(), Vector2d.newVector());
	}
	
	@Override
	public Vector2d[] getVertices() {
		// E.g. centre (0,0), midpoint (1,0) and sweep π/2 give end points at (√½, ±√½).
		Vector2d radius = tmp2.set(focus, midpoint);
		double halfangle = angle / 2;
		vertices[0].set(focus).add(tmp.set(radius).rotate(halfangle));
		vertices[1].set(focus).add(tmp.set(radius).rotate(-halfangle));
		
		return vertices;
	}
	
	public Vector2d getMidpoint() { return midpoint; }
	public Vector2d getFocus() { return focus; }
	public double getAngle() { return angle; }
	
	@Override
	public Vector2d disruptsBeam(Vector2d origin, double direction) {
		tmp.setPolar(1, direction);
		Vector2d[] results = Math2d.rayArcIntersection(origin, tmp, focus, midpoint, angle, tmpMath2, tmpMath);
		double distance = -1;
		Vector2d min = null;
		for (Vector2d c : results) {
			double current = c.distance(origin);
			// A distance of -1 means no hit yet; hits that round to zero distance are skipped so a
			// beam leaving the arc does not hit its own start.
			if ((current < distance || distance == -1) && Math2d.crudeApproximate(current) > 0) {
				min = c;
				distance = current;
			}
		}
		// The result is held in tmp2 and changes on the next call.
		return min == null ? null : tmp2.set(min);
	}

	@Override
	public LinearEdge deriveTangent(Vector2d intersection) {
		Vector2d radius = tmpMath[0].set(focus, intersection);
		// rotate changes radius in place: the first turn gives the perpendicular, the second adds
		// π to make the opposite perpendicular, so a and b lie one radius to either side of the
		// hit on the tangent line.
		Vector2d a = tmp.set(intersection).add(radius.rotate(Math2d.pi/2));
		Vector2d b = tmp2.set(intersection).add(radius.rotate(Math2d.pi));
		tangent.vertex1.set(a);
		tangent.vertex2.set(b);
		return tangent;
	}
	
	/**
	 * Finds the tangent at the point the given angle from the centre, on the full circle of this
	 * arc.
	 */
	public LinearEdge deriveTangent(double angle) {
		double radius = focus.distance(midpoint);
		return deriveTangent(tmp.set(focus).addPolar(radius, angle));
	}

	@Override
	public void translate(Vector2d v) {
		midpoint.add(v);
		focus.add(v);
	}

	@Override
	public void rotate(double angle, Vector2d point) {
		// Both defining points are turned about the pivot; tmpMath holds the offsets so tmp can be
		// reused for the sums.
		Vector2d one = tmpMath[0].set(point, midpoint).rotate(angle);
		Vector2d two = tmpMath[1].set(point, focus).rotate(angle);
		midpoint.set(tmp.set(point).add(one));
		focus.set(tmp.set(point).add(two));
	}
}
