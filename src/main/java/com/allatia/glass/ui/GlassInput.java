/*
 * Tracks the latest and previous touch positions in game coordinates and counts the pointers that
 * are down, so that subclasses can tell when to ignore input. set must run before any event
 * arrives, because it supplies the Scenario and allocates both vectors. Touch events first update
 * the position, then the pointer count, and then return whether the event is accepted. keyUp,
 * keyTyped, scrolled and mouseMoved always return true.
 */
package com.allatia.glass.ui;

import com.badlogic.gdx.InputProcessor;
import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.math2d.Vector2d;

public class GlassInput implements InputProcessor {
	protected Vector2d touch;
	protected Vector2d prevTouch;
	
	private int pointers;
	private Scenario world;
	
	public void set(Scenario world) {
		this.world = world;
		this.touch = Vector2d.newVector();
		this.prevTouch = Vector2d.newVector();
		this.pointers = 0;
	}
	
	// determines if events should be ignored during multi-touch, updates or transitions
	protected boolean ignoreInput() {
		if (pointers > 1 || world.updating || world.endTransition || world.startTransition) return true;
		else return false;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		if (ignoreInput()) return false;
		else return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return true;
	}

	@Override
	public boolean touchDown (int x, int y, int pointer, int button) {
		updatePosition(x, y);
		// The count rises before the check, so a second finger's own touchDown is already
		// rejected: the first gives 1 and is accepted, the second gives 2 and returns false.
		pointers++;
		
		if (ignoreInput()) return false;
		else return true;
	}

	@Override
	public boolean touchUp (int x, int y, int pointer, int button) {
		updatePosition(x, y);
		pointers--;
		// Clamping stops the count going negative when an up arrives without a matching down, such
		// as one that began before set reset it to 0.
		if (pointers < 0) pointers = 0;
		
		if (ignoreInput()) return false;
		else return true;
	}

	@Override
	public boolean touchDragged (int x, int y, int pointer) {
		updatePosition(x, y);
		
		if (ignoreInput()) return false;
		else return true;
	}
	
	private void updatePosition(int x, int y) {
		// The old values are copied out first because convertTouch writes into the passed touch
		// vector and returns it.
		prevTouch.set(touch);
		touch = Helper.convertTouch(x, y, touch);
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return true;
	}
	
	@Override
	public boolean mouseMoved(int x, int y) {
		return true;
	}
}
