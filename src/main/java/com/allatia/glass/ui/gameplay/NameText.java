/*
 * Draws a name string at a fixed spot whose visible width slides open or shut. startAnim with
 * DISPLAY or HIDE sets a velocity of plus or minus 5. animate adds it to vis and shrinks it by 4.5
 * per dt unit, clamping vis to 0..1. getDrawWidth then scales the string's initial drawRange[1] by
 * vis.
 */
package com.allatia.glass.ui.gameplay;

import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.gui.TextPaintable;

public class NameText extends TextPaintable implements Animated
{
	public final static double DISPLAY=-12D;
	public final static double HIDE=-13D;
	private final static double VIS_STILL=0D;
	private final static double VIS_INITIAL_FORWARD=5D;
	private final static double VIS_INITIAL_BACKWARD=-5D;
	private final static double VIS_MAX=1D;
	private final static double VIS_MIN=0D;
	private final static double VIS_DECAY=4.5;
	
	private final static Vector2d LOCATION=Vector2d.newVector(10,275);
	
	/**
	 * Field initializers run after the super constructor, so this holds drawRange[1] as the
	 * superclass left it.
	 */
	private final double length=drawRange[1];
	
	private double vis=VIS_MIN;
	private double visDecay=VIS_STILL;
	private double visState=VIS_STILL;
	
	/**
	 * This allows the animation engine to transition between displaying and hiding names.
	 * @param referenceName the id of the string to display
	 */
	public NameText(int referenceName)
	{
		super(LOCATION,referenceName,15);
	}
	@Override
	public void startAnim(double value)
	{
		if(value==DISPLAY)
		{
			visState=VIS_INITIAL_FORWARD;
			visDecay=VIS_DECAY;
		}
		else if(value==HIDE)
		{
			visState=VIS_INITIAL_BACKWARD;
			visDecay=VIS_DECAY;
		}
	}
	@Override
	public boolean animate(double dt)
	{
		// Returns true when idle or on reaching a bound. With dt 0.1 from vis 0, vis goes 0.5,
		// 0.775, 0.926, then 1.009, which clamps to 1.
		boolean removeMe=true;
		if(visState!=VIS_STILL)
		{
			removeMe=false;
			vis+=visState*dt;
			visState-=visState*dt*visDecay;
			if(vis<=VIS_MIN)
			{
				vis=VIS_MIN;
				visState=VIS_STILL;
				visDecay=VIS_STILL;
				removeMe=true;
			}
			else if(vis>=VIS_MAX)
			{
				vis=VIS_MAX;
				visState=VIS_STILL;
				visDecay=VIS_STILL;
				removeMe=true;
			}
		}
		return removeMe;
	}
	@Override
	public double[] getDrawWidth()
	{
		drawRange[1]=Math.round(vis*length);
		return drawRange;
	}
	@Override
	public void resetAnim()
	{
		vis=VIS_MIN;
		visDecay=VIS_STILL;
		visState=VIS_STILL;
	}
}
