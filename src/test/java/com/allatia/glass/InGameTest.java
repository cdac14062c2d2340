/*
 * Robolectric tests that reach level a1, play scripted taps, drags and back presses, then inspect
 * the scene's ControlManager, the pose of a1's mirror, the audio state and the JSON the game
 * writes. The constants are Phone commands: undo top right, the gear bottom right, its menu items
 * stacked above it 40 units apart, and ELSEWHERE an empty spot that closes what is open.
 */
package com.allatia.glass;

import com.allatia.glass.levels.LevelData;
import com.allatia.glass.levels.LevelSequence;
import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gameplay.Movable;
import com.badlogic.gdx.audio.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** In level a1: undo, the in-game menu and its items, and the back key (a1's mirror starts at (200,150), angle 0). */
@RunWith(RobolectricTestRunner.class)
public class InGameTest {
	// in-level places: undo button, gear and the menu items above it
	public static final String UNDO = "tap 380 20", GEAR = "tap 380 280", SOUND = "tap 380 240",
			RESTART = "tap 380 200", LEVELS = "tap 380 160", HOME = "tap 380 120", ELSEWHERE = "tap 100 250";

	/** Asserts where a1's mirror is (angle in degrees, taken modulo a turn). */
	public static void mirrorAt(Phone phone, double x, double y, double degrees) {
		// Index 0 is a1's only movable device, as the restart test's size check of 1 shows.
		Movable m = phone.scene().standardEntities.get(0);
		assertEquals(x, m.getCenter().x, 0.5);
		assertEquals(y, m.getCenter().y, 0.5);
		// IEEEremainder folds the difference into [-180, 180], so a measured 330 matches an
		// expected -30: 330 - (-30) = 360, whose remainder is 0.
		assertEquals(0, Math.IEEEremainder(Math.toDegrees(m.getAngle()) - degrees, 360), 1);
	}

	@Test
	public void undoOpensOnTheFirstTapThenPutsBackTheLastMoveOrRotation() throws Exception {
		Phone phone = PlayTest.toA1();
		// The first tap opens the undo button and the second finds no move to take back.
		phone.play(UNDO, UNDO);   // nothing to undo
		assertTrue(phone.scene().control.isUndoOpen());
		mirrorAt(phone, 200, 150, 0);
		// ELSEWHERE closes the undo button, so the UNDO after the drag only reopens it and the
		// mirror stays at (250,200) until the next tap.
		phone.play(ELSEWHERE, "drag 200 150 250 200", UNDO);
		assertTrue(phone.scene().control.isUndoOpen());
		mirrorAt(phone, 250, 200, 0);
		phone.play(UNDO);
		mirrorAt(phone, 200, 150, 0);
		// select, then turn on the ring 85 from the centre by -30 degrees
		phone.play(ELSEWHERE, "tap 200 150", "drag 285 150 273.6 107.5");
		mirrorAt(phone, 200, 150, -30);
		phone.play(UNDO);
		mirrorAt(phone, 200, 150, -30);
		phone.play(UNDO);
		mirrorAt(phone, 200, 150, 0);
		// a drag past the border leaves the device inside it, and undo puts it back where it was
		phone.play(ELSEWHERE, "drag 200 150 399 150");
		// The drag's end at x 399 is not reached: the mirror stops at x 376, 24 short of the right
		// edge.
		mirrorAt(phone, 376, 150, 0);
		phone.play(UNDO, UNDO);
		mirrorAt(phone, 200, 150, 0);
	}

	@Test
	public void theGearAndTheBackKeyOpenTheMenuAndATapElsewhereOrBackClosesIt() throws Exception {
		Phone phone = PlayTest.toA1();
		phone.play(GEAR);
		assertTrue(phone.scene().control.isMenuOpen());
		phone.play(ELSEWHERE);
		assertFalse(phone.scene().control.isMenuOpen());
		phone.play("back");
		assertTrue(phone.scene().control.isMenuOpen());
		phone.play("back");
		assertFalse(phone.scene().control.isMenuOpen());
		assertEquals("a1", phone.screen());
		phone.play("tap 200 150", "back");	// with a device selected, back only lets it go
		assertFalse(phone.scene().control.deviceSelected());
		assertFalse(phone.scene().control.isMenuOpen());
	}

	@Test
	public void soundMutesOnTheSecondTapAndUnmutesOnTheThirdAndSavesTheSetting() throws Exception {
		Phone phone = PlayTest.toA1();
		// The first SOUND tap after opening the menu leaves the audio unmuted.
		phone.play(GEAR, SOUND);
		assertFalse(Glass.game.getAudio().isMuted());
		phone.play(SOUND);
		assertTrue(Glass.game.getAudio().isMuted());
		assertEquals("{muted:true}", phone.saved("audio_setting.json"));
		phone.play(SOUND);
		assertFalse(Glass.game.getAudio().isMuted());
		assertEquals("{}", phone.saved("audio_setting.json"));
	}

	@Test
	public void restartPutsTheDevicesBackWhereTheLevelFilePutsThem() throws Exception {
		Phone phone = PlayTest.toA1();
		// After the move the ring grab point is 335 = 250 + 85, and the release turns the mirror
		// -30 degrees before the menu opens.
		phone.play("drag 200 150 250 200", "tap 250 200", "drag 335 200 323.6 157.5", GEAR, RESTART);
		// A single RESTART tap changes nothing; the second one reloads the level.
		mirrorAt(phone, 250, 200, -30);
		phone.play(RESTART);
		assertEquals("a1", phone.screen());
		assertEquals(1, phone.scene().standardEntities.size());
		mirrorAt(phone, 200, 150, 0);
		assertFalse(phone.scene().control.isMenuOpen());
	}

	@Test
	public void restartLeavesNoWallOfTheOldLevelBehind() throws Exception {
		Phone phone = Phone.start();
		LevelData.Wall wall = new LevelData.Wall();
		wall.vertices = new Vector2d[]{Vector2d.newVector(20, 280), Vector2d.newVector(60, 280)};
		wall.thickness = 5;
		LevelData.Gate gate = new LevelData.Gate();
		gate.a = Vector2d.newVector(240, 280);
		gate.b = Vector2d.newVector(280, 280);
		Glass.game.getLevels().getData("a1").devices.add(wall);
		Glass.game.getLevels().getData("a1").devices.add(gate);
		phone.play(PlayTest.TO_A1).play("back", RESTART, RESTART);
		// One entry in each draw list shows the reload did not keep the first load's walls beside
		// the new ones.
		assertEquals(1, painted(phone.scene(), "drawableBlackbodyWalls"));
		assertEquals(1, painted(phone.scene(), "drawableBlackbodyWallSubs"));
		assertEquals(1, painted(phone.scene(), "drawableDeviceWalls"));
	}

	static int painted(Scenario scene, String list) throws Exception {
		// Reads a private Scenario list by field name; a renamed field throws
		// NoSuchFieldException.
		Field f = Scenario.class.getDeclaredField(list);
		f.setAccessible(true);
		return ((List<?>) f.get(scene)).size();
	}

	@Test
	public void levelSelectLeadsToTheSelectionScreen() throws Exception {
		Phone phone = PlayTest.toA1();
		// back opens the menu; as with RESTART, one LEVELS tap stays in a1 and the second leaves.
		phone.play("back", LEVELS);
		assertEquals("a1", phone.screen());
		phone.play(LEVELS);
		assertEquals(LevelSequence.selection_id, phone.screen());
	}

	@Test
	public void mainMenuLeadsToTheTitleWhereTheThemePlaysAgain() throws Exception {
		Phone phone = PlayTest.toA1();
		assertFalse(Glass.game.getAudio().music().play);
		phone.play("back", HOME);
		assertEquals("a1", phone.screen());
		phone.play(HOME);
		assertEquals(LevelSequence.title_id, phone.screen());
		assertTrue(Glass.game.getAudio().music().play);
		assertTrue(Glass.game.assets.get("sfx/glass_theme.mp3", Music.class).isPlaying());
	}
}
