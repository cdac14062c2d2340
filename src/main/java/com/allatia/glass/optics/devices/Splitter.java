/*
 * Works as a half-silvered surface. Each channel of the beam is halved, and the result is sent
 * both straight on and, through an internal Reflector built on this splitter's own edges, along
 * the mirror angle. Weak beams are absorbed, so repeated splitting ends.
 */
package com.allatia.glass.optics.devices;

import com.allatia.glass.optics.DataBundle;
import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.SimpleEntity;

public class Splitter extends SimpleEntity {
    /**
     * 0.5 to the fourth power, that is 1/16.
     */
    private static final double MINIMUM = Math.pow(0.5d, 4);

    private final Reflector reflector;

    public Splitter() {
        reflector = new Reflector();
    }

    @Override
    protected LightNode[] departingBeam(LightNode parent, double angle, double[] color, Refractor medium, DataBundle data) {
        // Refilled on every call with the same edge objects, so the reflection always uses the
        // splitter's current, possibly moved, edges.
        reflector.clear();
        reflector.add(surface);

        final LightNode[] result;

        double[] newColor = new double[color.length];
        for (int i = 0; i < color.length; i++) {
            newColor[i] = color[i] / 2;
        }

        // Tests the incoming colour before halving. For example, {0.0625, 0.05, 0} is absorbed,
        // while {0.1, 0, 0} gives two beams of {0.05, 0, 0}.
        if (color[0] <= MINIMUM && color[1] <= MINIMUM && color[2] <= MINIMUM) {
            result = NO_OUTPUT;
        } else {
            LightNode transmission = LightNode.createLightNodeFromInteraction(data.point, angle, newColor, medium, parent);
            LightNode[] reflection = reflector.departingBeam(parent, angle, newColor, medium, data);

            // The transmitted node comes first, followed by the reflected nodes.
            result = new LightNode[reflection.length + 1];
            result[0] = transmission;
            System.arraycopy(reflection, 0, result, 1, reflection.length);
        }
        return result;
    }
}
