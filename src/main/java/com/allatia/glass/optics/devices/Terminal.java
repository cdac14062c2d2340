/*
 * Circular gate that also holds a target colour, copied from the first three entries of col.
 */
package com.allatia.glass.optics.devices;

import com.allatia.glass.optics.math2d.Vector2d;

public class Terminal extends RoundGate {
    public double[] color;

    public Terminal(Vector2d center, double radius, double[] col) {
        super(center, radius);
        color = new double[] { col[0], col[1], col[2] };
    }
}
