/*
 * Runs the game on libGDX. create sets up a y-down camera and loaders that pick files by screen
 * size, loads a preloader image at once, then queues the atlas, font, music and sounds. render
 * advances the AssetManager each frame and shows the preloader until all assets are in;
 * doneLoading then builds progress, renderer, audio, audio setting and levels in that order and
 * switches to GlassScreen. resize fits a 400x300 virtual screen into the window with bars, and
 * updateOpenGl applies that area every frame. Progress and the mute setting persist as JSON in
 * local storage.
 */
package com.allatia.glass;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.allatia.glass.ext.AdCallback;
import com.allatia.glass.ext.BrowserCallback;
import com.allatia.glass.levels.LevelData;
import com.allatia.glass.levels.LevelSequence;
import com.allatia.glass.optics.LightBeam;
import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.devices.Receiver;
import com.allatia.glass.optics.devices.Transmitter;
import com.allatia.glass.ui.render.Renderer;
import com.allatia.glass.ui.render.TextureId;
import com.allatia.glass.ui.sound.AudioId;
import com.allatia.glass.ui.sound.AudioManager;
import com.allatia.glass.ui.sound.AudioSetting;

import java.util.ArrayList;
import java.util.HashMap;

public class Glass extends Game {
	protected AssetManager assets;
	protected Json json;

	protected Application.ApplicationType appType;
	private FileHandleResolver textureResolver;
	private FileHandleResolver fontResolver;
	protected TextureAtlas atlas;
	protected BitmapFont font;

	public final static boolean DEBUG = false;
	public final static boolean RESOLVE_RESOLUTIONS = true;
	/**
	 * All drawing uses this fixed space; 400/300 gives an ASPECT_RATIO of about 1.333, which
	 * resize compares with the window's ratio.
	 */
	public final static int VIRTUAL_WIDTH = 400;
	public final static int VIRTUAL_HEIGHT = 300;
	public final static float ASPECT_RATIO = (float) VIRTUAL_WIDTH / (float) VIRTUAL_HEIGHT;
	private Rectangle viewport;
	private OrthographicCamera camera;
	private SpriteBatch batch;

	/**
	 * True from readAssets until doneLoading; while set, render only advances loading and draws
	 * the preloader.
	 */
	private boolean loading;
	private Sprite preloader;

	protected HashMap<Integer, TextureRegion> textures;
	protected HashMap<Integer, String> strings;
	protected LevelSequence sequence;
	protected Renderer renderer;
	protected AudioManager audio;
	protected LevelData.Progress progress;
	protected AudioSetting audioSetting;
	public AdCallback ads;
	public BrowserCallback browser;

	public static Glass game;

	protected FileHandle progressFile;
	protected FileHandle audioFile;

	public static final String data = "glass_data/";
	public static final String texture_folder = "textures/";
	public static final String font_folder = "font/";
	public static final String FILE_ORDER = "data.ord";
	public static final String FILE_EXT_PACK = "pck";
	public static final String FILE_EXT_LEVEL = "lvl";

	private static final String font_file = font_folder + "agency.fnt";
	private static final String texture_atlas = texture_folder + "texture_assets.pack";
	private static final String sfx = "sfx/";
	private static final String music_file = sfx + "glass_theme.mp3";
	private static final String ambient_file = sfx + "ambient.mp3";
	private static final String preloader_file = texture_folder + "loading.png";

	@Override
	public void create() {
		Gdx.input.setCatchBackKey(true);
		game = this;
		
		json = new Json();
		camera = new OrthographicCamera();
		// Passing true makes y grow downward, which is why the preloader, the atlas
		// (TextureAtlasParameter(true)) and the font are all loaded flipped.
		camera.setToOrtho(true, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);

		appType = Gdx.app.getType();

		assets = new AssetManager();
		setResolvers();
		setPreloader();
		readAssets();

		batch = new SpriteBatch();
	}

