/*
 * Defines a movable, rotatable rectangular mirror that reflects through a color filter. The
 * constructor builds a 12.6 by 37.8 closed polygon around the center, turns it by the orientation,
 * and fills one-item draw arrays. rotateDevice and translateDevice then move the reflector
 * geometry together with the tracked center and angle, so the physical shape and the sprite stay
 * aligned. duplicate asks the preview templates for a fresh mirror with the same filter, then
 * moves and turns it onto this mirror's pose.
 */
package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.optics.devices.FilteredReflector;
import com.allatia.glass.optics.math2d.Math2d;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gameplay.PreviewScenario;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class FilteredMirror extends FilteredReflector implements Standardized {
    static final double HEIGHT = 37.8;
    static final double WIDTH = 12.6;
    static final double[] COLOR = { 1.0, 1.0, 1.0 };
    static final double COLOR_ALPHA = 0.6;

    /**
     * Pivot for rotation and the sprite position. It is copied in the constructor and shifted in
     * place by translateDevice, so getCenter and getDrawCenter hand out this same live vector.
     */
    private Vector2d center;
    /**
     * Total rotation applied so far, kept normalized by Math2d.standardizeAngle. duplicate reads
     * it to turn a template so it matches this mirror.
     */
    private double angle;

    /**
     * Temporary variable used in duplicate()
     */
    private final Vector2d tmp;

    /**
     * Draw arrays are allocated once and reused on each call. The getters refresh the center and
     * angle slots, while width, height, texture and color stay as built.
     */
    private final Vector2d[] drawCenter;
    private final double[] drawWidth, drawHeight, drawAngle;
    private final int[] drawId;
    private final double[][] drawColor;

    public FilteredMirror(final Vector2d center, final double orientation, final double[] filter) {
        super(filter);
        this.center = center.copy();
        this.angle = Math2d.standardizeAngle(orientation);
        // Geometry is built unrotated around the given center and then turned as a whole about
        // that center. The stored angle starts at the same orientation, so later relative
        // rotations add onto it.
        this.createSurfaces(center);
        this.rotate(orientation, center);
        this.tmp = Vector2d.newVector();
        this.drawCenter = new Vector2d[1];
        this.drawWidth = new double[] { WIDTH };
        this.drawHeight = new double[] { HEIGHT };
        this.drawAngle = new double[1];
        this.drawId = new int[] { TextureId.mirror };
        this.drawColor = generateFilteredGlassColor(filter);
    }

    /**
     * Blends the white base toward the filter with weight COLOR_ALPHA, so each channel is 0.4 *
     * base + 0.6 * filter. For filter {1, 0, 0} this gives {1.0, 0.4, 0.4}. Only the first three
     * filter entries are read, and the result is wrapped as a one-item color array to match the
     * single draw item.
     */
    static double[][] generateFilteredGlassColor(final double[] filter) {
        final double[] color = new double[3];
        for(int i = 0; i < 3; i++) {
            color[i] = COLOR[i] * (1.0 - COLOR_ALPHA) + filter[i] * COLOR_ALPHA;
        }
        return new double[][]{ color };
    }

    /**
     * Adds a closed axis-aligned rectangle with half-width 6.3 and half-height 18.9. Its corners
     * are offsets from copies of center, so the caller's vector is not moved.
     */
    public void createSurfaces(final Vector2d center) {
        final double w = WIDTH / 2.0, h = HEIGHT / 2.0;
        final Vector2d northeast = Vector2d.newVector(w, h);
        final Vector2d northwest = Vector2d.newVector(-w, h);
        final Vector2d southwest = Vector2d.newVector(-w, -h);
        final Vector2d southeast = Vector2d.newVector(w, -h);
        final Vector2d[] result = { center.copy().add(northeast), center.copy().add(northwest), center.copy().add(southwest), center.copy().add(southeast) };
        this.addClosedPolygon(result);
    }

    @Override
    public Vector2d[] getDrawCenter() {
        drawCenter[0] = center;
        return drawCenter;
    }

    @Override
    public double[] getDrawWidth() {
        return drawWidth;
    }

    @Override
    public double[] getDrawHeight() {
        return drawHeight;
    }

    @Override
    public double[] getDrawAngle() {
        drawAngle[0] = angle;
        return drawAngle;
    }

    @Override
    public double[][] getDrawColor() {
        return drawColor;
    }

    @Override
    public int[] getTextureID() {
        return drawId;
    }

    @Override
    public Vector2d getCenter() {
        return center;
    }

    @Override
    public double getAngle() {
        return angle;
    }

    @Override
    public void rotateDevice(final double angle) {
        // Rotates the geometry about the current center, then adds the same amount to the tracked
        // angle so getDrawAngle stays in step.
        super.rotate(angle, center);
        this.angle = Math2d.standardizeAngle(this.angle + angle);
    }

    @Override
    public void translateDevice(final Vector2d v) {
        // Moves the geometry and the center by the same vector, which keeps the rotation pivot on
        // the shape.
        super.translate(v);
        center.add(v);
    }

    @Override
    public Standardized duplicate(final PreviewScenario.DuplicateTemplates templates) {
        final FilteredMirror device = templates.filteredMirror(filter);
        // Shifts the template by the offset between the two centers, then turns it by the
        // difference of their angles, so it lands on this mirror's position and orientation. tmp
        // is reused across calls, so its value only matters within this call.
        device.translateDevice(tmp.set(device.getCenter(), this.getCenter()));
        device.rotateDevice(-device.getAngle() + this.getAngle());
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
