/*
 * Plain JUnit tests of the optics rules: each builds a Scenario with create calls, traces it with
 * update, then reads the beams in s.lights as trees of LightNode through the end nodes' direction,
 * tip and colour, and the receivers' colour, targetMatched and isLevelComplete. update(device)
 * retraces after that device is turned or moved, and reset empties the scenario for the next case.
 */
package com.allatia.glass.optics;

import com.allatia.glass.optics.devices.standard.StandardMirror;
import com.allatia.glass.optics.devices.standard.StandardReceiver;
import com.allatia.glass.optics.math2d.Vector2d;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static com.allatia.glass.optics.LightNode.BLUE;
import static com.allatia.glass.optics.LightNode.GREEN;
import static com.allatia.glass.optics.LightNode.HALF_MAGENTA;
import static com.allatia.glass.optics.LightNode.MAGENTA;
import static com.allatia.glass.optics.LightNode.RED;
import static com.allatia.glass.optics.LightNode.WHITE;
import static com.allatia.glass.optics.LightNode.YELLOW;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The optics rules, in small worlds built and traced by the game's own Scenario (y down, radians). */
public class OpticsTest {
	private static final double DEG = Math.PI / 180;

	private static Vector2d v(double x, double y) {
		return Vector2d.newVector(x, y);
	}

	/** The last node of every branch of the beam, in tree order. */
	private static List<LightNode> ends(LightBeam beam) {
		// A node with no child ends a branch; the order is that of iterating beam.origin.
		List<LightNode> ends = new ArrayList<>();
		for (LightNode n : beam.origin)
			if (n.child == null)
				ends.add(n);
		return ends;
	}

	/**
	 * Location plus direction vector, used by the tests as the point where the beam stops.
	 */
	private static Vector2d tip(LightNode n) {
		return n.location.copy().add(n.direction);
	}

	private static double angle(LightNode n) {
		return n.direction.angle() / DEG;
	}

	@Test
	public void aMirrorTurnsTheBeamIntoTheReceiverOfItsColourAsItIsTurnedAndMoved() {
		Scenario s = new Scenario();
		s.createTransmitter(v(60, 150), 0, RED);
		StandardMirror mirror = s.createMirror(v(200, 150), 0);
		StandardReceiver receiver = s.createReceiver(v(200, 60), RED);
		s.update();
		// face on: the beam goes back to its transmitter
		assertEquals(180, Math.abs(angle(ends(s.lights.get(0)).get(0))), 1e-9);
		assertFalse(s.isLevelComplete());

		mirror.rotateDevice(45 * DEG);
		s.update(mirror);
		// At +45 the beam heading +x leaves at -90, straight up to the receiver at (200,60) above
		// the mirror.
		assertEquals(-90, angle(ends(s.lights.get(0)).get(0)), 1e-9);
		assertArrayEquals(RED, receiver.currentColor(), 0);
		assertTrue(s.isLevelComplete());

		mirror.rotateDevice(-90 * DEG);
		s.update(mirror);
		// Turning by -90 from +45 leaves the mirror at -45, which sends the beam down, away from
		// the receiver.
		assertEquals(90, angle(ends(s.lights.get(0)).get(0)), 1e-9);
		assertFalse(s.isLevelComplete());

		// a mirror made at 45 degrees off the beam, then moved into it as a drag does
		s = new Scenario();
		s.createTransmitter(v(60, 150), 0, RED);
		mirror = s.createMirror(v(200, 240), 45 * DEG);
		s.createReceiver(v(200, 60), RED);
		s.update();
		assertFalse(s.isLevelComplete());
		// The offset from the centre (200,240) to (200,150) is (0,-90), the vector translateDevice
		// takes.
		mirror.translateDevice(Vector2d.newVector(mirror.getCenter(), v(200, 150)));
		s.update(mirror);
		assertTrue(s.isLevelComplete());
	}

	@Test
	public void aReceiversCircleAWallAndAFilterOfOtherColoursStopTheBeam() {
		Scenario s = new Scenario();
		s.createTransmitter(v(60, 50), 0, RED);
		StandardReceiver first = s.createReceiver(v(200, 50), RED);
		StandardReceiver behind = s.createReceiver(v(300, 50), RED);
		s.createTransmitter(v(60, 150), 0, GREEN);
		s.createComplexWall(new Vector2d[] {v(150, 120), v(150, 180)}, 8, false);
		StandardReceiver walled = s.createReceiver(v(300, 150), GREEN);
		s.createTransmitter(v(60, 250), 0, YELLOW);
		s.createFilterWall(v(150, 220), v(150, 280), RED);
		StandardReceiver filtered = s.createReceiver(v(300, 250), RED);
		s.update();

		LightNode end = ends(s.lights.get(0)).get(0);
		// The beam stops on the first receiver's circle, 10 from its centre, so the receiver
		// behind it gets no light.
		assertEquals(10, tip(end).distance(first.center), 1e-9);
		assertTrue(first.targetMatched);
		assertArrayEquals(new double[3], behind.currentColor(), 0);
		assertFalse(s.isLevelComplete());

		// The wall at x 150 is 8 thick, so the green beam ends at 150 - 8/2 = 146.
		assertEquals(146, tip(ends(s.lights.get(1)).get(0)).x, 1e-9);
		assertFalse(walled.targetMatched);

		// The yellow beam leaves the red filter as exactly RED, which matches the red receiver.
		assertArrayEquals(RED, ends(s.lights.get(2)).get(0).color, 0);
		assertTrue(filtered.targetMatched);
	}

