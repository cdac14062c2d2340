package com.allatia.glass.optics;

import java.util.Iterator;

// Depth-first iterator over the subtree of a LightNode. A finished iterator returns itself
// to the scenario's iterStack for reuse.
public class LightNodeIterator implements Iterator<LightNode>{
    
    /**
     * previous is the last node returned, and current is the next candidate.
     */
    private LightNode previous, current, start;
    
    // Set by remove() so that the next hasNext() keeps the sibling position.
    private boolean switchSibling;
    private Scenario world;

    public LightNodeIterator(LightNode start, Scenario scenario){
        this.current = start;
        this.start = start;
        switchSibling = false;
        world = scenario;
    }

    @Override
    public boolean hasNext(){
        if(switchSibling){
            switchSibling = false;
        } else if (previous != null){
            current = previous.child;
        }
        if(current == null){
            // An exhausted iterator keeps answering false and is in the pool only once.
            if(previous == null) return false;
            // Climb back up until a sibling is found or the start node is reached.
            current = previous;
            // The climb stops at start, so siblings of start and nodes above it are never visited.
            while(current != start) {
                if(current.sibling != null){
                    current = current.sibling;
                    return true;
                }
                current = current.parent;
            }	
            // The iterator returns itself to the pool when it is exhausted; after that only
            // hasNext() may be called, which answers false, until reset() is called.
            world.iterStack.push(this);
            previous = current = null;
            return false;
        } else {
            return true;
        }	
    }

    @Override
    public LightNode next(){
        previous = current;
        current = current.child;
        return previous;
    }
	
    @Override
    public void remove(){
        // Skip the subtree of the previous node by moving on to its sibling, unless it is the start.
        current = previous == start ? null : previous.sibling;
        switchSibling = true;
    }
    
    public LightNodeIterator reset(LightNode start, Scenario scenario){
        this.previous = null;
        this.current = start;
        this.start = start;
        switchSibling = false;
        world = scenario;
        return this;
    }

}
