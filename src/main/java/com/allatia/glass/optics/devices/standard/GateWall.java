/*
 * Builds a wall segment between two points that combines glass, a gate line and absorbing end
 * caps, painted as a glowing strip. The constructor derives the center, length and direction from
 * start and end, and fills two sets of draw arrays. It then adds three children to the compound: a
 * glass Refractor rectangle of thickness 6, a ReflectorGate line just inside one long side, and a
 * BlackBody pair of circles at the endpoints. The wall paints the three glow items itself and
 * exposes the core bar through one GateCore sub-paintable that reads the outer instance's core
 * arrays.
 */
package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.optics.CompoundEntity;
import com.allatia.glass.optics.devices.BlackBody;
import com.allatia.glass.optics.devices.ReflectorGate;
import com.allatia.glass.optics.devices.Refractor;
import com.allatia.glass.optics.math2d.CircularEdge;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class GateWall extends CompoundEntity implements Paintable {
    private static final double SPACING = 0.5;
    private static final double THICKNESS = 6.0;
    private static final double[] COLOR = { 200.0 / 255.0, 220.0 / 255.0, 1.0 };
    /**
     * Glow items are three times the wall thickness, so each end cap is 18 units square.
     */
    private static final double GLOW = 3 * THICKNESS;

    /**
     * Core bar arrays: one item spanning the full length at wall thickness, read only through
     * GateCore.
     */
    private final Vector2d[] drawCenter;
    private final double[] drawWidth, drawHeight, drawAngle;
    private final double[][] drawColor;
    private final int[] drawId;

    /**
     * Glow arrays with three items: index 0 is the middle strip, and 1 and 2 are the end caps on
     * the start and end sides.
     */
    private final Vector2d[] glowCenter;
    private final double[] glowWidth, glowHeight, glowAngle;
    private final double[][] glowColor;
    private final int[] glowId;

    private final GateCore[] drawSub;

    public GateWall(Vector2d start, Vector2d end) {
        Vector2d center = start.copy().add(end).multiply(0.5);

        this.drawCenter = new Vector2d[] { center };

        // The start-to-end vector gives the wall length and direction. The direction drives every
        // draw angle and, turned a quarter circle, the side offsets below.
        Vector2d tmp = Vector2d.newVector(start, end);
        double width = tmp.length();
        double angle = tmp.angle();

        if(width < THICKNESS) {
            start.set(center).addPolar(width/2.0, angle);
            start.set(center).subtractPolar(width/2.0, angle);
        }

        this.drawWidth = new double[] { width };
        this.drawHeight = new double[] { THICKNESS };
        this.drawAngle = new double[] { angle };
        this.drawColor = new double[][] { COLOR };
        this.drawId = new int[] { TextureId.gate };

        // Example: start (0,0) and end (100,0) give center (50,0), width 100 and angle 0. The caps
        // sit (100 - 6) / 2 = 47 from the center, at (3,0) and (97,0), and the middle strip is 94
        // long.
        this.glowCenter = new Vector2d[] {
                center.copy(),
                center.copy().subtractPolar((width - THICKNESS) / 2.0, angle),
                center.copy().addPolar((width - THICKNESS) / 2.0, angle)
        };

        this.glowWidth = new double[] { width - THICKNESS, GLOW, GLOW };
        this.glowHeight = new double[] { GLOW, GLOW, GLOW };
        this.glowAngle = new double[] { angle, angle, angle };
        this.glowColor = new double[][] { COLOR, COLOR, COLOR };
        this.glowId = new int[] { TextureId.gate_glow, TextureId.gate_glow_left, TextureId.gate_glow_right };

        this.drawSub = new GateCore[] { new GateCore() };


        // Create implicit subobjects.
        Refractor refractSub = new Refractor(Refractor.GLASS_REFRACTIVE_INDEX);
        // From here on, angle is the wall's normal, used to offset the long sides by half the
        // thickness on each side of the start-to-end line.
        angle += Math.PI / 2.0;

        Vector2d startL = start.copy().addPolar(THICKNESS/2.0, angle);
        Vector2d startR = start.copy().subtractPolar(THICKNESS/2.0, angle);
        Vector2d endL = end.copy().addPolar(THICKNESS/2.0, angle);
        Vector2d endR = end.copy().subtractPolar(THICKNESS/2.0, angle);

        // Corners are listed around the rectangle (start left, start right, end right, end left),
        // so the closed polygon is a simple quadrilateral.
        Vector2d[] vert = new Vector2d[] { startL, startR, endR, endL };

        refractSub.addClosedPolygon(vert);

        // The gate line is the left long side pulled back by SPACING toward the axis, so it runs
        // parallel to that side of the glass and 0.5 inside it.
        startL.subtractPolar(SPACING, angle);
        endL.subtractPolar(SPACING, angle);

        ReflectorGate gateSub = new ReflectorGate(startL, endL);

        BlackBody edgeSub = new BlackBody();

        // Absorbing circles of radius 4, centered on the two endpoints, cap both ends of the wall.
        edgeSub.add(new CircularEdge(start, 4.0));
        edgeSub.add(new CircularEdge(end, 4.0));

        this.add(refractSub);
        this.add(gateSub);
        this.add(edgeSub);
    }

    /**
     * The wall paints only the glow items; the solid bar comes from getSub.
     */
    @Override
    public Vector2d[] getDrawCenter() {
        return glowCenter;
    }

    @Override
    public double[] getDrawWidth() {
        return glowWidth;
    }

    @Override
    public double[] getDrawHeight() {
        return glowHeight;
    }

    @Override
    public double[] getDrawAngle() {
        return glowAngle;
    }

    @Override
    public int[] getTextureID() {
        return glowId;
    }

    @Override
    public double[][] getDrawColor() {
        return glowColor;
    }

    @Override
    public double[] getDrawAlpha() {
        return null;
    }

    @Override
    public boolean[] getBlendMode() {
        return null;
    }

    @Override
    public boolean[] getAlphaMode() {
        return null;
    }

    @Override
    public Paintable[] getSub() {
        return this.drawSub;
    }

    /**
     * Inner class so it can read the enclosing wall's core arrays directly. It holds no state of
     * its own and returns null for alpha, blend mode, alpha mode and sub-paintables.
     */
    private class GateCore implements Paintable {
        @Override
        public Vector2d[] getDrawCenter() {
            return drawCenter;
        }

        @Override
        public double[] getDrawWidth() {
            return drawWidth;
        }

        @Override
        public double[] getDrawHeight() {
            return drawHeight;
        }

        @Override
        public double[] getDrawAngle() {
            return drawAngle;
        }

        @Override
        public int[] getTextureID() {
            return drawId;
        }

        @Override
        public double[][] getDrawColor() {
            return drawColor;
        }

        @Override
        public double[] getDrawAlpha() {
            return null;
        }

        @Override
        public boolean[] getBlendMode() {
            return null;
        }

        @Override
        public boolean[] getAlphaMode() {
            return null;
        }

        @Override
        public Paintable[] getSub() {
            return null;
        }
    }
}
