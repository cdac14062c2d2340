/*
 * Draws an icon near the top-right corner of the scenario and slides it left to reveal a text
 * label, one character at a time. A single select value from 0 (closed) to 1 (open) drives this:
 * getDrawCenter places the icon from it, UndoText shows that fraction of the label's characters,
 * and touched widens the hit area once select is exactly 1. startAnim sets a velocity, and animate
 * integrates it and lets it decay each frame. A separate rotate value spins the icon through one
 * full turn.
 */
package com.allatia.glass.ui.gameplay;

import com.allatia.glass.Glass;
import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.gui.Button;
import com.allatia.glass.ui.gui.TextPaintable;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class UndoButton implements Paintable, Animated, Button {
    private static int TEXT = TextureId.text_undo;

    // Display constants
    private static final double LOC_X = 20;
    private static final double LOC_Y = 20;
    private static final double TEXT_SPACING = 5;
    private static final double FONT_SIZE = 15;

    private static final double ICON_SIZE = 20;
    private static final double SELECT_RADIUS = 15;

    /**
     * Codes accepted by startAnim; they are compared against selectcurrent so that a repeated open
     * or close request is ignored.
     */
    static final double CLOSE_BUTTON = 14;
    static final double OPEN_BUTTON = 13;

    // Animation constants
    private static final double ROTATE_AMOUNT = -2 * Math.PI;
    /**
     * Bounds for select; animate clamps to exactly these values, so isOpen and isFullyOpen can
     * safely compare with ==.
     */
    private static final double SELECT_MAX = 1;
    private static final double SELECT_MIN = 0;
    private static final double SELECT_STILL = 0;
    private static final double ROTATE_MAX = 1;
    private static final double ROTATE_MIN = 0;
    private static final double ROTATE_STILL = 0;

    private UndoText[] drawText;

    // Geometry
    private Vector2d startLoc;
    /**
     * The same object as drawCenter[0], so getDrawCenter moves it to the slid position and touched
     * tests against wherever the icon was last placed.
     */
    private Vector2d location;
    private double textLength;
    /**
     * Full slide offset, the label width plus spacing to the left; each frame it is scaled by
     * select into slideScaled, which is reused rather than reallocated.
     */
    private Vector2d slide;
    private Vector2d slideScaled;

    // Object geometry
    private Vector2d[] drawCenter;
    private double[] drawSize;
    private double[] drawAngle;

    // Texture ID
    private int[] drawId;

    // State variables
    private double select;
    /**
     * Last open or close code requested; it is reset to SELECT_STILL when the slide reaches either
     * bound.
     */
    private double selectcurrent;
    /**
     * Velocity of select in units per second; positive opens and negative closes.
     */
    private double selectstate;
    private double rotate;
    private double rotatestate;

    // Animation constants
    private static final double ROTATE_DECAY = 10;
    /**
     * Velocities lose this factor times dt of themselves each frame; the RATE_MIN values keep them
     * from falling below 0.5, so the motion always reaches its bound.
     */
    private static final double SELECT_DECAY = 13;
    private static final double ROTATE_INITIAL = 5;
    private static final double SELECT_INITIAL = 14;
    private static final double ROTATE_RATE_MIN = 0.5;
    private static final double SELECT_RATE_MIN = 0.5;

    // Rotation animation ID
    static final double ROTATE = 15;

    public UndoButton(Scenario scenario){
        // Set location
        this.startLoc = Vector2d.newVector(scenario.width - LOC_X, LOC_Y);
        this.location = startLoc.copy();
        // Set up geometry
        drawCenter = new Vector2d[]{location};
        drawSize = new double[]{ICON_SIZE};
        drawAngle = new double[]{0};

        // Set texture ID
        drawId = new int[]{TextureId.menu_undo};

        // Get text length
        this.textLength = Glass.game.getRender().getStringWidth(TEXT, FONT_SIZE) + TEXT_SPACING;

        // Set up text slide
        this.slide = Vector2d.newVector(-textLength, 0);
        this.slideScaled = slide.copy();

        // Set up string
        this.drawText = new UndoText[] {new UndoText(location.copy().add(ICON_SIZE/2, -FONT_SIZE/2), TEXT)};

        // Set up state variables
        this.select = SELECT_MIN;
        this.selectcurrent = SELECT_STILL;
        this.selectstate = SELECT_STILL;
        this.rotate = ROTATE_STILL;
        this.rotatestate = ROTATE_STILL;
    }

    @Override
    public boolean touched(Vector2d touch) {
        // While closed or only partly open, just a circle of radius 15 around the icon counts.
        // Fully open, the hit area becomes a row from 15 above to 15 below the icon, reaching from
        // 15 left of it to 15 past the label; with textLength 45 and startLoc.x 300 the icon sits
        // at x 255 and x strictly between 240 and 315 counts.
        boolean direct = touch.distance(location) <= SELECT_RADIUS;
        if(select == SELECT_MAX && !direct) {
            boolean withinRow = Math.abs(touch.y - location.y) <= SELECT_RADIUS;
            boolean rightOfLeftEdge = touch.x > location.x - SELECT_RADIUS;
            boolean leftOfRightEdge = touch.x < location.x + textLength + SELECT_RADIUS;
            return withinRow && rightOfLeftEdge && leftOfRightEdge;
        } else {
            return direct;
        }
    }

    @Override
    public Vector2d[] getDrawCenter() {
        // With select 0.5 and textLength 45 the icon is drawn 22.5 left of startLoc; writing into
        // drawCenter[0] also moves location.
        slideScaled.set(slide).multiply(select);
        drawCenter[0].set(startLoc).add(slideScaled);
        return drawCenter;
    }

    @Override
    public double[] getDrawWidth() {
        return drawSize;
    }

    @Override
    public double[] getDrawHeight() {
        return drawSize;
    }

    @Override
    public double[] getDrawAngle() {
        // rotate runs from 0 to 1, so the icon turns through at most one full turn in the negative
        // direction.
        drawAngle[0] = rotate * ROTATE_AMOUNT;
        return drawAngle;
    }

    @Override
    public int[] getTextureID() {
        return drawId;
    }

    @Override
    public double[][] getDrawColor() {
        return null;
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
        return drawText;
    }

    @Override
    public boolean animate(double dt) {
        // Returns true only when neither the slide nor the spin is still in progress.
        boolean done = true;
        if (selectstate != SELECT_STILL) {
            select += selectstate * dt;
            // At dt 0.016 an opening velocity of 14 moves select by 0.224 and drops to 11.088.
            selectstate -= selectstate * dt * SELECT_DECAY;
            if (selectstate < 0 && selectstate > -SELECT_RATE_MIN) {
                selectstate = -SELECT_RATE_MIN;
            } else if (selectstate > 0 && selectstate < SELECT_RATE_MIN) {
                selectstate = SELECT_RATE_MIN;
            }
            // Reaching either bound clamps select and clears selectcurrent, so the next open or
            // close request is accepted.
            if (select <= SELECT_MIN) {
                select = SELECT_MIN;
                selectstate = SELECT_STILL;
                selectcurrent = SELECT_STILL;
            } else if (select >= SELECT_MAX) {
                select = SELECT_MAX;
                selectstate = SELECT_STILL;
                selectcurrent = SELECT_STILL;
            } else {
                done = false;
            }
        }
        if (rotatestate != ROTATE_STILL) {
            rotate += rotatestate * dt;
            rotatestate -= rotatestate * dt * ROTATE_DECAY;
            // After one full turn rotate snaps back to 0, which draws the same angle, and the spin
            // stops.
            if (rotate >= ROTATE_MAX) {
                rotate = ROTATE_STILL;
                rotatestate = ROTATE_STILL;
            } else if (rotatestate > 0 && rotatestate < ROTATE_RATE_MIN) {
                rotatestate = ROTATE_RATE_MIN;
                done = false;
            } else {
                done = false;
            }
        }
        return done;
    }

    @Override
    public void startAnim(double state) {
        // A request that matches selectcurrent does not restart the velocity mid-slide; ROTATE
        // always restarts the spin, even if it is running.
        if (state == OPEN_BUTTON && selectcurrent != OPEN_BUTTON) {
            selectcurrent = OPEN_BUTTON;
            selectstate = SELECT_INITIAL;
        } else if (state == CLOSE_BUTTON && selectcurrent != CLOSE_BUTTON) {
            selectcurrent = CLOSE_BUTTON;
            selectstate = -SELECT_INITIAL;
        } else if (state == ROTATE){
            rotatestate = ROTATE_INITIAL;
        }
    }

    @Override
    public void resetAnim() {
        // Snaps the button closed and leaves the rotation state as it is.
        this.select = SELECT_MIN;
        this.selectcurrent = SELECT_STILL;
        this.selectstate = SELECT_STILL;
    }

    public boolean isOpen() {
        return this.select != SELECT_MIN;
    }

    public boolean isFullyOpen() {
        return this.select == SELECT_MAX;
    }

    /**
     * Label anchored just right of the icon's starting position; its visible character count and
     * its position both follow select.
     */
    private class UndoText extends TextPaintable {
        double length;
        Vector2d startLoc;
        public UndoText(Vector2d loc, int id) {
            super(loc, id, FONT_SIZE);
            // At construction drawRange[1] holds the label's full character count.
            this.length = this.drawRange[1];
            this.startLoc = loc.copy();
        }

        @Override
        public Vector2d[] getDrawCenter() {
            // Measures the width of the first round(length * select) characters and sets center
            // that far left of startLoc.
            double width = Glass.game.getRender().getStringWidth(drawId[0], FONT_SIZE, 0, (int)Math.round(length * select));
            center.set(startLoc).add(-width, 0);
            return this.drawCenter;
        }

        @Override
        public double[] getDrawWidth() {
            // For example, a 4-character label at select 0.5 shows 2 characters.
            this.drawRange[1] = Math.round(length * select);
            return this.drawRange;
        }
    }
}
