package com.allatia.glass.optics.devices;

import com.allatia.glass.optics.LightBeam;
import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.math2d.Vector2d;

/**
 * This is the class that represents an emitter
 * 
 *
 */
public class Transmitter extends Terminal
{
	/**
	 * The light beam emitted by the transmitter
	 */
	public LightBeam beam;

	/**
	 * Creates an instance of a simulated Transmitter
	 * 
	 * @param center
	 *            : The center of the device
	 * @param radius
	 *            : The radius of the device
	 * @param col
	 *            : The array of independent color values
	 * @param lightAngle
	 *            : The angle that the light will be emitted at
	 * @param world
	 *            : The scenario that the transmitter will be put into
	 */
	public Transmitter(Vector2d center, double radius, double[] col,
			double lightAngle, Scenario world)
	{
		// The terminal is set up first, then the beam starts at the same center with the same
		// color array, so the beam leaves from the middle of the device.
		super(center, radius, col);
		/*
		 * A light beam must be generated to make it emit a beam.
		 */
		beam = new LightBeam(center, lightAngle, col, world);
	}
}
