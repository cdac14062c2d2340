/*
 * Draws a level pack as a button carrying its icon, name label and completion bar, and moves it
 * between its grid cell and a fixed corner spot when the pack is opened or closed. The field shift
 * runs from 0 (grid) to 1 (corner), and shiftstate is its signed speed. startAnim sets that speed
 * with SHIFT_TO or SHIFT_FROM, and animate damps it. shift() then rebuilds position, layer sizes,
 * icon size, bar and label from the values saved at construction. Border colour follows pack
 * completion, and a flashing tint marks a pack that has just been unlocked. The inner Paintable
 * classes read the button's center, alpha and shift so they follow it.
 */
package com.allatia.glass.ui.screens.levelselect;

import com.allatia.glass.Glass;
import com.allatia.glass.levels.LevelData;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gui.TextPaintable;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.screens.ScreenScenario;

/**
 * The Class PackButton. Represents a level pack that the user can select so as to choose levels from it.
 */
public class PackButton extends SelectionButton {

    /**
     * Size and position of the button once fully shifted: the shifted centre is PACK_BUTTON_LOC
     * plus half this size. PACK_LABEL_LOC places the label and also LevelMenu's receiver.
     */
    static final double PACK_BUTTON_WIDTH = 80.0;
    static final double PACK_BUTTON_HEIGHT = 100.0;
    static final double PACK_ICON_SIZE = PACK_BUTTON_WIDTH * 0.8;
    static final Vector2d PACK_BUTTON_LOC = Vector2d.newVector(20.0, 40.0);
    static final Vector2d PACK_LABEL_LOC = Vector2d.newVector(20.0, 20.0);

    /**
     * Border and inner colours for the layers, with four rows to match the four MARGIN entries; a
     * pack that is not complete gets the dark border.
     */
    final private static double[][] COLOR_COMPLETE = new double[][] {BORDER_COLOR, INNER_COLOR, BORDER_COLOR, INNER_COLOR};
    final private static double[][] COLOR_INCOMPLETE = new double[][] {BORDER_COLOR_DARK, INNER_COLOR, BORDER_COLOR_DARK, INNER_COLOR};
    final private static double[] MARGIN = {0.0, 2.0, 4.0, 6.0};

    /**
     * The bar is inset BAR_MARGIN from each side and is BAR_HEIGHT thick.
     */
    final private static double BAR_MARGIN = 8.0;
    final private static double BAR_HEIGHT = 4.0;
    private static final double ICON_SIZE = 0.8;

    final LevelData.Pack source;
    final LevelSet levelSet;
    final PackIcon icon;
    final CompletionBar bar;
    private double iconSize;
    /**
     * originalLoc, originalWidth and originalHeight hold the grid geometry; shift() always
     * interpolates from them, so repeated calls do not build on each other.
     */
    private Vector2d originalLoc;
    private final PackLabel label;
    private double[] originalWidth;
    private double[] originalHeight;

    /**
     * SHIFT_TO and SHIFT_FROM are animation ids read by startAnim. SHIFT_INITIAL is the starting
     * speed, SHIFT_DECAY the damping rate and SHIFT_RATE_MIN the slowest allowed speed, with shift
     * held between SHIFT_MIN and SHIFT_MAX.
     */
    static final double SHIFT_INITIAL = 10.0;
    final static double SHIFT_DECAY = 10.0;
    public final static double SHIFT_FROM = -12.0;
    public final static double SHIFT_TO = -11.0;
    final static double SHIFT_MIN = 0.0;
    final static double SHIFT_MAX = 1.0;
    final static double SHIFT_RATE_MIN = 0.1;
    final static double SHIFT_STILL = 0.0;
    /**
     * shiftstate is the signed speed of shift and is zero when still; shift is 0 in the grid and 1
     * in the corner.
     */
    private double shiftstate;
    private double shift;
    /**
     * Each change value is the target minus the grid value, so a shifted value equals the grid
     * value plus change times shift.
     */
    private double changeWidth;
    private double changeHeight;
    private double changeX;
    private double changeY;
    private double changeIcon;

