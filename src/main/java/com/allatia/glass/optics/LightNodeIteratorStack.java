/*
 * Keeps spent LightNodeIterator objects for reuse, so pop can hand out a recycled iterator instead
 * of always building a new one.
 */
package com.allatia.glass.optics;

import java.util.ArrayList;

public class LightNodeIteratorStack
{
    private final ArrayList<LightNodeIterator> cache;

    public LightNodeIteratorStack()
    {
        cache = new ArrayList<LightNodeIterator>();
    }

    public void push(LightNodeIterator iter)
    {
        this.cache.add(iter);
    }

    public LightNodeIterator pop(LightNode node)
    {
        // The oldest stored iterator is reset to the node and its source world, and a new one is
        // built only when none is stored.
        return cache.isEmpty()
                ? new LightNodeIterator(node, node.source.world)
                : cache.remove(0).reset(node, node.source.world);
    }
}
