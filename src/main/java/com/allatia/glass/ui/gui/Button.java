/*
 * Lets a UI element report whether a touch point lands on it.
 */
package com.allatia.glass.ui.gui;

import com.allatia.glass.optics.math2d.Vector2d;

public interface Button {
    boolean touched(Vector2d touch);
}