    /**
     * Instantiates a new pack button.
     *
     * @param loc         The center of the button.
     * @param p           The Pack.
     * @param w           The width of the button.
     * @param h           The height of the button.
     * @param unlocked    true, if unlocked
     */
    public PackButton(Vector2d loc, LevelData.Pack p, double w, double h, boolean unlocked) {
        super(loc, w, h, determineColor(p), MARGIN, unlocked);
        source = p;
        // shift() rebuilds center from this saved grid position on each call.
        originalLoc = loc.copy();
        this.flash = determineFlash();

        // Each pack button builds its own LevelSet; LevelMenu registers it for animation and
        // painting.
        levelSet = new LevelSet(p);

        // The icon takes ICON_SIZE of the smaller side: a 100 by 80 button gets a 64 icon.
        iconSize = w * ICON_SIZE;
        if (h < w)
            iconSize = h * ICON_SIZE;
        icon = new PackIcon(iconSize, p);
        label = new PackLabel(Glass.game.getLevels().getPackName(p));
        // The bar's full width is the button width less 2 * BAR_MARGIN, scaled by the completion
        // proportion.
        bar = new CompletionBar(loc, levelSet.numberCompleted(), levelSet.totalLevels(), w - BAR_MARGIN * 2.0, h - BAR_MARGIN * 2.0);

        this.drawSub = new Paintable[] {icon, label, bar};

        // size comes from SelectionButton; these copies are taken before any shift changes
        // drawWidth and drawHeight.
        originalWidth = new double[size];
        originalHeight = new double[size];

        for (int i = 0; i < size; i++) {
            originalWidth[i] = this.drawWidth[i];
            originalHeight[i] = this.drawHeight[i];
        }

        shiftstate = SHIFT_STILL;
        shift = SHIFT_STILL;
        changeWidth = PACK_BUTTON_WIDTH - width;
        changeHeight = PACK_BUTTON_HEIGHT - height;
        // The shifted centre is (20 + 40, 40 + 50) = (60, 90); from a grid centre at x = 242.5,
        // changeX is -182.5.
        changeX = PACK_BUTTON_LOC.x - center.x + PACK_BUTTON_WIDTH / 2.0;
        changeY = PACK_BUTTON_LOC.y - center.y + PACK_BUTTON_HEIGHT / 2.0;
        // The icon moves toward PACK_ICON_SIZE, which is 64.
        changeIcon = PACK_ICON_SIZE - iconSize;
    }

    private static double[][] determineColor(LevelData.Pack pack) {
        return Glass.game.getLevels().completed(pack) ? COLOR_COMPLETE : COLOR_INCOMPLETE;
    }


    /**
     * Determine whether the button is flashing. If the Pack has just been unlocked, then it will flash.
     *
     * @return true, if flashing
     */
    @Override
    protected boolean determineFlash() {
        return Glass.game.getLevels().firstUnlocked(source);
    }

    /**
     * Update the button during level if necessary.
     */
    @Override
    public void update() {
        // Lock state, colour, bar and flash are all read again from the level progress, so a
        // refresh after play shows new completions.
        locked = !Glass.game.getLevels().unlocked(source);
        drawColor = determineColor(source);
        bar.updateProportion(levelSet.numberCompleted(), levelSet.totalLevels());
        flash = determineFlash();
    }

    @Override
    public double[][] getDrawColor() {
        double[][] color;
        if (!flash)
            color = this.drawColor;
        else {
            // Scaling the flash phase by 1 - shift freezes it at 0 once fully shifted, where the
            // cosine gives the steady maximum magnitude of 1; otherwise the magnitude swings
            // between 0 and 1.
            double newflash = flashAmount * (1.0 - shift);
            double magnitude = 0.5 + Math.cos(newflash) * 0.5;
            // Only border layers 0 and 2 get the tint, and only their first three components are
            // written.
            flashColor[0][0] = this.drawColor[0][0] + FLASH_COLOR[0] * magnitude;
            flashColor[0][1] = this.drawColor[0][1] + FLASH_COLOR[1] * magnitude;
            flashColor[0][2] = this.drawColor[0][2] + FLASH_COLOR[2] * magnitude;

            // Layer 2 is tinted only when flashColor has more than two rows.
            if (flashColor.length > 2) {
                flashColor[2][0] = this.drawColor[2][0] + FLASH_COLOR[0] * magnitude;
                flashColor[2][1] = this.drawColor[2][1] + FLASH_COLOR[1] * magnitude;
                flashColor[2][2] = this.drawColor[2][2] + FLASH_COLOR[2] * magnitude;
            }

            color = flashColor;
        }
        return color;
    }