	private void setResolvers() {
		// Each Resolution pairs a portrait width and height with a suffix; the resolver picks the
		// entry that best fits the screen and loads that variant of each requested file.
		ResolutionFileResolver.Resolution mdpi, hdpi, xhdpi, xxhdpi, font32, font64;

		mdpi = new ResolutionFileResolver.Resolution(300, 400, "mdpi");
		hdpi = new ResolutionFileResolver.Resolution(450, 600, "hdpi");
		xhdpi = new ResolutionFileResolver.Resolution(600, 800, "xhdpi");
		xxhdpi = new ResolutionFileResolver.Resolution(900, 1200, "xxhdpi");

		font32 = new ResolutionFileResolver.Resolution(300, 400, "32");
		font64 = new ResolutionFileResolver.Resolution(600, 800, "64");
		FileHandleResolver internalFiles = new InternalFileHandleResolver();

		textureResolver = new ResolutionFileResolver(internalFiles, mdpi, hdpi, xhdpi, xxhdpi);
		fontResolver = new ResolutionFileResolver(internalFiles, font32, font64);
	}

	private void setPreloader() {
		TextureLoader.TextureParameter textureParams = new TextureLoader.TextureParameter();
		textureParams.minFilter = Texture.TextureFilter.Linear;
		textureParams.magFilter = Texture.TextureFilter.Linear;
		TextureLoader textureLoader = new TextureLoader(textureResolver);
		assets.setLoader(Texture.class, textureLoader);
		assets.load(preloader_file, Texture.class);
		// Blocks until this one texture is ready, so the preloader can be drawn on the first frame
		// while the rest loads step by step.
		assets.finishLoading();
		Texture chunk = assets.get(preloader_file, Texture.class);
		chunk.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// With the 400x300 virtual screen the 100x100 box spans x 150 to 250 and y 100 to 200.
		preloader = new Sprite(chunk);
		preloader.flip(false, true);
		// fixed 100x100 box centred in the virtual screen
		preloader.setBounds(VIRTUAL_WIDTH / 2 - 50, VIRTUAL_HEIGHT / 2 - 50, 100, 100);
	}

	private void readAssets() {
		loading = true;
		TextureAtlasLoader.TextureAtlasParameter atlasParams = new TextureAtlasLoader.TextureAtlasParameter(true);
		TextureAtlasLoader atlasLoader = new TextureAtlasLoader(textureResolver);
		assets.setLoader(TextureAtlas.class, atlasLoader);
		assets.load(texture_atlas, TextureAtlas.class, atlasParams);

		BitmapFontLoader.BitmapFontParameter fontParams = new BitmapFontLoader.BitmapFontParameter();
		fontParams.magFilter = Texture.TextureFilter.Linear;
		fontParams.minFilter = Texture.TextureFilter.Linear;
		fontParams.flip = true;
		BitmapFontLoader fontLoader = new BitmapFontLoader(fontResolver);
		assets.setLoader(BitmapFont.class, fontLoader);
		assets.load(font_file, BitmapFont.class, fontParams);

		// Only queues assets; they are loaded a piece at a time by assets.update in render.
		assets.load(music_file, Music.class);
		assets.load(ambient_file, Music.class);
		// One sound per name in AudioId.audioVal; loadAudioResources fetches them again by the
		// same names.
		for (int i = 0; i < AudioId.audioVal.length; i++) {
			assets.load(sfx + AudioId.audioVal[i], Sound.class);
		}
	}

	private void doneLoading() {
		loading = false;

		// Order matters: loadLevels hands progress and renderer to LevelSequence, so both must
		// exist first, and the GlassScreen constructor reads audio, audioSetting and sequence.
		progress = loadProgress();
		renderer = loadGraphicalResources();
		audio = loadAudioResources();
		audioSetting = loadAudioSetting();
		sequence = loadLevels();

		GlassScreen screen = new GlassScreen(this);
		setScreen(screen);
	}

	@Override
	public void dispose() {
		assets.dispose();
		// The renderer is built once loading is done.
		if (renderer != null)
			renderer.dispose();
	}

