/*
 * Lets callers read an angle and a centre, and move or rotate the implementing device.
 */
package com.allatia.glass.ui.gameplay;

import com.allatia.glass.optics.math2d.Vector2d;

public interface Movable
{
	public double getAngle();
	public Vector2d getCenter();
	public void translateDevice(Vector2d displacement);
	public void rotateDevice(double angle);
}