    /**
     * Start the animated transition from one state to another state.
     *
     * @param id The instruction for how to animate this component.
     */
    @Override
    public void startAnim(double id) {
        // SHIFT_TO starts movement at +10 per second toward the corner and SHIFT_FROM at -10 back
        // toward the grid; any other id goes to SelectionButton.
        if (id == SHIFT_TO)
            shiftstate = SHIFT_INITIAL;
        else if (id == SHIFT_FROM)
            shiftstate = -SHIFT_INITIAL;
        else
            super.startAnim(id);
    }

    /**
     * Reset the animation back to its original state
     */
    @Override
    public void resetAnim() {
        // Setting shift to 0 and calling shift() snaps the geometry back to the grid cell before
        // the superclass reset.
        shift = 0.0;
        shift();
        super.resetAnim();
    }

    /**
     * Animate the button. Should only be called once per frame.<br />
     * <br />
     * Animation persists until the animation state machine is no longer in use.
     *
     * @param amount The proportion of a second (fps) that has passed between this frame and the last.
     * @return true, once all animated elements on this component are present.
     */
    @Override
    public boolean animate(double amount) {
        boolean test = super.animate(amount);
        boolean shifttest = true;

        if (this.shiftstate != SHIFT_STILL) {
            // Each frame, shift moves by speed times amount, and the speed loses SHIFT_DECAY times
            // amount of itself: with amount 0.016, the first frame moves shift by 0.16 and cuts
            // the speed from 10 to 8.4.
            shift += shiftstate * amount;
            shiftstate -= (shiftstate * amount) * SHIFT_DECAY;

            // A speed that decays below 0.1 in size is held at 0.1 with its sign kept, so shift
            // still reaches a bound.
            if (shiftstate < SHIFT_STILL && shiftstate > -SHIFT_RATE_MIN)
                shiftstate = -SHIFT_RATE_MIN;
            else if (shiftstate > SHIFT_STILL && shiftstate < SHIFT_RATE_MIN)
                shiftstate = SHIFT_RATE_MIN;

            // Reaching either bound clamps shift and stops movement; while moving, shifttest stays
            // false, so animate reports the button as unfinished.
            if (shift <= SHIFT_MIN) {
                shift = SHIFT_MIN;
                shiftstate = SHIFT_STILL;
            } else if (shift >= SHIFT_MAX) {
                shift = SHIFT_MAX;
                shiftstate = SHIFT_STILL;
            } else
                shifttest = false;

            shift();
        }

        return test && shifttest;
    }

    private void shift() {
        // Position, layer sizes and icon size all change linearly with shift.
        center.set(originalLoc).add(changeX * shift, changeY * shift);

        for (int i = 0; i < this.size; i++) {
            drawWidth[i] = originalWidth[i] + changeWidth * shift;
            drawHeight[i] = originalHeight[i] + changeHeight * shift;
            icon.drawHeight[0] = icon.drawWidth[0] = iconSize + changeIcon * shift;
        }

        // Layer 0 supplies the button's width and height, which the bar below uses.
        this.width = drawWidth[0];
        this.height = drawHeight[0];

        // The bar keeps to the bottom inside the margin, with its width scaled by the completion
        // proportion.
        bar.drawCenter[0].set(center).add(0, (height - BAR_MARGIN * 2.0) / 2.0 - BAR_HEIGHT / 2.0);
        bar.drawWidth[0] = (width - BAR_MARGIN * 2.0) * bar.proportion;

        // The label shows a share of its length equal to shift: a length of 10 at shift 0.45 gives
        // 4.5, which rounds to 5.
        label.setRange(label.length * shift);
    }