	protected void updateOpenGl() {
		camera.update();

		// Drawing is limited to the scaled rectangle, but glClear ignores the viewport and clears
		// the whole framebuffer, so the bars stay black.
		Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
		batch.setProjectionMatrix(camera.combined);

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void render() {
		updateOpenGl();
		if (loading) {
			// update returns true once every queued asset is loaded; that frame only runs
			// doneLoading, and the screen draws from the next frame.
			if (assets.update())
				doneLoading();
			else {
				batch.begin();
				preloader.draw(batch);
				batch.end();
			}
		} else if (!loading)
			getScreen().render(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	@Override
	public void resize(int width, int height) {
		// For an 800x480 window the ratio 1.667 exceeds 1.333, so scale is 480/300 = 1.6 and
		// crop.x is (800 - 640)/2 = 80, giving a viewport of (80, 0, 640, 480).
		float aspectRatio = ((float) width / (float) height);
		Vector2 crop = new Vector2(0f, 0f);

		float scale;
		if (aspectRatio > ASPECT_RATIO) {
			scale = (float) height / (float) VIRTUAL_HEIGHT;
			crop.x = (width - VIRTUAL_WIDTH * scale) / 2f;
		} else if (aspectRatio < ASPECT_RATIO) {
			scale = (float) width / (float) VIRTUAL_WIDTH;
			crop.y = (height - VIRTUAL_HEIGHT * scale) / 2f;
		} else {
			scale = (float) width / (float) VIRTUAL_WIDTH;
		}

		float w = VIRTUAL_WIDTH * scale;
		float h = VIRTUAL_HEIGHT * scale;
		viewport = new Rectangle(crop.x, crop.y, w, h);
	}

	protected LevelData.Progress loadProgress() {
		// If the file does not exist yet, a default Progress is written first so the read below
		// always finds one; progressFile is kept for later saves.
		progressFile = Gdx.files.local(data + "save.json");
		if (!progressFile.exists()) {
			json.toJson(new LevelData.Progress(), LevelData.Progress.class, progressFile);
		}
		return json.fromJson(LevelData.Progress.class, progressFile);
	}

	protected Renderer loadGraphicalResources() {
		atlas = assets.get(texture_atlas, TextureAtlas.class);
		textures = TextureId.loadTextures(atlas);
		strings = TextureId.loadStrings();

		font = assets.get(font_file, BitmapFont.class);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font.setUseIntegerPositions(false); // enable scaling;

		return new Renderer(batch, atlas, textures, strings, font);
	}

	protected AudioManager loadAudioResources() {
		Music music = assets.get(music_file, Music.class);
		Music ambient = assets.get(ambient_file, Music.class);

		HashMap<Integer, Sound> sounds = new HashMap<Integer, Sound>();
		// Pairs AudioId.audioId[i] with the sound loaded for AudioId.audioVal[i], so the two
		// arrays must line up by index and audioVal must be at least as long.
		for (int i = 0; i < AudioId.audioId.length; i++) {
			sounds.put(AudioId.audioId[i], assets.get(sfx + AudioId.audioVal[i], Sound.class));
		}

		return new AudioManager(music, ambient, sounds);
	}

	protected AudioSetting loadAudioSetting() {
		audioFile = Gdx.files.local(AudioSetting.file);
		if (!audioFile.exists()) {
			json.toJson(new AudioSetting(), AudioSetting.class, audioFile);
		}
		return json.fromJson(AudioSetting.class, audioFile);
	}

	protected LevelSequence loadLevels() {
		FileHandle levelFolder;
		FileHandle orderFile;
		// Android reads the packaged levels folder; other platforms read bin/levels.
		if (appType == Application.ApplicationType.Android) {
			levelFolder = Gdx.files.internal("levels");
			orderFile = Gdx.files.internal("levels/" + FILE_ORDER);
		} else {
			levelFolder = Gdx.files.internal("bin/levels");
			orderFile = Gdx.files.internal("bin/levels/" + FILE_ORDER);
		}

		FileHandle[] levels = levelFolder.list();
		ArrayList<LevelData.Pack> packs = new ArrayList<LevelData.Pack>();
		ArrayList<LevelData.World> worlds = new ArrayList<LevelData.World>();

		// Only .lvl files (worlds) and .pck files (packs) are parsed; anything else, including the
		// order file, is skipped.
		for (FileHandle file : levels) {
			String ext = file.extension();

			if (ext.equals(FILE_EXT_LEVEL))
				worlds.add(json.fromJson(LevelData.World.class, file));
			else if (ext.equals(FILE_EXT_PACK))
				packs.add(json.fromJson(LevelData.Pack.class, file));
		}
		LevelData.Sequence order;
		if (orderFile.exists())
			order = json.fromJson(LevelData.Sequence.class, orderFile);
		else {
			order = new LevelData.Sequence();
			for (LevelData.Pack pack : packs)
				order.packs.add(pack.name);
		}
		return new LevelSequence(progress, order, packs.toArray(new LevelData.Pack[0]),
				worlds.toArray(new LevelData.World[0]), renderer);
	}

	public boolean save(String level, Scenario world) {
		// Removes every earlier solution for this level, and i-- rechecks the slot the next entry
		// shifted into: [A, B, A] saved as A becomes [B], then [B, A].
		for (int i = 0; i < progress.solutions.size(); i++) {
			if (progress.solutions.get(i).level.equals(level)) {
				progress.solutions.remove(i);
				i--;
			}
		}
		progress.solutions.add(generateSolution(level, world));

		boolean result = false;

		// Returns true only the first time a level is completed, but the file is rewritten on
		// every call.
		if (!progress.completed.contains(level)) {
			progress.completed.add(level);
			result = true;
		}

		json.toJson(progress, LevelData.Progress.class, progressFile);
		return result;
	}

	public void saveAudioSetting(boolean mute) {
		audioSetting.muted = mute;
		json.toJson(audioSetting, AudioSetting.class, audioFile);
	}

	/**
	 * Stores each standard transmitter's colour as parallel red, green and blue lists and keeps
	 * its beam, so receivers can refer to a beam by index.
	 */
	private LevelData.Solution generateSolution(String level_id, Scenario world) {
		LevelData.Solution solution = new LevelData.Solution();
		ArrayList<LightBeam> lights = new ArrayList<LightBeam>();

		for (Transmitter transmitter : world.standardTransmitters) {
			double[] color = transmitter.color;
			solution.red.add(color[0]);
			solution.green.add(color[1]);
			solution.blue.add(color[2]);
			lights.add(transmitter.beam);
		}

		for (Receiver receiver : world.standardReceivers) {
			LevelData.SolvedReceiver receptor = new LevelData.SolvedReceiver();
			double[] color = receiver.color;
			receptor.targetRed = color[0];
			receptor.targetGreen = color[1];
			receptor.targetBlue = color[2];

			// For each node that reached the receiver, stores its colour and the index of its
			// source beam in lights; List.indexOf gives -1 if that beam is not one of the standard
			// transmitters' beams.
			for (LightNode node : receiver.interactions) {
				double[] nodeCol = node.color;
				receptor.red.add(nodeCol[0]);
				receptor.green.add(nodeCol[1]);
				receptor.blue.add(nodeCol[2]);
				receptor.source.add(lights.indexOf(node.source));
			}
			solution.solution.add(receptor);
		}

		solution.level = level_id;
		return solution;
	}

	public void eraseProgress() {
		progress.reset();
		json.toJson(progress, LevelData.Progress.class, progressFile);
	}

	public void setAds(AdCallback ads) {
		this.ads = ads;
	}

	public void setBrowser(BrowserCallback bc) {
		browser = bc;
	}

	public Renderer getRender() {
		return renderer;
	}

	public LevelSequence getLevels() {
		return sequence;
	}

	public SpriteBatch getBatch() {
		return batch;
	}

	public AudioManager getAudio() {
		return audio;
	}
}
