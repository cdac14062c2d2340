/*
 * End-to-end tests of playing levels from a fresh MainActivity through Phone: TO_A1 and toA1 reach
 * level a1 and are reused by InGameTest, and SOLVE_A1 solves it. The tests read receiver colours,
 * the saved JSON, the screen the game moves on to, the notes the completion screen plays, the
 * selector's validity mark and the colour indicators.
 */
package com.allatia.glass;

import com.allatia.glass.levels.LevelSequence;
import com.allatia.glass.optics.Entity;
import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.devices.Receiver;
import com.allatia.glass.optics.devices.standard.Standardized;
import com.allatia.glass.ui.gameplay.ControlManager;
import com.allatia.glass.ui.gameplay.Indicator;
import com.allatia.glass.ui.gameplay.Selector;
import com.allatia.glass.ui.render.Paintable;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Playing levels, from the title through Phone (virtual 400x300 coordinates, y down). */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/** a1 solved: its mirror selected, then turned +45 degrees on its ring (radius 85). */
	static final String[] SOLVE_A1 = { "tap 200 150", "drag 285 150 260.1 210.1" };
	/**
	 * The solution entry lists the beam at the receiver, red from transmitter 0, with the
	 * receiver's target; the top-level arrays hold one value per transmitter, indexed as in
	 * source.
	 */
	static final String A1_SOLVED = "{level:a1,solution:[{red:[1],green:[0],blue:[0],targetRed:1,source:[0]}],"
			+ "red:[1],green:[0],blue:[0]}";

	/** From the title: Play, pack Alpha, level a1. */
	public static final String[] TO_A1 = { "tap 356 72", "tap 188 150", "wait 0.5", "tap 199 150" };

	public static Phone toA1() throws Exception {
		return Phone.start().play(TO_A1);
	}

	static double[] colour(Receiver r) {
		double[] c = new double[3];
		r.currentColor(c);
		return c;
	}

	/** How often the note sounds have played (libGDX keeps a sound's last 8 stream ids). */
	static int notesPlayed() throws Exception {
		// Sums the private streamIds list of each sound whose asset file name contains note_; a
		// renamed field throws NoSuchFieldException.
		int n = 0;
		for (Sound s : Glass.game.assets.getAll(Sound.class, new Array<Sound>()))
			if (Glass.game.assets.getAssetFileName(s).contains("note_")) {
				Field ids = s.getClass().getDeclaredField("streamIds");
				ids.setAccessible(true);
				n += ((IntArray) ids.get(s)).size;
			}
		return n;
	}

	@Test
	public void alphaA1StartsAndTheThemeStops() throws Exception {
		Phone phone = toA1();
		assertEquals("a1", phone.screen());
		// The music flag drops as soon as the level starts, while the asset keeps playing until
		// its fade ends.
		assertFalse(Glass.game.getAudio().music().play);
		Music theme = Glass.game.assets.get("sfx/glass_theme.mp3", Music.class);
		for (int i = 0; i < 50 && theme.isPlaying(); i++)
			Thread.sleep(100);	// the fade out runs in real time
		assertFalse(theme.isPlaying());
	}

	@Test
	public void turningTheMirrorInA1LightsTheReceiverSavesTheSolutionAndGoesOnToA2() throws Exception {
		Phone phone = toA1();
		Receiver receiver = phone.scene().standardReceivers.get(0);
		phone.tap(200, 150);
		// The release is the centre plus (60.1,60.1), 85 long at +45 degrees, which sends full red
		// into the receiver.
		phone.drag(285, 150, 260.1, 210.1);
		assertArrayEquals(new double[] { 1, 0, 0 }, colour(receiver), 1e-9);
		phone.settle();
		assertEquals("a2", phone.screen());
		assertEquals("{completed:[a1],solutions:[" + A1_SOLVED + "]}", phone.saved("save.json"));
	}

	@Test
	public void a2CompletesAlphaTheCompletionScreenPlaysItsChordsAndTheBackKeyOpensLevelSelectWithBeta() throws Exception {
		Phone phone = toA1().play(SOLVE_A1);
		// One drag from (150,100) to (300,230) solves a2, Alpha's last level, which brings up the
		// completion screen.
		phone.run("drag 150 100 300 230");
		assertEquals(LevelSequence.completion_id, phone.screen());
		int notes = notesPlayed();
		phone.frames(3);	// the opening tone, then one chord per level, 0.75 s apart
		assertTrue(notesPlayed() >= notes + 3);
		phone.back();
		phone.settle();
		assertEquals(LevelSequence.selection_id, phone.screen());
		assertEquals("b1", phone.play("tap 296 150", "wait 0.5", "tap 242 150").screen());
	}

	@Test
	public void inB1RedJoinsBlueAtTheMagentaReceiverWhenTheMirrorTurnsMinus45NotPlus45() throws Exception {
		Phone.save("save.json", "{completed:[a1,a2]}");
		Phone phone = Phone.start().play("tap 356 72", "tap 296 150", "wait 0.5", "tap 242 150");
		assertEquals("b1", phone.screen());
		Receiver receiver = phone.scene().standardReceivers.get(0);
		// (209,110) selects b1's mirror; the ring drag from its centre plus (85,0) to plus
		// (60.1,60.1) turns it +45 degrees, which brings only the blue beam to the receiver.
		phone.play("tap 209 110", "drag 294 110 269.1 170.1");
		assertEquals("b1", phone.screen());
		assertArrayEquals(new double[] { 0, 0, 1 }, colour(receiver), 1e-9);
		// Moving along the ring to the centre plus (60.1,-60.1) turns it to -45 degrees, where red
		// joins blue and the receiver reads magenta.
		phone.drag(269.1, 170.1, 269.1, 49.9);
		assertArrayEquals(new double[] { 1, 0, 1 }, colour(receiver), 1e-9);
		phone.settle();
		assertEquals(LevelSequence.completion_id, phone.screen());
		// each beam at the receiver, with the transmitter it came from
		assertTrue(phone.saved("save.json").contains("{level:b1,solution:[{red:[0,1],green:[0,0],blue:[1,0],"
				+ "targetRed:1,targetBlue:1,source:[1,0]}],red:[1,0],green:[0,0],blue:[0,1]}"));
		assertEquals(LevelSequence.selection_id, phone.play("tap 200 150").screen());
	}

	@Test
	public void aMirrorDroppedOnTheTransmitterShowsInvalidAndLetsTheBeamThroughUntilMovedClear() throws Exception {
		Phone phone = toA1();
		Entity mirror = (Entity) phone.scene().standardEntities.get(0);
		// Dropped at (85,150) the mirror sits over the transmitter, so the primary selector turns
		// invalid and the beam passes it.
		phone.play("drag 200 150 85 150");
		Selector selector = phone.scene().control.primary;
		assertFalse(selector.valid);
		assertTrue(selector.getSub() != null);	// the invalid mark
		assertTrue(mirror.interactions.isEmpty());
		// Dragging it back to its start clears the mark and the mirror deflects the beam again.
		phone.play("drag 85 150 200 150");
		assertTrue(selector.valid);
		assertNull(selector.getSub());
		assertFalse(mirror.interactions.isEmpty());
	}

	@Test
	public void aTapOnATransmitterOrReceiverShowsItsColourIndicatorAndASecondTapHidesIt() throws Exception {
		Phone phone = toA1();
		ControlManager control = phone.scene().control;
		phone.play("tap 60 150");
		Indicator transmitter = control.primaryI;
		assertNotSame(Paintable.noDraw, transmitter.getDrawCenter());
		assertArrayEquals(phone.scene().standardTransmitters.get(0).color, transmitter.getDrawColor()[0], 0);
		// A second tap on the same transmitter clears primaryI, and the old indicator falls back
		// to Paintable.noDraw.
		phone.play("tap 60 150");
		assertNull(control.primaryI);
		assertSame(Paintable.noDraw, transmitter.getDrawCenter());
		phone.play("tap 191 60");
		assertEquals(phone.scene().standardReceivers.get(0).getCenter(), control.primaryI.getDrawCenter()[0]);
	}

	@Test
	public void savingALevelAgainReplacesItsSolutionAndListsItCompletedOnce() throws Exception {
		Phone phone = Phone.start();
		Scenario a1 = Glass.game.getLevels().reloadLevel("a1");
		// The first save returns true and the second false, yet the file then holds the turned
		// mirror's solution, equal to A1_SOLVED, with a1 listed once.
		assertTrue(Glass.game.save("a1", a1));
		((Standardized) a1.standardEntities.get(0)).rotateDevice(Math.PI / 4);
		a1.update();
		assertFalse(Glass.game.save("a1", a1));
		assertEquals("{completed:[a1],solutions:[" + A1_SOLVED + "]}", phone.saved("save.json"));
	}
}
