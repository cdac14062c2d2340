/*
 * Defines a rectangular block of size w by h, centred at (w/2, h/2), that paints as a tinted
 * colour overlay with a glow along its border. The constructor sets up the core texture and colour
 * and fixes the child paintables. createGlow fills the parallel draw arrays (centre, width,
 * height, angle, texture id) with twelve pieces: one strip along each of the four sides and one
 * square at each end of every side. getSub hands out the single child paintable fixed at
 * construction.
 */
package com.allatia.glass.optics;

import com.allatia.glass.optics.devices.standard.SimpleBlock;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class ScenarioBoundary extends SimpleBlock implements Paintable {
    /**
     * Thickness of each side strip, and the edge length of each square corner piece.
     */
    protected static final double GLOW_WIDTH = 8.0d;

    /**
     * One RGB row, assigned as the core draw colour of every instance.
     */
    public static final double[][] COLOR = { { 0.08, 0.08, 0.12 } };

    private Paintable[] sub;

    public ScenarioBoundary(double w, double h) {
        super(Vector2d.newVector(w / 2, h / 2), w, h);

        drawIdCore[0] = TextureId.color_overlay;
        drawColorCore = COLOR;
        // Holds the drawSub reference as it is at this point, so getSub keeps returning this
        // object even if drawSub is later reassigned.
        sub = new Paintable[] { drawSub };
    }

    @Override
    protected void createGlow() {
        // Four sides times three pieces each (side strip, start corner, end corner).
        final int length = 12;
        final int sides = 4;

        drawCenter = new Vector2d[length];
        drawWidth = new double[length];
        drawHeight = new double[length];
        drawAngle = new double[length];
        drawId = new int[length];

        Vector2d[] midpoints = new Vector2d[sides];
        double[] angles = new double[sides];
        double[] lengths = new double[sides];
        Vector2d tmpv = null;
        double angle = 0;
        int i = 0;
        // For side i the end vertex is i + 1, wrapping 3 back to 0, so the last side closes the
        // rectangle; each side stores its direction angle, length and the midpoint of its two
        // vertices.
        for (i = 0; i < sides; i++) {
            int next = i + 1;
            if (next >= sides) {
                next = 0;
            }
            tmpv = Vector2d.newVector(vertices[i], vertices[next]);
            angle = tmpv.angle();
            angles[i] = angle;

            lengths[i] = tmpv.length();

            midpoints[i] = tmpv.midpoint(vertices[i], vertices[next]);
        }

        // Slots 0..3 hold the sides, 4..7 the start corners, 8..11 the end corners
        for (i = 0; i < sides; i++) {
            // Slot layout example: for side 1 the strip is slot 1, its start corner slot 5 and its
            // end corner slot 9.
            int startIndex = i + sides;
            int endIndex = startIndex + sides;

            drawCenter[i] = midpoints[i];
            drawAngle[i] = angles[i];
            drawWidth[i] = lengths[i];
            drawHeight[i] = GLOW_WIDTH;
            drawId[i] = TextureId.blackbody_glow;

            int next = i + 1;
            if (next >= sides) {
                next = 0;
            }

            // Each side's start corner sits on vertex i and its end corner on the next vertex, so
            // every vertex gets two corner pieces, one from each side meeting there.
            drawCenter[startIndex] = vertices[i].copy();
            drawCenter[endIndex] = vertices[next].copy();

            // Corners take the angle of their own side so the left and right glow textures line up
            // with that side's strip.
            drawAngle[startIndex] = drawAngle[endIndex] = angles[i];

            drawWidth[startIndex] = drawWidth[endIndex] = drawHeight[startIndex] = drawHeight[endIndex] = GLOW_WIDTH;

            drawId[startIndex] = TextureId.blackbody_glow_left;
            drawId[endIndex] = TextureId.blackbody_glow_right;
        }
    }

    @Override
    public Paintable[] getSub() {
        return sub;
    }
}
