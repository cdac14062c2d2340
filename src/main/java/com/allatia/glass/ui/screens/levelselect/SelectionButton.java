package com.allatia.glass.ui.screens.levelselect;

import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.gui.OverlayButton;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

/**
 * An abstract button that opens a new level.
 * This class adds Animated behaviour to the OverlayButton class.
 */
public abstract class SelectionButton extends OverlayButton implements Animated {


    /**
     * The lock icon's side is this fraction of the button's shorter side, so a 100 by 60 button
     * gets a 42 unit icon.
     */
    private static final double LOCK_SIZE = 0.7;
    /**
     * The colour of the background of this button.
     */
    protected static final double[] INNER_COLOR = {0.02, 0.02, 0.06};
    /**
     * The colour of the border of a flashing button.
     */
    protected static final double[] BORDER_COLOR = {0.5, 0.5, 0.6};
    /**
     * The colour of the border of a normal button.
     */
    protected static final double[] BORDER_COLOR_DARK = {0.3, 0.3, 0.4};
    /**
     * The colour flashed on a flashing button.
     */
    protected static final double[] FLASH_COLOR = {BORDER_COLOR[0]-BORDER_COLOR_DARK[0],
            BORDER_COLOR[1]-BORDER_COLOR_DARK[1], BORDER_COLOR[2]-BORDER_COLOR_DARK[2]};
    /**
     * Passive alpha constant (does not change).
     */
    static final double FADE_STILL = 0;
    /**
     * Maximum alpha value.
     */
    static final double FADE_MAX = 0.7;
    /**
     * Minimum alpha value.
     */
    static final double FADE_MIN = 0.0;
    /**
     * Fade-in increase rate.
     */
    static final double FADE_IN = 3.0;
    /**
     * Fade-out decrease rate.
     */
    static final double FADE_OUT = -3.0;
    /**
     * Fast fade-in increase rate.
     */
    static final double FADE_IN_FAST = 4.0;
    /**
     * Fast fade-out decrease rate.
     */
    static final double FADE_OUT_FAST = -4.0;
    /**
     * Time when the transition to a level completely fading out the screen.
     */
    static final double COMPLETE_TRANSITION_TIME = 0.50;
    /**
     * Time when transitioning to the next state.
     */
    static final double TRANSITION_TIME = 0.35;
    /**
     * Delay time before animation starts.
     */
    static final double INITIAL_DELAY = 0.10;
    /**
     * Maximum value of the cosine flash.
     */
    static final double FLASH_MAX = 2 * Math.PI;
    /**
     * Minimum value of the cosine flash.
     */
    static final double FLASH_MIN = 0;
    /**
     * Rate of the cosine flash.
     */
    static final double FLASH_SPEED = 1.5 * Math.PI;
    /**
     * String identifier.
     */
    String id;
    /**
     * Current amount of the flash.
     */
    protected double flashAmount;
    /**
     * Whether the button is flashing.
     */
    protected boolean flash;
    /**
     * Current modifier of the alpha.
     */
    protected double alpha;
    /**
     * Current rate of alpha change.
     */
    protected double alphastate;



    /**
     * Paintable elements of the object.
     */
    protected Paintable[] drawSub;
    /**
     * Whether the button is locked
     */
    protected boolean locked;
    /**
     * The lock icon.
     */
    protected final LockIcon[] lockIcon;
    /**
     * The colors displayed.
     */
    protected double[][] flashColor;


    /**
     * Constructs an empty GUI input button.
     *
     * @param loc The location of the button.
     * @param w The width of the button.
     * @param h The height of the button.
     * @param initialColor The color of the button.
     * @param borderSize The border size of the button.
     * @param unlocked Whether the button should be unlocked.
     */
    public SelectionButton(final Vector2d loc, final double w,
                           final double h, final double[][] initialColor,
                           final double[] borderSize, final boolean unlocked) {
        // The trailing 0 is passed to the parent constructor unchanged; the button starts locked
        // whenever unlocked is false.
        super(loc, w, h, initialColor, borderSize, 0);
        locked = !unlocked;

        // The button starts invisible and still, so nothing is drawn until startAnim sets a fade
        // rate.
        alpha = FADE_MIN;
        alphastate = FADE_STILL;

        double size;
        if (width < height) size = width * LOCK_SIZE;
        else size = height * LOCK_SIZE;

        // Wrapped in a one-element array so getSub can return it as the Paintable[] children while
        // locked.
        lockIcon = new LockIcon[] {new LockIcon(center, size)};
        // One RGB row per border entry, matching drawColor, so getDrawColor can hand back a full
        // colour table without allocating each frame.
        flashColor = new double[borderSize.length][3];
        for (int i = 0; i < borderSize.length; i++)
            for (int j = 0; j < 3; j++) flashColor[i][j] = drawColor[i][j];

    }
    @Override
    public Vector2d[] getDrawCenter() {
        // With zero alpha the button returns noDraw instead of its centers, so a fully faded
        // button is skipped.
        return  (alpha == 0)?noDraw:super.getDrawCenter();
    }

