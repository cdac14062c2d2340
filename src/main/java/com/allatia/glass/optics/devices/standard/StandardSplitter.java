/*
 * Models a square glass block cut by a diagonal splitting edge as one compound optical entity,
 * drawn as a single sprite. The constructor builds both parts around the given center and then
 * rotates them together by the given angle. It keeps its own center and angle, which rotateDevice
 * and translateDevice update alongside the geometry; the draw getters read those values. duplicate
 * reuses a template instance by moving and rotating it onto this device.
 */
package com.allatia.glass.optics.devices.standard;

import com.allatia.glass.optics.CompoundEntity;
import com.allatia.glass.optics.devices.Refractor;
import com.allatia.glass.optics.devices.Splitter;
import com.allatia.glass.optics.math2d.LinearEdge;
import com.allatia.glass.optics.math2d.Math2d;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gameplay.PreviewScenario;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class StandardSplitter extends CompoundEntity implements Standardized {
	static final double MARGIN = 0;
	static final double WIDTH = 28.2;
	static final double HEIGHT = 28.2;
	static final double DRAW_WIDTH = 28;
	static final double DRAW_HEIGHT = 28;
	
	private Vector2d center;
	private double angle;
	
	private final Vector2d tmp;
	private final Vector2d drawCenter[];
	private final double drawWidth[];
	private final double drawHeight[];
	private final double drawAngle[];
	private final int drawId[];
	
	public StandardSplitter(Vector2d center, double angle) {
		super();
		this.center = center.copy();
		// The angle is standardised on construction and again after each rotation, so getAngle and
		// getDrawAngle always report the standardised form.
		this.angle = Math2d.standardizeAngle(angle);
		add(createRefractor(center));
		add(createSplitter(center));
		// Rotates the already built refractor and splitter about the center, so both are first
		// built axis-aligned.
		rotate(angle, center);
		
		tmp = Vector2d.newVector();
		drawCenter = new Vector2d[1];
		drawWidth = new double[]{DRAW_WIDTH};
		drawHeight = new double[]{DRAW_HEIGHT};
		drawAngle = new double[1];
		drawId = new int[]{TextureId.splitter};
	}
	public Refractor createRefractor(Vector2d center) {
		// With MARGIN 0, the half-size is 14.1, giving a 28.2 square with corners listed NE, NW,
		// SW, SE around the center.
		double w = WIDTH/2 + MARGIN;
		double h = HEIGHT/2 + MARGIN;
		Vector2d northeast = Vector2d.newVector(w, h);
		Vector2d northwest = Vector2d.newVector(-w, h);
		Vector2d southwest = Vector2d.newVector(-w, -h);
		Vector2d southeast = Vector2d.newVector(w, -h);
		Vector2d corners[] = new Vector2d[] {center.copy().add(northeast), center.copy().add(northwest), center.copy().add(southwest), center.copy().add(southeast)};
		Refractor result = new Refractor(Refractor.GLASS_REFRACTIVE_INDEX);
		result.addClosedPolygon(corners);
		return result;
	}
	public Splitter createSplitter(Vector2d center) {
		double w = WIDTH/2 + MARGIN;
		double h = HEIGHT/2 + MARGIN;
		Vector2d northeast = Vector2d.newVector(w, h);
		Vector2d southwest = Vector2d.newVector(-w, -h);
		Vector2d one = center.copy().add(northeast);
		Vector2d two = center.copy().add(southwest);
		Splitter result = new Splitter();
		// The split edge runs from the NE corner to the SW corner, the square's diagonal, so it
		// rotates with the block.
		result.add(new LinearEdge(one, two));
		return result;
	}
	@Override
	public Vector2d[] getDrawCenter() {
		// The slot is refreshed on each call so it follows the current center field.
		this.drawCenter[0] = center;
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
		return Standardized.STANDARDIZED_DRAW_COLOR;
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
	public void rotateDevice(double angle) {
		// Geometry turns about the stored center, and the angle field accumulates the same amount
		// so the sprite matches the physics.
		super.rotate(angle, this.center);
		this.angle = Math2d.standardizeAngle(this.angle + angle);
	}
	@Override
	public void translateDevice(Vector2d v) {
		super.translate(v);
		// The center moves in place with the geometry so that later rotations pivot about the new
		// position.
		this.center.add(v);
	}
	@Override
	public Standardized duplicate(PreviewScenario.DuplicateTemplates templates) {
		// Returns the shared template from templates, not a new object. It is moved by the vector
		// tmp.set forms from the two centers, then rotated by the difference of the angles so that
		// its angle ends equal to this one.
		StandardSplitter device = templates.splitter;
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
