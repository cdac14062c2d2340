/*
 * Menu scene showing a construction text and one blue transmitter whose beam points at a blue
 * receiver.
 */
package com.allatia.glass.ui.screens.extra;

import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gui.TextPaintable;
import com.allatia.glass.ui.render.TextureId;
import com.allatia.glass.ui.screens.MenuScenario;

public class ExtraScreen extends MenuScenario {
    
    public ExtraScreen() {
        TextPaintable construction = new TextPaintable(Vector2d.newVector(6, 6), TextureId.text_construction, STANDARD_FONT_SIZE);
        otherDrawable.add(construction);
        
        // The receiver sits 120 units less in y than BLUE, and the transmitter's angle comes from
        // the vector to it, so the beam points straight at it; update() runs once every piece
        // exists.
        Vector2d rec = BLUE .copy() .subtract(0, 120);
        Vector2d dir = Vector2d.newVector(BLUE, rec);
        createTransmitter(BLUE , dir.angle(), LightNode.BLUE);
        createReceiver(rec , LightNode.BLUE);
        
        update();
    }
}
