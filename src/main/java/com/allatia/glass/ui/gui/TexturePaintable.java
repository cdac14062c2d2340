/*
 * Single textured quad with no rotation, tint, alpha override or children. Position, size and
 * texture id are fixed at construction and held in one-element arrays, which the Paintable getters
 * return directly.
 */
package com.allatia.glass.ui.gui;

import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.Paintable;

public class TexturePaintable implements Paintable {
    private final Vector2d[] center;
    private final double[] width;
    private final double[] height;
    private final double[] angle;
    private final int[] texture;

    public TexturePaintable(Vector2d loc, double width, double height, int texture) {
        this.center = new Vector2d[]{loc.copy()};
        this.width = new double[]{width};
        this.height = new double[]{height};
        // The angle stays 0, because no method changes any of these arrays after construction.
        this.angle = new double[]{0};
        this.texture = new int[]{texture};
    }

    @Override
    public Vector2d[] getDrawCenter() {
        return this.center;
    }

    @Override
    public double[] getDrawWidth() {
        return this.width;
    }

    @Override
    public double[] getDrawHeight() {
        return this.height;
    }

    @Override
    public double[] getDrawAngle() {
        return this.angle;
    }

    @Override
    public int[] getTextureID() {
        return this.texture;
    }

    @Override
    public double[][] getDrawColor() {
        return null;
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
