/*
 * Completion-screen receiver that glides from the level's receiver position to a target point
 * while cross-fading its layers. animate runs a small speed and acceleration model that moves
 * shift from 0 to 1. shift() turns that fraction into a position and alphas, and the draw getters
 * add pulse and glow sizes from the inherited animation state. startAnim with MOVE begins the
 * glide, and resetAnim returns it to the start.
 */
package com.allatia.glass.ui.screens.completion;

import com.allatia.glass.levels.LevelData;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class TransitionReceiver extends CompletionReceiver implements Paintable {
    
    public static final double
            TARGET_RADIUS   = 1,
            DRAW_SIZE       = 20,
            MOVE            = 12;
    /**
     * TARGET_RADIUS is 1, so shift covers the fraction 0 to 1 of the path; SHIFT_STILL in both
     * shiftstate and shiftrate marks the glide as idle.
     */
    private static final double
            // Rate at which the receiver moves toward the center goal
            SHIFT_MIN       = 0,
            SHIFT_MAX       = TARGET_RADIUS * 1,
            SHIFT_DECAY     = 7,
            SHIFT_ACCEL     = -16,
            SHIFT_RATE_MIN  = 0.1,
            SHIFT_INITIAL   = 0.05,
            
            // Constants meaning that transition is paused or inactive
            SHIFT_STILL = 0;
    
    private final Vector2d
            start,      // Start location of transitioning icons
            location,   // Current location of transitioning icons
            motion;     // The motion vector (end - start)
    
    // Drawing data for the receiver
    //  Texture identifier
    private final int[]       drawId;
    //  For scaling the size of single items that have width and height
    private final double[]
            drawSize;
    //  For moving the centers of single and dual objects simultaneously
    private final Vector2d[]
            drawCenter;
    //  Special drawing properties
    private final double[]
            drawAngle,
            drawAlpha;
    private final boolean[]
            drawBlend;
    //  Color for elements that use re-color
    private final double[][]
            drawColor;
    
    // Transition state information
    private double
            shiftstate,     // Current motion speed toward goal
            shiftrate,      // Current motion acceleration state
            shift;          // Current location toward goal, in fractions
    
    public TransitionReceiver(LevelData.Receiver data, double[] col, Vector2d loc, double offset) {
        super(loc, col, offset);
        // motion runs from the level position to loc, so start + motion * shift lands exactly on
        // loc at shift 1.
        start       = data.location.copy();
        location    = start.copy();
        motion      = Vector2d.newVector(data.location, loc);
        
        // Set up draw information and values to modify during transition
        drawCenter  = new Vector2d[] { location, location, location, location, location };
        drawSize    = new double[] { DRAW_SIZE, DRAW_SIZE, DRAW_SIZE, DRAW_SIZE, DRAW_SIZE };
        drawAngle   = new double[] { 0, 0, 0, 0, 0 };
        drawId      = new int[] { TextureId.terminal_base, TextureId.terminal_transmitter, TextureId.terminal_transmitter_core, TextureId.terminal_receiver_ring, TextureId.terminal_receiver_full_glow };
        drawColor   = new double[5][3];
        // Layer 0 is left uncoloured, layers 1, 3 and 4 share the colour array itself, and layer 2
        // gets a grey at the brightest channel, e.g. colour {0.2, 0.6, 0.1} gives {0.6, 0.6, 0.6}.
        drawColor[0] = null;
        
        double basecolor = color[0];
        if (color[1] > basecolor) {
            basecolor = color[1];
        }
        if (color[2] > basecolor) {
            basecolor = color[2];
        }
        
        drawColor[4] = drawColor[3] = drawColor[1] = color;
        drawColor[2][0] = drawColor[2][1] = drawColor[2][2] = basecolor;
        drawBlend   = new boolean[] { true, true, true, true, true };
        drawAlpha   = new double[] { 1, 1, 1, 0, 0 };
        
        shift       = SHIFT_MIN;
        shiftstate  = SHIFT_STILL;
        shiftrate   = SHIFT_STILL;
    }
    
    @Override
    public Vector2d[] getDrawCenter() {
        return drawCenter;
    }
    
    @Override
    public double[] getDrawWidth() {
        // Layers 1 to 3 pulse between DRAW_SIZE and DRAW_SIZE + CORE_PULSE_SIZE with corepulse,
        // and the glow follows expand; the same array also gives the heights.
        drawSize[1] =
        drawSize[2] =
        drawSize[3] = DRAW_SIZE + (Math.cos(corepulse)*.5+.5)*CORE_PULSE_SIZE;
        drawSize[4] = DRAW_SIZE_OUTER*Math.sin(expand);
        return drawSize;
    }
    
    @Override
    public double[] getDrawHeight() {
        return drawSize;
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
        drawAlpha[4] = Math.sin(fade) * ACTIVATE_FADE_SIZE;
        return drawAlpha;
    }
    
    @Override
    public boolean[] getBlendMode() {
        return drawBlend;
    }
    
    @Override
    public boolean animate(double amount) {
        super.animate(amount);
        boolean shifttest = true;
        // Speed adds to position, acceleration adds to speed, and acceleration falls by 16 per
        // unit; with amount 0.1 from the start values, shift becomes 0.005, speed 0.75 and
        // acceleration 5.4.
        if (shiftstate != SHIFT_STILL || shiftrate != SHIFT_STILL) {
            shift += shiftstate * amount;
            shiftstate += shiftrate * amount;
            shiftrate += SHIFT_ACCEL * amount;
            
            // Speed never falls under 0.1, so once acceleration turns negative the icon still
            // creeps on to SHIFT_MAX.
            if (shiftstate < SHIFT_RATE_MIN) {
                shiftstate =  SHIFT_RATE_MIN;
            }
            
            // Either end clamps shift and returns to idle; the result is true when idle or clamped
            // and false only mid-glide, and does not include the superclass result.
            if (shift < SHIFT_MIN) {
                shift = SHIFT_MIN;
                shiftstate = SHIFT_STILL;
                shiftrate = SHIFT_STILL;
            } else if (shift > SHIFT_MAX) {
                shift = SHIFT_MAX;
                shiftstate = SHIFT_STILL;
                shiftrate = SHIFT_STILL;
            } else {
                shifttest = false;
            }
        }
        shift();
        return shifttest;
    }
    
    @Override
    public void startAnim(double id) {
        super.startAnim(id);
        // Only the MOVE id starts the glide, with a small speed and a positive acceleration.
        if (id == MOVE){
            shiftstate = SHIFT_INITIAL;
            shiftrate = SHIFT_DECAY;
        }
    }
    
    @Override
    public void resetAnim() {
        super.resetAnim();
        shift = SHIFT_MIN;
        shiftstate = SHIFT_STILL;
        shiftrate = SHIFT_STILL;
    }
    
    /**
     * Shift the icons
     */
    public void shift() {
        // Update locations of transitioning icons
        location.set(motion).multiply(shift);
        // Shift 0.5 puts the icons halfway; the base fades out as the ring fades in by the same
        // fraction.
        location.add(start);
        
        drawAlpha[0] = 1.0 - shift;
        drawAlpha[3] = shift;
        drawSize[2] =
        drawSize[1] =
        drawSize[3] = DRAW_SIZE + (Math.cos(corepulse)*.5+.5)*CORE_PULSE_SIZE;
    }
}
