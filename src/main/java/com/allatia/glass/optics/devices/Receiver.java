/*
 * Sums the colours of the light nodes that reached it and compares the total with its target
 * colour. The no-argument currentColor recomputes the stored total, keeps the last one in
 * previousColor, and updates targetMatched and previousMatched. The one-argument form only writes
 * the sum into the caller's array.
 */
package com.allatia.glass.optics.devices;

import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.math2d.Math2d;
import com.allatia.glass.optics.math2d.Vector2d;

public class Receiver extends Terminal {
    protected double[] incomingColor = new double[3];
    protected double[] previousColor = new double[3];

    /**
     * Holds the targetMatched value from before the latest check, so comparing the two flags shows
     * whether the match state just changed.
     */
    public boolean previousMatched = false;
    public boolean targetMatched = false;

    public Receiver(Vector2d center, double radius, double[] col) {
        super(center, radius, col);
    }

    /**
     * Returns the internal array itself, which the next call overwrites. For example, two nodes of
     * {0.5, 0, 0} give {1, 0, 0}, which matches a target of {1, 0, 0}.
     */
    public double[] currentColor() {
        for (int i = 0; i < 3; i++) {
            previousColor[i] = incomingColor[i];
        }

        incomingColor[0] = 0;
        incomingColor[1] = 0;
        incomingColor[2] = 0;

        double[] nodeColor;
        for (LightNode node : interactions) {
            nodeColor = node.color;
            incomingColor[0] += nodeColor[0];
            incomingColor[1] += nodeColor[1];
            incomingColor[2] += nodeColor[2];
        }

        targetColorMatched();
        return incomingColor;
    }

    /**
     * Changes no fields, so it leaves previousColor and both match flags as they were.
     */
    public void currentColor(double[] result) {
        result[2] = 0;
        result[1] = 0;
        result[0] = 0;

        double[] nodeColor;
        for (LightNode node : interactions) {
            nodeColor = node.color;
            result[0] += nodeColor[0];
            result[1] += nodeColor[1];
            result[2] += nodeColor[2];
        }
    }

    protected boolean targetColorMatched() {
        previousMatched = targetMatched;
        for (int i = 0; i < 3; i++) {
            // Channels are compared after Math2d.approximate, so small floating differences in the
            // summed light still count as equal; the first channel that differs ends the check.
            if (Math2d.approximate(incomingColor[i]) != Math2d.approximate(color[i])) {
                targetMatched = false;
                return false;
            }
        }
        targetMatched = true;
        return true;
    }
}
