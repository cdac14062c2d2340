/*
 * Builds a rectangular black block of given size, center and rotation, with glow drawn around its
 * edges. The constructor computes the rotated corners and adds them to the wall as a closed
 * polygon. It records the size and pose in one-item core arrays painted by BlockCore, then calls
 * createGlow to fill twelve glow items in the inherited draw arrays. createGlow reads center,
 * width, height and angle, so it must run after those fields are set.
 */
package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class SimpleBlock extends Wall {

    /**
     * WIDTH is how much the glow rectangle shrinks in each dimension, 4 per side. GLOW_WIDTH is
     * the thickness of each glow strip and the size of each corner cap.
     */
    protected static final double WIDTH = 8.0, GLOW_WIDTH = 22.0;
    /**
     * Corners of the physical rectangle in cyclic order, as passed to addClosedPolygon.
     */
    protected final Vector2d[] vertices;
    protected Vector2d center;
    protected double width, height, angle;
    protected final Vector2d[] drawCenterCore;
    protected final double[] drawWidthCore, drawHeightCore, drawAngleCore;
    protected final int[] drawIdCore;
    /**
     * Left null, so the core item carries no color array.
     */
    protected double[][] drawColorCore;
    protected final BlockCore drawSub;

    public SimpleBlock(final Vector2d center, final double w, final double h) {
        this(center, 0.0, w, h);
    }

    public SimpleBlock(final Vector2d center, final double rotation, final double w, final double h) {
        // Vertices are computed from the argument center before this.center is copied. createGlow,
        // called last, reads the copied fields.
        this.vertices = generateVertices(center, w, h, rotation);
        this.addClosedPolygon(this.vertices);
        this.center = center.copy();
        this.width = w;
        this.height = h;
        this.angle = rotation;
        this.drawCenterCore = new Vector2d[] { this.center };
        this.drawWidthCore = new double[] { width };
        this.drawHeightCore = new double[] { height };
        this.drawAngleCore = new double[] { angle };
        this.drawIdCore = new int[] { TextureId.blackbody };
        this.drawColorCore = null;
        this.drawSub = new BlockCore();

        this.createGlow();
    }

    protected void createGlow() {
        // Glow follows a rectangle inset by WIDTH in both dimensions and rotated the same way.
        // Example: center (0,0), 40 by 20 and rotation 0 give a 32 by 12 inset whose first edge is
        // 32 long.
        final Vector2d[] glowVertices = generateVertices(center, width - WIDTH, height - WIDTH, this.angle);
        // Twelve items: indices 0 to 3 are edge strips, 4 to 7 are caps at each edge's first
        // vertex, and 8 to 11 are caps at its second vertex.
        final int length = 12;
        final int sides = 4;
        int i;
        this.drawCenter = new Vector2d[length];
        this.drawWidth = new double[length];
        this.drawHeight = new double[length];
        this.drawAngle = new double[length];
        this.drawId = new int[length];

        final Vector2d[] midpoints = new Vector2d[sides];
        final double[] angles = new double[sides];
        final double[] lengths = new double[sides];
        // For each edge, records the length, direction and midpoint from vertex i to the next
        // vertex, wrapping the last vertex back to the first.
        for(i = 0; i < sides; i++) {
            int next = i + 1;
            if(next >= sides) {
                next = 0;
            }
            final Vector2d tmp = Vector2d.newVector(glowVertices[i], glowVertices[next]);
            final double angle = tmp.angle();
            angles[i] = angle;
            lengths[i] = tmp.length();
            midpoints[i] = tmp.midpoint(glowVertices[i], glowVertices[next]);
        }

        for(i = 0; i < sides; i++) {
            final int secondIndex = i + sides;
            final int thirdIndex = secondIndex + sides;
            // Edge strip i sits on the edge midpoint, aligned with the edge, as long as the edge
            // and GLOW_WIDTH thick.
            this.drawCenter[i] = midpoints[i];
            this.drawAngle[i] = angles[i];
            this.drawWidth[i] = lengths[i];
            this.drawHeight[i] = GLOW_WIDTH;
            this.drawId[i] = TextureId.blackbody_glow;
            int next = i + 1;
            if(next >= sides) {
                next = 0;
            }

            // Caps are copies of the inset corners turned to the edge direction. Each corner gets
            // two: the right cap of one edge and the left cap of the next.
            this.drawCenter[secondIndex] = glowVertices[i].copy();
            this.drawCenter[thirdIndex] = glowVertices[next].copy();
            this.drawAngle[secondIndex] = this.drawAngle[thirdIndex] = angles[i];
            this.drawWidth[thirdIndex] = this.drawWidth[secondIndex] = GLOW_WIDTH;
            this.drawHeight[thirdIndex] = this.drawHeight[secondIndex] = GLOW_WIDTH;
            this.drawId[secondIndex] = TextureId.blackbody_glow_left;
            this.drawId[thirdIndex] = TextureId.blackbody_glow_right;
        }
    }

    /**
     * Returns the body painter; the glow is held in the arrays filled by createGlow.
     */
    @Override
    public BlockCore getSecondaryPaintable() {
        return this.drawSub;
    }

    /**
     * Lays the corners out axis-aligned around center, then rotates each corner's offset from
     * center by rotation and places it back relative to center. This gives the w by h rectangle
     * turned about its center. The corners stay in cyclic order, which createGlow relies on when
     * it pairs vertex i with vertex i + 1.
     */
    private static Vector2d[] generateVertices(final Vector2d center, final double w, final double h, final double rotation) {
        final Vector2d topleft = Vector2d.newVector(center.x - w / 2.0, center.y - h / 2.0);
        final Vector2d topright = Vector2d.newVector(topleft.x + w, topleft.y);
        final Vector2d botright = Vector2d.newVector(topleft.x + w, topleft.y + h);
        final Vector2d botleft = Vector2d.newVector(topleft.x, topleft.y + h);
        final Vector2d[] result = { topleft, topright, botright, botleft };
        final Vector2d tmp = Vector2d.newVector();
        int i;
        for(i = 0; i < result.length; i++) {
            tmp.set(result[i], center);
            tmp.rotate(rotation);
            result[i].set(center).add(tmp);
        }
        return result;
    }

    /**
     * Paints the block's body as one blackbody item sized to the full rectangle, reading the
     * enclosing block's core arrays.
     */
    private class BlockCore implements Paintable {
        @Override
        public Vector2d[] getDrawCenter() {
            return drawCenterCore;
        }

        @Override
        public double[] getDrawWidth() {
            return drawWidthCore;
        }

        @Override
        public double[] getDrawHeight() {
            return drawHeightCore;
        }

        @Override
        public double[] getDrawAngle() {
            return drawAngleCore;
        }

        @Override
        public int[] getTextureID() {
            return drawIdCore;
        }

        @Override
        public double[][] getDrawColor() {
            return drawColorCore;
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
