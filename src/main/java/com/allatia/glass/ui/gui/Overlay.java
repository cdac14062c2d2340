/*
 * Flat near-black rectangle whose alpha fades between fully opaque and clear. The constructor
 * turns a corner point plus a size into the center the renderer uses. startAnim sets a rate of
 * plus or minus 5 per second, and animate adds rate times dt to alpha until it clamps at 0 or 1,
 * so a full fade lasts 0.2 seconds.
 */
package com.allatia.glass.ui.gui;

import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.render.Paintable;

public class Overlay implements Animated, Paintable {
    // Fade state variables
    public static final double FADE_STILL = 0;
    /**
     * Alpha change per second; startAnim accepts only these two values.
     */
    public static final double FADE_IN = 5;
    public static final double FADE_OUT = -5;

    // Colors
    private static final double RED = 0.03;
    private static final double GREEN = 0.03;
    private static final double BLUE = 0.03;

    // Fade limits
    private static final double FADE_MAX = 1;
    private static final double FADE_MIN = 0;

    // State variables
    private double fadestate;

    // Drawing varaibles
    private final Vector2d[] center;
    private final double[] width;
    private final double[] height;
    private final double[] angle;
    private final int[] id;
    private final double[][] drawColor;
    private final double[] alpha;
    private final boolean[] alphamode;

    public Overlay(Vector2d left, double width, double height) {
        // For example, left (10, 20) with a size of 100 by 40 gives center (60, 40).
        center = new Vector2d[]{Vector2d.newVector(left.x + width/2, left.y + height/2)};
        this.width = new double[]{width};
        this.height = new double[]{height};
        this.angle = new double[]{0};
        // The texture id is left at 0.
        id = new int[1];
        drawColor = new double[][]{{RED, GREEN, BLUE}};
        // Starts fully opaque, so a FADE_OUT is needed to clear it.
        alpha = new double[]{FADE_MAX};
        alphamode = new boolean[]{true};
    }

    @Override
    public Vector2d[] getDrawCenter() {
        return center;
    }

    @Override
    public double[] getDrawWidth() {
        return width;
    }

    @Override
    public double[] getDrawHeight() {
        return height;
    }

    @Override
    public double[] getDrawAngle() {
        return angle;
    }

    @Override
    public int[] getTextureID() {
        return id;
    }

    @Override
    public double[][] getDrawColor() {
        return drawColor;
    }

    @Override
    public double[] getDrawAlpha() {
        return alpha;
    }

    @Override
    public boolean[] getBlendMode() {
        return null;
    }

    @Override
    public boolean[] getAlphaMode() {
        return alphamode;
    }

    @Override
    public Paintable[] getSub() {
        return null;
    }

    @Override
    public boolean animate(double dt) {
        // Returns false only while a fade is between the limits.
        boolean done = true;
        if (fadestate != FADE_STILL) {
            alpha[0] += fadestate * dt;
            if (alpha[0] <= FADE_MIN) {
                alpha[0] = FADE_MIN;
                fadestate = FADE_STILL;
            } else if (alpha[0] >= FADE_MAX) {
                alpha[0] = FADE_MAX;
                fadestate = FADE_STILL;
            } else {
                done = false;
            }
        }
        return done;
    }

    @Override
    public void startAnim(double state) {
        if (state == FADE_IN || state == FADE_OUT) {
            this.fadestate = state;
        }
    }

    @Override
    public void resetAnim() {
        this.fadestate = FADE_STILL;
        this.alpha[0] = FADE_MAX;
    }
}
