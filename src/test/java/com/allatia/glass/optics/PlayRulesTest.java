package com.allatia.glass.optics;

import com.allatia.glass.optics.devices.standard.StandardMirror;
import com.allatia.glass.optics.devices.standard.StandardReceiver;
import com.allatia.glass.optics.devices.standard.Standardized;
import com.allatia.glass.optics.math2d.Vector2d;

import org.junit.Test;

import static com.allatia.glass.optics.LightNode.RED;
import static com.allatia.glass.optics.LightNode.WHITE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that playing a level rests on: where a device may stand, and when a level is done (y down, radians). */
public class PlayRulesTest {
	private static Vector2d v(double x, double y) {
		return Vector2d.newVector(x, y);
	}

	@Test
	public void aDeviceNearAnotherDeviceATerminalOrAWallOverlapsIt() {
		Scenario s = new Scenario();
		// Passing the same mirror as both the device checked and the one being moved; with centres
		// 40 apart the two mirrors overlap, at 46 apart they do not.
		StandardMirror moved = s.createMirror(v(100, 100), 0), other = s.createMirror(v(140, 100), 0);
		assertEquals(Standardized.OVERLAP, s.checkOverlap(moved, true, moved));
		other.disable();	// an invalid device: others may stand on it, it is only marked as a minor overlap
		assertEquals(Standardized.NO_OVERLAP, s.checkOverlap(moved, true, moved));
		// A disabled device still reports its own overlap, but only as OVERLAP_DISABLED.
		assertEquals(Standardized.OVERLAP_DISABLED, s.checkOverlap(moved, false, other));
		other.enable();
		other.translateDevice(v(6, 0));	// 46 apart
		assertEquals(Standardized.NO_OVERLAP, s.checkOverlap(moved, true, moved));

		s.createReceiver(v(300, 150), RED);
		// 30 below the receiver is too close; moved down 5 to 35 below, the mirror is clear of it.
		StandardMirror byTerminal = s.createMirror(v(300, 180), 0);
		assertEquals(Standardized.OVERLAP, s.checkOverlap(byTerminal, true, byTerminal));
		byTerminal.translateDevice(v(0, 5));
		assertEquals(Standardized.NO_OVERLAP, s.checkOverlap(byTerminal, true, byTerminal));

		s.createComplexWall(new Vector2d[] { v(200, 50), v(200, 250) }, 4, false);
		// The wall runs along x=200 with width 4, so this mirror's centre is 15 from it.
		StandardMirror byWall = s.createMirror(v(215, 150), 0);
		assertEquals(Standardized.OVERLAP, s.checkOverlap(byWall, true, byWall));
		// walls count only for the device being moved, and for one left invalid
		assertEquals(Standardized.NO_OVERLAP, s.checkOverlap(byWall, false, moved));
		byWall.disable();
		assertEquals(Standardized.OVERLAP, s.checkOverlap(byWall, false, moved));
		// Moved to 30 from the wall's line, the invalid mirror no longer touches it.
		byWall.translateDevice(v(15, 0));
		assertEquals(Standardized.NO_OVERLAP, s.checkOverlap(byWall, false, moved));
	}

	@Test
	public void aLevelIsCompleteOnlyWhenItHasReceiversAndEachGetsExactlyItsColour() {
		Scenario s = new Scenario();
		// A level with no receivers is never complete.
		assertFalse(s.isLevelComplete());
		StandardReceiver red = s.createReceiver(v(300, 250), RED);
		s.createTransmitter(v(100, 250), 0, WHITE);
		// Light has to be traced by update() before any receiver can report a match.
		s.update();
		assertFalse(red.targetMatched);	// white brings green and blue too
		assertFalse(s.isLevelComplete());
	}
}
