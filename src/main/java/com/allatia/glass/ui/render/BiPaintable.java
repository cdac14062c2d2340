package com.allatia.glass.ui.render;

/**
 * A Paintable that also provides a secondary Paintable
 */
public interface BiPaintable extends Paintable {
    /**
     * Returns the extra Paintable this object offers besides its own draw data.
     */
    public Paintable getSecondaryPaintable();
}
