/*
 * Absorbs every beam that reaches it: departingBeam always returns NO_OUTPUT, so no light
 * continues from its edges.
 */
package com.allatia.glass.optics.devices;

import com.allatia.glass.optics.DataBundle;
import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.SimpleEntity;

public class BlackBody extends SimpleEntity {
    @Override
    protected LightNode[] departingBeam(LightNode parent, double angle, double[] color, Refractor medium, DataBundle data) {
        return NO_OUTPUT;
    }

}
