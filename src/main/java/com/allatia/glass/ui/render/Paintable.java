package com.allatia.glass.ui.render;

import com.allatia.glass.optics.math2d.Vector2d;

/**
 * Represents something that can be painted
 */
public interface Paintable {

    /**
     * Not read by the game.
     */
    double SPACE_BUFFER = 1.2;

    // no object to be drawn
    Vector2d[] noDraw = new Vector2d[0];

    // Draw parameters
    Vector2d[] getDrawCenter(); // The center of the rectangle to be drawn
    /**
     * All per-element arrays are indexed in step with getDrawCenter; a null center marks an
     * element that is skipped.
     */
    double[] getDrawAngle(); // The angle of the object to be drawn (radians)
    double[] getDrawWidth(); // The width of the object to be drawn
    double[] getDrawHeight(); // The height of the object to be drawn
    int[] getTextureID(); // The ID for the texture to use to draw the object
    /**
     * One tint per element; a null array or null entry means untinted white.
     */
    double[][] getDrawColor();
    /**
     * An alpha of exactly 1.0, or a null array, counts as no recoloring.
     */
    double[] getDrawAlpha();
    boolean[] getBlendMode(); // True if the additive blending is used, false if not
    /**
     * True draws the element with a solid standard color instead of a transparent tint.
     */
    boolean[] getAlphaMode();

    // A list of sub drawables
    Paintable[] getSub();
}
