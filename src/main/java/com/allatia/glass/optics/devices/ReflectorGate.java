/*
 * Builds a one-sided mirror from a single straight segment. Beams whose direction, measured from
 * the segment's orientation, falls more than π around are reflected. All others continue at their
 * original angle from the hit point. The medium is kept in both cases.
 */
package com.allatia.glass.optics.devices;

import com.allatia.glass.optics.DataBundle;
import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.SimpleEntity;
import com.allatia.glass.optics.math2d.LinearEdge;
import com.allatia.glass.optics.math2d.Vector2d;

public class ReflectorGate extends SimpleEntity {
    private Vector2d start;
    private Vector2d end;
    private double orientation;

    private Vector2d tmp1;
    private Vector2d tmp2;

    /**
     * Both points are copied, and the segment is built from the copies; orientation is the angle
     * from s to e.
     */
    public ReflectorGate(Vector2d s, Vector2d e) {
        start = s.copy();
        end = e.copy();
        orientation = Vector2d.angle(s, e);
        tmp1 = Vector2d.newVector();
        tmp2 = Vector2d.newVector();
        super.add(new LinearEdge(start, end));
    }

    @Override
    protected LightNode[] departingBeam(LightNode parent, double angle, double[] color, Refractor medium, DataBundle data) {
        double wrapped = angle;
        // Raises the angle by whole turns until it is at least orientation, so the difference
        // below starts at 0 (angles already past orientation + 2π are not reduced).
        while (wrapped < orientation) {
            wrapped += 2 * Math.PI;
        }

        final LightNode[] nodes;
        // Example with orientation 0: a beam at 3π/2 gives a difference above π and is reflected;
        // a beam at π/2 passes straight through.
        if ((wrapped - orientation) > Math.PI) {
            double reflected = Reflector.reflectedAngle(angle, data, tmp1, tmp2);
            LightNode result = LightNode.createLightNodeFromInteraction(data.point, reflected, color, medium, parent);
            nodes = new LightNode[] { result };

        } else {
            LightNode result = LightNode.createLightNodeFromInteraction(data.point, angle, color, medium, parent);
            nodes = new LightNode[] { result };
        }

        return nodes;
    }
}
