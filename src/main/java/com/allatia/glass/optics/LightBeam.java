/*
 * Builds and re-traces one light beam made of linked LightNode objects inside a Scenario.
 * Construction creates the first node and traces the beam at once. Each update clears interaction
 * data, hands the old child chain to the scene's shared node stack, finds where the origin node
 * ends and then generates branches for every node. closeToDevice gathers the nodes touching a
 * movable device.
 */
package com.allatia.glass.optics;

import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gameplay.Movable;
import com.allatia.glass.ui.gameplay.PreviewScenario;

import java.util.ArrayList;
import java.util.Iterator;

public class LightBeam {
    public LightNode origin;
    private final ArrayList<LightNode> tmpList;
    /**
     * Shared with the scene rather than owned by this beam.
     */
    final LightNodeStack stack;
    Scenario world;
    /**
     * True only when the scene's exact class is PreviewScenario, not a subclass.
     */
    final boolean previewStyle;

    public LightBeam(Vector2d origin, double direction, double[] color, Scenario scene) {
        stack = scene.stack;
        world = scene;
        this.origin = LightNode.createLightNode(origin, direction, color, this);
        tmpList = new ArrayList<LightNode>(1);
        update(this.origin);
        if (PreviewScenario.class == scene.getClass()) {
            previewStyle = true;
        } else {
            previewStyle = false;
        }
    }

    public LightNode getOrigin() {
        return origin;
    }

    public void update() {
        update(origin);
    }

    /**
     * Stale interaction data is cleared first, before the end of the node is recomputed, and
     * branching runs only afterwards over the resulting nodes.
     */
    public void update(LightNode origin) {
        for (LightNode node : origin) {
            node.removeInteractionData();
        }
        if (origin.child != null) {
            stack.push(origin.child);
        }
        origin.findNodeEnd();
        for (LightNode node : origin) {
            node.generateBranches();
        }
    }

    /**
     * Returns the reused tmpList, so each call overwrites the previous result; matching nodes are
     * also removed through the beam's iterator.
     */
    ArrayList<LightNode> closeToDevice(Movable device) {
        ArrayList<LightNode> result = tmpList;
        result.clear();
        Iterator<LightNode> iter = origin.iterator();
        LightNode node;
        while (iter.hasNext()) {
            node = iter.next();
            if (node.overlapsDevice(device)) {
                result.add(node);
                iter.remove();
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return origin.location.toString();
    }

}
