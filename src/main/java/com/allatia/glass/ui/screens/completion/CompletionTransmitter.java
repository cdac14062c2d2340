/*
 * Transmitter of the completion screen that paints itself as four layers. It bulges whenever the
 * screen sends BULGE for its column, and its beam is what the screen feeds into that column's tree
 * fork. The pulse phase moves on every animate call. The expand and fade phases move only after
 * startAnim and each stops at its end value. The draw getters read those phases on every paint.
 */
package com.allatia.glass.ui.screens.completion;

import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.devices.Transmitter;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class CompletionTransmitter extends Transmitter implements Paintable,
        CompletionNode {

    // Transmitter
    private final Vector2d[] drawCenter;
    private final double[] drawSize;
    private final double[] drawAngle;
    private final int[] drawId;
    private final double[][] drawColor;
    private final double[] drawAlpha;
    private final boolean[] drawBlend;

    // glow effect
    private double corepulse;
    private double expand;
    private double expandstate;
    private double fade;
    private double fadestate;
    private double offset;
    private boolean bulgeAnim;

    public CompletionTransmitter(Vector2d location, double lightAngle, double[] color,
            Scenario world, double offset) {
        super(location, TARGET_RADIUS, color, lightAngle, world);

        // All four layers hold the one vector returned by center.copy(), not center itself.
        Vector2d copy = center.copy();
        drawCenter = new Vector2d[] {copy, copy, copy, copy};
        
        drawSize = new double[] {DRAW_SIZE, DRAW_SIZE, DRAW_SIZE, DRAW_SIZE};
        drawAngle = new double[] {0, 0, 0, 0};
        drawId = new int[] {TextureId.terminal_transmitter, TextureId.terminal_transmitter_core, TextureId.terminal_receiver_ring, TextureId.terminal_receiver_full_glow};

        drawColor = new double[4][3];

        // Largest of the three channels: for (0.9, 0.3, 0.1) it is 0.9. Layer 1 uses it as a grey,
        // while layers 0, 2 and 3 take the color parameter unchanged.
        double basecolor = color[0];
        if (color[1] > basecolor)
            basecolor = color[1];
        if (color[2] > basecolor)
            basecolor = color[2];

        drawColor[0][0] = drawColor[2][0] = drawColor[3][0] = color[0];
        drawColor[0][1] = drawColor[2][1] = drawColor[3][1] = color[1];
        drawColor[0][2] = drawColor[2][2] = drawColor[3][2] = color[2];

        drawColor[1] = new double[] { basecolor, basecolor, basecolor };

        drawAlpha = new double[] {1, 1, 1, 1};
        drawBlend = new boolean[] {true, true, true, true};

        // animation stuff
        this.offset = offset;
        // Starting at offset keeps this node's pulse out of step with other columns, and resetAnim
        // returns to this same phase.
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

            fadestate = ACTIVATE_FADE_RATE;
            expandstate = ACTIVATE_EXPAND_RATE;
        }
    }

    @Override
    public boolean animate(double elapsed) {
        // The phase grows by 2π per time unit, one full pulse. The loop leaves it at most 2π even
        // when elapsed spans several periods.
        corepulse += elapsed * CORE_PULSE_SPEED;
        while (corepulse > CORE_PULSE_MAX)
            corepulse -= CORE_PULSE_MAX;

        if (bulgeAnim) {
            if (expandstate != ACTIVATE_STILL) {
                expand += expandstate * elapsed;
                if (expand >= ACTIVATE_EXPAND_END) {
                    expand = ACTIVATE_EXPAND_END;
                    expandstate = ACTIVATE_STILL;
                }
            }
            if (fadestate != ACTIVATE_STILL) {
                // Fade rises at 2π per time unit, so it reaches π after half a unit. By then
                // sin(fade) has climbed to 1 and fallen back to 0, flashing the ring once.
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
        drawSize[0] = drawSize[1] = drawSize[2] = DRAW_SIZE + CORE_PULSE_SIZE
                * (Math.cos(corepulse) * 0.5 + 0.5);

        // Ring size is 80·sin(expand): 0 before any bulge, about 57 at π/4, and 80 once expand
        // clamps at π/2.
        drawSize[3] = DRAW_SIZE_OUTER * Math.sin(expand);
        
        return drawSize;
    }

    @Override
    public double[] getDrawHeight() {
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
        // Only the ring's alpha changes; layers 0 to 2 stay at 1.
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
