/*
 * Checks that a fresh MainActivity start ends on the title, with the theme asset actually playing
 * and the game's music flag set.
 */
package com.allatia.glass;

import com.allatia.glass.levels.LevelSequence;
import com.badlogic.gdx.audio.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void mainActivityLoadsTheAssetsAndShowsTheTitleWithItsTheme() throws Exception {
		Phone phone = Phone.start();
		assertEquals(LevelSequence.title_id, phone.screen());
		assertTrue(Glass.game.assets.get("sfx/glass_theme.mp3", Music.class).isPlaying());
		assertTrue(Glass.game.getAudio().music().play);
	}
}
