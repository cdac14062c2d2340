/*
 * Base type for anything a light beam can strike. Subclasses supply geometry, movement, the hit
 * test and the light they emit; lightInteraction keeps a list of incoming nodes and then asks
 * departingBeam for the outgoing ones.
 */
package com.allatia.glass.optics;

import com.allatia.glass.optics.devices.Refractor;
import com.allatia.glass.optics.math2d.Edge;
import com.allatia.glass.optics.math2d.Vector2d;

import java.util.ArrayList;

public abstract class Entity {
    /**
     * Shared empty result for subclasses that emit no light.
     */
    protected static final LightNode[] NO_OUTPUT = new LightNode[0];

    public ArrayList<LightNode> interactions = new ArrayList<LightNode>(3);

    /**
     * Defaults to the entity itself; CompoundEntity.add replaces it with the compound.
     */
    public Entity parent = this;

    protected boolean enabled = true;

    public abstract void translate(Vector2d translation);

    public abstract void rotate(double angle, Vector2d rotationPoint);

    public abstract ArrayList<Edge> getAllSurfaces();

    public abstract DataBundle disruptsBeam(Vector2d origin, double angle, DataBundle result);

    public LightNode[] lightInteraction(LightNode relativeTo, DataBundle data) {
        // drop interactions this node links to; skip adding it if one already links to it
        boolean addRelative = true;
        // After a removal i is stepped back so the element that shifted into slot i is still
        // checked; the loop stops as soon as addRelative turns false.
        for (int i = 0; i < interactions.size() && addRelative; i++) {
            if (relativeTo.linksTo(interactions.get(i))) {
                interactions.remove(i);
                i--;
            } else if (relativeTo.linksFrom(interactions.get(i))) {
                addRelative = false;
            }
        }
        if (addRelative) {
            interactions.add(relativeTo);
        }

        // The outgoing beams come from the node's own direction angle, colour and medium.
        return departingBeam(relativeTo, relativeTo.direction.angle(), relativeTo.color, relativeTo.medium, data);
    }

    protected abstract LightNode[] departingBeam(LightNode node, double angle, double[] color, Refractor ior, DataBundle data);

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
