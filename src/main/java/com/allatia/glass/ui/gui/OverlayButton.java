/*
 * Rectangular button drawn as one or more stacked color-overlay quads and hit-tested as an
 * axis-aligned box. Each row of the color array becomes one layer, inset on every side by its
 * margin. All layers share one center object, so changing center in place moves the drawing and
 * the hit box together. The shorter constructors build a single layer, black or one given color,
 * with no margin.
 */
package com.allatia.glass.ui.gui;

import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class OverlayButton implements Button, Paintable {
    // Default drawing values
    private static final double DEFAULT_ALPHA = 1;
    private static final double[] DEFAULT_COLOR = {0, 0, 0};

    // Geometry
    protected Vector2d center;
    protected double width;
    protected double height;
    /**
     * Number of layers, equal to color.length.
     */
    protected int size;

    // Drawing
    protected Vector2d[] drawCenter;
    protected double[] drawWidth;
    protected double[] drawHeight;
    protected double[] drawAngle;
    protected int[] drawId;
    protected double[][] drawColor;
    protected double[] drawAlpha;
    protected boolean[] alphaMode;
    /**
     * Extra distance added on each side of the hit box; it is 0 unless a subclass changes it.
     */
    protected double touchBuffer;

    public OverlayButton(Vector2d location, double width, double height) {
        this(location, width, height, DEFAULT_COLOR, DEFAULT_ALPHA);
    }

    public OverlayButton(Vector2d location, double width, double height, double[] color, double alpha) {
        this(location, width, height, new double[][]{color}, new double[]{0}, alpha);
    }

    /**
     * margin needs at least as many entries as color has rows, and each color row needs at least
     * three values; the values are copied into drawColor element by element.
     */
    public OverlayButton(Vector2d location, double width, double height, double[][] color, double[] margin, double alpha) {
        this.center = location.copy();
        this.width = width;
        this.height = height;
        this.size = color.length;

        this.drawCenter = new Vector2d[this.size];
        this.drawWidth = new double[this.size];
        this.drawHeight = new double[this.size];
        this.drawAngle = new double[this.size];
        this.drawId = new int[this.size];
        this.drawColor = new double[this.size][3];
        this.drawAlpha = new double[this.size];
        this.alphaMode = new boolean[this.size];
        for (int i = 0; i < size; i++) {
            this.drawCenter[i] = center;
            // The margin insets both sides, so width 100 with margin 4 draws that layer 92 wide.
            this.drawWidth[i] = width - margin[i] * 2;
            this.drawHeight[i] = height - margin[i] * 2;
            this.drawAngle[i] = 0;
            this.drawId[i] = TextureId.color_overlay;
            this.drawColor[i][0] = color[i][0];
            this.drawColor[i][1] = color[i][1];
            this.drawColor[i][2] = color[i][2];
            this.drawAlpha[i] = alpha;
            this.alphaMode[i] = true;
        }
        touchBuffer = 0;
    }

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
        return drawAlpha;
    }

    @Override
    public boolean[] getBlendMode() {
        return null;
    }

    @Override
    public boolean[] getAlphaMode() {
        return alphaMode;
    }

    @Override
    public Paintable[] getSub() {
        return null;
    }

    @Override
    public boolean touched(Vector2d touch) {
        // Edges are inclusive: with center x 50 and width 100, a touch at x 100 passes.
        boolean xcheck = Math.abs(touch.x - center.x) <= width / 2 + touchBuffer;
        boolean ycheck = Math.abs(touch.y - center.y) <= height / 2 + touchBuffer;
        return xcheck && ycheck;
    }
}
