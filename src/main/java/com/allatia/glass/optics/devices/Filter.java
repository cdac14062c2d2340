/*
 * Passes light like a refractor but clips each colour channel to the filter's level. If any
 * channel is left above zero, the beam refracts as in Refractor and is classed as entering,
 * leaving or internally reflected. Otherwise the beam is absorbed.
 */
package com.allatia.glass.optics.devices;

import com.allatia.glass.optics.DataBundle;
import com.allatia.glass.optics.LightNode;

public class Filter extends Refractor {
    /**
     * Per-channel ceiling, copied from the constructor argument; the field is public, so it can be
     * changed later.
     */
    public double[] filter = new double[3];

    /**
     * Buffer for each call's filtered colour; every new node copies it into its own array.
     */
    private final double[] resultColor;

    public Filter(double[] col) {
        this(GLASS_REFRACTIVE_INDEX, col);
    }

    public Filter(double index, double[] col) {
        super(index);

        // Reads only the first three entries, so col needs a length of at least 3.
        filter[0] = col[0];
        filter[1] = col[1];
        filter[2] = col[2];

        resultColor = new double[3];
    }

    @Override
    protected LightNode[] departingBeam(LightNode parent, double angle, double[] color, Refractor medium, DataBundle data) {
        boolean output = false;
        for (int i = 0; i < 3; i++) {
            // Keeps the lower of the incoming and filter values. Example: colour {1, 0.5, 0} with
            // filter {0.3, 1, 1} gives {0.3, 0.5, 0}.
            resultColor[i] = color[i] < filter[i] ? color[i] : filter[i];

            if (resultColor[i] > 0) {
                output = true;
            }
        }

        final LightNode[] nodes;
        // Every channel is at or below 0, so the beam is absorbed and the refraction is never
        // computed.
        if (!output) {
            nodes = NO_OUTPUT;
        } else {
            LightNode result;
            RefractionData calc = calculateRefraction(angle, data, medium);

            // Total internal reflection keeps the beam in its current medium. Otherwise the node
            // records whether it is leaving or entering this refractor.
            if (calc.interactionType == INTERACTION_INTERNAL) {
                result = LightNode.createLightNodeFromInteraction(data.point, calc.finalAngle, resultColor, calc.nextMedium, parent);
            } else {
                if (calc.interactionType == INTERACTION_LEAVE) {
                    result = LightNode.createLightNodeLeavingRefractor(data.point, calc.finalAngle, resultColor, calc.nextMedium, parent,
                            this);
                } else {
                    result = LightNode.createLightNodeEnteringRefractor(data.point, calc.finalAngle, resultColor, calc.nextMedium, parent,
                            this);
                }
            }
            nodes = new LightNode[] { result };
        }

        return nodes;
    }
}
