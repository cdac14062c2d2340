/*
 * Shared contract for shapes that stop beams: where a beam from a point in a direction hits, the
 * tangent line at a hit, the end points, and moving or turning the shape in place.
 */
package com.allatia.glass.optics.math2d;

public abstract class Edge {
	public abstract Vector2d disruptsBeam(Vector2d origin, double direction);
	public abstract LinearEdge deriveTangent(Vector2d intersection);
	public abstract Vector2d[] getVertices();
	public abstract void rotate(double angle, Vector2d point);
	public abstract void translate(Vector2d v);
}