    private class PackIcon implements Paintable {

        /**
         * Holds the button's own center object, which shift() updates in place with set, so the
         * icon moves with the button.
         */
        private final Vector2d[] center = {PackButton.this.center};
        private final double[] drawWidth;
        private final double[] drawHeight;
        private final double[] angle;
        private final double[] drawAlpha;
        private final int[] id;

        /**
         * Instantiates a new PackIcon element.
         */
        PackIcon(double size, LevelData.Pack pack) {
            drawWidth = new double[] {size};
            drawHeight = new double[] {size};
            angle = new double[1];
            drawAlpha = new double[1];
            id = new int[] {Glass.game.getLevels().getPackIcon(pack)};
        }

        @Override
        public Vector2d[] getDrawCenter() {
            return center;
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
            return angle;
        }

        @Override
        public int[] getTextureID() {
            return id;
        }

        @Override
        public double[][] getDrawColor() {
            return null;
        }

        @Override
        public double[] getDrawAlpha() {
            // The icon fades with the button's alpha.
            drawAlpha[0] = alpha;
            return drawAlpha;
        }

        @Override
        public boolean[] getBlendMode() {
            return null;
        }

        @Override
        public boolean[] getAlphaMode() {
            return null;
        }

        /* (non-Javadoc)
         * @see com.allatia.glass.ui.render.Paintable#getSub()
         */
        @Override
        public Paintable[] getSub() {
            return null;
        }

    }

    private class CompletionBar implements Paintable {

        private final Vector2d[] drawCenter = new Vector2d[1];
        private final double[] drawWidth = new double[1];
        private final double[] drawHeight = new double[1];
        private final double[] angle = new double[1];
        private final double[] drawAlpha = new double[1];
        private final int[] id = new int[1];
        private final double[][] color;

        private final double width;
        private double proportion;

        public CompletionBar(Vector2d cntr, int number, int total, double width, double height) {
            super();
            color = new double[1][3];
            this.width = width;
            // With total 0 this division gives NaN.
            this.proportion = (double) number / (double) total;
            // The bar centre sits at the bottom of the given height: half the height down, less
            // half the bar thickness.
            drawCenter[0] = cntr.copy().add(0, height / 2.0 - BAR_HEIGHT / 2.0);
            drawWidth[0] = proportion * width;
            drawHeight[0] = BAR_HEIGHT;
            color[0] = BORDER_COLOR;
        }

        /**
         * Update proportion.
         *
         * @param number the number
         * @param total  the total
         */
        public void updateProportion(int number, int total) {
            proportion = (double) number / (double) total;
            drawWidth[0] = this.width * proportion;
        }

        @Override
        public double[] getDrawAlpha() {
            // The bar fades out as the button shifts, reaching zero alpha at shift 1.
            drawAlpha[0] = alpha * (1.0 - shift);
            return drawAlpha;
        }

        @Override
        public int[] getTextureID() {
            return id;
        }

        @Override
        public double[] getDrawAngle() {
            return angle;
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
        public Vector2d[] getDrawCenter() {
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
        public double[][] getDrawColor() {
            return color;
        }

        /* (non-Javadoc)
         * @see com.allatia.glass.ui.render.Paintable#getSub()
         */
        @Override
        public Paintable[] getSub() {
            return null;
        }

    }

    private class PackLabel extends TextPaintable {

        /**
         * Field initialisers run after the TextPaintable constructor, so length keeps the full
         * range before the constructor body sets the drawn range to 0; the label then grows only
         * as shift rises.
         */
        double length = this.drawRange[1];

        public PackLabel(int id) {
            super(PACK_LABEL_LOC, id, ScreenScenario.STANDARD_FONT_SIZE);
            this.drawRange[1] = 0.0;
        }

        public void setRange(double range) {
            // The range is a whole number, rounded from the fractional share that shift() passes
            // in.
            this.drawRange[1] = Math.round(range);
        }
    }


}
