package com.allatia.glass.ui.render;

/**
 * Represents something that can draw 1 or more Paintables.
 */
public interface PaintableHolder {
    // Add the draw objects
    void paint(double delta);

    // Called when a frame is skipped and the state should remain unchanged
    void skipFrame();
}
