/*
 * Stand-in for the phone that runs the game (test classpath only): it does the host's part.
 * It builds the real MainActivity under Robolectric, drives frames as the phone's GL thread does
 * (onSurfaceChanged once, then onDrawFrame every 16 ms of clock) and delivers touches, in the
 * game's virtual 400x300 coordinates on an 800x600 screen, and the back key to the game's view.
 * Run as a test, it plays a script: mvn -q test -Dtest=Phone -Dplay=FILE
 */
package com.allatia.glass;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.allatia.glass.levels.LevelSequence;
import com.allatia.glass.optics.Scenario;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Phone {
	public static final int SCALE = 2;
	public static final long FRAME_MS = 16;

	public MainActivity activity;
	private GL20 gl;
	private View view;
	private long downTime;
	private Field lastFrameTime;

	/** Starts MainActivity and lets it load until the title shows. */
	public static Phone start() throws Exception {
		Phone phone = new Phone();
		// tracks an hour long: Robolectric posts a looping track's next events twice at each loop,
		// doubling them every loop, and the ambient track loops for the whole run
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		phone.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		phone.gl = GLStandIn.create();
		phone.lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
		phone.lastFrameTime.setAccessible(true);
		Gdx.gl = Gdx.gl20 = phone.gl;
		phone.view = ((ViewGroup) phone.activity.findViewById(android.R.id.content)).getChildAt(0);
		((AndroidGraphics) Gdx.graphics).onSurfaceChanged((GL10) phone.gl, 800, 600);
		// assets load on libGDX's own thread, in real time
		for (int i = 0; i < 100000 && !LevelSequence.title_id.equals(phone.screen()); i++)
			phone.frame();
		phone.settle();
		return phone;
	}

	/** One frame of the game, 16 ms after the last one on the game's and the main thread's clocks. */
	public void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		if (activity.isFinishing())
			return;
		try {
			// Pinning the last frame time to 16 ms ago makes libGDX's delta 16 ms whatever real
			// time passed; on a phone it is the real time between frames.
			lastFrameTime.setLong(Gdx.graphics, System.nanoTime() - FRAME_MS * 1000000);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		((AndroidGraphics) Gdx.graphics).onDrawFrame((GL10) gl);
	}

	public void frames(double seconds) {
		for (int i = 0; i < seconds * 1000 / FRAME_MS; i++)
			frame();
	}

	/** Runs frames until the scene has no transition or change under way (20 s at most). */
	public void settle() {
		int calm = 0;
		for (int i = 0; i < 20000 / FRAME_MS && calm < 20 && !activity.isFinishing(); i++) {
			frame();
			Scenario s = scene();
			calm = (s == null || s.updating || s.startTransition || s.endTransition) ? 0 : calm + 1;
		}
	}

	public Scenario scene() {
		return Glass.game.getLevels() == null ? null : Glass.game.getLevels().current();
	}

	public String screen() {
		return Glass.game == null || Glass.game.getLevels() == null ? null : Glass.game.getLevels().currentLevel();
	}

	private void touch(int action, double x, double y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		// The game's 400x300 coordinates become 800x600 screen pixels.
		MotionEvent e = MotionEvent.obtain(downTime, now, action, (float) x * SCALE, (float) y * SCALE, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		frame();
	}

	public void press(double x, double y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void release(double x, double y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void tap(double x, double y) {
		press(x, y);
		release(x, y);
	}

	/** Press at the first point, move there in a few steps, and release. */
	public void drag(double x1, double y1, double x2, double y2) {
		press(x1, y1);
		for (int i = 1; i <= 8; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
		release(x2, y2);
	}

	public void back() {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** A file the game keeps under its local data folder, or null while it has none. */
	public String saved(String name) throws Exception {
		File f = new File(activity.getFilesDir(), Glass.data + name);
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : null;
	}

	/** Writes a file under the game's local data folder, as an earlier run left it; call before start(). */
	public static void save(String name, String text) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), Glass.data + name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	/** Runs one script line; returns false for a line it does not know. */
	public boolean run(String line) {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
			case "tap": tap(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
			case "drag": drag(Double.parseDouble(w[1]), Double.parseDouble(w[2]),
					Double.parseDouble(w[3]), Double.parseDouble(w[4])); break;
			case "back": back(); break;
			case "wait": frames(Double.parseDouble(w[1])); break;
			default: return false;
		}
		settle();
		return true;
	}

	/** Runs script lines, as the start command does. */
	public Phone play(String... lines) {
		for (String line : lines)
			run(line);
		return this;
	}

	@Test
	public void playScript() throws Exception {
		List<String> lines = Files.readAllLines(new File(System.getProperty("play", "example.play")).toPath());
		Phone phone = start();
		System.out.println("start -> " + phone.screen());
		String save = phone.saved("save.json"), audio = phone.saved("audio_setting.json");
		for (String line : lines) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			if (!phone.run(line)) {
				System.out.println(line + " -> ? (unknown line)");
				continue;
			}
			System.out.println(line + " -> " + phone.screen());
			if (!phone.saved("save.json").equals(save))
				System.out.println("saved: " + (save = phone.saved("save.json")));
			if (!phone.saved("audio_setting.json").equals(audio))
				System.out.println("audio: " + (audio = phone.saved("audio_setting.json")));
			for (Intent i; (i = shadowOf(phone.activity).getNextStartedActivity()) != null; )
				System.out.println("opened: " + i.getData());
			if (phone.activity.isFinishing()) {
				System.out.println("finished");
				break;
			}
		}
	}
}
