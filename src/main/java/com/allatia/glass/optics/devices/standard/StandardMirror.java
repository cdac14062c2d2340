/*
 * Models a fixed rectangular Reflector. The constructor adds the rectangle as a closed polygon at
 * zero angle, then rotates it about the center into the requested orientation. The stored center
 * and angle form the pose. rotateDevice and translateDevice change that pose alongside the
 * surfaces, and the draw getters hand it to the renderer through reused one-element arrays.
 * duplicate re-poses a shared template mirror to match this one.
 */
package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.optics.devices.Reflector;
import com.allatia.glass.optics.math2d.Math2d;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gameplay.PreviewScenario;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class StandardMirror extends Reflector implements Standardized {

    /**
     * Optical rectangle is 12.6 × 37.8, while the renderer is given the slightly larger 13 × 38
     * box.
     */
    static final double HEIGHT = 37.8;
    static final double WIDTH = 12.6;
    static final double DRAW_WIDTH = 13;
    static final double DRAW_HEIGHT = 38;

    private Vector2d center;
    private double angle;
    private final Vector2d tmp;
    
    public StandardMirror(Vector2d center, double orientation) {
        super();
        this.center = center.copy();
        this.angle = Math2d.standardizeAngle(orientation);
        // Unlike the lenses, surfaces are added inside createSurfaces itself rather than returned.
        createSurfaces(center);
        rotate(orientation, center);
        tmp = Vector2d.newVector();
        
        drawCenter = new Vector2d[1];
        drawWidth = new double[]{ DRAW_WIDTH };
        drawHeight = new double[]{ DRAW_HEIGHT };
        drawAngle = new double[1];
        drawId = new int[] { TextureId.mirror };
    }
    
    /**
     * Corners are the center offset by ±w and ±h, taken in the order ne, nw, sw, se. With center
     * (0,0), ne is (6.3,18.9) and sw is (-6.3,-18.9).
     */
    public void createSurfaces(Vector2d center) {
        final double w = WIDTH / 2.0;
        final double h = HEIGHT / 2.0;
        Vector2d northeast = Vector2d.newVector(w, h);
        Vector2d northwest = Vector2d.newVector(-w, h);
        Vector2d southwest = Vector2d.newVector(-w, -h);
        Vector2d southeast = Vector2d.newVector(w, -h);
        Vector2d[] result = new Vector2d[] {
            center.copy().add(northeast),
            center.copy().add(northwest),
            center.copy().add(southwest),
            center.copy().add(southeast)
        };
        this.addClosedPolygon(result);
    }

    @Override
    public Vector2d[] getDrawCenter() {
        // Live center reference, so translations show without refilling the array.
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
        // Refilled each call because rotateDevice updates only the angle field.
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
        // Rotation pivots on the current center, and the stored angle is re-normalized by
        // Math2d.standardizeAngle.
        this.angle = Math2d.standardizeAngle(this.angle + angle);
    }

    @Override
    public void translateDevice(Vector2d v) {
        super.translate(v);
        center.add(v);
    }

    @Override
    public Standardized duplicate(PreviewScenario.DuplicateTemplates templates) {
        StandardMirror device = templates.mirror;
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
