/*
 * Control manager with an empty menu; each update runs the base update and then removes the undo
 * control from the draw list.
 */
package com.allatia.glass.extra;

import com.allatia.glass.optics.Scenario;
import com.allatia.glass.ui.gameplay.ControlManager;

public class TrailerControl extends ControlManager {
    public TrailerControl(Scenario world) {
        super(world);
        menu = new NullMenu(world);
    }

    @Override
    public void update() {
        super.update();
        draw.remove(undo);
    }
}
