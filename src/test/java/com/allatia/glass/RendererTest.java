/*
 * Paints a red-tinted text and then an untinted one through a Renderer, and checks the font's
 * colour is white afterwards, so a tint does not carry over to later text.
 */
package com.allatia.glass;

import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gui.TextPaintable;
import com.allatia.glass.ui.render.Renderer;
import com.allatia.glass.ui.render.TextureId;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** Text drawing, with the game's font and strings (the GPU stand-in draws nothing). */
@RunWith(RobolectricTestRunner.class)
public class RendererTest {
	@Test
	public void plainTextAfterTintedTextIsDrawnWhite() throws Exception {
		Phone.start();
		BitmapFont font = Glass.game.assets.get("font/agency.fnt", BitmapFont.class);
		SpriteBatch batch = new SpriteBatch();
		// Phone.start has loaded the font; the renderer gets an empty atlas and map but the game's
		// real strings.
		Renderer renderer = new Renderer(batch, new TextureAtlas(), new HashMap<>(), TextureId.loadStrings(), font);
		TextPaintable plain = new TextPaintable(Vector2d.newVector(100, 100), TextureId.text_play, 15);
		TextPaintable red = new TextPaintable(Vector2d.newVector(100, 150), TextureId.text_back, 15) {
			// getDrawColor is overridden to return one colour, pure red.
			@Override
			public double[][] getDrawColor() {
				return new double[][] { { 1, 0, 0 } };
			}
		};
		// Painting happens between begin and end, as SpriteBatch requires.
		batch.begin();
		renderer.paint(red);
		renderer.paint(plain);
		batch.end();
		assertEquals(Color.WHITE, font.getColor());
	}
}
