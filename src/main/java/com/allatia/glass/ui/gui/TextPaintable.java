/*
 * Draws a renderer string, picked by id, as a range of its characters rather than as a sized quad.
 * drawRange holds the first and last character positions and is served through getDrawWidth.
 * setVisibleFraction converts fractions of the string into that range, and setText switches to
 * another string.
 */
package com.allatia.glass.ui.gui;

import com.allatia.glass.Glass;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.Paintable;

public class TextPaintable implements Paintable {
    protected final Vector2d center;
    /**
     * Character count the renderer reports for the current id.
     */
    private int length;

    /**
     * drawCenter[0] is center itself, so subclasses that change center move the text.
     */
    protected final Vector2d[] drawCenter;
    protected final double[] drawRange;
    protected final double[] drawHeight;
    protected final double[] drawAngle;
    protected final int[] drawId;

    public TextPaintable(Vector2d loc, int id, double height) {
        this.center = loc.copy();
        this.length = Glass.game.getRender().getStringLength(id);

        this.drawCenter = new Vector2d[]{center};
        this.drawRange = new double[]{0, length};
        this.drawHeight = new double[]{height};
        this.drawAngle = new double[]{0};
        this.drawId = new int[]{id};
    }

    protected void setText(int id) {
        this.drawId[0] = id;
        // drawRange keeps its previous values until setVisibleFraction is called again.
        this.length = Glass.game.getRender().getStringLength(id);
    }

    protected void setVisibleFraction(double lower, double upper) {
        // lower is clamped to [0,1] and upper to [lower,1]; with length 10, the fractions 0.25 and
        // 0.72 round to characters 3 through 7.
        if (lower < 0) {
            lower = 0;
        }
        if (lower > 1) {
            lower = 1;
        }
        if (upper < lower) {
            upper = lower;
        }
        if (upper > 1) {
            upper = 1;
        }
        drawRange[0] = Math.round(length * lower);
        drawRange[1] = Math.round(length * upper);
    }

    @Override
    public Vector2d[] getDrawCenter() {
        return this.drawCenter;
    }

    @Override
    public double[] getDrawWidth() {
        return this.drawRange;
    }

    @Override
    public double[] getDrawHeight() {
        return this.drawHeight;
    }

    @Override
    public double[] getDrawAngle() {
        return this.drawAngle;
    }

    @Override
    public int[] getTextureID() {
        return this.drawId;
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
