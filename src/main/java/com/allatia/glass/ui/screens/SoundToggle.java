/*
 * A single mute icon drawn and touched at (380, 280). Every draw property is a one-element array,
 * so only index 0 matters. updateMute swaps the texture id in that slot, and color, alpha, blend
 * mode, alpha mode and sub-paintables all return null.
 */
package com.allatia.glass.ui.screens;

import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gui.Button;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class SoundToggle implements Button, Paintable {
	
	private final Vector2d[] drawCenter;
	private final double[] drawAngle;
	private final double[] drawSize;
	private final int[] drawId;
	
	public SoundToggle() {
		drawCenter = new Vector2d[] {Vector2d.newVector(380, 280)};
		drawAngle = new double[] {0.0};
		// The same array backs both width and height, so the icon is a 20 by 20 square.
		drawSize = new double[] {20.0};
		drawId = new int[] {TextureId.menu_sound};
	}
	
	@Override public Vector2d[] getDrawCenter() {
		return drawCenter;
	}

	@Override public double[] getDrawWidth() {
		return drawSize;
	}

	@Override public double[] getDrawHeight() {
		return drawSize;
	}

	@Override public double[] getDrawAngle() {
		return drawAngle;
	}

	@Override public int[] getTextureID() {
		return drawId;
	}

	@Override public double[][] getDrawColor() {
		return null;
	}

	@Override public double[] getDrawAlpha() {
		return null;
	}

	@Override public boolean[] getBlendMode() {
		return null;
	}

	@Override public boolean[] getAlphaMode() {
		return null;
	}

	@Override public Paintable[] getSub() {
		return null;
	}

	@Override public boolean touched(Vector2d touch) {
		// The hit radius equals the draw size; a touch at (395, 280) is 15 away and counts.
		return (touch.distance(drawCenter[0]) <= 20.0);
	}
	
	/**
	 * Switches the icon texture between the muted (82)
	 * and unmuted (83) state.
	 */
	public void updateMute(boolean mute) {
		if (mute) {
			// Writes into the existing array, so the array returned by getTextureID shows the new
			// texture without reallocation.
			drawId[0] = TextureId.menu_mute;
		} else {
			drawId[0] = TextureId.menu_sound;
		}
	}

}
