/*
 * Game menu that draws nothing: it reports the inherited noDraw centers and no sub-items, so a
 * control manager can hold a menu without showing one.
 */
package com.allatia.glass.extra;

import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gameplay.GameMenu;
import com.allatia.glass.ui.render.Paintable;

public class NullMenu extends GameMenu {
    public NullMenu(Scenario world) {
        super(world);
    }

    @Override
    public Vector2d[] getDrawCenter() {
        return noDraw;
    }

    @Override
    public Paintable[] getSub() {
        return null;
    }
}
