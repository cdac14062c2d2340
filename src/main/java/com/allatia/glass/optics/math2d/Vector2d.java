package com.allatia.glass.optics.math2d;

/**
 * A mutable 2D vector in world units (y points down, angles in radians). Mutating methods change
 * this vector and return it for chaining.
 */
public class Vector2d {
	public double x;
	public double y;

	public Vector2d() {
	}

	public static Vector2d newVector() {
		return new Vector2d();
	}

	public static Vector2d newVector(double x, double y) {
		return new Vector2d().set(x, y);
	}

	/** A new vector from {@code from} to {@code to}, that is to - from. */
	public static Vector2d newVector(Vector2d from, Vector2d to) {
		return new Vector2d().set(from, to);
	}

	/** The angle of the vector from {@code from} to {@code to}. */
	public static double angle(Vector2d from, Vector2d to) {
		// atan2 returns [-pi, pi]. With y down, a positive angle turns clockwise on screen.
		return Math.atan2(to.y - from.y, to.x - from.x);
	}

	public Vector2d copy() {
		return new Vector2d().set(this);
	}

	public Vector2d set(Vector2d v) {
		return set(v.x, v.y);
	}

	public Vector2d set(double x, double y) {
		this.x = x;
		this.y = y;
		return this;
	}

	/** Sets this to to - from; either argument may be this vector. */
	public Vector2d set(Vector2d from, Vector2d to) {
		// Both differences are computed before set writes, which is why either argument may be
		// this vector.
		return set(to.x - from.x, to.y - from.y);
	}

	public Vector2d setPolar(double r, double theta) {
		return set(r * Math.cos(theta), r * Math.sin(theta));
	}

	public Vector2d add(Vector2d v) {
		return add(v.x, v.y);
	}

	public Vector2d add(double dx, double dy) {
		x += dx;
		y += dy;
		return this;
	}

	public Vector2d subtract(double dx, double dy) {
		return add(-dx, -dy);
	}

	public Vector2d addPolar(double r, double theta) {
		return add(r * Math.cos(theta), r * Math.sin(theta));
	}

	public Vector2d subtractPolar(double r, double theta) {
		// A negative radius puts the offset on the opposite side, as if theta + pi.
		return addPolar(-r, theta);
	}

	public Vector2d multiply(double s) {
		return set(x * s, y * s);
	}

	/** Rotates by theta, in the same sense in which {@link #angle()} increases. */
	public Vector2d rotate(double theta) {
		double cos = Math.cos(theta);
		double sin = Math.sin(theta);
		// Both components use the old x and y. For example (1, 0) turned by pi/2 gives (0, 1),
		// which points down the screen.
		return set(x * cos - y * sin, x * sin + y * cos);
	}

	/** Sets this to the point halfway between a and b. */
	public Vector2d midpoint(Vector2d a, Vector2d b) {
		return set((a.x + b.x) / 2, (a.y + b.y) / 2);
	}

	public double angle() {
		return Math.atan2(y, x);
	}

	public double length() {
		return Math.sqrt(lengthSqr());
	}

	public double lengthSqr() {
		return x * x + y * y;
	}

	public double distance(Vector2d v) {
		return distance(v.x, v.y);
	}

	public double distance(double x, double y) {
		double dx = x - this.x;
		double dy = y - this.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	public double distanceSqr(Vector2d v) {
		double dx = v.x - x;
		double dy = v.y - y;
		return dx * dx + dy * dy;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Vector2d)) {
			return false;
		}
		Vector2d v = (Vector2d) o;
		// Double.compare counts NaN equal to NaN and 0.0 unlike -0.0. This matches
		// Double.hashCode, so equal vectors hash alike.
		return Double.compare(x, v.x) == 0 && Double.compare(y, v.y) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * Double.hashCode(x) + Double.hashCode(y);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
