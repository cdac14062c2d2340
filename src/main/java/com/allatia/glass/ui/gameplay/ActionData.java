package com.allatia.glass.ui.gameplay;

import com.allatia.glass.optics.math2d.Vector2d;

import java.util.ArrayList;

/**
 * Bounded undo stack held as parallel lists that must grow and shrink together at the same index.
 */
public class ActionData {
	public static final int TRANSLATION = 1;
	public static final int ROTATION = 2;
	
	static class ActionDataBundle {
		Selector item;
		Vector2d translate;
		double rotate;
		int type;
	}
	
	// certain types of undo operations occur often so we store them in a data bundle to limit copy operations
	private ActionDataBundle data;
	
	private static final int UNDO_COUNT = 24; //change this to adjust the number of moves saved for undo
	private ArrayList<Selector> items;
	private ArrayList<Vector2d> translation;
	private ArrayList<Double> rotation; // stores rotation angle for a single step
	private ArrayList<Integer> types;
	private ArrayList<Vector2d> pool; 
	private int count;
	
	public ActionData() {
		items = new ArrayList<Selector>(UNDO_COUNT);
		translation = new ArrayList<Vector2d>(UNDO_COUNT);
		rotation = new ArrayList<Double>(UNDO_COUNT);
		types = new ArrayList<Integer>(UNDO_COUNT);
		
		pool = new ArrayList<Vector2d>(UNDO_COUNT);
		
		data = new ActionDataBundle();
	}
	
	public boolean empty() {
		return count == 0;
	}
	
	/**
	 * The returned bundle is shared and overwritten by the next call, and its vector may be reused
	 * once pooled.
	 */
	public ActionDataBundle getUndo() {
		if (count == 0 ) return null;
		
		data.item = items.remove(count - 1);
		data.translate = translation.remove(count - 1);
		data.rotate = rotation.remove(count - 1);
		data.type = types.remove(count - 1);
		
		// only translations need to be pooled as we check for whether they are null inside the data bundle
		// also we copy translations into new vectors since the vector is once again available for use
		if (data.translate != null) {
			// Rotations also carry a pooled vector, so every undo gives one back.
			pool.add(data.translate);
		}
				
		--count;		
		return data;
	}
	
	public void addTranslation(Selector item, Vector2d translate) {
		// create a new vector if we have none in the pool, otherwise re-use older vector
		Vector2d old = null;
		if (pool.isEmpty()) {
			old = translate.copy();
		} else {
			old = pool.remove(0).set(translate);
		}
		
		items.add(item);
		translation.add(old);
		rotation.add(0.0);
		types.add(TRANSLATION);
		
		increment();
	}
	
	public void addRotation(Selector item, double rotate) {
		// create a new vector if we have none in the pool, otherwise re-use older vector
		Vector2d temp = null;
		if (pool.isEmpty()) {
			temp = Vector2d.newVector(0, 0);
		} else {
			temp = pool.remove(0).set(0, 0);
		}		
		
		items.add(item);
		translation.add(temp);
		rotation.add(rotate);
		types.add(ROTATION);
		
		increment();
	}
	
	private void increment() {
		++count;
		
		// Drops the oldest entry once over 24; its vector goes unpooled, so a new one is made
		// later.
		if (count > UNDO_COUNT) {
			items.remove(0);
			translation.remove(0);
			rotation.remove(0);
			types.remove(0);
			--count;
		}
	}
}
