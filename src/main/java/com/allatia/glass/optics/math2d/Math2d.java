package com.allatia.glass.optics.math2d;

import java.util.Arrays;

/**
 * Static geometry helpers. Scratch vectors are passed in by the caller so nothing is allocated
 * beyond the array returned by {@link #rayArcIntersection}.
 */
public final class Math2d {
	public static final double pi = Math.PI;

	/**
	 * Wraps an angle into [0, 2pi]. Exactly 2pi is kept, since callers use it for a full circle.
	 */
	public static double standardizeAngle(double a) {
		// Without this check 2pi % 2pi gives 0, and a full circle would shrink to nothing.
		if (a == 2 * pi) {
			return a;
		}
		double result = a % (2 * pi);
		// Java's % keeps the sign of a, so -pi/2 stays -pi/2 and needs 2pi added, giving 3pi/2.
		return result < 0 ? result + 2 * pi : result;
	}

	/** Rounds to 6 decimals, so values that differ only by floating error compare equal. */
	public static double approximate(double v) {
		// For example 1.0000004 scales to 1000000.4, which rint takes to 1000000, giving 1.0.
		// Exact halves round to even.
		return Math.rint(v * 1e6) / 1e6;
	}

	/** Rounds to 4 decimals, so a distance that is zero up to floating error becomes 0. */
	public static double crudeApproximate(double v) {
		return Math.rint(v * 1e4) / 1e4;
	}

	/**
	 * Whether the point of segment ab closest to center lies within radius of it. Only tmp,
	 * tmps[0] and tmps[1] are overwritten.
	 */
	public static boolean segmentIntersectsCircle(Vector2d a, Vector2d b, Vector2d center, double radius, Vector2d tmp,
			Vector2d[] tmps) {
		Vector2d ab = tmps[0].set(a, b);
		Vector2d ac = tmps[1].set(a, center);
		double lengthSqr = ab.lengthSqr();
		// Fraction along ab of the projection of center, clamped onto the segment.
		double t = lengthSqr == 0 ? 0 : (ac.x * ab.x + ac.y * ab.y) / lengthSqr;
		// Clamping makes an endpoint the closest point when the projection falls outside the
		// segment. A zero-length segment keeps t at 0, so a itself is tested.
		t = Math.max(0, Math.min(1, t));
		Vector2d closest = tmp.set(a).add(ab.multiply(t));
		// Comparing squares avoids a square root. A circle that only touches the segment still
		// counts.
		return closest.distanceSqr(center) <= radius * radius;
	}

	/**
	 * Writes the point where segments e1e2 and s1s2 cross into out and returns out, or returns
	 * null if they do not cross. Endpoints count; parallel or collinear segments give null.
	 */
	public static Vector2d segmentsIntersection(Vector2d e1, Vector2d e2, Vector2d s1, Vector2d s2, Vector2d out) {
		double ex = e2.x - e1.x;
		double ey = e2.y - e1.y;
		double sx = s2.x - s1.x;
		double sy = s2.y - s1.y;
		double denominator = ex * sy - ey * sx;
		if (denominator == 0) {
			return null;
		}
		double dx = s1.x - e1.x;
		double dy = s1.y - e1.y;
		// Fractions along e1e2 and s1s2 at which the lines cross.
		double t = (dx * sy - dy * sx) / denominator;
		double u = (dx * ey - dy * ex) / denominator;
		if (t < 0 || t > 1 || u < 0 || u > 1) {
			return null;
		}
		return out.set(e1.x + t * ex, e1.y + t * ey);
	}

	/**
	 * Intersects the ray from origin along unitDir (a unit vector) with the arc about focus that
	 * is bisected by midpoint and spans sector radians. Returns a new array of the 0 to 2 hits,
	 * which are the vectors out[0] and out[1]; scratch[0] and scratch[1] are overwritten.
	 */
	public static Vector2d[] rayArcIntersection(Vector2d origin, Vector2d unitDir, Vector2d focus, Vector2d midpoint,
			double sector, Vector2d[] out, Vector2d[] scratch) {
		Vector2d bisector = scratch[0].set(focus, midpoint);
		double mx = origin.x - focus.x;
		double my = origin.y - focus.y;
		// Points origin + t * unitDir on the circle solve t^2 + 2bt + c = 0.
		double b = mx * unitDir.x + my * unitDir.y;
		// The radius is the distance from focus to midpoint, so midpoint has to lie on the arc.
		double c = mx * mx + my * my - bisector.lengthSqr();
		// Because unitDir has length 1, the quadratic's leading coefficient is 1, which allows
		// this halved form.
		double discriminant = b * b - c;
		int count = 0;
		if (discriminant >= 0) {
			double root = Math.sqrt(discriminant);
			// Sign -1 comes first, so the nearer hit is stored first. With a zero discriminant
			// both passes give the same point, and it can be stored twice.
			for (int sign = -1; sign <= 1; sign += 2) {
				double t = -b + sign * root;
				// Negative t lies behind origin. From inside the circle only the far root is left.
				if (t < 0) {
					continue;
				}
				// The hit is written before the sector test, so a rejected hit is overwritten by
				// the next one or cut off by copyOf.
				Vector2d hit = out[count].set(unitDir).multiply(t).add(origin);
				Vector2d radial = scratch[1].set(focus, hit);
				// atan2 of cross and dot gives the angle between bisector and radial, in [-pi,
				// pi]; abs makes it unsigned.
				double fromBisector = Math.abs(Math.atan2(bisector.x * radial.y - bisector.y * radial.x,
						bisector.x * radial.x + bisector.y * radial.y));
				if (fromBisector <= sector / 2) {
					count++;
				}
			}
		}
		return Arrays.copyOf(out, count);
	}
}