    @Override
    public double[][] getDrawColor() {
        double[][] color;
        // Rows 0 and 2 get the flash offset; any other rows keep the copy made in the constructor
        // and do not follow later changes to drawColor.
        if (!flash) color = drawColor; else {
            // Computes flash color offset
            final double amount = 0.5 + 0.5*Math.cos(flashAmount);

            // Jam to array
            flashColor[0][0] = drawColor[0][0]+FLASH_COLOR[0]*amount;
            // With amount running from 1 down to 0 and back, the border swings between
            // BORDER_COLOR_DARK plus FLASH_COLOR, which equals BORDER_COLOR, and the dark value.
            flashColor[0][1] = drawColor[0][1]+FLASH_COLOR[1]*amount;
            flashColor[0][2] = drawColor[0][2]+FLASH_COLOR[2]*amount;
            // Row 2 is only written when there are at least three colour rows, so a two-row table
            // is not indexed past its end.
            if (flashColor.length > 2) {
                flashColor[2][0] = drawColor[2][0]+FLASH_COLOR[0]*amount;
                flashColor[2][1] = drawColor[2][1]+FLASH_COLOR[1]*amount;
                flashColor[2][2] = drawColor[2][2]+FLASH_COLOR[2]*amount;
            }


            color = flashColor;
        }
        return color;
    }

    @Override
    public Paintable[] getSub() {
        // A locked button shows only the lock icon in place of its normal sub-elements.
        return (locked) ? lockIcon : drawSub;
    }

    @Override
    public boolean touched(final Vector2d touch) {
        // Locked buttons never report a touch, whatever the parent's hit test says.
        return !locked && super.touched(touch);
    }

    @Override
    public double[] getDrawAlpha() {
        // Every draw slot gets the same fade alpha; the loop bound is the parent's size.
        for (int i = 0; i < size; i++) drawAlpha[i] = alpha;
        return drawAlpha;
    }

    @Override
    public boolean animate(final double amount) {
        // Returns true when no fade is in progress; flashing alone never keeps the animation
        // running.
        boolean endAnim = true;

        // Animate flash
        if (flash) {
            flashAmount += FLASH_SPEED*amount;
            // Looping
            if (flashAmount > FLASH_MAX) {
                flashAmount = FLASH_MIN;
            }
        }

        // Animate fade
        if (alphastate != FADE_STILL) {
            alpha += alphastate*amount;
            // Overshoot is clamped to the bound and the rate is cleared, so the fade stops exactly
            // at FADE_MIN or FADE_MAX.
            if (alpha < FADE_MIN) {
                alphastate = FADE_STILL;
                alpha = FADE_MIN;
            } else if (alpha > FADE_MAX) {
                alphastate = FADE_STILL;
                alpha = FADE_MAX;
            } else {
                endAnim = false;
            }
        }

        return endAnim;
    }

    /**
     * Determines whether the button should flash.
     *
     * @return Whether the button should flash.
     */
    protected abstract boolean determineFlash();

    /**
     * Updates the button.
     */
    public abstract void update();

    @Override
    public void startAnim(final double type) {
        // Only the four fade rates are accepted; any other value is ignored and the current rate
        // is kept.
        if (type == FADE_IN || type == FADE_OUT ||
                type == FADE_IN_FAST || type == FADE_OUT_FAST) {
            alphastate = type;
        }
    }

    @Override
    public void resetAnim() {
        // Flash state is cleared along with the fade, but the flash flag itself is left as it was.
        alpha = FADE_MIN;
        alphastate = FADE_STILL;
        flashAmount = 0;
    }

    /**
     * The lock icon.
     */
    private class LockIcon implements Paintable {

        private final Vector2d[] center;
        private final double[] drawWidth;
        private final double[] angle;
        private final double[] drawAlpha;
        private final int[] id;

        /**
         * Constructs the lock icon.
         *
         * @param location The location of the icon.
         * @param size The size of the icon.
         */
        public LockIcon(final Vector2d location, final double size) {
            center = new Vector2d[] {location};
            this.drawWidth = new double[] {size};
            this.angle = new double[] {0};
            this.drawAlpha = new double[1];
            this.id = new int[] {TextureId.level_locked};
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
            return drawWidth;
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
            // Mirrors the enclosing button's alpha, so the lock fades in and out together with it.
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

        @Override
        public Paintable[] getSub() {
            return null;
        }

    }

}
