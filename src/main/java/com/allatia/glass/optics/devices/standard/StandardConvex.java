/*
 * Models a fixed-size convex glass lens as a Refractor. The constructor builds two flat caps and
 * two outward-bulging arcs around the center at zero angle, then rotates them into the requested
 * orientation. The stored center and angle are the pose that rotateDevice and translateDevice keep
 * in step with the surfaces. The draw getters expose that pose to the renderer through reused
 * one-element arrays. duplicate re-poses a shared template lens from the templates holder to match
 * this one.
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

public class StandardConvex extends Refractor implements Standardized {
    static final double FOCAL_LENGTH = 40;
    
    /**
     * Optical outline is WIDTH × HEIGHT, while the renderer gets the separate DRAW_WIDTH ×
     * DRAW_HEIGHT box.
     */
    static final double HEIGHT = 38;
    static final double WIDTH = 9.5;
    static final double TOTAL_WIDTH = 17.2;
    static final double DRAW_WIDTH = 17;
    static final double DRAW_HEIGHT = HEIGHT;

    private Vector2d center;
    private double angle;
    private final Vector2d tmp;
    
    public StandardConvex(Vector2d center, double orientation) {
        super(GLASS_REFRACTIVE_INDEX);
        this.center = center.copy();
        this.angle = Math2d.standardizeAngle(orientation);
        this.add(createSurfaces(center));
        // Surfaces are created at zero angle, so this rotation about the center is what applies
        // the orientation.
        rotate(orientation, center);
        tmp = Vector2d.newVector();
        
        drawCenter = new Vector2d[1];
        drawWidth = new double[]{ DRAW_WIDTH };
        drawHeight = new double[]{ DRAW_HEIGHT };
        drawAngle = new double[1];
        drawId = new int[] { TextureId.convex };
    }
    
    /**
     * Returns two flat caps and two arcs, with the arc built from f1 spanning the -x corners and
     * the one from f2 spanning the +x corners. Example: w=4.75, h=19, f1=(40,0), nw=(-4.75,19), so
     * radius=sqrt(44.75²+19²)≈48.62 and m1 lies ≈8.62 left of center. That is beyond the -x side
     * at 4.75, so each face bulges outward, and the lens is about 17.24 across its axis, close to
     * TOTAL_WIDTH.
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
        final double radius = f1.distance(nw);
        
        Vector2d m1 = f1.copy().addPolar(radius, Math.PI);
        Vector2d m2 = f2.copy().addPolar(radius, 0);
        
        // Angle the -x corners subtend from f1, 2·atan(19/44.75)≈0.803 rad.
        double sector = Math.atan(h / (FOCAL_LENGTH + w)) * 2;        
        result.add(new ArcedEdge(m1, f1, sector));
        result.add(new ArcedEdge(m2, f2, sector));    
        return result;
    }

    @Override
    public Vector2d[] getDrawCenter() {
        // Holds the live center reference, so translations show through without refilling.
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
        // Refreshed per call since rotateDevice only updates the angle field.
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
        // Surfaces turn about the current center, and the stored angle accumulates the same turn.
        super.rotate(angle, this.center);
        this.angle += angle;
    }

    @Override
    public void translateDevice(Vector2d v) {
        super.translate(v);
        center.add(v);
    }

    @Override
    public Standardized duplicate(PreviewScenario.DuplicateTemplates templates) {
        StandardConvex device = templates.convex;
        device.translateDevice(tmp.set(device.getCenter(), getCenter()));
        device.rotateDevice(-device.getAngle() + getAngle());
        return device;
    }

    @Override
    public double[] getDrawAlpha() {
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
