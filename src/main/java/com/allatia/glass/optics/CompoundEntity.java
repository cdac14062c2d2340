/*
 * Groups several SimpleEntity parts so they act as one optical entity. Surfaces, translation and
 * rotation are passed to each part in turn. A beam test asks every part for a hit and keeps the
 * nearest one that lies ahead of the origin, reporting this compound as the hit entity. The
 * resulting light is produced by whichever part was recorded in the hit data.
 */
package com.allatia.glass.optics;

import com.allatia.glass.optics.devices.Refractor;
import com.allatia.glass.optics.math2d.Edge;
import com.allatia.glass.optics.math2d.Math2d;
import com.allatia.glass.optics.math2d.Vector2d;

import java.util.ArrayList;

public class CompoundEntity extends Entity {
    private ArrayList<SimpleEntity> component = new ArrayList<SimpleEntity>(0);
    /**
     * Scratch record reused for each part's beam test, so no new bundle is allocated per test.
     */
    protected final DataBundle testData = new DataBundle();

    public ArrayList<Edge> getAllSurfaces() {
        ArrayList<Edge> surfaces = new ArrayList<Edge>(0);
        for (SimpleEntity e : component) {
            surfaces.addAll(e.getAllSurfaces());
        }
        return surfaces;
    }

    /**
     * Also re-points the part's parent from its default (itself) to this compound.
     */
    public void add(SimpleEntity entity) {
        component.add(entity);
        entity.parent = this;
    }

    public void add(ArrayList<SimpleEntity> entities) {
        for (SimpleEntity e : entities) {
            add(e);
        }
    }

    /**
     * Leaves result untouched when disabled or when no part is hit, so the caller should reset it
     * first; the subentity copied from the winning part is kept so departingBeam can delegate to
     * it.
     */
    public DataBundle disruptsBeam(Vector2d origin, double angle, DataBundle result) {
        if (enabled) {
            // -1 marks that no hit has been kept yet; e.g. hits at 5 then 3 keep 3, while a hit
            // whose distance after Math2d.crudeApproximate is not above zero is skipped.
            double distance = -1;
            double current;
            for (SimpleEntity c : component) {
                // Cleared before each part so a previous part's hit is not mistaken for a new one.
                testData.reset();
                c.disruptsBeam(origin, angle, testData);
                if (testData.set) {
                    current = origin.distance(testData.point);
                    // keep the nearest hit that lies ahead of the origin
                    if ((current < distance || distance == -1) && Math2d.crudeApproximate(current) > 0) {
                        distance = current;
                        result.set(testData);
                        // Overwrites the part's own entity so callers see the compound.
                        result.entity = this;
                    }
                }
            }
        }
        return result;
    }

    public void translate(Vector2d translation) {
        for (SimpleEntity e : component) {
            e.translate(translation);
        }
    }

    public void rotate(double angle, Vector2d rotationPoint) {
        for (SimpleEntity e : component) {
            e.rotate(angle, rotationPoint);
        }
    }

    @Override
    protected LightNode[] departingBeam(LightNode node, double angle, double[] color, Refractor ior, DataBundle data) {
        return data.subentity.departingBeam(node, angle, color, ior, data);
    }

}
