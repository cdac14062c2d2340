/*
 * Gives an entity a list of edges and finds where a beam first strikes them. disruptsBeam tests
 * every edge and keeps the nearest intersection at a positive distance. translate and rotate move
 * every edge in place, and the polygon helpers build straight edges between consecutive vertices.
 */
package com.allatia.glass.optics;

import com.allatia.glass.optics.math2d.Edge;
import com.allatia.glass.optics.math2d.LinearEdge;
import com.allatia.glass.optics.math2d.Math2d;
import com.allatia.glass.optics.math2d.Vector2d;

import java.util.ArrayList;

public abstract class SimpleEntity extends Entity {
    /**
     * getAllSurfaces returns this list itself, so callers that change it change this entity's
     * surface.
     */
    protected ArrayList<Edge> surface = new ArrayList<Edge>(0);

    /**
     * Also empties the inherited interactions collection, not only the edges.
     */
    public void clear() {
        surface.clear();
        interactions.clear();
    }

    public void add(Edge arg) {
        surface.add(arg);
    }

    /**
     * Appends the same edge objects, so two entities filled from one list share and move the same
     * edges.
     */
    public void add(ArrayList<Edge> arg) {
        surface.addAll(arg);
    }

    @Override
    public ArrayList<Edge> getAllSurfaces() {
        return surface;
    }

    @Override
    public DataBundle disruptsBeam(Vector2d origin, double angle, DataBundle result) {
        Vector2d point = null;
        Edge edge = null;
        double distance = -1;

        if (enabled) {

            for (Edge s : surface) {
                Vector2d intersection = s.disruptsBeam(origin, angle);

                if (intersection != null) {
                    double current = origin.distance(intersection);

                    if (current < distance || distance == -1) {
                        if (Math2d.crudeApproximate(current) > 0) {
                            edge = s;
                            distance = current;
                            point = intersection;
                        }
                    }
                }
            }

            if (point != null) {
                result = result.set(point, edge, this, this);
            }
            return result;
        }
        return result;
    }

    @Override
    public void translate(Vector2d v) {
        for (Edge s : surface) {
            s.translate(v);
        }
    }

    @Override
    public void rotate(double angle, Vector2d point) {
        for (Edge s : surface) {
            s.rotate(angle, point);
        }
    }

    /**
     * With n vertices the open part adds n - 1 edges, and the closing edge is added only for three
     * or more. For example, 4 vertices give 4 edges, 2 vertices give 1, and 0 or 1 give none.
     */
    public void addClosedPolygon(Vector2d[] vertex) {
        addOpenPolygon(vertex);
        if (vertex.length > 2) {
            add(new LinearEdge(vertex[vertex.length - 1], vertex[0]));
        }
    }

    public void addOpenPolygon(Vector2d[] vertex) {
        for (int i = 0; i < vertex.length - 1; i++) {
            add(new LinearEdge(vertex[i], vertex[i + 1]));
        }

    }
}