	@Test
	public void twoColoursAddUpAtOneReceiverAndOneAloneDoesNotSatisfyIt() {
		Scenario s = new Scenario();
		s.createTransmitter(v(200, 280), -90 * DEG, BLUE);
		StandardReceiver magenta = s.createReceiver(v(200, 150), MAGENTA);
		s.update();
		assertArrayEquals(BLUE, magenta.currentColor(), 0);
		assertFalse(s.isLevelComplete());

		s.createTransmitter(v(60, 150), 0, RED);
		s.update();
		// Red from the left adds to blue channel by channel, giving MAGENTA and completing the
		// level.
		assertArrayEquals(MAGENTA, magenta.currentColor(), 0);
		assertTrue(s.isLevelComplete());

		// dim beams match their sum up to rounding (0.1 + 0.2 is not 0.3 in doubles)
		s.reset();
		s.createTransmitter(v(200, 280), -90 * DEG, new double[] {0.1, 0, 0});
		s.createTransmitter(v(60, 150), 0, new double[] {0.2, 0, 0});
		s.createReceiver(v(200, 150), new double[] {0.3, 0, 0});
		s.update();
		assertTrue(s.isLevelComplete());
	}

	@Test
	public void aConvexLensBendsABeamTowardsItsAxisAConcaveLensAwayFromItAndOneBesideMissesThem() {
		Scenario s = new Scenario();
		// ys holds a beam beside the lens, one 17 above its axis, one on it and one 17 below;
		// convex 0 tests the concave lens first.
		double[] ys = {120, 133, 150, 167}, turn = new double[4];
		for (int convex = 0; convex < 2; convex++) {
			for (int i = 0; i < 4; i++) {
				s.reset();
				s.createTransmitter(v(60, ys[i]), 0, RED);
				if (convex == 1)
					s.createConvex(v(200, 150), 0);
				else
					s.createConcave(v(200, 150), 0);
				s.update();
				turn[i] = angle(ends(s.lights.get(0)).get(0));
			}
			// the lens spans y 131..169, its axis is y = 150 and y grows downwards
			assertEquals("beside", 0, turn[0], 1e-9);
			// Above the axis means y less than 150, so a convex lens bends the beam down, a
			// positive angle, and a concave lens up.
			assertEquals("above", convex == 1 ? 1 : -1, Math.signum(turn[1]), 0);
			assertEquals("on the axis", 0, turn[2], 1e-9);
			assertEquals("below mirrors above", -turn[1], turn[3], 1e-6);
		}
	}

	@Test
	public void aSplitterHalvesTheBeamIntoTwoAndAPrismSpreadsWhiteIntoItsColours() {
		Scenario s = new Scenario();
		// The splitter sends one half straight on to (340,150) and one down at 90 degrees to
		// (200,260); each receiver wants HALF_MAGENTA.
		s.createTransmitter(v(60, 150), 0, MAGENTA);
		s.createSplitter(v(200, 150), 0);
		s.createReceiver(v(340, 150), HALF_MAGENTA);
		s.createReceiver(v(200, 260), HALF_MAGENTA);
		s.update();
		List<LightNode> ends = ends(s.lights.get(0));
		assertEquals(2, ends.size());
		assertEquals(0, angle(ends.get(0)), 1e-6);
		assertEquals(90, angle(ends.get(1)), 1e-6);
		assertTrue(s.isLevelComplete());

		// the halves branch off one node inside the splitter: it leads to both, neither to the other
		LightNode half = null;
		// The last node in iteration order that has a sibling is taken as one half.
		for (LightNode n : s.lights.get(0).origin)
			if (n.sibling != null)
				half = n;
		assertTrue(half.parent.linksTo(half.sibling) && half.parent.linksTo(half.sibling.child));
		assertFalse(half.linksTo(half.sibling) || half.linksTo(half.sibling.child) || half.sibling.linksTo(half));
		// a half's own nodes end where that half does, also when its first node is skipped
		Iterator<LightNode> nodes = half.iterator();
		assertSame(half, nodes.next());
		nodes.remove();
		assertFalse(nodes.hasNext());

		s.reset();
		s.createTransmitter(v(60, 150), 0, WHITE);
		s.createPrism(v(200, 150), 0);
		s.update();
		ends = ends(s.lights.get(0));
		// White through the prism ends in three branches; end i carries only channel i at full
		// strength, and each end's angle differs from the next one's, cyclically, by more than a
		// degree.
		assertEquals(3, ends.size());
		for (int i = 0; i < 3; i++) {
			double[] channel = new double[3];
			channel[i] = 1;
			assertArrayEquals(channel, ends.get(i).color, 0);
			assertTrue(Math.abs(angle(ends.get(i)) - angle(ends.get((i + 1) % 3))) > 1);
		}
	}
}
