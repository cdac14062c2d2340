/*
 * Refracts a beam and splits it into one beam per nonzero colour channel. Each channel's bend away
 * from the surface normal is scaled by its own coefficient. When the refraction gives total
 * internal reflection, the beam is reflected whole, with all its colour, as a single node.
 */
package com.allatia.glass.optics.devices;

import com.allatia.glass.optics.DataBundle;
import com.allatia.glass.optics.LightNode;

public class Disperser extends Refractor {
    /**
     * Per-channel scale of the deviation from the normal, indexed like the colour array. Example:
     * with finalAngle - normalAngle = 0.1, channel 0 leaves at normal + 0.16 and channel 2 at
     * normal + 0.1, unchanged.
     */
    public static final double[] COEFFICIENTS = { 1.6d, 1.3d, 1d };

    /**
     * One slot per channel, reused on every call and nulled first, so slots left empty mark
     * channels that were zero.
     */
    private final LightNode[] resultArray = new LightNode[3];

    public Disperser(double index) {
        super(index);
    }

    @Override
    protected LightNode[] departingBeam(LightNode parent, double angle, double[] color, Refractor medium, DataBundle data) {
        RefractionData calc = calculateRefraction(angle, data, medium);

        LightNode result;
        LightNode[] finalResult;
        if (calc.interactionType != INTERACTION_INTERNAL) {
            for (int i = 0; i < 3; i++) {
                resultArray[i] = null;
            }

            int counter = 0;
            double finalAngle = calc.finalAngle;
            double normalAngle = calc.normalAngle;
            // Runs from channel 2 down, but each node is stored at its own channel index, so the
            // packed result is ordered channel 0, 1, 2.
            for (int i = 2; i >= 0; i--) {
                if (color[i] != 0) {
                    counter++;
                    // Each split beam carries only its own channel's intensity; the other two
                    // channels stay 0.
                    double[] newColor = new double[3];
                    newColor[i] = color[i];
                    double coloredAngle = ((finalAngle - normalAngle) * COEFFICIENTS[i]) + normalAngle;
                    if (calc.interactionType == INTERACTION_LEAVE) {
                        resultArray[i] = LightNode.createLightNodeLeavingRefractor(data.point, coloredAngle, newColor, calc.nextMedium,
                                parent, this);
                    } else {
                        resultArray[i] = LightNode.createLightNodeEnteringRefractor(data.point, coloredAngle, newColor, calc.nextMedium,
                                parent, this);
                    }
                }
            }

            // Sized by the count of nonzero channels. For example, colour {0.5, 0, 1} gives 2
            // nodes, and an all-zero colour gives an empty array.
            finalResult = new LightNode[counter];

            int i = 0;
            for (LightNode node : resultArray) {
                if (node != null) {
                    finalResult[i] = node;
                    i++;
                }
            }

        } else {
            // Total internal reflection: the beam stays in the current medium with its full
            // colour.
            result = LightNode.createLightNodeFromInteraction(data.point, calc.finalAngle, color, calc.nextMedium, parent);
            finalResult = new LightNode[1];
            finalResult[0] = result;
        }
        return finalResult;
    }
}
