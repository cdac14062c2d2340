package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.Paintable;

/**
 * This is the class that represents a simple four-walled block
 * 
 */
public class ComplexBlock extends ComplexWall implements Paintable
{
	/**
	 * The angle of rotation of the block about its center (measured in radians)
	 */
	protected double angle;
	/**
	 * The center of the block
	 */
	protected Vector2d center;
	/**
	 * The width of the block
	 */
	protected double width;
	/**
	 * The height of the block
	 */
	protected double height;

	/**
	 * Creates an instance of a simple rectangular block with no rotation
	 * 
	 * @param center
	 *            : The point that represents the center of the block
	 * @param w
	 *            : The width of the block
	 * @param h
	 *            : The height of the block
	 * @param thickness
	 *            : The width of the walls that make up the block
	 */
	public ComplexBlock(Vector2d center, double w, double h, double thickness)
	{
		// A rotation of 0 leaves every generated vertex where it was placed, giving an
		// axis-aligned block.
		this(center, 0, w, h, thickness);
	}

	/**
	 * Creates an instance of a simple rectangular block that is rotated
	 * 
	 * @param center
	 *            Point representing the center of the block
	 * @param rotation
	 *            The rotation of the block (measured in radians)
	 * @param width
	 *            The width of the block
	 * @param height
	 *            The height of the block
	 * @param thickness
	 *            The width of the walls that make up the block
	 */
	public ComplexBlock(Vector2d center, double rotation, double width,
			double height, double thickness)
	{
		// Passing true closes the outline, so with four vertices the wall also runs from the
		// bottom-left corner back to the top-left one.
		super(generateVertices(center, width, height, rotation), thickness,
				true);
		this.center = center.copy();
		this.width = width;
		this.height = height;
	}

	/**
	 * Get the four vertices of the block (the corners) given the center, width,
	 * height, and angle of the block
	 * 
	 * @param center
	 *            The center of the block
	 * @param width
	 *            The width of the block
	 * @param height
	 *            The height of the block
	 * @param rotation
	 *            The angle of rotation of the block
	 * @return The array of vertices to make the block.
	 */
	private static Vector2d[] generateVertices(Vector2d center, double width,
			double height, double rotation)
	{
		/*
		 * Creates the point variables
		 */
		Vector2d topleft = Vector2d.newVector(center.x - width / 2, center.y
				- height / 2), topright = Vector2d.newVector(topleft.x + width,
				topleft.y), botright = Vector2d.newVector(topleft.x + width,
				topleft.y + height), botleft = Vector2d.newVector(topleft.x,
				topleft.y + height);
		/*
		 * Create the array for vertex storage
		 */
		Vector2d[] result = new Vector2d[]
		{ topleft, topright, botright, botleft };
		// A temporary local variable
		Vector2d tmp = Vector2d.newVector();
		// Each corner is rotated about the block center, not the origin. For center (10,10), width
		// 4 and height 2, the top-left corner (8,9) has offset (-2,-1), and that offset is what
		// gets rotated.
		for (int i = 0; i < result.length; i++)
		{
			/*
			 * Since the block is defined before rotation, the angle between the
			 * center and each vertex should be kept constant. So, we can rotate
			 * each vector about position (0,0) then add the center point to the
			 * result.
			 */
			tmp.set(result[i], center);
			tmp.rotate(rotation);
			// The result is written back into the same vector object that sits in the array, so no
			// new vertices are allocated.
			result[i].set(center).add(tmp);
		}
		return result;
	}
}
