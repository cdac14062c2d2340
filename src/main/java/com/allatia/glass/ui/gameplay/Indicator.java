/*
 * Draws a rotating colour indicator around a terminal: a ring texture, one chain of TickSet
 * segments per colour channel, and optionally a tutorial pointer and a text label as child
 * paintables. The constructor turns the terminal's colour into tick counts, either split per
 * channel or combined. The renderer then reads the getDraw* arrays. animate advances rotation,
 * fade, expansion and tutorial fade, and startAnim sets the direction of each. The inner classes
 * draw from the outer drawAlpha, expand and drawCenter, so the whole indicator fades and grows
 * together.
 */
package com.allatia.glass.ui.gameplay;

import com.allatia.glass.Glass;
import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.ScenarioBoundary;
import com.allatia.glass.optics.devices.Receiver;
import com.allatia.glass.optics.devices.Terminal;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.gui.Button;
import com.allatia.glass.ui.gui.TextPaintable;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class Indicator implements Paintable, Animated
{
	public static final int
	HIDDEN=0;
	public static final int
	ALWAYS_VISIBLE=128;
	public static final double
	HIDE=-1;
	public static final double
	REVEAL=1;
	private static final double EXPAND_IN_RATE=-2.0;
	private static final double EXPAND_OUT_RATE=2.0;
	private static final double EXPAND_MIN=0.2;
	private static final double EXPAND_MAX=1;
	private static final double EXPAND_STILL=0;
	private static final double FADE_IN_RATE=3.0;
	private static final double FADE_OUT_RATE=-3.0;
	private static final double FADE_MIN=0;
	private static final double FADE_MAX=1.0;
	private static final double FADE_STILL=0;
	private static final int DISPLAY_MAX=100;
	private static final int FONT_SIZE=12;
	private static final double ROTATION_SPEED_MIN=Math.PI/6;
	private static final double ROTATION_SPEED_MAX=Math.PI/3;
	private static final int TICK_MARKS=16;
	/**
	 * Indexed by channel slot: slot 0 ticks are drawn at 60 inside an 82 ring, and slot 2 ticks at
	 * 104 inside a 128 ring.
	 */
	private static final double[] TICK_DRAW_SIZE={60,82,104};
	private static final double[] RING_DRAW_SIZE={82,104,128};
	private static final double ANGLE_PER_TICK=Math.toRadians(360.0/TICK_MARKS);
	/**
	 * Squared touch radius: 625 accepts touches within 25 units of the terminal centre.
	 */
	private static final double SELECTION_SQR=625;
	private static final double[] RED={1,0,0};
	private static final double[] GREEN={0,1,0};
	private static final double[] BLUE={0,0,1};
	private static final double[] BLACK=ScenarioBoundary.COLOR[0];
	private static final boolean[] ALPHA_MODE={true};
	/**
	 * Tick chunk sizes are powers of two with one texture per size and slot, so a count is drawn
	 * as a sum of segments, e.g. 11 as 8+2+1.
	 */
	private static final int[] TICK_SET_SIZES={1,2,4,8,16};
	private static final int[][] TICK_SET_TEXTURES={{TextureId.indicator_a1,TextureId.indicator_a2,TextureId.indicator_a4,TextureId.indicator_a8,TextureId.indicator_a16},{TextureId.indicator_b1,TextureId.indicator_b2,TextureId.indicator_b4,TextureId.indicator_b8,TextureId.indicator_b16},{TextureId.indicator_c1,TextureId.indicator_c2,TextureId.indicator_c4,TextureId.indicator_c8,TextureId.indicator_c16}};
	private static final int[] RING_TEXTURES={TextureId.indicator_ring_a,TextureId.indicator_ring_b,TextureId.indicator_ring_c};
	private static final int TICK_SET_OPTIONS=TICK_SET_SIZES.length;
	public static final int NO_INDICATORS=100;
	public static final int SPLIT_INDICATORS=101;
	public static final int COMBINED_INDICATORS=102;
	static final double TUTORIAL_WIDTH=66;
	static final double TUTORIAL_HEIGHT=100;
	/**
	 * The inner classes read their colour, centre and receiver from this terminal.
	 */
	final Terminal container;
	private boolean tutorial,labelled;
	private final Vector2d center;
	private final Vector2d[] drawCenter;
	private double[] drawAngle;
	private double[][] drawColor;
	/**
	 * Returned to the renderer as is, and also returned by every TickSet, so all rings share one
	 * fade value.
	 */
	private double[] drawAlpha;
	private double alphastate;
	private int[] drawId;
	private TickSet[] ticks;
	private Paintable[] drawSub;
	private double[] ringSize;
	private double largestRing;
	/**
	 * Growth factor between EXPAND_MIN and EXPAND_MAX that TickSet multiplies by largestRing;
	 * expandstate is its rate per dt and is zero when still.
	 */
	private double expand;
	private double expandstate;
	private IndicatorTutorial indTut;
	private double tutFade;
	private double tutFadeState;
	private IndicatorText indText;
	private static final Vector2d TEXT_RELATIVE_LOCATION=Vector2d.newVector(-10D,-50D);
	public Indicator(Terminal container, int filterType, boolean tutorial, boolean labelled)
	{
		this.container=container;
		this.tutorial=tutorial;
		this.labelled=labelled;
		this.center=this.container.getCenter().copy();
		drawCenter=new Vector2d[]{center};
		drawAngle=new double[]{0};
		drawColor=new double[1][3];
		// The slot holds the terminal's own colour array, so later changes to that array change
		// the ring tint.
		drawColor[0]=this.container.color;
		drawAlpha=new double[]{0};
		alphastate=FADE_STILL;
		expand=EXPAND_MIN;
		expandstate=EXPAND_STILL;
		// Masking with 102 maps both NO_INDICATORS and SPLIT_INDICATORS to 100 (100&102=100,
		// 101&102=100), so only values whose masked bits equal 102 take the combined path.
		switch(filterType&102)
		{
			case COMBINED_INDICATORS:
				combinedColorTicks();
				break;
			case SPLIT_INDICATORS:
			default:
				splitColorTicks();
				break;
		}
		// Children are ordered ticks first, then the tutorial pointer, then the label; index
		// carries over from the tick loop to place the extras.
		int size=ticks.length;
		if(tutorial)
			size++;
		if(labelled)
			size++;
		drawSub=new Paintable[size];
		int index=0;
		for(index=0;index<ticks.length;index++)
			drawSub[index]=ticks[index];
		if(tutorial)
		{
			indTut=new IndicatorTutorial();
			drawSub[index]=indTut;
			tutFade=FADE_MAX;
			tutFadeState=FADE_STILL;
			index++;
		}
		if(labelled)
		{
			// A receiver gets a label comparing its current input with the goal; any other
			// terminal gets a fixed output label.
			if(Receiver.class.isAssignableFrom(container.getClass()))
			{
				indText=new IndicatorText(center.copy().add(TEXT_RELATIVE_LOCATION),this.container.color,(Receiver)container);
			}
			else
			{
				indText=new IndicatorText(center.copy().add(TEXT_RELATIVE_LOCATION),this.container.color);
			}
			drawSub[index]=indText;
		}
	}
	/**
	 * Builds one TickSet per positive channel in red, green, blue order, using the slot index num
	 * to choose tick and ring sizes. Rotation sign alternates from a random start, so neighbouring
	 * rings spin in opposite directions.
	 */
	private void splitColorTicks()
	{
		double[] components=container.color;
		boolean red=components[0]>0;
		boolean green=components[1]>0;
		boolean blue=components[2]>0;
		int size=0;
		if(red)
			size++;
		if(green)
			size++;
		if(blue)
			size++;
		ticks=new TickSet[size];
		int num=0;
		int base=1;
		if(Math.random()<0.5D)
			base=-1;
		if(red)
		{
			// Rounds to the nearest of 16 marks, e.g. 0.5 gives (int)8.5=8 ticks.
			int tickCount=(int)(TICK_MARKS*components[0]+0.5D);
			ticks[num]=new TickSet(RED,tickCount,num,base);
			num++;
			base*=-1;
		}
		if(green)
		{
			int tickCount=(int)(TICK_MARKS*components[1]+0.5D);
			ticks[num]=new TickSet(GREEN,tickCount,num,base);
			num++;
			base*=-1;
		}
		if(blue)
		{
			int tickCount=(int)(TICK_MARKS*components[2]+0.5D);
			ticks[num]=new TickSet(BLUE,tickCount,num,base);
			num++;
		}
		// num is now the channel count minus one, so one, two or three channels select ring sizes
		// 82, 104 or 128.
		num--;
		ringSize=new double[]{RING_DRAW_SIZE[num]};
		largestRing=RING_DRAW_SIZE[num];
		drawId=new int[]{RING_TEXTURES[num]};
	}
	/**
	 * Uses a single TickSet whose count comes from the brightest channel and whose colour is
	 * scaled so that channel becomes 1. For example, {0.5,0.25,0} gives 8 ticks tinted {1,0.5,0}.
	 */
	private void combinedColorTicks()
	{
		double[] components=container.color;
		double max=components[0];
		if(components[1]>max)
			max=components[1];
		if(components[2]>max)
			max=components[2];
		double factor=1.0D/max;
		int sign=1;
		if(Math.random()<0.5D)
			sign=-1;
		this.ticks=new TickSet[1];
		int tickCount=(int)(TICK_MARKS*max+0.5D);
		double[] blend=new double[3];
		for(int i=0;i<3;i++)
			blend[i]=components[i]*factor;
		this.ticks[0]=new TickSet(blend,tickCount,0,sign);
		ringSize=new double[]{RING_DRAW_SIZE[0]};
		largestRing=RING_DRAW_SIZE[0];
		drawId=new int[]{RING_TEXTURES[0]};
	}
	public Vector2d[] getDrawCenter()
	{
		// While fully transparent, returns noDraw instead of the centre.
		return drawAlpha[0]==0?noDraw:drawCenter;
	}
	public double[] getDrawWidth()
	{
		return ringSize;
	}
	public double[] getDrawHeight()
	{
		return ringSize;
	}
	public double[] getDrawAngle()
	{
		return drawAngle;
	}
	public int[] getTextureID()
	{
		return drawId;
	}
	public double[][] getDrawColor()
	{
		return drawColor;
	}
	public double[] getDrawAlpha()
	{
		return drawAlpha;
	}
	public boolean[] getBlendMode()
	{
		return null;
	}
	public boolean[] getAlphaMode()
	{
		return ALPHA_MODE;
	}
	public Paintable[] getSub()
	{
		// Children stay drawn at zero alpha while the tutorial is on, so the pointer shows before
		// the first reveal.
		return (drawAlpha[0]==0&&!tutorial)?null:drawSub;
	}
	/**
	 * Each state is stepped by rate*dt, clamped at its bounds, and its rate stops once a bound is
	 * reached; the method always returns false.
	 */
	public boolean animate(double dt)
	{
		for(TickSet t:ticks)
		{
			double rot=t.rotationAngle+t.rotationRate*dt;
			// Wraps upward drift back below one full turn before setAngle pushes the angle down
			// the chain.
			while(rot>=Math.PI*2)
			{
				rot-=Math.PI*2;
			}
			t.setAngle(rot);
		}
		if(alphastate!=FADE_STILL)
		{
			// At FADE_IN_RATE 3 a full fade from 0 to 1 takes a third of a dt unit; at rate 2,
			// expansion from 0.2 to 1 takes 0.4.
			drawAlpha[0]+=alphastate*dt;
			if(drawAlpha[0]>FADE_MAX)
			{
				drawAlpha[0]=FADE_MAX;
				alphastate=FADE_STILL;
			}
			else if(drawAlpha[0]<FADE_MIN)
			{
				drawAlpha[0]=FADE_MIN;
				alphastate=FADE_STILL;
			}
		}
		if(expandstate!=EXPAND_STILL)
		{
			expand+=expandstate*dt;
			if(expand>EXPAND_MAX)
			{
				expand=EXPAND_MAX;
				expandstate=EXPAND_STILL;
			}
			else if(expand<EXPAND_MIN)
			{
				expand=EXPAND_MIN;
				expandstate=EXPAND_STILL;
			}
		}
		if(tutFadeState!=FADE_STILL)
		{
			tutFade+=tutFadeState*dt;
			if(tutFade>FADE_MAX)
			{
				tutFade=FADE_MAX;
				tutFadeState=FADE_STILL;
			}
			else if(tutFade<FADE_MIN)
			{
				tutFade=FADE_MIN;
				tutFadeState=FADE_STILL;
			}
		}
		return false;
	}
	/**
	 * Only HIDE and REVEAL are acted on. REVEAL also fades the pointer out and clears tutorial,
	 * which ends the pointer's touch area and its always-drawn children. HIDE leaves the tutorial
	 * state alone.
	 */
	public void startAnim(double state)
	{
		if(state==HIDE)
		{
			alphastate=FADE_OUT_RATE;
			expandstate=EXPAND_IN_RATE;
		}
		else if(state==REVEAL)
		{
			alphastate=FADE_IN_RATE;
			expandstate=EXPAND_OUT_RATE;
			tutFadeState=FADE_OUT_RATE;
			tutorial=false;
		}
	}
	/**
	 * Returns the squared distance when it is within 25 units, or when the touch falls in the
	 * pointer box while the tutorial is on; otherwise it returns -1.
	 */
	public double getTouchDistance(Vector2d touch)
	{
		double distSqr=touch.distanceSqr(container.center);
		if(distSqr>SELECTION_SQR)
		{
			if(!(tutorial&&indTut.touched(touch)))
				distSqr=-1;
		}
		return distSqr;
	}
	/**
	 * Snaps fade and expansion back to hidden and still; tutorial fade is left unchanged.
	 */
	public void resetAnim()
	{
		drawAlpha[0]=FADE_MIN;
		alphastate=FADE_STILL;
		expand=EXPAND_MIN;
		expandstate=EXPAND_STILL;
	}
	void updateLabel()
	{
		if(labelled)
			indText.update();
	}
	/**
	 * Averages the three channels and scales to 0..100, e.g. {1,0.5,0} gives 50.
	 */
	private static int getDisplayValue(double[] color)
	{
		double ave=(color[0]+color[1]+color[2])/3;
		return (int)Math.round(DISPLAY_MAX*ave);
	}
	private static double generateAngle()
	{
		return Math.random()*Math.PI*2D;
	}
	/**
	 * Uniform between pi/6 and pi/3 radians per dt unit; TickSet applies the sign.
	 */
	private static double generateRate()
	{
		return Math.random()*(ROTATION_SPEED_MAX-ROTATION_SPEED_MIN)+ROTATION_SPEED_MIN;
	}
	/**
	 * Pointer graphic at the indicator centre that also serves as a touch target; its alpha is
	 * copied from tutFade on each read.
	 */
	class IndicatorTutorial implements Paintable,Button
	{
		private double[] tutWidth={TUTORIAL_WIDTH};
		private double[] tutHeight={TUTORIAL_HEIGHT};
		private double[] tutAngle={0};
		private int[] tutId={TextureId.tutorial_pointer};
		private double[] tutAlpha={0};
		public IndicatorTutorial()
		{
			Vector2d cen=container.getCenter();
			// flip the tutorial when it would run past the right or top edge of the 400x300 field
			double right=Scenario.STANDARD_WIDTH-cen.x;
			double top=Scenario.STANDARD_HEIGHT-cen.y;
			if(right<TUTORIAL_WIDTH/2||top<TUTORIAL_HEIGHT/2)
				tutAngle[0]=Math.PI;
		}
		public Vector2d[] getDrawCenter()
		{
			return drawCenter;
		}
		public double[] getDrawWidth()
		{
			return tutWidth;
		}
		public double[] getDrawHeight()
		{
			return tutHeight;
		}
		public double[] getDrawAngle()
		{
			return tutAngle;
		}
		public int[] getTextureID()
		{
			return tutId;
		}
		public double[][] getDrawColor()
		{
			return null;
		}
		public double[] getDrawAlpha()
		{
			tutAlpha[0]=tutFade;
			return tutAlpha;
		}
		public boolean[] getBlendMode()
		{
			return null;
		}
		public boolean[] getAlphaMode()
		{
			return null;
		}
		public Paintable[] getSub()
		{
			return null;
		}
		public boolean touched(Vector2d touch)
		{
			// Axis-aligned 66 by 100 box centred on the terminal; the PI flip of the drawn pointer
			// does not change it.
			return touch.y>=container.center.y-TUTORIAL_HEIGHT/2&&touch.y<=container.center.y+TUTORIAL_HEIGHT/2&&touch.x>=container.center.x-TUTORIAL_WIDTH/2&&touch.x<=container.center.x+TUTORIAL_WIDTH/2;
		}
	}
	/**
	 * One segment of a tick ring. Each segment draws a power-of-two chunk and links to a child for
	 * the rest, then black segments fill up to 16 marks, so one chain covers the whole ring.
	 */
	class TickSet implements Paintable
	{
		private final double baseSize;
		private final double[] drawSize;
		private final double[][] tickColor;
		private final int[] tickId;
		private final double[] tickAngle;
		private final double baseAngle;
		private double rotationAngle;
		private final double rotationRate;
		private final TickSet[] tickSub;
		TickSet(double[] color, int ticks, int colorIndex, int rotationSignBase)
		{
			this(color,ticks,colorIndex,0,generateAngle(),generateRate(),rotationSignBase);
		}
		TickSet(double[] color, int ticks, int colorIndex, int accumulatedTicks, double angle, double rate, int rotationSignBase)
		{
			boolean found=false;
			baseSize=TICK_DRAW_SIZE[colorIndex];
			drawSize=new double[]{baseSize};
			int index=0;
			// Picks the largest chunk not above ticks, e.g. 11 selects 8 and leaves 3 for the
			// child.
			for(int i=TICK_SET_OPTIONS-1;i>=0&&!found;i--)
			{
				if(ticks>=TICK_SET_SIZES[i])
				{
					ticks-=TICK_SET_SIZES[i];
					index=i;
					found=true;
				}
			}
			// No ticks at all: the ring is left black.
			if(!found)
				color=BLACK;
			tickColor=new double[1][3];
			tickColor[0][0]=color[0];
			tickColor[0][1]=color[1];
			tickColor[0][2]=color[2];
			tickId=new int[]{TICK_SET_TEXTURES[colorIndex][index]};
			// With no ticks found, index stays 0, so even that case advances one mark.
			int newTickCount=accumulatedTicks+TICK_SET_SIZES[index];
			tickAngle=new double[]{0};
			// The offset ends at the segment's last mark, so segments sit side by side. Tracing 11
			// ticks gives coloured 8, 2, 1 at offsets 8, 10, 11, then black 4 and 1 at 15 and 16.
			baseAngle=newTickCount*ANGLE_PER_TICK;
			rotationAngle=angle;
			rotationRate=rotationSignBase*rate;
			// Children inherit this angle and rate, so the chain turns as one ring.
			if(ticks>0)
				tickSub=new TickSet[]{new TickSet(color,ticks,colorIndex,newTickCount,rotationAngle,rotationRate,rotationSignBase)};
			else if(newTickCount<TICK_MARKS)
				tickSub=new TickSet[]{new TickSet(BLACK,TICK_MARKS-newTickCount,colorIndex,newTickCount,rotationAngle,rotationRate,rotationSignBase)};
			else
				tickSub=null;
		}
		public Vector2d[] getDrawCenter()
		{
			return drawCenter;
		}
		public double[] getDrawWidth()
		{
			// Grows with the shared expand but is capped at this slot's size. For example,
			// largestRing 128 at expand 0.5 gives 64, which is capped to 60 in slot 0 and left at
			// 64 in slot 1.
			double amount=expand*largestRing;
			if(amount>baseSize)
				amount=baseSize;
			drawSize[0]=amount;
			return drawSize;
		}
		public double[] getDrawHeight()
		{
			return getDrawWidth();
		}
		public double[] getDrawAngle()
		{
			tickAngle[0]=rotationAngle+baseAngle;
			return tickAngle;
		}
		public int[] getTextureID()
		{
			return tickId;
		}
		public double[][] getDrawColor()
		{
			return tickColor;
		}
		public double[] getDrawAlpha()
		{
			return drawAlpha;
		}
		public boolean[] getBlendMode()
		{
			return null;
		}
		public boolean[] getAlphaMode()
		{
			return ALPHA_MODE;
		}
		public Paintable[] getSub()
		{
			return tickSub;
		}
		/**
		 * Recurses down the chain so every segment of a ring keeps the same rotation.
		 */
		public void setAngle(double angle)
		{
			rotationAngle=angle;
			if(tickSub!=null)
				tickSub[0].setAngle(angle);
		}
	}
	/**
	 * Label drawn at (-10,-50) from the centre and revealed in step with the ring's alpha.
	 */
	class IndicatorText extends TextPaintable
	{
		private Receiver receiver;
		private int display;
		private double[] updateColor;
		public IndicatorText(Vector2d location, double[] color)
		{
			super(location, Glass.game.getRender().addNewString("[out:"+Indicator.getDisplayValue(color)+"]"), FONT_SIZE);
		}
		public IndicatorText(Vector2d location, double[] color, Receiver receiver)
		{
			this(location,color);
			this.receiver=receiver;
			// The goal stays fixed at the construction-time colour's value, while update replaces
			// the text with the receiver's current reading.
			display=getDisplayValue(color);
			updateColor=new double[3];
			update();
		}
		public double[] getDrawWidth()
		{
			setVisibleFraction(0,drawAlpha[0]);
			return super.getDrawWidth();
		}
		private void update()
		{
			// Without a receiver the out label is never replaced.
			if(receiver!=null)
			{
				receiver.currentColor(updateColor);
				String str="[in:"+Indicator.getDisplayValue(updateColor)+" | goal:"+display+"]";
				setText(Glass.game.getRender().addNewString(str));
			}
		}
	}
}
