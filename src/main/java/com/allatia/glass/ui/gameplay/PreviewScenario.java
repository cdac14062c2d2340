package com.allatia.glass.ui.gameplay;

import com.allatia.glass.Glass;
import com.allatia.glass.optics.Entity;
import com.allatia.glass.optics.LightBeam;
import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.devices.standard.FilteredConcave;
import com.allatia.glass.optics.devices.standard.FilteredConvex;
import com.allatia.glass.optics.devices.standard.FilteredMirror;
import com.allatia.glass.optics.devices.standard.FilteredSplitter;
import com.allatia.glass.optics.devices.standard.StandardConcave;
import com.allatia.glass.optics.devices.standard.StandardConvex;
import com.allatia.glass.optics.devices.standard.StandardMirror;
import com.allatia.glass.optics.devices.standard.StandardPrism;
import com.allatia.glass.optics.devices.standard.StandardSplitter;
import com.allatia.glass.optics.devices.standard.Standardized;
import com.allatia.glass.optics.math2d.Vector2d;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Shows a single duplicated device and its light beams without changing the world.
 */
public class PreviewScenario extends Scenario
{
	private static final Vector2d zero=Vector2d.newVector(0,0);
	public Standardized duplicate;
	final Scenario world;
	private final DuplicateTemplates templates;

	public PreviewScenario(Scenario world)
	{
		this.world=world;
		templates=new DuplicateTemplates();
	}
	/**
	 * Adds a duplicate device to the preview. Devices will be matched to their associated duplicate object based on class and behavior.
	 * @param device the device to duplicate
	 * @return true if a duplicate was added, false otherwise
	 */
	public boolean setPreviewDevice(Standardized device)
	{
		duplicate=device.duplicate(templates);
		allEntities.add((Entity)duplicate);
		return true;
	}
	/**
	 * Adds a preview node as a new Light Beam for preview display.
	 * @param node the node to display
	 */
	public void addPreviewNode(LightNode node)
	{
		LightBeam light=new LightBeam(node.location,node.direction.angle(),node.color,this);
		lights.add(light);
		// This is the start signal for the beam origin's animation.
		light.origin.startAnim(LightNode.FADE_IN);
	}
	/**
	 * Removes the preview device and stops displaying all light beams.
	 */
	public void clearPreview()
	{
		// Origins go to the stack as lights are removed from the front of the list.
		while(!lights.isEmpty())
		{
			stack.push(lights.remove(0).origin);
		}
		allEntities.remove(duplicate);
		duplicate=null;
	}
	@Override
	public void paint(double dt)
	{
		LightNode node;
		for(LightBeam light:lights)
		{
			for(Iterator<LightNode> s=light.origin.iterator();s.hasNext();)
			{
				node=s.next();
				node.animate(dt);
				Glass.game.getRender().paint(node);
			}
		}
	}
	/**
	 * Devices at the origin used as shared templates. Filtered ones are cached per color so that
	 * each color gets only one instance.
	 */
	public static class DuplicateTemplates
	{
		/** A standard concave device, not intended for drawing. */
		public final StandardConcave concave;
		/** A standard convex device, not intended for drawing. */
		public final StandardConvex convex;
		/** A standard mirror device, not intended for drawing. */
		public final StandardMirror mirror;
		/** A standard prism device, not intended for drawing. */
		public final StandardPrism prism;
		/** A standard splitter device, not intended for drawing. */
		public final StandardSplitter splitter;
		
		private final HashMap<FilterColor,FilteredMirror> filteredMirrors;
		private final HashMap<FilterColor,FilteredConcave> filteredConcaves;
		private final HashMap<FilterColor,FilteredConvex> filteredConvexes;
		private final HashMap<FilterColor,FilteredSplitter> filteredSplitters;
		
		private final FilterColor color;
		
		public DuplicateTemplates()
		{
			concave=new StandardConcave(zero,0);
			convex=new StandardConvex(zero,0);
			mirror=new StandardMirror(zero,0);
			prism=new StandardPrism(zero,0);
			splitter=new StandardSplitter(zero,0);
			
			filteredMirrors=new HashMap<FilterColor,FilteredMirror>(3);
			filteredConcaves=new HashMap<FilterColor,FilteredConcave>(3);
			filteredConvexes=new HashMap<FilterColor,FilteredConvex>(3);
			filteredSplitters=new HashMap<FilterColor,FilteredSplitter>(3);
			
			color=new FilterColor();
		}
		/** Gets the FilteredMirror template corresponding to the color */
		public FilteredMirror filteredMirror(double[] filter)
		{
			FilteredMirror template;
			// The shared key is reused for lookup only. A new key is stored, so later changes to
			// the shared one cannot corrupt the map.
			color.set(filter);
			if(filteredMirrors.containsKey(color))
				template=filteredMirrors.get(color);
			else
			{
				FilterColor c=new FilterColor(filter);
				template=new FilteredMirror(zero,0,filter);
				filteredMirrors.put(c,template);
			}
			return template;
		}
		/** Gets the FilteredConcave template corresponding to the color */
		public FilteredConcave filteredConcave(double[] filter)
		{
			FilteredConcave template;
			color.set(filter);
			if(filteredConcaves.containsKey(color))
				template=filteredConcaves.get(color);
			else
			{
				FilterColor c=new FilterColor(filter);
				template=new FilteredConcave(zero,0,filter);
				filteredConcaves.put(c,template);
			}
			return template;
		}
		/** Gets the FilteredConvex template corresponding to the color */
		public FilteredConvex filteredConvex(double[] filter)
		{
			FilteredConvex template;
			color.set(filter);
			if(filteredConvexes.containsKey(color))
				template=filteredConvexes.get(color);
			else
			{
				FilterColor c=new FilterColor(filter);
				template=new FilteredConvex(zero,0,filter);
				filteredConvexes.put(c,template);
			}
			return template;
		}
		/** Gets the FilteredSplitter template corresponding to the color */
		public FilteredSplitter filteredSplitter(double[] filter)
		{
			FilteredSplitter template;
			color.set(filter);
			if(filteredSplitters.containsKey(color))
				template=filteredSplitters.get(color);
			else
			{
				FilterColor c=new FilterColor(filter);
				template=new FilteredSplitter(zero,0,filter);
				filteredSplitters.put(c,template);
			}
			return template;
		}
	}
	/**
	 * A color key with each channel truncated to 0..255 steps. Colors in the same step are equal,
	 * e.g. 0.5 and 0.501 both give 127.
	 */
	private static class FilterColor
	{
		private double red;
		private double green;
		private double blue;
		private FilterColor()
		{}
		private FilterColor(double[] color)
		{
			set(color);
		}
		
		private void set(double[] color)
		{
			red=color[0];
			green=color[1];
			blue=color[2];
		}
		@Override
		public int hashCode()
		{
			// Packs the three 8-bit channels into one int. Values outside 0..1 spill into the
			// neighboring channel bits.
			return (((int)(red*255))<<16)|(((int)(green*255))<<8)|((int)(blue*255));
		}
		@Override
		public boolean equals(Object o)
		{
			// Equality is by the packed value, so it agrees with hashCode. A null argument throws.
			return o.getClass()==FilterColor.class&&o.hashCode()==hashCode();
		}
	}
}
