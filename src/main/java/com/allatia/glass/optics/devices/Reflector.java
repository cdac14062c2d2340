/*
 * Works as a mirror. disruptsBeam collects the edges hit at the nearest distance. When several
 * edges tie there (as at a corner), it reports the hit on a small circle placed at the hit point
 * instead of on one of the edges. departingBeam sends the beam on at the mirror angle about the
 * tangent at the hit, in the same medium. The static reflectedAngle is also used by Refractor for
 * total internal reflection and by ReflectorGate.
 */
package com.allatia.glass.optics.devices;

import com.allatia.glass.optics.DataBundle;
import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.SimpleEntity;
import com.allatia.glass.optics.math2d.ArcedEdge;
import com.allatia.glass.optics.math2d.CircularEdge;
import com.allatia.glass.optics.math2d.Edge;
import com.allatia.glass.optics.math2d.Math2d;
import com.allatia.glass.optics.math2d.Vector2d;

import java.util.ArrayList;

public class Reflector extends SimpleEntity {
    /**
     * Radius of the small circle used in place of tied edges.
     */
    private static final double OFFSET_DIST = 0.1;

    /**
     * Scratch vectors, reused by every reflectedAngle call on this instance.
     */
    private final Vector2d tmp1 = Vector2d.newVector(0, 0);
    private final Vector2d tmp2 = Vector2d.newVector(0, 0);

    private final ArrayList<Edge> edges = new ArrayList<Edge>(1);
    private final Vector2d multihitCenter = Vector2d.newVector();
    /**
     * Built once; each multi-edge hit moves this same circle instead of creating a new edge.
     */
    private final ArcedEdge multihit = new CircularEdge(multihitCenter, OFFSET_DIST);

    @Override
    public DataBundle disruptsBeam(Vector2d origin, double angle, DataBundle result) {
        if (enabled) {

            Vector2d point = null;
            double distance = -1;
            edges.clear();

            for (Edge s : surface) {
                Vector2d intersection = s.disruptsBeam(origin, angle);

                if (intersection != null) {
                    double current = origin.distance(intersection);
                    double approx = Math2d.crudeApproximate(current);

                    // Uses <= so an equal-distance hit also passes; such ties are what fill edges
                    // with more than one entry.
                    if (current <= distance || distance == -1) {
                        if (approx >= 0) {
                            // Only a nearer hit at a positive distance clears earlier edges; a tie
                            // or a hit at about zero distance is added to them.
                            if (approx > 0 && current < distance) {
                                edges.clear();
                            }
                            edges.add(s);
                            distance = current;
                            point = intersection;
                        }
                    }
                }
            }

            // When enabled and nothing is hit, this returns null, while a disabled reflector
            // returns the given result unchanged.
            if (point == null) {
                result = null;
            } else {
                if (edges.size() == 1) {
                    result = result.set(point, edges.get(0), this, this);
                } else {
                    // The offset is computed into multihitCenter and used to translate the circle
                    // to the hit point. The hit is reported on the circle, so the reflection
                    // follows the circle's tangent there.
                    multihit.translate(multihitCenter.set(multihitCenter, point));
                    result = result.set(point, multihit, this, this);
                }
            }

            return result;
        }
        return result;
    }

    @Override
    protected LightNode[] departingBeam(LightNode parent, double angle, double[] color, Refractor medium, DataBundle data) {
        double theta = reflectedAngle(angle, data);
        LightNode result = LightNode.createLightNodeFromInteraction(data.point, theta, color, medium, parent);

        return new LightNode[] { result };
    }

    public double reflectedAngle(double angle, DataBundle data) {
        return reflectedAngle(angle, data, tmp1, tmp2);
    }

    public static double reflectedAngle(double angle, DataBundle data, Vector2d tmp1, Vector2d tmp2) {
        final double theta = 0;

        // Works on the straight tangent of the hit edge at the hit point; one runs from its first
        // vertex to the point and two from the point to its second vertex.
        Vector2d[] vertices = data.edge.deriveTangent(data.point).getVertices();

        Vector2d one = tmp1.set(vertices[0], data.point);
        Vector2d two = tmp2.set(data.point, vertices[1]);

        // If the point sits on a tangent endpoint, that vector is near zero length and is replaced
        // by the other turned by π.
        if (Math2d.crudeApproximate(one.length()) == 0) {
            one = tmp1.set(two.rotate(Math.PI));
        } else {
            if (Math2d.crudeApproximate(two.length()) == 0) {
                two = tmp2.set(one.rotate(Math.PI));
            }
        }

        // With both vectors along a tangent of angle α, this is 2α minus the incoming angle.
        // Example: tangent angle 0 and a beam at π/4 give -π/4. theta adds 0.
        return theta + (two.angle() + one.angle()) - angle;
    }
}
