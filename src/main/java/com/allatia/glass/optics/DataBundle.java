/*
 * Holds the result of a beam hit test: the hit point, edge, part and owning entity, plus a flag
 * saying whether a hit was recorded. Bundles are filled in place and reused rather than
 * reallocated.
 */
package com.allatia.glass.optics;

import com.allatia.glass.optics.math2d.Edge;
import com.allatia.glass.optics.math2d.Vector2d;

public class DataBundle {
    public boolean set;
    /**
     * Final and overwritten by copying, so a bundle never shares the caller's vector.
     */
    public final Vector2d point;
    public Edge edge;
    public SimpleEntity subentity;
    public Entity entity;

    public DataBundle() {
        set = false;
        point = Vector2d.newVector(0, 0);
    }

    /**
     * Stores the values but leaves set false, so the bundle does not yet count as a hit.
     */
    public DataBundle(Vector2d point, Edge edge, SimpleEntity subentity, Entity entity) {
        this.point = Vector2d.newVector(0, 0);
        this.point.set(point);
        this.edge = edge;
        this.subentity = subentity;
        this.entity = entity;
        set = false;
    }

    public void reset() {
        set = false;
        point.set(0.0, 0.0);
        edge = null;
        subentity = null;
        entity = null;
    }

    /**
     * Copies every field and marks the bundle as a hit; returns this for chaining.
     */
    public DataBundle set(DataBundle other) {
        point.set(other.point);
        edge = other.edge;
        subentity = other.subentity;
        entity = other.entity;
        set = true;
        return this;
    }

    public DataBundle set(Vector2d point, Edge edge, SimpleEntity subentity, Entity entity) {
        this.point.set(point);
        this.edge = edge;
        this.subentity = subentity;
        this.entity = entity;
        set = true;
        return this;
    }

}
