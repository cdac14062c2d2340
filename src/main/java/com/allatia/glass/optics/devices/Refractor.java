/*
 * Models a transparent body with a refractive index, relative to a shared AIR instance.
 * calculateRefraction works out the surface normal on the side the beam travels toward, applies a
 * sine-ratio law, and sorts the hit into entering, leaving or total internal reflection. It uses
 * the mirror angle for the last case. Results go into a reused RefractionData, and departingBeam
 * turns that into one node of the matching kind. Filter and Disperser build on the same
 * calculation.
 */
package com.allatia.glass.optics.devices;

import com.allatia.glass.optics.DataBundle;
import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.SimpleEntity;
import com.allatia.glass.optics.math2d.Edge;
import com.allatia.glass.optics.math2d.Math2d;
import com.allatia.glass.optics.math2d.Vector2d;

public class Refractor extends SimpleEntity {
    public static final double AIR_REFRACTIVE_INDEX = 1;
    public static final double GLASS_REFRACTIVE_INDEX = 1.3;
    public static final double TITLE_REFRACTIVE_INDEX = 1.2;

    /**
     * The medium is compared to this object by identity, so a beam whose medium is any other
     * Refractor counts as inside a body.
     */
    public static final Refractor AIR = new Refractor(AIR_REFRACTIVE_INDEX);
    /**
     * Single result object shared by every call to the static refractedAngle.
     */
    private static final RefractionData TMP_DAT = new RefractionData();

    /**
     * Codes for the three outcomes stored in RefractionData.interactionType.
     */
    protected static int INTERACTION_INTERNAL = 3;
    protected static int INTERACTION_ENTER = 1;
    protected static int INTERACTION_LEAVE = 2;

    protected final double refractiveIndex;

    private final Vector2d tmp1;
    private final Vector2d tmp2;
    private final Vector2d tmp3;
    /**
     * Reused per call, so a RefractionData returned by calculateRefraction is overwritten by the
     * next call on this instance.
     */
    private final RefractionData refractData;

    public Refractor(double index) {
        refractiveIndex = index;
        tmp1 = Vector2d.newVector();
        tmp2 = Vector2d.newVector();
        tmp3 = Vector2d.newVector();
        refractData = new RefractionData();
    }

    protected RefractionData calculateRefraction(double angle, DataBundle data, Refractor medium) {
        return calculateRefraction(angle, data, this, medium, refractData, tmp1, tmp2, tmp3);
    }

    protected static RefractionData calculateRefraction(double angle, DataBundle data, Refractor device, Refractor medium,
            RefractionData result, Vector2d tmp1, Vector2d tmp2, Vector2d tmp3) {
        final Edge edge = data.edge.deriveTangent(data.point);
        final Vector2d[] vertices = edge.getVertices();

        final Vector2d s = tmp1.set(vertices[0], vertices[1]);

        // r is the unit beam direction in a frame where the surface lies along x. Keeping only its
        // y part and rotating back gives normal: the part of the beam direction square to the
        // surface, on the side the beam heads to.
        final Vector2d r = tmp2.setPolar(1.0, angle).rotate(-s.angle());
        final Vector2d normal = tmp3.set(0.0, r.y).rotate(s.angle());

        final double normalAngle = normal.angle();
        result.normalAngle = normalAngle;
        // Subtracting 2π does not change the sine, so value is coeff * sin(normalAngle - angle).
        final double incidenceAngle = normalAngle - (2 * Math.PI) - angle;
        final double coeff = device.getRefractiveCoefficient(medium);
        final double value = coeff * Math.sin(incidenceAngle);

        // A sine ratio of 1 or more has no real arcsine, so the beam reflects instead and stays in
        // the same medium.
        if (Math2d.approximate(Math.abs(value)) >= 1) {
            result.finalAngle = Reflector.reflectedAngle(angle, data, tmp1, tmp2);
            result.interactionType = INTERACTION_INTERNAL;
            result.nextMedium = medium;
        } else {
            // With coeff 1 this gives back the incoming direction. From air into glass (coeff
            // 1/1.3), an incidence sine of 0.5 becomes about 0.385, so the beam leaves about 0.395
            // rad from the normal.
            final double departingAngle = Math.asin(value);
            final double finalAngle = normal.angle() - departingAngle;

            result.finalAngle = finalAngle;
            // Only a beam in AIR counts as entering. From inside any refractor the next medium is
            // always AIR, even when the hit surface belongs to another body.
            if (medium == AIR) {
                result.interactionType = INTERACTION_ENTER;
                result.nextMedium = device;
            } else {
                result.interactionType = INTERACTION_LEAVE;
                result.nextMedium = AIR;
            }
        }

        return result;
    }

    public static double refractedAngle(double angle, DataBundle data, Refractor device, Refractor medium, Vector2d tmp1, Vector2d tmp2,
            Vector2d tmp3) {
        return calculateRefraction(angle, data, device, medium, TMP_DAT, tmp1, tmp2, tmp3).finalAngle;
    }

    public double refractedAngle(double angle, DataBundle data, Refractor medium) {
        return calculateRefraction(angle, data, medium).finalAngle;
    }

    protected double getRefractiveCoefficient(Refractor medium) {
        // From air the ratio is AIR / index (1 / 1.3 ≈ 0.77 for glass); from any other medium it
        // is index / AIR (1.3), always using this body's own index.
        return (medium == AIR) ? AIR.refractiveIndex / refractiveIndex : refractiveIndex / AIR.refractiveIndex;
    }

    @Override
    protected LightNode[] departingBeam(LightNode parent, double angle, double[] color, Refractor medium, DataBundle data) {
        LightNode result;

        RefractionData calc = calculateRefraction(angle, data, medium);

        // Internal reflection gives a plain interaction node; otherwise the node records whether
        // it is leaving or entering this refractor.
        if (calc.interactionType == INTERACTION_INTERNAL) {
            result = LightNode.createLightNodeFromInteraction(data.point, calc.finalAngle, color, calc.nextMedium, parent);
        } else {
            if (calc.interactionType == INTERACTION_LEAVE) {
                result = LightNode.createLightNodeLeavingRefractor(data.point, calc.finalAngle, color, calc.nextMedium, parent, this);
            } else {
                result = LightNode.createLightNodeEnteringRefractor(data.point, calc.finalAngle, color, calc.nextMedium, parent, this);
            }
        }

        return new LightNode[] { result };
    }

    /**
     * normalAngle is also read by Disperser to spread channels around the normal.
     */
    protected static class RefractionData {
        double finalAngle;
        int interactionType;
        Refractor nextMedium;
        double normalAngle;
    }
}
