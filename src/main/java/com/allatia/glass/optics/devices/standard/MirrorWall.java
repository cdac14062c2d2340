/*
 * Builds a straight reflective wall between two points as one Reflector rectangle of thickness 6
 * around the start-to-end line, painted with glow and a core bar. The constructor derives the
 * center, length and direction, and fills a three-item glow set that the wall paints itself. It
 * also fills a core set exposed through the MirrorCore sub-paintable, and finally adds the
 * rectangle as a closed polygon. Only the constructor changes state; the getters return the arrays
 * built there.
 */
package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.optics.devices.Reflector;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

/**
 * A completely reflective wall.
 */
public class MirrorWall extends Reflector implements Paintable {
    private static double THICKNESS = 6.0;
    /**
     * Glow caps are 18 units, three times the thickness.
     */
    private static double GLOW = 3 * THICKNESS;
    private static final double[] COLOR = { 1.0, 1.0, 1.0 };

    private final Vector2d[] drawCenter;
    private final double[] drawWidth, drawHeight, drawAngle;
    private final double[][] drawColor;
    private final int[] drawId;

    /**
     * Glow items: a middle strip of length width minus thickness, plus left and right caps
     * centered half that length on either side of the center along the wall.
     */
    private final Vector2d[] glowCenter;
    private final double[] glowWidth, glowHeight, glowAngle;
    private final double[][] glowColor;
    private final int[] glowId;

    private final MirrorCore[] drawSub;

    public MirrorWall(Vector2d start, Vector2d end) {
        Vector2d center = start.copy().add(end).multiply(0.5);

        this.drawCenter = new Vector2d[] { center };

        // Direction and length come from start to end. For example, start (0,0) and end (0,50)
        // give width 50, so the glow strip is 44 long with caps 22 from the center.
        Vector2d tmp = Vector2d.newVector(start, end);
        double width = tmp.length(), angle = tmp.angle();

        if (width < THICKNESS) {
            start.set(center).addPolar(width / 2.0, angle);
            start.set(center).subtractPolar(width / 2.0, angle);
        }

        this.drawWidth = new double[] { width, width };
        this.drawHeight = new double[] { THICKNESS, THICKNESS };
        this.drawAngle = new double[] { angle, angle };
        this.drawColor = new double[][] { COLOR };
        this.drawId = new int[] { TextureId.filter, TextureId.filter };

        this.glowCenter = new Vector2d[] { center.copy(), center.copy().subtractPolar((width - THICKNESS) / 2.0, angle), center.copy().addPolar((width - THICKNESS) / 2.0, angle) };

        this.glowWidth = new double[] { width - THICKNESS, GLOW, GLOW };
        this.glowHeight = new double[] { GLOW, GLOW, GLOW };
        this.glowAngle = new double[] { angle, angle, angle };
        this.glowColor = new double[][] { COLOR, COLOR, COLOR };
        this.glowId = new int[] { TextureId.filter_glow, TextureId.filter_glow_left, TextureId.filter_glow_right };

        this.drawSub = new MirrorCore[] { new MirrorCore() };

        // Turns the direction into the wall's normal, so the corners below sit half the thickness
        // on either side of the line.
        angle += 0.5 * Math.PI;

        Vector2d startL = start.copy().addPolar(THICKNESS / 2.0, angle);
        Vector2d startR = start.copy().subtractPolar(THICKNESS / 2.0, angle);
        Vector2d endL = end.copy().addPolar(THICKNESS / 2.0, angle);
        Vector2d endR = end.copy().subtractPolar(THICKNESS / 2.0, angle);

        // Corners are listed around the rectangle, so the closed polygon is a simple
        // quadrilateral. They are fresh copies, not the caller's start and end vectors.
        Vector2d[] vert = { startL, startR, endR, endL };
        this.addClosedPolygon(vert);
    }

    /**
     * The wall paints the glow; the solid core comes from getSub.
     */
    public Vector2d[] getDrawCenter() {
        return glowCenter;
    }

    public double[] getDrawWidth() {
        return glowWidth;
    }

    public double[] getDrawHeight() {
        return glowHeight;
    }

    public double[] getDrawAngle() {
        return glowAngle;
    }

    public int[] getTextureID() {
        return glowId;
    }

    public double[][] getDrawColor() {
        return glowColor;
    }

    public double[] getDrawAlpha() {
        return null;
    }

    public boolean[] getBlendMode() {
        return null;
    }

    public boolean[] getAlphaMode() {
        return null;
    }

    public Paintable[] getSub() {
        return this.drawSub;
    }

    /**
     * Reads the enclosing wall's core arrays and holds no state of its own.
     */
    private class MirrorCore implements Paintable {
        public Vector2d[] getDrawCenter() {
            return drawCenter;
        }

        public double[] getDrawWidth() {
            return drawWidth;
        }

        public double[] getDrawHeight() {
            return drawHeight;
        }

        public double[] getDrawAngle() {
            return drawAngle;
        }

        public int[] getTextureID() {
            return drawId;
        }

        public double[][] getDrawColor() {
            return drawColor;
        }

        public double[] getDrawAlpha() {
            return null;
        }

        public boolean[] getBlendMode() {
            return null;
        }

        public boolean[] getAlphaMode() {
            return null;
        }

        public Paintable[] getSub() {
            return null;
        }
    }
}
