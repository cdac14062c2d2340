/*
 * Maps between screen pixels and a fixed virtual game area, and builds draw colors from double RGB
 * arrays whose channels may exceed 1. Every color generator writes into the one shared
 * static_color and returns it, so its value lasts only until the next generator call. resizeCamera
 * and convertTouch use the same scale and offset math, which keeps the camera view and the touch
 * mapping in agreement.
 */
package com.allatia.glass.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.allatia.glass.Glass;
import com.allatia.glass.optics.math2d.Vector2d;

public class Helper {
	private static Color static_color = new Color(0, 0, 0, 0); //value doesn't matter; shared instance reused by the generators
	
	// checks if an extra color is needed
	public static boolean hasExtraColor(double[] color) {
		for (int i = 0; i < 3; ++i) {
			if (color[i] > 1) return true;
		}
		
		return false;
	}
	
	// generates an intensified color when needed
	public static Color generateExtraColor(double[] color, double alpha, int step) {		
		// Each channel keeps only its part above step, clamped at zero. For example, {2.5, 1.2,
		// 0.5} with step 1 gives (1.5, 0.2, 0), which normalizes to (1, 0.133, 0) with alpha times
		// 1.5, capped at 1.
		double R = color[0] - step;
		if (R < 0) R = 0;
		double G = color[1] - step;
		if (G < 0) G = 0;
		double B = color[2] - step;
		if (B < 0) B = 0;
		
		if (R == 0 && G == 0 && B == 0) return null;
		
		// Picks the largest channel and falls back to B when neither R nor G is the largest.
		double max = B;
		if (R >= G && R >= B) max = R;
		else if (G >= R && G >= B) max = G;
				
		// Scaling makes the brightest channel exactly 1, and the intensity it loses is moved into
		// alpha, because dividing by mult multiplies alpha by max.
		float mult = (float) (1 / max);
		
		float fR = (float) (mult * R);
		float fG = (float) (mult * G);
		float fB = (float) (mult * B);
		
		float fA = (float) alpha / mult;
		if (fA > 1) fA = 1;
		
		static_color.set(fR, fG, fB, fA);
		
		return static_color;
	}
	
	public static Color generateWhite(double alpha) {
		static_color.set(1, 1, 1, (float) alpha);
		
		return static_color;
	}

	public static Color generateStandardColor(double[] color, double alpha) {
		float R = (float) color[0];
		float G = (float) color[1];
		float B = (float) color[2];
		
		static_color.set(R, G, B, (float) alpha);
				
		return static_color;
	}
	
	public static Color generateTransparentColor(double[] color, double alpha) {
		double R = color[0];
		double G = color[1];
		double B = color[2];
		
		double max = B;
		if (R >= G && R >= B) max = R;
		else if (G >= R && G >= B) max = G;
				
		float mult = (float) (1 / max);
		
		// Uses the same normalization without the alpha cap: {0.5, 0.25, 0} with alpha 1 becomes
		// (1, 0.5, 0) with alpha 0.5.
		float fR = (float) (mult * R);
		float fG = (float) (mult * G);
		float fB = (float) (mult * B);
		
		float fA = (float) alpha / mult;
		
		static_color.set(fR, fG, fB, fA);
		
		return static_color;
	}
	
	public static OrthographicCamera generateCamera() {
		OrthographicCamera cam = new OrthographicCamera();
		resizeCamera(cam, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		return cam;
	}
	
	// fits the 400x300 game area into the screen, centering it
	public static void resizeCamera(OrthographicCamera cam, int w, int h) {
		// The larger of the two scales, in virtual units per pixel, fits the whole virtual area on
		// screen. For an 800x800 screen and a 400x300 area the factor is 0.5, which gives a
		// 400x400 view.
		float scaleX = (float) Glass.VIRTUAL_WIDTH / w;
		float scaleY = (float) Glass.VIRTUAL_HEIGHT / h;
		float mult = scaleX;
		if (scaleY > scaleX) mult = scaleY;
		
		float camW = w * mult;
		float camH = h * mult;
		
		// A y-down projection matches screen touch coordinates, so convertTouch needs no flip.
		cam.setToOrtho(true, camW, camH);
		// This shifts the view back by half the surplus; in the 800x800 case that is (0, -50),
		// which centers the area vertically.
		cam.translate((Glass.VIRTUAL_WIDTH - camW) / 2, (Glass.VIRTUAL_HEIGHT - camH) / 2);
		cam.update();
	}
	
	// converts touch position to game position
	public static Vector2d convertTouch(int x, int y, Vector2d result) {
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		
		double scaleX = (double) Glass.VIRTUAL_WIDTH / w;
		double scaleY = (double) Glass.VIRTUAL_HEIGHT / h;
		double mult = scaleX;
		if (scaleY > scaleX) mult = scaleY;
		
		// Here the pixel (400, 400) on an 800x800 screen maps to (200, 150), the virtual center.
		double offsetX = (Glass.VIRTUAL_WIDTH - (w * mult)) / 2;
		double offsetY = (Glass.VIRTUAL_HEIGHT - (h * mult)) / 2;
		
		double touchX = (x * mult) + offsetX;
		double touchY = (y * mult) + offsetY;
		
		return result.set(touchX, touchY);
	}
}
