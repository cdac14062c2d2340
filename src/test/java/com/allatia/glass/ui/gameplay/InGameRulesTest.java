package com.allatia.glass.ui.gameplay;

import com.allatia.glass.Glass;
import com.allatia.glass.Phone;
import com.allatia.glass.PlayTest;
import com.allatia.glass.optics.math2d.Vector2d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.allatia.glass.InGameTest.ELSEWHERE;
import static com.allatia.glass.InGameTest.RESTART;
import static com.allatia.glass.InGameTest.SOUND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules undo and the in-game menu rest on: ActionData's history and GameMenu's two-tap items. */
@RunWith(RobolectricTestRunner.class)
public class InGameRulesTest {
	@Test
	public void actionDataGivesBackTheLatestActionFirstAndKeepsTheLast24() {
		ActionData history = new ActionData();
		assertNull(history.getUndo());
		Vector2d drag = Vector2d.newVector(3, 4);
		// The history keeps its own copy, so the later set(9, 9) on drag must not change the undo.
		history.addTranslation(null, drag);
		drag.set(9, 9); // the caller reuses its vector for the next drag
		history.addRotation(null, 0.5);
		ActionData.ActionDataBundle undo = history.getUndo();
		assertEquals(ActionData.ROTATION, undo.type);
		assertEquals(0.5, undo.rotate, 0);
		undo = history.getUndo();
		assertEquals(ActionData.TRANSLATION, undo.type);
		assertEquals(3, undo.translate.x, 0);
		assertEquals(4, undo.translate.y, 0);
		assertTrue(history.empty());
		history.addTranslation(null, Vector2d.newVector(5, 6)); // takes a vector given back to the pool
		assertEquals(6, history.getUndo().translate.y, 0);
		// Adding 30 actions when only the last 24 are kept means 30 down to 7 come back, newest
		// first.
		for (int i = 1; i <= 30; i++)
			history.addRotation(null, i);
		for (int i = 30; i > 6; i--)
			assertEquals(i, history.getUndo().rotate, 0);
		// The six oldest, 1 to 6, were dropped.
		assertNull(history.getUndo());
	}

	@Test
	public void aMenuItemOnlyShowsItsLabelOnTheFirstTapAndATapAwayClosesTheLabelBeforeTheMenu() throws Exception {
		Phone phone = PlayTest.toA1();
		GameMenu menu = phone.scene().control.menu;
		phone.play(SOUND); // closed: only the gear counts
		assertFalse(menu.isOpen());
		// Back opens the menu; the first tap on an item shows only its label, so sound stays on.
		phone.play("back", SOUND);
		assertTrue(label(menu, 0));
		assertFalse(Glass.game.getAudio().isMuted());
		phone.play(RESTART); // another item: its label, no action
		assertFalse(label(menu, 0));
		assertTrue(label(menu, 1));
		assertFalse(phone.scene().endTransition);
		// A tap away hides the open label but leaves the menu open; a second back then closes it.
		phone.play(ELSEWHERE);
		assertFalse(label(menu, 1));
		assertTrue(menu.isOpen());
		phone.play("back");
		assertFalse(menu.isOpen());
	}

	/** The item's label is painted. */
	static boolean label(GameMenu menu, int item) {
		// An item's label exists only while it has a sub-element.
		return menu.getSub()[item].getSub() != null;
	}
}
