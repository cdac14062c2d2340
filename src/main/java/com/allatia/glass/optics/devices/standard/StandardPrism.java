/*
 * Models a fixed equilateral glass prism as a Disperser. The constructor adds the triangle as a
 * closed polygon at zero angle, then rotates it about the center into the requested orientation.
 * The stored center and angle are the pose that rotateDevice and translateDevice keep in step with
 * the surfaces. The draw getters pass that pose to the renderer through reused one-element arrays,
 * and duplicate re-poses a shared template prism to match this one.
 */
package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.optics.devices.Disperser;
import com.allatia.glass.optics.math2d.Math2d;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gameplay.PreviewScenario;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class StandardPrism extends Disperser implements Standardized {

    /**
     * Distance from the center to each vertex, so each side is 20·√3≈34.64.
     */
    private static final double EDGE = 20;
    private static final double DRAW_HEIGHT = EDGE * 2;
    private static final double DRAW_WIDTH = EDGE * 1.75;

    private Vector2d center;
    private double angle;
    private final Vector2d tmp;
    
    public StandardPrism(Vector2d center, double orientation) {
        super(GLASS_REFRACTIVE_INDEX);
        this.center = center.copy();
        this.angle = Math2d.standardizeAngle(orientation);
        createSurfaces(center);
        // The triangle is built pointing along +y, and this rotation about the center applies the
        // requested orientation.
        rotate(orientation, center);
        tmp = Vector2d.newVector();
        
        drawCenter = new Vector2d[1];
        drawWidth = new double[]{ DRAW_WIDTH };
        drawHeight = new double[]{ DRAW_HEIGHT };
        drawAngle = new double[1];
        drawId = new int[] { TextureId.prism };
    }
    
    public void createSurfaces(Vector2d center) {
        // First vertex sits straight up at EDGE. The other two are copies turned by ±120°, landing
        // near (±17.32, -10), so the shape spans y from -10 to 20.
        Vector2d one = Vector2d.newVector(0, EDGE);
        
        Vector2d two = one.copy().rotate(Math.PI * 2 / 3);
        Vector2d three = one.copy().rotate(-Math.PI * 2 / 3);

        Vector2d[] triangle = new Vector2d[] {
            center.copy().add(one),
            center.copy().add(two),
            center.copy().add(three)
        };
        this.addClosedPolygon(triangle);
    }

    
    @Override
    public Vector2d[] getDrawCenter() {
        // Live center reference, so later translations show through.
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
        // Refreshed each call since rotation only updates the angle field.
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
        // Surfaces pivot on the current center, and the stored angle is re-normalized by
        // Math2d.standardizeAngle.
        this.angle = Math2d.standardizeAngle(this.angle + angle);
    }

    @Override
    public void translateDevice(Vector2d v) {
        super.translate(v);
        // Mutates the center in place, which the drawCenter array also sees.
        center.add(v);
    }

    @Override
    public Standardized duplicate(PreviewScenario.DuplicateTemplates templates) {
        StandardPrism device = templates.prism;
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
