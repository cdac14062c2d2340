/*
 * Main screen, built by Glass once loading is done, since its constructor reads the loaded audio,
 * audio setting and level sequence. It applies the saved mute, starts the ambient track, sets
 * alpha blending and builds the menus; show goes to the title, and render paints the current
 * state.
 */
package com.allatia.glass;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.allatia.glass.ui.sound.AudioManager;

public class GlassScreen implements Screen {
	protected Glass game;
	protected SpriteBatch batch;
	
	public GlassScreen(Glass instance) {
		game = instance;
		
		AudioManager audio = game.getAudio();
		batch = game.getBatch();
		
		// audio
		if (game.audioSetting != null)
			audio.setMute(game.audioSetting.muted);
		audio.play(audio.ambient());
		
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		game.sequence.generateMenus();
	}
	
	@Override
	public void show() {
		game.sequence.toTitle();
	}

	@Override
	public void render(float delta) {
		batch.begin();
		// paint runs between begin and end, so the state's drawing must not begin the batch again.
		game.sequence.current().paint(delta);
		batch.end();
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		
	}
	
}
