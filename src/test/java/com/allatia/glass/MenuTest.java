package com.allatia.glass;

import android.content.Intent;
import android.view.View;

import com.allatia.glass.ext.BrowserCallback;
import com.allatia.glass.levels.LevelData;
import com.allatia.glass.levels.LevelSequence;
import com.allatia.glass.optics.Scenario;
import com.badlogic.gdx.audio.Music;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu jobs, played from MainActivity through Phone (virtual 400x300 coordinates). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	static final String TITLE = LevelSequence.title_id, LEVELS = LevelSequence.selection_id;

	/** Plays script lines (as the start command does) and returns the screen reached. */
	static String play(Phone phone, String... lines) {
		for (String line : lines)
			phone.run(line);
		return phone.screen();
	}

	/** Writes a save file, as an earlier run would have left it, before the next start. */
	static void save(String json) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), LevelData.Progress.file);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), json.getBytes("UTF-8"));
	}

	static boolean themePlaying() {
		return Glass.game.assets.get("sfx/glass_theme.mp3", Music.class).isPlaying();
	}

	@Test
	public void playOpensLevelSelect() throws Exception {
		assertEquals(LEVELS, play(Phone.start(), "tap 356 72"));
	}

	@Test
	public void aboutOpensTheLinkAndItsBackButtonAndTheBackKeyReturnToTheTitle() throws Exception {
		Phone phone = Phone.start();
		assertEquals(LevelSequence.about_id, play(phone, "tap 336 240", "tap 105 230"));
		Intent link = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(BrowserCallback.LINK, link.getDataString());
		assertEquals(TITLE, play(phone, "tap 30 172"));
		assertEquals(TITLE, play(phone, "tap 336 240", "back"));
	}

	@Test
	public void extraAndBack() throws Exception {
		Phone phone = Phone.start();
		assertEquals(LevelSequence.extra_id, play(phone, "tap 364 167"));
		assertEquals(TITLE, play(phone, "tap 30 172"));
	}

	@Test
	public void backKeyOnTheTitleExits() throws Exception {
		Phone phone = Phone.start();
		play(phone, "back");
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void soundToggleMutesUnmutesAndTheNextStartStartsMuted() throws Exception {
		Phone phone = Phone.start();
		play(phone, "tap 380 280");
		assertTrue(Glass.game.getAudio().isMuted());
		assertTrue(phone.saved("audio_setting.json").contains("muted:true"));
		for (long end = System.currentTimeMillis() + 5000; themePlaying() && System.currentTimeMillis() < end; )
			Thread.sleep(50);	// the theme fades out in real time
		assertFalse(themePlaying());
		play(phone, "tap 380 280");
		assertFalse(Glass.game.getAudio().isMuted());
		assertFalse(phone.saved("audio_setting.json").contains("muted:true"));
		assertTrue(themePlaying());
		play(phone, "tap 380 280");
		Phone.start();
		assertTrue(Glass.game.getAudio().isMuted());
		assertFalse(themePlaying());
	}

	@Test
	public void levelSelectOpensAlphaNotBetaAndLeavesToTheTitle() throws Exception {
		Phone phone = Phone.start();
		// Beta (296,150) is locked: after a tap on it, its level b1 (242,150) is not there
		assertEquals(LEVELS, play(phone, "tap 356 72", "tap 296 150", "wait 1", "tap 242 150"));
		// Alpha (188,150) shows a2 (286,150) locked; the back key returns to the packs, whose Back
		// button leaves to the title
		assertEquals(LEVELS, play(phone, "tap 188 150", "wait 1", "tap 286 150"));
		assertEquals(TITLE, play(phone, "back", "wait 1", "tap 30 172"));
		assertEquals(TITLE, play(phone, "tap 356 72", "back"));
		assertEquals("a1", play(phone, "tap 356 72", "tap 188 150", "wait 1", "tap 199 150"));
	}

	@Test
	public void progressIsKeptAcrossStarts() throws Exception {
		save("{completed:[a1,a2]}");
		Phone phone = Phone.start();
		assertEquals("b1", play(phone, "tap 356 72", "tap 296 150", "wait 1", "tap 242 150"));
	}

	@Test
	public void firstStartWritesDefaultsAndTheGamesOwnSaveIsReadBackAtTheNextStart() throws Exception {
		Phone phone = Phone.start();
		assertEquals("{}", phone.saved("save.json"));
		assertEquals("{}", phone.saved("audio_setting.json"));
		Scenario a1 = Glass.game.getLevels().reloadLevel("a1");
		assertTrue(Glass.game.save("a1", a1));
		assertFalse(Glass.game.save("a1", a1));	// a second save replaces the solution
		Phone.start();
		assertEquals(Arrays.asList("a1"), Glass.game.progress.completed);
		assertEquals(1, Glass.game.progress.solutions.size());
		LevelData.Solution read = Glass.game.progress.solutions.get(0);
		assertEquals("a1", read.level);
		assertEquals(Arrays.asList(1.0), read.red);
		assertEquals(1, read.solution.size());
		assertTrue(Glass.game.getLevels().unlocked("a2"));
	}

	@Test
	public void eraseProgressEmptiesAndWritesTheSave() throws Exception {
		save("{completed:[a1],solutions:[{level:a1}]}");
		Phone phone = Phone.start();
		Glass.game.eraseProgress();
		assertEquals("{}", phone.saved("save.json"));
		assertFalse(Glass.game.getLevels().completed("a1"));
	}

	@Test
	public void adsShowOnTheTitleReachedThroughToLevelAndHideElsewhere() throws Exception {
		Phone phone = Phone.start();
		AdView ad = new AdView(phone.activity);
		Glass.game.setAds(new AndroidAdCallback(ad, phone.activity));
		play(phone, "tap 356 72");
		assertEquals(View.GONE, ad.getVisibility());
		play(phone, "back");
		assertEquals(View.VISIBLE, ad.getVisibility());
		play(phone, "tap 336 240");
		assertEquals(View.GONE, ad.getVisibility());
	}
}
