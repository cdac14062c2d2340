/*
 * Draws a faded copy of a device's sprites as one paintable whose single alpha value fades between
 * 0 and 0.5. update takes a snapshot of the source's centers, sizes, angles and texture ids.
 * startAnim then sets the fade direction, and each animate call steps alpha toward the matching
 * bound.
 */
package com.allatia.glass.ui.gameplay;

import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.render.Paintable;

public class DeviceOutline implements Animated, Paintable {
    /**
     * The fade constants are also rates, since alpha changes by fadestate times the animate
     * amount; FADE_IN takes alpha from 0 to FADE_MAX over a total amount of 0.25.
     */
    public static final double FADE_OUT = -2;
    public static final double FADE_STILL = 0;
    public static final double FADE_IN = 2;
    private static final double FADE_MIN = 0;
    private static final double FADE_MAX = 0.5;

    private Vector2d[] draw;
    private double[] width;
    private double[] height;
    private double[] angle;
    private double[] alpha;
    private int[] id;
    private Vector2d[] sourceCenter;

    private double fadestate;
    /**
     * False until the first update; an outline made with no arguments has no sizes, angles or ids
     * before then.
     */
    boolean ready;

    public DeviceOutline() {
        draw = new Vector2d[]{Vector2d.newVector()};
        alpha = new double[1];
        ready = false;
    }

    /**
     * Starts fully transparent and not fading.
     */
    public DeviceOutline(Paintable source) {
        this();
        update(source);
        alpha[0] = FADE_MIN;
        fadestate = FADE_STILL;
    }

    /**
     * Center vectors are copied into vectors owned here, reallocated only when their count
     * changes, and texture ids go into a fresh array; width, height and angle keep the arrays the
     * source returned.
     */
    public void update(Paintable source) {
        ready = true;
        sourceCenter = source.getDrawCenter();
        int len = sourceCenter.length;
        if (len != draw.length) {
            draw = new Vector2d[len];
            for (int i = 0; i < len; i++) {
                draw[i] = Vector2d.newVector();
            }
        }
        for (int i = 0; i < draw.length; i++) {
            draw[i].set(sourceCenter[i]);
        }
        width = source.getDrawWidth();
        height = source.getDrawHeight();
        angle = source.getDrawAngle();
        int[] sourceId = source.getTextureID();
        id = new int[sourceId.length];
        for (int i = 0; i < id.length; i++) {
            id[i] = sourceId[i];
        }
    }

    @Override
    public Vector2d[] getDrawCenter() {
        return draw;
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
    public Paintable[] getSub() {
        return null;
    }

    @Override
    public double[][] getDrawColor() {
        return null;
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
        return null;
    }

    @Override
    public void startAnim(double id) {
        if (id == FADE_IN) {
            fadestate = FADE_IN;
        } else if (id == FADE_OUT) {
            fadestate = FADE_OUT;
        } else {
            fadestate = FADE_STILL;
        }
    }

    /**
     * Returns true when alpha sits at a bound or was clamped to one, which also stops the fade.
     * Example: alpha 0.4 with FADE_IN and amount 0.1 gives 0.6, which is clamped to 0.5 and
     * reports done.
     */
    @Override
    public boolean animate(double amount) {
        boolean done = true;
        alpha[0] += fadestate * amount;
        if (alpha[0] <= FADE_MIN) {
            alpha[0] = FADE_MIN;
            fadestate = FADE_STILL;
        } else if (alpha[0] >= FADE_MAX) {
            alpha[0] = FADE_MAX;
            fadestate = FADE_STILL;
        } else {
            done = false;
        }
        return done;
    }

    @Override
    public void resetAnim() {
        fadestate = FADE_STILL;
        alpha[0] = FADE_MIN;
    }
}
