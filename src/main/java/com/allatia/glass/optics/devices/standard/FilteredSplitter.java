/*
 * Builds a square filtered beam splitter as a compound of two parts: a glass Filter filling the
 * 28.2 by 28.2 square and a Splitter edge along its diagonal. Both parts are created unrotated
 * around the center and then turned together by the orientation. After that, rotateDevice and
 * translateDevice move the compound, the tracked center and the angle in step. Rendering uses one
 * splitter texture tinted by FilteredMirror's white-to-filter blend. duplicate copies this pose
 * onto a template built with the same filter.
 */
package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.optics.CompoundEntity;
import com.allatia.glass.optics.devices.Filter;
import com.allatia.glass.optics.devices.Splitter;
import com.allatia.glass.optics.math2d.LinearEdge;
import com.allatia.glass.optics.math2d.Math2d;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gameplay.PreviewScenario;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class FilteredSplitter extends CompoundEntity implements Standardized {
    static final double HEIGHT = 28.2;
    static final double WIDTH = 28.2;
    static final double MARGIN = 0;
    static final double[] COLOR = FilteredMirror.COLOR;
    static final double COLOR_ALPHA = FilteredMirror.COLOR_ALPHA;

    private Vector2d center;
    private double angle;
    /**
     * Own three-component copy of the constructor's filter, so later changes to the caller's array
     * do not reach this splitter. It is handed to the Filter part and to the template lookup in
     * duplicate.
     */
    public double[] filter;

    /**
     * Temporary variable used in duplicate()
     */
    private final Vector2d tmp;

    private final Vector2d[] drawCenter;
    private final double[] drawWidth, drawHeight, drawAngle;
    private final int[] drawId;
    private final double[][] drawColor;

    public FilteredSplitter(final Vector2d center, final double orientation, final double[] filter) {
        this.center = center.copy();
        this.angle = Math2d.standardizeAngle(orientation);
        // Must be set before createFilter runs, because createFilter reads this field rather than
        // the constructor argument.
        this.filter = new double[] { filter[0], filter[1], filter[2] };
        this.add(createFilter(center));
        this.add(createSplitter(center));
        // Rotates both children about the original center. The stored angle was already set to the
        // same orientation.
        this.rotate(orientation, center);
        this.tmp = Vector2d.newVector();
        this.drawCenter = new Vector2d[1];
        this.drawWidth = new double[] { WIDTH };
        this.drawHeight = new double[] { HEIGHT };
        this.drawAngle = new double[1];
        this.drawId = new int[] { TextureId.splitter };
        this.drawColor = FilteredMirror.generateFilteredGlassColor(this.filter);
    }

    public Filter createFilter(final Vector2d center) {
        // With MARGIN zero the half-extent is 14.1 on each axis, so the filter square matches the
        // drawn width and height exactly.
        final double w = (WIDTH + MARGIN) / 2.0, h = (HEIGHT + MARGIN) / 2.0;
        final Vector2d northeast = Vector2d.newVector(w, h);
        final Vector2d northwest = Vector2d.newVector(-w, h);
        final Vector2d southwest = Vector2d.newVector(-w, -h);
        final Vector2d southeast = Vector2d.newVector(w, -h);
        final Vector2d[] corners = { center.copy().add(northeast), center.copy().add(northwest), center.copy().add(southwest), center.copy().add(southeast) };
        final Filter result = new Filter(Filter.GLASS_REFRACTIVE_INDEX, filter);
        result.addClosedPolygon(corners);
        return result;
    }

    /**
     * Adds one straight edge from center + (14.1, 14.1) to center - (14.1, 14.1), which is the
     * square's diagonal before rotation. Turning the compound by the orientation turns this line
     * with it.
     */
    public Splitter createSplitter(final Vector2d center) {
        final double w = (WIDTH + MARGIN) / 2.0, h = (HEIGHT + MARGIN) / 2.0;
        final Vector2d northeast = Vector2d.newVector(w, h);
        final Vector2d southwest = Vector2d.newVector(-w, -h);
        final Vector2d one = center.copy().add(northeast);
        final Vector2d two = center.copy().add(southwest);
        final Splitter result = new Splitter();
        result.add(new LinearEdge(one, two));
        return result;
    }

    @Override
    public Vector2d[] getDrawCenter() {
        // Refreshes the reused slot with the live center vector on each call.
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
        // Writes the current angle into the reused slot. A caller holding the array sees a new
        // value only after this getter runs again.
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
        // Rotation pivots on the tracked center, which is why translateDevice must move that
        // center as well.
        super.rotate(angle, center);
        this.angle = Math2d.standardizeAngle(this.angle + angle);
    }

    @Override
    public void translateDevice(final Vector2d v) {
        super.translate(v);
        center.add(v);
    }

    @Override
    public Standardized duplicate(final PreviewScenario.DuplicateTemplates templates) {
        // Templates are looked up by this splitter's filter. The new device is then moved by the
        // center offset and turned by the angle difference to take this device's pose.
        final FilteredSplitter device = templates.filteredSplitter(filter);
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
