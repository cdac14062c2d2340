/*
 * Models a fixed-size concave glass lens as a Refractor. The constructor lays out two flat caps
 * and two arcs around the center at zero angle, then rotates the whole outline into the requested
 * orientation. The stored center and angle are the device's pose. rotateDevice and translateDevice
 * move the surfaces through the superclass and update that pose together. The draw getters read
 * the pose back into reused one-element arrays for rendering, and duplicate re-poses a shared
 * template lens to match this one.
 */
package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.optics.devices.Refractor;
import com.allatia.glass.optics.math2d.ArcedEdge;
import com.allatia.glass.optics.math2d.Edge;
import com.allatia.glass.optics.math2d.LinearEdge;
import com.allatia.glass.optics.math2d.Math2d;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gameplay.PreviewScenario;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

import java.util.ArrayList;

public class StandardConcave extends Refractor implements Standardized {
    /**
     * Distance along the lens axis from the center to each of the points f1 and f2 that the two
     * arcs are built from.
     */
    static final double FOCAL_LENGTH = 40;
    
    static final double HEIGHT = 36;
    static final double WIDTH = 16;

    private Vector2d center;
    private double angle;
    private final Vector2d tmp;
    
    public StandardConcave(Vector2d center, double orientation) {
        super(GLASS_REFRACTIVE_INDEX);
        this.center = center.copy();
        this.angle = Math2d.standardizeAngle(orientation);
        // Surfaces are built around the given center at zero angle, so the rotate call after them
        // is what turns them to the requested orientation.
        this.add(createSurfaces(center));
        rotate(orientation, center);
        tmp = Vector2d.newVector();
        
        drawCenter = new Vector2d[1];
        drawWidth = new double[]{ WIDTH };
        drawHeight = new double[]{ HEIGHT };
        drawAngle = new double[1];
        drawId = new int[] { TextureId.concave };
    }
    

    /**
     * Returns two straight caps across top and bottom, an arc built from f1 spanning the +x
     * corners, and one from f2 spanning the -x corners. Example: w=8, h=18, f1=(40,0) from center,
     * ne=(8,18), so radius=sqrt(32²+18²)≈36.72 and m1 lands ≈3.28 from center. That is inside the
     * +x side at 8, so each face dips inward.
     */
    public ArrayList<Edge> createSurfaces(Vector2d center) {
        final double w = WIDTH / 2.0;
        final double h = HEIGHT / 2.0;
        Vector2d northeast = Vector2d.newVector(w, h);
        Vector2d northwest = Vector2d.newVector(-w, h);
        Vector2d southwest = Vector2d.newVector(-w, -h);
        Vector2d southeast = Vector2d.newVector(w, -h);
        Vector2d ne = center.copy().add(northeast);
        Vector2d nw = center.copy().add(northwest);
        Vector2d sw = center.copy().add(southwest);
        Vector2d se = center.copy().add(southeast);
        
        ArrayList<Edge> result = new ArrayList<Edge>(2);
        result.add(new LinearEdge(nw, ne));
        result.add(new LinearEdge(sw, se));
 
        Vector2d f1 = center.copy().addPolar(FOCAL_LENGTH, 0);
        Vector2d f2 = center.copy().addPolar(FOCAL_LENGTH, Math.PI);
        final double radius = f1.distance(ne);
        
        Vector2d m1 = f1.copy().addPolar(radius, Math.PI);
        Vector2d m2 = f2.copy().addPolar(radius, 0);
        
        // Angle the two +x corners subtend as seen from f1, 2·atan(18/32)≈1.025 rad; this only
        // holds while FOCAL_LENGTH exceeds w.
        double sector = Math.atan(h / (FOCAL_LENGTH - w)) * 2;        
        result.add(new ArcedEdge(m1, f1, sector));
        result.add(new ArcedEdge(m2, f2, sector));    
        return result;
    }

    @Override
    public Vector2d[] getDrawCenter() {
        // Stores the live center reference, so later translateDevice calls show through without
        // refilling.
        drawCenter[0] = center;
        return drawCenter;
    }

    private final Vector2d[] drawCenter;
    
    @Override
    public double[] getDrawWidth() {
        return drawWidth;
    }

    private final double[] drawWidth;

    @Override
    public double[] getDrawHeight() {
        return drawHeight;
    }

    private final double[] drawHeight;

    @Override
    public double[] getDrawAngle() {
        // Refreshed on every call because rotateDevice changes angle without touching this array.
        drawAngle[0] = angle;
        return drawAngle;
    }

    private final double[] drawAngle;

    @Override
    public double[][] getDrawColor() {
        return STANDARDIZED_DRAW_COLOR;
    }

    @Override
    public int[] getTextureID() {
        return drawId;
    }

    private final int[] drawId;

    @Override
    public Vector2d getCenter() {
        return center;
    }

    @Override
    public double getAngle() {
        return angle;
    }
    
    @Override
    public void rotateDevice(double angle) {
        super.rotate(angle, this.center);
        // Surfaces turn about the current center, and the stored angle is re-normalized by
        // Math2d.standardizeAngle after the turn is added.
        this.angle = Math2d.standardizeAngle(this.angle + angle);
    }

    @Override
    public void translateDevice(Vector2d v) {
        super.translate(v);
        center.add(v);
    }

    @Override
    public Standardized duplicate(PreviewScenario.DuplicateTemplates templates) {
        StandardConcave device = templates.concave;
        device.translateDevice(tmp.set(device.getCenter(), getCenter()));
        device.rotateDevice(-device.getAngle() + getAngle());
        return device;
    }

    @Override
    public double[] getDrawAlpha() {
        // No per-device alpha, blend mode, alpha mode or sub-paintables; callers get null for
        // each.
        return null;
    }

    @Override
    public boolean[] getBlendMode() {
        return null;
    }

    @Override
    public boolean[] getAlphaMode() {
        return null;
    }

    @Override
    public Paintable[] getSub() {
        return null;
    }
}
