/*
 * Places a circular surface that lets a beam continue straight on, with its colour and medium
 * unchanged, only when the beam's parent node lies inside the circle. Beams arriving from outside
 * are absorbed.
 */
package com.allatia.glass.optics.devices;

import com.allatia.glass.optics.DataBundle;
import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.SimpleEntity;
import com.allatia.glass.optics.math2d.CircularEdge;
import com.allatia.glass.optics.math2d.Vector2d;

public class RoundGate extends SimpleEntity {
    public Vector2d center;
    public double radius;

    public RoundGate(Vector2d center, double radius) {
        // The same copied centre object is stored in the field and passed to the circular edge.
        this.center = center.copy();
        this.radius = radius;
        add(new CircularEdge(this.center, radius));
    }

    public Vector2d getCenter() {
        return center;
    }

    @Override
    protected LightNode[] departingBeam(LightNode parent, double angle, double[] color, Refractor medium, DataBundle data) {
        // Strict test: with radius 10, a parent at distance 4 continues, while one at 10 or 12
        // gets NO_OUTPUT.
        return parent.location.distance(center) < radius ? new LightNode[] { LightNode.createLightNodeFromInteraction(data.point, angle,
                color, medium, parent) } : NO_OUTPUT;
    }
}
