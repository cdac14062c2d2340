/*
 * A straight segment between two end points. A beam is tested by turning it into a segment 250000
 * units long and intersecting that with the edge through Math2d.segmentsIntersection, so anything
 * farther away is missed. The tangent at any hit is the edge itself.
 */
package com.allatia.glass.optics.math2d;

public class LinearEdge extends Edge {
	private static final int testlength = 250000;
	public Vector2d vertex1;
	public Vector2d vertex2;
	private final Vector2d[] vertices;
	private final Vector2d tmp;
	private final Vector2d tmp2;
	private final Vector2d tmp3;
	
	public LinearEdge(Vector2d v1, Vector2d v2) {
		vertex1 = v1.copy();
		vertex2 = v2.copy();
		// The array holds the same objects as vertex1 and vertex2, so translate and rotate show up
		// in getVertices as long as those fields are not reassigned.
		vertices = new Vector2d[] { vertex1, vertex2 };
		tmp = Vector2d.newVector(0, 0);
		tmp2 = Vector2d.newVector(0, 0);
		tmp3 = Vector2d.newVector(0, 0);
	}

	@Override
	public Vector2d disruptsBeam(Vector2d origin, double direction) {
		tmp.set(origin).addPolar(testlength, direction);
		Vector2d intersection = Math2d.segmentsIntersection(vertices[0], vertices[1], origin, tmp, tmp2);
		return intersection;
	}
	
	@Override
	public Vector2d[] getVertices() {
		return vertices;
	}

	@Override
	public void translate(Vector2d v) {
		vertex1.add(v);
		vertex2.add(v);
	}

	@Override
	public void rotate(double angle, Vector2d point) {
		Vector2d one = tmp2.set(point, vertex1).rotate(angle);
		Vector2d two = tmp3.set(point, vertex2).rotate(angle);
		// tmp is reused for both sums; each result is copied into its vertex before the next one
		// is built.
		vertex1.set(tmp.set(point).add(one));
		vertex2.set(tmp.set(point).add(two));
	}

	@Override
	public LinearEdge deriveTangent(Vector2d intersection) {
		return this;
	}
}
