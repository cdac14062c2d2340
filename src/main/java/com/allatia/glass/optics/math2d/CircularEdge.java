/*
 * A full circle, made as an arc sweeping 2π whose halfway point lies one radius along +x from the
 * centre.
 */
package com.allatia.glass.optics.math2d;

/** A circle. */
public class CircularEdge extends ArcedEdge {
	public CircularEdge(Vector2d center, double radius) {
		super(center.copy().add(radius, 0), center, Math.PI * 2);
	}
}
