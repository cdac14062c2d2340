/*
 * Holds LightNode objects in first-in, first-out order, and each pop queues that node's sibling
 * and child, so repeated pops visit every node reachable through those links until isEmpty.
 */
package com.allatia.glass.optics;

import java.util.ArrayList;

public class LightNodeStack
{
    private final ArrayList<LightNode> cache;

    public LightNodeStack()
    {
        cache = new ArrayList<LightNode>();
    }

    public boolean isEmpty()
    {
        return cache.isEmpty();
    }

    public void push(LightNode node)
    {
        this.cache.add(node);
    }

    // Takes the oldest node and queues its sibling and child for later visits
    public LightNode pop()
    {
        // ArrayList.remove(0) throws IndexOutOfBoundsException on an empty list, so callers check
        // isEmpty first.
        LightNode node = cache.remove(0);
        if(node.sibling != null)
        {
            cache.add( node.sibling );
        }
        if(node.child != null)
        {
            cache.add( node.child );
        }
        return node;
    }
}
