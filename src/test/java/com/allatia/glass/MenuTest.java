/*
 * Robolectric tests of the title and its menus: each starts MainActivity through Phone.start,
 * sometimes after Phone.save seeds a file, plays taps and back presses, and checks the screen id,
 * started intents, audio state, written JSON and ad visibility. Title buttons sit at Play
 * (356,72), About (336,240), Extra (364,167) and the sound toggle (380,280); the sub-screens' Back
 * button is at (30,172).
 */
package com.allatia.glass;

import android.content.Intent;
import android.view.View;

import com.allatia.glass.ext.BrowserCallback;
import com.allatia.glass.levels.LevelData;
import com.allatia.glass.levels.LevelSequence;
import com.allatia.glass.optics.devices.standard.StandardReceiver;
import com.badlogic.gdx.audio.Music;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu jobs, played from MainActivity through Phone (virtual 400x300 coordinates). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	static final String TITLE = LevelSequence.title_id, LEVELS = LevelSequence.selection_id;

	/**
	 * Asks the loaded asset whether it plays, not the game's music flag, so a fade still running
	 * counts as playing.
	 */
	static boolean themePlaying() {
		return Glass.game.assets.get("sfx/glass_theme.mp3", Music.class).isPlaying();
	}

	@Test
	public void playOpensLevelSelectAndBackShowsTheTitleButtonsAsAtTheStart() throws Exception {
		Phone phone = Phone.start();
		assertEquals(LEVELS, phone.play("tap 356 72").screen());
		assertEquals(TITLE, phone.play("back").screen());
		// Every title receiver is checked, not only the Play button that was tapped.
		for (StandardReceiver button : phone.scene().standardReceivers)
			assertNull(button.getSub());	// no transform overlay left from the tap
	}

	@Test
	public void aboutOpensTheLinkAndItsBackButtonAndTheBackKeyReturnToTheTitle() throws Exception {
		Phone phone = Phone.start();
		assertEquals(LevelSequence.about_id, phone.play("tap 336 240", "tap 105 230").screen());
		// Robolectric records the intent AndroidBrowserCallback started when (105,230) was tapped
		// on the About screen.
		Intent link = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(BrowserCallback.LINK, link.getDataString());
		assertEquals(TITLE, phone.play("tap 30 172").screen());
		assertEquals(TITLE, phone.play("tap 336 240", "back").screen());
	}

	@Test
	public void extraAndBack() throws Exception {
		Phone phone = Phone.start();
		assertEquals(LevelSequence.extra_id, phone.play("tap 364 167").screen());
		assertEquals(TITLE, phone.play("tap 30 172").screen());
	}

	@Test
	public void backKeyOnTheTitleExits() throws Exception {
		Phone phone = Phone.start();
		phone.play("back");
		// On the title the back key finishes the activity instead of changing screen.
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void soundToggleMutesUnmutesAndTheNextStartStartsMuted() throws Exception {
		Phone phone = Phone.start();
		phone.play("tap 380 280");
		assertTrue(Glass.game.getAudio().isMuted());
		assertTrue(phone.saved("audio_setting.json").contains("muted:true"));
		// Polls every 50 ms for at most five seconds until the theme stops.
		for (long end = System.currentTimeMillis() + 5000; themePlaying() && System.currentTimeMillis() < end; )
			Thread.sleep(50);	// the theme fades out in real time
		assertFalse(themePlaying());
		phone.play("tap 380 280");
		assertFalse(Glass.game.getAudio().isMuted());
		assertFalse(phone.saved("audio_setting.json").contains("muted:true"));
		assertTrue(themePlaying());
		// A third tap mutes again, so the fresh start below reads the muted setting back and
		// leaves the theme silent.
		phone.play("tap 380 280");
		Phone.start();
		assertTrue(Glass.game.getAudio().isMuted());
		assertFalse(themePlaying());
	}

	@Test
	public void levelSelectOpensAlphaNotBetaAndLeavesToTheTitle() throws Exception {
		Phone phone = Phone.start();
		// Beta (296,150) is locked: after a tap on it, its level b1 (242,150) is not there
		assertEquals(LEVELS, phone.play("tap 356 72", "tap 296 150", "wait 1", "tap 242 150").screen());
		// Alpha (188,150) shows a2 (286,150) locked; the back key returns to the packs, whose Back
		// button leaves to the title
		assertEquals(LEVELS, phone.play("tap 188 150", "wait 1", "tap 286 150").screen());
		assertEquals(TITLE, phone.play("back", "wait 1", "tap 30 172").screen());
		// From the pack row itself the back key goes straight to the title.
		assertEquals(TITLE, phone.play("tap 356 72", "back").screen());
		// Alpha's first level, a1, is open from the start.
		assertEquals("a1", phone.play("tap 356 72", "tap 188 150", "wait 1", "tap 199 150").screen());
	}

	@Test
	public void progressIsKeptAcrossStarts() throws Exception {
		// A save listing a1 and a2 as completed unlocks Beta, so the same taps that found b1
		// locked in the test above now open it.
		Phone.save("save.json", "{completed:[a1,a2]}");
		Phone phone = Phone.start();
		assertEquals("b1", phone.play("tap 356 72", "tap 296 150", "wait 1", "tap 242 150").screen());
	}

	@Test
	public void firstStartWritesDefaultsAndTheGamesOwnSaveIsReadBackAtTheNextStart() throws Exception {
		Phone phone = Phone.start();
		assertEquals("{}", phone.saved("save.json"));
		assertEquals("{}", phone.saved("audio_setting.json"));
		// save stores a freshly loaded a1; the next start must read back the completion, one
		// solution with red [1.0], and the unlock of a2.
		Glass.game.save("a1", Glass.game.getLevels().reloadLevel("a1"));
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
		Phone.save("save.json", "{completed:[a1],solutions:[{level:a1}]}");
		Phone phone = Phone.start();
		Glass.game.eraseProgress();
		// Erasing writes the empty object straight away and forgets a1's completion.
		assertEquals("{}", phone.saved("save.json"));
		assertFalse(Glass.game.getLevels().completed("a1"));
	}

	@Test
	public void adsShowOnTheTitleReachedThroughToLevelAndHideElsewhere() throws Exception {
		Phone phone = Phone.start();
		AdView ad = new AdView(phone.activity);
		// The AdView is built here and handed to the game through AndroidAdCallback, so its
		// visibility can be read after each screen change.
		Glass.game.setAds(new AndroidAdCallback(ad, phone.activity));
		phone.play("tap 356 72");
		// Play hides the ad, going back to the title shows it, and About hides it again.
		assertEquals(View.GONE, ad.getVisibility());
		phone.play("back");
		assertEquals(View.VISIBLE, ad.getVisibility());
		phone.play("tap 336 240");
		assertEquals(View.GONE, ad.getVisibility());
	}
}
