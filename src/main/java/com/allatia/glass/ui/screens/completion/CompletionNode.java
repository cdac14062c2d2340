/*
 * Constants for the completion nodes' animations. Each phase is in radians and moves by its rate
 * times the elapsed time. The core pulse wraps every 2π. A bulge starts with the BULGE id: its
 * ring expand phase stops at π/2 and its fade phase stops at π.
 */
package com.allatia.glass.ui.screens.completion;

import com.allatia.glass.ui.anim.Animated;

public interface CompletionNode extends Animated {
    final static double TARGET_RADIUS = 1;

    // Animated Properties
    final static double BULGE = 1;


    // different animations
    // general pulse
    final static double CORE_PULSE_MIN = 0;
    final static double CORE_PULSE_MAX = 2 * Math.PI;
    final static double CORE_PULSE_SIZE = 2;
    final static double CORE_PULSE_SPEED = 2 * Math.PI;

    // general large scale bulge
    final static double CORE_BULGE_MAX = 1; // whether to scale up or not
    final static double CORE_BULGE_SIZE = 12; // the magnitude

    // activate
    // an animated fade
    final static double ACTIVATE_FADE_START = 0;
    final static double ACTIVATE_FADE_END = Math.PI;
    final static double ACTIVATE_FADE_RATE = 2 * Math.PI;
    /**
     * Peak ring alpha: the ring is drawn at 0.75 times sin(fade), so 0.75 at a fade of π/2 and
     * back to 0 at π.
     */
    final static double ACTIVATE_FADE_SIZE = 0.75;

    final static double ACTIVATE_EXPAND_START = 0;
    final static double ACTIVATE_EXPAND_END = Math.PI / 2;
    final static double ACTIVATE_EXPAND_RATE = 3 * Math.PI / 4;

    final static double ACTIVATE_STILL = 0;

    final static double DRAW_SIZE = 20;
    final static double DRAW_SIZE_OUTER = 80;
}
