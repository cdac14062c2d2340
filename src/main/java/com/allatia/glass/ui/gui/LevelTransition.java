/*
 * Full-screen rectangle in the scenario boundary color whose alpha fades between 0 and 1.
 * startAnim picks a fade rate, and animate adds rate times dt to alpha each frame until it clamps
 * at either limit. getDrawCenter skips drawing while alpha is 0. The rectangle starts opaque, and
 * resetAnim returns it to opaque and stops any fade.
 */
package com.allatia.glass.ui.gui;

import com.allatia.glass.optics.ScenarioBoundary;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.render.Paintable;

public class LevelTransition implements Animated, Paintable {
    // Fade state variables
    public static final double FADE_STILL = 0;
    public static final double FADE_IN = 2;
    public static final double FADE_OUT = -1;
    public static final double FADE_IN_FAST = 3;
    public static final double FADE_OUT_FAST = -2;

    // Fade limits
    private static final double FADE_MAX = 1;
    private static final double FADE_MIN = 0;

    // Display geometry
    private final double width;
    private final double height;
    private final Vector2d center;

    // State variables
    private double fadestate;

    // Drawing variables
    private final double[] alpha;
    private final Vector2d[] drawCenter;
    private final double[] drawWidth;
    private final double[] drawHeight;
    private final double[] drawAngle;
    private final int[] drawId;
    private final boolean[] alphamode;

    public LevelTransition(double width, double height) {
        this.width = width;
        this.height = height;
        // Centered on the screen, so a width by height quad covers it entirely.
        this.center = Vector2d.newVector(this.width/2, this.height/2);

        this.fadestate = FADE_STILL;

        alpha = new double[]{FADE_MAX};
        drawCenter = new Vector2d[]{center};
        drawWidth = new double[]{width};
        drawHeight = new double[]{height};
        drawAngle = new double[]{0};
        // The texture id is left at 0.
        drawId = new int[1];
        alphamode = new boolean[]{true};
    }

    @Override
    public Vector2d[] getDrawCenter() {
        // noDraw is returned instead of the center once alpha is exactly 0, a value that animate's
        // clamp can reach.
        return (alpha[0] == 0)? noDraw : drawCenter;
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
        return ScenarioBoundary.COLOR;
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
        // Any other value is ignored and the current fade keeps running.
        if (state == FADE_IN || state == FADE_OUT || state == FADE_IN_FAST || state == FADE_OUT_FAST) {
            this.fadestate = state;
        }
    }

    @Override
    public void resetAnim() {
        this.fadestate = FADE_STILL;
        this.alpha[0] = FADE_MAX;
    }
}
