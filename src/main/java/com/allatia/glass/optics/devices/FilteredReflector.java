/*
 * Works as a mirror that first clips each colour channel to the filter's level. The beam is
 * reflected only if some channel stays above zero. The reflection angle comes from the Reflector
 * logic, and the beam keeps its current medium.
 */
package com.allatia.glass.optics.devices;

import com.allatia.glass.optics.DataBundle;
import com.allatia.glass.optics.LightNode;

public class FilteredReflector extends Reflector {
    /**
     * Per-channel ceiling copied from col; public, so it can be changed after construction.
     */
    public double[] filter = new double[3];

    /**
     * Reused between calls; each node made here copies it into its own array.
     */
    private final double[] resultColor;

    public FilteredReflector(double[] col) {
        filter[0] = col[0];
        filter[1] = col[1];
        filter[2] = col[2];

        resultColor = new double[3];
    }

    @Override
    protected LightNode[] departingBeam(LightNode parent, double angle, double[] color, Refractor medium, DataBundle data) {
        boolean output = false;
        for (int i = 0; i < 3; i++) {
            // Minimum of incoming and filter per channel. For example, {0.2, 0.9, 0.4} against {1,
            // 0.5, 0} gives {0.2, 0.5, 0}.
            resultColor[i] = color[i] < filter[i] ? color[i] : filter[i];

            if (resultColor[i] > 0) {
                output = true;
            }
        }

        final LightNode[] nodes;
        // Nothing passes the filter, so the beam is absorbed.
        if (!output) {
            nodes = NO_OUTPUT;
        } else {

            double theta = reflectedAngle(angle, data);
            // The medium is passed through unchanged because the reflected beam stays on the side
            // it arrived from.
            LightNode result = LightNode.createLightNodeFromInteraction(data.point, theta, resultColor, medium, parent);

            nodes = new LightNode[] { result };
        }

        return nodes;
    }
}
