/*
 * Queues Animated items and starts each one after its interval has passed, timed from when the
 * previous one started. Whether a started animation finishes is left to that animation. add starts
 * an item at once when the queue is empty and its interval is zero. animate advances the clock and
 * returns true once the queue is empty.
 */
package com.allatia.glass.ui.anim;

import java.util.ArrayList;

public class AnimatedSequence implements Animated {
	public ArrayList<Animated> animations;
	private ArrayList<Double> ids;
	private ArrayList<Double> intervals;
	private double time;
	private int size;
	
	public AnimatedSequence() {
		animations = new ArrayList<Animated>();
		ids = new ArrayList<Double>();
		intervals = new ArrayList<Double>();
		time = 0;
		size = 0;
	}
	
	/**
	 * Does nothing, so a sequence runs simply by adding items and calling animate.
	 */
	@Override
	public void startAnim(double id) {
	}

	@Override
	public void resetAnim() {
		// All three parallel lists are cleared together so their indices stay aligned.
		animations.clear();
		ids.clear();
		intervals.clear();
		size = 0;
	}
	
	public void add(Animated anim, double id, double interval) {
		if (interval == 0 && size == 0) anim.startAnim(id);
		else {
			animations.add(anim);
			ids.add(id);
			intervals.add(interval);
			size++;
		}
	}
	
	@Override
	public boolean animate(double delta) {
		if (size == 0) return true;
		
		boolean finished = false;
		time += delta;
		
		//check if animation at index 0 needs to start
		if (size > 0) {
			if (time >= intervals.get(0)) {
				// The leftover time carries over: with intervals 0.5 and 0.3, reaching 0.6 starts
				// the first and leaves 0.1 toward the second. Only one item starts per call, and
				// that call returns false even when it empties the queue, so true comes on the
				// next call.
				time -= intervals.remove(0);
				Animated anim = animations.remove(0);
				anim.startAnim(ids.remove(0));
				size--;
				return false;
			}
		}
		
		if (size <= 0) finished = true;
		
		return finished;
	}
}
