/*
 * Receiver that hands the renderer its own sprite layers and keeps its own animation phases.
 * animate moves a pulse phase on every call; after startAnim(BULGE) it also ramps the expand and
 * fade phases until each clamps at its end. getDrawWidth and getDrawAlpha turn the current phases
 * into sizes and an alpha each time they are read. resetAnim puts the phases back but leaves
 * bulgeAnim as it is; with both rates at zero nothing ramps until the next startAnim.
 */
package com.allatia.glass.ui.screens.completion;

import com.allatia.glass.optics.devices.Receiver;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

/**
 * Receiver drawn as four stacked sprites: base, glow, blend and an expanding ring. It pulses
 * continuously and bulges when its column's chord plays.
 */
public class CompletionReceiver extends Receiver implements Paintable, CompletionNode {

    // Receiver
    private final Vector2d[] drawCenter;
    private final double[] drawSize;
    private final double[] drawAngle;
    private final int[] drawId;
    private final double[][] drawColor;
    private final double[] drawAlpha;
    private final boolean[] drawBlend;

    // glow effect
    protected double corepulse;
    protected double expand;
    protected double expandstate;
    protected double fade;
    protected double fadestate;
    protected double offset;
    private boolean bulgeAnim;

    /**
     * offset is the starting pulse phase in radians. The screen passes 2π/columns times the column
     * index, so the columns pulse out of step.
     */
    public CompletionReceiver(Vector2d loc, double[] col, double offset) {
        super(loc, TARGET_RADIUS, col);

        // All four layers share one center object, so moving center moves every layer.
        drawCenter = new Vector2d[] {center, // base
                center, // glow
                center, // blend
                center, // expanding ring
        };

        drawSize = new double[] { DRAW_SIZE, DRAW_SIZE, DRAW_SIZE, DRAW_SIZE };
        drawAngle = new double[] { 0, 0, 0, 0 };
        drawId = new int[] { TextureId.terminal_transmitter, TextureId.terminal_transmitter_core, TextureId.terminal_receiver_ring, TextureId.terminal_receiver_full_glow };

        drawColor = new double[4][3];

        // basecolor is the brightest channel: (0.2, 0.8, 0.5) gives 0.8, and layer 1 is drawn as a
        // grey of that level. color here is the inherited field, not the col parameter.
        double basecolor = color[0];
        if (color[1] > basecolor)
            basecolor = color[1];
        if (color[2] > basecolor)
            basecolor = color[2];

        drawColor[0][0] = drawColor[2][0] = drawColor[3][0] = color[0];
        drawColor[0][1] = drawColor[2][1] = drawColor[3][1] = color[1];
        drawColor[0][2] = drawColor[2][2] = drawColor[3][2] = color[2];

        drawColor[1] = new double[] { basecolor, basecolor, basecolor };

        drawAlpha = new double[] { 1, 1, 1, 1 };
        drawBlend = new boolean[] { true, true, true, true };

        // animation stuff
        this.offset = offset;
        corepulse = ACTIVATE_STILL + offset;
        expand = ACTIVATE_STILL;
        expandstate = ACTIVATE_STILL;
        fade = ACTIVATE_STILL;
        fadestate = ACTIVATE_STILL;
        bulgeAnim = false;
    }

    @Override
    public void startAnim(double id) {
        if (id == BULGE) {
            bulgeAnim = true;

            expand = ACTIVATE_EXPAND_START;
            fade = ACTIVATE_FADE_START;

            // animate tests for nonzero rates, so setting them restarts both ramps from their
            // start values; any id other than BULGE is ignored.
            fadestate = ACTIVATE_FADE_RATE;
            expandstate = ACTIVATE_EXPAND_RATE;
        }
    }

    @Override
    public boolean animate(double elapsed) {
        corepulse += elapsed * CORE_PULSE_SPEED;
        // A loop rather than one subtraction, so a long frame still lands in range. 6.0 plus 0.1 ×
        // 2π is about 6.63, which wraps to about 0.35.
        while (corepulse > CORE_PULSE_MAX)
            corepulse -= CORE_PULSE_MAX;

        if (bulgeAnim) {
            if (expandstate != ACTIVATE_STILL) {
                expand += expandstate * elapsed;
                // At the rate 3π/4, expand reaches π/2 after 2/3 of a time unit and clamps there.
                // sin is 1 at π/2, so the ring stays at full size.
                if (expand >= ACTIVATE_EXPAND_END) {
                    expand = ACTIVATE_EXPAND_END;
                    expandstate = ACTIVATE_STILL;
                }
            }
            if (fadestate != ACTIVATE_STILL) {
                fade += fadestate * elapsed;
                if (fade >= ACTIVATE_FADE_END) {
                    fade = ACTIVATE_FADE_END;
                    fadestate = ACTIVATE_STILL;
                }
            }
        }

        return true;
    }

    @Override
    public void resetAnim() {
        corepulse = ACTIVATE_STILL + offset;
        expand = ACTIVATE_STILL;
        expandstate = ACTIVATE_STILL;
        fade = ACTIVATE_STILL;
        fadestate = ACTIVATE_STILL;
    }

    @Override
    public Vector2d[] getDrawCenter() {
        return drawCenter;
    }

    @Override
    public double[] getDrawWidth() {
        // The cosine term runs from 0 to 1, so the three inner layers swing between 20 and 22,
        // largest at a phase of 0. The same array is rewritten and returned on every call.
        drawSize[0] = drawSize[1] = drawSize[2] = DRAW_SIZE + CORE_PULSE_SIZE
                * (Math.cos(corepulse) * 0.5 + 0.5);

        drawSize[3] = DRAW_SIZE_OUTER * Math.sin(expand);

        return drawSize;
    }

    @Override
    public double[] getDrawHeight() {
        // Height is the very same array as width, so every layer is square and is recomputed once
        // more here.
        return getDrawWidth();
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
        drawAlpha[3] = Math.sin(fade) * ACTIVATE_FADE_SIZE;
        return drawAlpha;
    }

    @Override
    public boolean[] getBlendMode() {
        return drawBlend;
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
