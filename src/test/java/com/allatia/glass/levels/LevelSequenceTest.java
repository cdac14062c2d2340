/*
 * Plain JUnit tests of LevelSequence's unlock rules: packs, the pack order and progress are built
 * in memory, and completed levels are added to the progress step by step while the queries are
 * rechecked.
 */
package com.allatia.glass.levels;

import com.allatia.glass.ui.render.Renderer;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** LevelSequence's unlock rules, on packs built here (no running game: the renderer only names). */
public class LevelSequenceTest {
	/**
	 * Uses the name as icon too, and adds keys and levels to the pack's own lists.
	 */
	static LevelData.Pack pack(String name, String[] key, String... levels) {
		LevelData.Pack p = new LevelData.Pack();
		p.name = name;
		p.icon = name;
		p.key.addAll(Arrays.asList(key));
		p.levels.addAll(Arrays.asList(levels));
		return p;
	}

	static LevelData.World world(String id) {
		LevelData.World w = new LevelData.World();
		w.id = id;
		return w;
	}

	@Test
	public void levelsOpenInTurnAndAPackOpensWhenAllItsKeysAreCompleted() {
		LevelData.Pack p = pack("P", new String[0], "x1", "x2", "x3"), q = pack("Q", new String[] {"x1", "x3"}, "y1");
		LevelData.Sequence order = new LevelData.Sequence();
		order.packs.addAll(Arrays.asList("P", "Q"));
		LevelData.Progress progress = new LevelData.Progress();
		Renderer names = new Renderer(null, new TextureAtlas(), new HashMap<>(), new HashMap<>(),
				new BitmapFont(new BitmapFont.BitmapFontData(), new TextureRegion(), false));
		// Packs are passed as Q, P; the sequence orders them by order.packs.
		LevelSequence s = new LevelSequence(progress, order, new LevelData.Pack[] {q, p},
				new LevelData.World[] {world("x1"), world("x2"), world("x3"), world("y1")}, names);
		assertEquals(Arrays.asList(p, q), s.packs);

		// With nothing completed only P and its first level x1 are open.
		assertTrue(s.unlocked(p) && s.unlocked("x1") && s.firstUnlocked("x1") && s.firstUnlocked(p));
		assertFalse(s.unlocked("x2") || s.firstUnlocked("x2") || s.unlocked(q) || s.unlocked("y1") || s.firstUnlocked(q));

		progress.completed.addAll(Arrays.asList("x1", "x3"));	// x3 out of turn: its pack's key, not its level
		// x1 done opens x2, and x1 and x3 being Q's keys open Q and y1; x3 stays locked and P
		// incomplete while x2 is not done.
		assertTrue(s.unlocked("x2") && s.firstUnlocked("x2") && !s.firstUnlocked("x1"));
		assertTrue(s.unlocked(q) && s.unlocked("y1") && s.firstUnlocked(q) && s.firstUnlocked(p));
		assertFalse(s.unlocked("x3") || s.completed(p));

		q.key = null;	// a pack file with no key list
		assertTrue(s.unlocked(q) && s.firstUnlocked(q));

		progress.completed.add("x2");
		// With all of P done it counts as completed and has no first unlocked level left.
		assertTrue(s.completed(p) && !s.firstUnlocked(p));
	}
}
