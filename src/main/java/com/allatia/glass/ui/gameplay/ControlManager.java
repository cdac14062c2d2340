/*
 * Turns interpreted touches into gameplay actions on the scenario's standard devices and keeps the
 * on-screen controls in step with them. update() rebuilds one Selector and Rotator per device,
 * plus the receiver and transmitter indicators, and fills the draw and anim lists that paint()
 * walks each frame. A drag runs setToMoving or setToRotating, then repeated moveDevice or
 * rotateDevice calls that accumulate translation or rotation. It ends with setToNeutral, which
 * saves the ending state, and worldUpdated, which lets the world recompute and stores that single
 * action in ActionData for undoInteraction to reverse. primary, primaryI and previousI hold the
 * device and indicator selection shared by these calls, and state picks which drag handler
 * applies.
 */
package com.allatia.glass.ui.gameplay;

import com.allatia.glass.Glass;
import com.allatia.glass.levels.LevelSequence;
import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.devices.standard.StandardReceiver;
import com.allatia.glass.optics.devices.standard.StandardTransmitter;
import com.allatia.glass.optics.devices.standard.Standardized;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.anim.AnimatedSequence;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.PaintableHolder;
import com.allatia.glass.ui.sound.AudioId;

import java.util.ArrayList;

/**
 * The ControlManager manages the entire input and interaction system
 * of the in-game UI. It provides interpreted information directly to
 * an input class, and class to control all of the UI actions including
 * the recording/undoing of interactions, the updating of the world,
 * the rotating and moving of the devices, and almost all of the intricate
 * systems caught within the interactive elements.
 */
public class ControlManager implements PaintableHolder {
    /**
     * Touch classes returned by movingSelectedDevice and rotatingSelectedDevice, all negative;
     * NO_TOUCH_OUTSIDE comes only from the rotation test, for touches beyond the ring's outer
     * click radius.
     */
    public static int NO_TOUCH = -1;
    public static int NEAR_TOUCH = -2;
    public static int DIRECT_TOUCH = -3;
    public static int NO_TOUCH_OUTSIDE = -4;

    /**
     * Gesture states: setToMoving, setToRotating and setToNeutral switch between them, and
     * isMoving, isRotating and isNeutral let input pick the drag handler.
     */
    private static final int NEUTRAL = 0;
    private static final int MOVING = 1;
    private static final int ROTATING = 2;

    private Scenario world;
    protected GameMenu menu;
    protected UndoButton undo;
    private ScreenDimmer dimmer;
    private ActionData actions;

    private ArrayList<Selector> selectors;
    private ArrayList<Rotator> rotators;
    private ArrayList<Indicator> indicators;
    public NameText title;

    /**
     * Both lists are rebuilt by update(): draw holds what paint() hands to the renderer before the
     * dimmer, title and menu, while anim holds everything stepped each frame, including the menu
     * that is painted separately.
     */
    protected ArrayList<Paintable> draw;
    private ArrayList<Animated> anim;

    public Selector primary;
    public Indicator primaryI;
    /**
     * previousI holds the indicator that hideIndicator last closed, so a tap on that same
     * indicator closes it without reopening it; selectDevice clears it.
     */
    public Indicator previousI;
    /**
     * Taken from the ALWAYS_VISIBLE bit of the scenario's indicator style; when set, indicators
     * are revealed on update and taps never select them.
     */
    private boolean alwaysShowIndicator;

    /**
     * Running totals of the current move or rotation, reset when a gesture starts and stored as
     * one undo entry by worldUpdated.
     */
    private Vector2d translation;
    private double rotation;
    private DeviceOutline outline;

    private int state;
    /**
     * State saved by setToNeutral when a gesture ends, so worldUpdated knows whether to record a
     * translation or a rotation.
     */
    private int lastState;
    /**
     * Set by setToMoving so the pickup sound plays on the first drag step rather than on
     * touch-down.
     */
    private boolean playMoveSound;

    /**
     * Scratch vectors, one per use, reused across calls so drag handling allocates nothing; a
     * vector obtained from one is overwritten on that method's next call.
     */
    private final Vector2d tmp1, tmp2, tmp3, tmp5, tmp6, tmp7;

    public ControlManager(Scenario world) {
        this.world = world;
        menu = new GameMenu(world);
        undo = new UndoButton(world);
        dimmer = new ScreenDimmer();
        actions = new ActionData();

        selectors = new ArrayList<Selector>();
        rotators = new ArrayList<Rotator>();
        indicators = new ArrayList<Indicator>();
        draw = new ArrayList<Paintable>();
        anim = new ArrayList<Animated>();

        translation = Vector2d.newVector();
        rotation = 0;
        outline = new DeviceOutline();

        state = NEUTRAL;

        tmp1 = Vector2d.newVector();
        tmp2 = Vector2d.newVector();
        tmp3 = Vector2d.newVector();
        tmp5 = Vector2d.newVector();
        tmp6 = Vector2d.newVector();
        tmp7 = Vector2d.newVector();
    }

    /**
     * Rebuilds every per-device control from the scenario's current lists, so it must run after
     * the scenario's devices change; the old selectors, rotators and indicators are discarded, and
     * it ends with nothing selected and state NEUTRAL.
     */
    public void update() {
        selectors.clear();
        draw.clear();
        rotators.clear();
        anim.clear();
        indicators.clear();

        for (Standardized device : world.standardEntities) {
            Rotator rotator = new Rotator(device, world.controlTut);
            rotators.add(rotator);
            selectors.add(new Selector(device, rotator, world.controlTut));
        }

        int style = world.indicatorStyle;
        // Only the ALWAYS_VISIBLE bit is tested here; the whole style value is passed on to each
        // Indicator.
        alwaysShowIndicator = (style & Indicator.ALWAYS_VISIBLE) == Indicator.ALWAYS_VISIBLE;
        if (style != Indicator.NO_INDICATORS) {
            for (StandardReceiver receiver : world.standardReceivers) {
                indicators.add(new Indicator(receiver, style, world.colorTut, world.labelIndicator));
            }
            for (StandardTransmitter trans : world.standardTransmitters) {
                indicators.add(new Indicator(trans, style, world.colorTut, world.labelIndicator));
            }
            if (alwaysShowIndicator) {
                for (Indicator indicator : indicators) {
                    indicator.startAnim(Indicator.REVEAL);
                }
            }
        }

        anim.add(menu);
        anim.add(undo);
        anim.add(dimmer);
        draw.addAll(selectors);
        draw.addAll(rotators);
        draw.add(undo);
        anim.addAll(rotators);
        anim.addAll(selectors);
        draw.addAll(indicators);
        anim.add(outline);
        anim.addAll(indicators);
        // The title is animated with everything else but painted on its own in paint(), after the
        // dimmer.
        if (title != null) {
            anim.add(title);
        }

        menu.resetAnim();
        dimmer.resetAnim();

        state = NEUTRAL;
        // hideIndicator runs before deselectDevice: it records the open indicator in previousI and
        // clears primaryI, then deselectDevice hides every selector.
        hideIndicator();
        deselectDevice();
        menu.updateMute(Glass.game.getAudio().isMuted());
    }

    @Override
    public void paint(double deltaTime) {
        // A skipped frame still renders, but no animation advances by this deltaTime; the flag
        // clears after one frame.
        if (skipFrame) {
            skipFrame = false;
        } else {
            for (Animated item : anim) {
                item.animate(deltaTime);
            }
        }
        Glass.game.getRender().paint(draw);
        Glass.game.getRender().paint(dimmer);
        if (title != null) {
            Glass.game.getRender().paint(title);
        }
        Glass.game.getRender().paint(menu);
    }

    private boolean skipFrame = false;

    @Override
    public void skipFrame() {
        skipFrame = true;
    }

    public boolean menuSelected(Vector2d touch) {
        return menu.touched(touch);
    }

    public boolean undoSelected(Vector2d touch) {
        return undo.touched(touch);
    }

    /**
     * Closes whichever panel is open and plays the close sound once for each panel that closes;
     * the undo button closes only after its open animation has finished.
     */
    public void hideMenus() {
        if (menu.hide()) {
            dimmer.startAnim(ScreenDimmer.FADE_OUT);
            Glass.game.getAudio().playSound(AudioId.menu_close);
        }
        if (undo.isFullyOpen()) {
            undo.startAnim(UndoButton.CLOSE_BUTTON);
            Glass.game.getAudio().playSound(AudioId.menu_close);
        }
    }

    public void openMenu() {
        dimmer.startAnim(ScreenDimmer.FADE_IN);
        menu.startAnim(GameMenu.REVEAL);
    }

    /**
     * The first tap opens the undo button and clears any device or indicator selection. Once it is
     * open, each tap pops the latest recorded action and applies its inverse to that action's
     * device: the translation times -1, or the rotation negated, so a recorded rotation of 0.5 is
     * undone by rotating -0.5. With an empty history an open button does nothing.
     */
    public void undoInteraction(Vector2d touch) {
        if (!undo.isOpen()) {
            deselectDevice();
            hideIndicator();
            undo.startAnim(UndoButton.OPEN_BUTTON);
            Glass.game.getAudio().playSound(AudioId.menu_open);
        } else if (!actions.empty()) {
            ActionData.ActionDataBundle data = actions.getUndo();
            primary = data.item;
            if (data.type == ActionData.TRANSLATION) {
                primary.container.translateDevice(data.translate.multiply(-1));
            } else {
                primary.container.rotateDevice(data.rotate * -1);
            }
            // Overlap and validity are recomputed for the restored position before the world
            // updates; worldUpdated needs primary set, so deselection comes last.
            checkOverlap();
            worldUpdated();
            deselectDevice();

            Glass.game.getAudio().playSound(AudioId.menu_open);
            undo.startAnim(UndoButton.ROTATE);
        }
    }

    public boolean isUndoOpen() {
        return undo.isOpen();
    }

    /**
     * A closed menu opens on any call. An open menu reacts only once fully open, so taps during
     * its reveal are ignored. Home, reset and levels leave the level with a fade and a note, and
     * sound toggles mute and refreshes the menu's mute display.
     */
    public boolean menuInteraction(Vector2d touch) {
        if (!menu.isOpen()) {
            deselectDevice();
            hideIndicator();
            openMenu();

            Glass.game.getAudio().playSound(AudioId.menu_open);
        } else if (menu.isFullyOpen()) {
            switch (menu.interact(touch)) {
                case GameMenu.ACTION_HOME:
                    dimmer.startAnim(ScreenDimmer.FADE_OUT);
                    menu.hide();
                    menu.hide();
                    world.quitLevel(LevelSequence.title_id);

                    Glass.game.getAudio().playSound(AudioId.note_c3);
                    break;
                case GameMenu.ACTION_RESET:
                    dimmer.startAnim(ScreenDimmer.FADE_OUT);
                    menu.hide();
                    menu.hide();
                    world.restartLevel();

                    Glass.game.getAudio().playSound(AudioId.note_g3);
                    break;
                case GameMenu.ACTION_LEVELS:
                    dimmer.startAnim(ScreenDimmer.FADE_OUT);
                    menu.hide();
                    menu.hide();
                    world.quitLevel(LevelSequence.selection_id);

                    Glass.game.getAudio().playSound(AudioId.note_e3);
                    break;
                case GameMenu.ACTION_SOUND:
                    Glass.game.getAudio().toggleMute();
                    Glass.game.getAudio().playSound(AudioId.menu_open);
                    menu.updateMute(Glass.game.getAudio().isMuted());
                    break;
            }
        }
        return false;
    }

    public boolean isMenuOpen() {
        return menu.isOpen();
    }

    /**
     * min both bounds the search and shrinks to the best distance found so far; on equal distances
     * the later selector wins because the test is <=, and the result is null when no center lies
     * within the starting min.
     */
    public Selector closestDevice(Vector2d touch, double min) {
        // finds the closest device (if any) and
        // returns it specifically for accurate location
        // selecting in the overlap situation
        Selector choice = null;
        for (Selector current : selectors) {
            double dist = current.container.getCenter().distance(touch);
            if (dist <= min) {
                min = dist;
                choice = current;
            }
        }
        return choice;
    }

    /**
     * Hides any open indicator first. On a hit the device becomes primary and enters MOVING at
     * once, and previousI is cleared so the next tap on an indicator opens it.
     */
    public boolean selectDevice(Vector2d touch) {
        hideIndicator();
        Selector closest = closestDevice(touch, Selector.SELECTION_RADIUS);
        if (closest != null) {
            select(closest);
            setToMoving();
            previousI = null;
            return true;
        } else {
            deselectDevice();
        }
        return false;
    }

    /**
     * The current primary deselects itself and every other selector is hidden; afterwards primary
     * is null.
     */
    public void deselectDevice() {
        if (primary != null) {
            primary.deselect();
        }
        for (Selector s : selectors) {
            if (s != primary) {
                s.hide();
            }
        }
        primary = null;
    }

    /**
     * Swaps the highlighted device: the old primary fades to gray and its rotator collapses, while
     * the new one fades in with its ring partly expanded. The red effect starts only for a valid
     * device, and a null argument just clears the old one.
     */
    public void select(Selector closest) {
        if (primary != null) {
            primary.startAnim(Selector.GRAY_TO);

            primary.rotator.startAnim(Rotator.RING_FADE_OUT);
            primary.rotator.startAnim(Rotator.LOBE_FADE_OUT);

            primary.rotator.startAnim(Rotator.EXPAND_OUT);
        }

        primary = closest;
        if (primary != null) {
            if (primary.valid) {
                primary.startAnim(Selector.RED_FROM);
            }
            primary.startAnim(Selector.GRAY_FROM);
            primary.startAnim(Selector.FADE_IN);

            primary.rotator.startAnim(Rotator.RING_FADE_IN);
            primary.rotator.startAnim(Rotator.EXPAND_PARTIAL);

            // The outline is put at the front of draw only while it has never been filled from a
            // device.
            if (!outline.ready) {
                outline.update(primary.container);
                draw.add(0, outline);
            }
        }
    }

    public boolean directlySelectedDevice(Vector2d touch, Selector choice) {
        return touch.distance(choice.container.getCenter()) <= Selector.CLOSE_SELECTION_RADIUS;
    }

    /**
     * Measured from the primary's center: within CLOSE_SELECTION_RADIUS gives DIRECT_TOUCH,
     * otherwise within SELECTION_RADIUS gives NEAR_TOUCH, otherwise NO_TOUCH; it is also NO_TOUCH
     * when there is no primary.
     */
    public int movingSelectedDevice(Vector2d touch) {
        return (primary == null) ? NO_TOUCH
                : (
                touch.distance(primary.container.getCenter()) <= Selector.CLOSE_SELECTION_RADIUS ?
                        DIRECT_TOUCH
                        : (
                        touch.distance(primary.container.getCenter()) <= Selector.SELECTION_RADIUS ?
                                NEAR_TOUCH
                                : NO_TOUCH));
    }

    /**
     * Classifies by distance from the primary's center. The close band from CLOSE_CLICK_MIN to
     * CLOSE_CLICK_MAX is tested first and gives DIRECT_TOUCH, then CLICK_MIN to CLICK_MAX gives
     * NEAR_TOUCH. Beyond CLICK_MAX gives NO_TOUCH_OUTSIDE, and anything else, such as a point
     * inside CLICK_MIN, gives NO_TOUCH.
     */
    public int rotatingSelectedDevice(Vector2d touch) {
        if (primary == null) {
            return NO_TOUCH;
        }
        Vector2d center = primary.container.getCenter();
        double dist = touch.distance(center);
        return (
                (dist >= Rotator.CLOSE_CLICK_MIN && dist <= Rotator.CLOSE_CLICK_MAX) ?
                        DIRECT_TOUCH
                        : ((dist >= Rotator.CLICK_MIN && dist <= Rotator.CLICK_MAX) ?
                        NEAR_TOUCH
                        : (dist > Rotator.CLICK_MAX) ?
                        NO_TOUCH_OUTSIDE
                        : NO_TOUCH));
    }

    public boolean moveDevice(Vector2d prevTouch, Vector2d touch) {
        boolean result = false;
        if (primary != null) {
            // translation collects the whole drag, with the clamp correction below, so that one
            // undo entry can reverse it.
            Vector2d change = tmp1.set(prevTouch, touch);
            translation.add(change);
            primary.container.translateDevice(change);

            // Clamps the center on each axis: below Selector.RADIUS it moves to RADIUS + 1, and
            // above the size minus 23 it moves to the size minus 24. With a width of 800, a center
            // x of 790 becomes 776 and the device is shifted back by 14.
            Vector2d center = tmp2.set(primary.container.getCenter());
            if (center.x < Selector.RADIUS) {
                center.x = Selector.RADIUS + 1;
            } else if (center.x > world.width - 24 + 1) {
                center.x = (world.width - 24 + 1) - 1;
            }
            if (center.y < Selector.RADIUS) {
                center.y = Selector.RADIUS + 1;
            } else if (center.y > world.height - 24 + 1) {
                center.y = (world.height - 24 + 1) - 1;
            }
            // Only a clamped center triggers this second shift, so an in-bounds drag moves the
            // device by exactly the touch delta.
            if (center.x != primary.container.getCenter().x || center.y != primary.container.getCenter().y) {
                change = tmp3.set(primary.container.getCenter(), center);
                translation.add(change);
                primary.container.translateDevice(change);
            }

            checkOverlap();
            if (playMoveSound) {
                playMoveSound = false;
                soundRotate();
            }

            // Reports whether the device's new position is valid after the overlap check.
            result = primary.valid;
        }
        return result;
    }

    /**
     * Needs a non-null primary, since its container is passed for every selector. For other valid
     * selectors, any world result other than 1 switches their overlap marker on. For the primary
     * and for selectors already invalid, a result of 2 marks them invalid and any other result
     * makes them valid, handing a device that was invalid to world.addUpdateDevice.
     */
    private void checkOverlap() {
        for (Selector s : selectors) {
            int overlap = world.checkOverlap(s.container, (s == primary), primary.container);
            if (s != primary && s.valid) {
                if (overlap != 1) {
                    s.overlapIndicator(true);
                } else {
                    s.overlapIndicator(false);
                }
            } else {
                if (overlap == 2) {
                    s.setValid(false);
                } else {
                    if (!s.valid) {
                        world.addUpdateDevice(s.container);
                    }
                    s.setValid(true);
                }
            }
        }
    }

    /**
     * Turns the device by the change in the touch's angle seen from the device's center: if the
     * previous touch lay at angle 0.2 and the new one at 0.5, the device turns by 0.3 and rotation
     * grows by 0.3. The preview is refreshed only while the device is valid.
     */
    public void rotateDevice(Vector2d prevTouch, Vector2d touch) {
        if (primary != null) {
            Vector2d one = tmp5.set(primary.container.getCenter(), prevTouch);
            Vector2d two = tmp6.set(primary.container.getCenter(), touch);
            double angle = two.angle() - one.angle();
            rotation += angle;
            primary.container.rotateDevice(angle);
            if (primary.valid) {
                updatePreviewRotation();
            }
        }
    }

    public boolean deviceSelected() {
        return primary != null;
    }

    /**
     * Requires a primary. The outline fades in only for a valid device, every selector fades in,
     * and any invalid selector turns the primary's rotator red; translation restarts at zero
     * before overlaps are rechecked.
     */
    public void setToMoving() {
        if (primary.valid) {
            outline.update(primary.container);
            outline.startAnim(DeviceOutline.FADE_IN);
        }
        for (Selector s : selectors) {
            s.startAnim(Selector.FADE_IN);
            if (s.valid) {
                s.startAnim(Selector.RED_FROM);
            } else {
                primary.rotator.startAnim(Rotator.RED_TO);
            }
        }

        primary.rotator.startAnim(Rotator.RING_FADE_PARTIAL);
        primary.rotator.startAnim(Rotator.EXPAND_IN);

        translation.set(0, 0);
        checkOverlap();
        state = MOVING;

        playMoveSound = true;
    }

    /**
     * Ends any gesture. The preview is cleared, overlapping selectors stay visible while other
     * non-primary ones hide, and the primary's ring returns to its partial look; the ending state
     * goes into lastState for worldUpdated.
     */
    public void setToNeutral() {
        stopPreview();
        outline.startAnim(DeviceOutline.FADE_OUT);

        for (Selector s : selectors) {
            if (s != primary && !s.overlap) {
                s.hide();
            }
        }
        if (primary != null) {
            primary.startAnim(Selector.FADE_IN);

            primary.rotator.startAnim(Rotator.RING_FADE_IN);
            primary.rotator.startAnim(Rotator.LOBE_FADE_OUT);
            primary.rotator.startAnim(Rotator.EXPAND_PARTIAL);
            primary.rotator.startAnim(Rotator.RED_FROM);
        }
        lastState = state;
        state = NEUTRAL;
    }

    /**
     * Requires a primary. The start angle is the touch's angle around the device center and
     * rotation restarts at zero; a world preview starts only for a valid device.
     */
    public void setToRotating(Vector2d touch) {
        if (primary.valid) {
            startPreview();
        }
        primary.startAnim(Selector.FADE_PARTIAL);

        primary.rotator.startAnim(Rotator.RING_FADE_PARTIAL);
        primary.rotator.startAnim(Rotator.LOBE_FADE_IN);

        primary.rotator.setStartAngle(tmp7.set(primary.rotator.container.getCenter(), touch).angle());
        state = ROTATING;
        rotation = 0;
    }

    public boolean isMoving() {
        return state == MOVING;
    }

    public boolean isRotating() {
        return state == ROTATING;
    }

    public boolean isNeutral() {
        return state == NEUTRAL;
    }

    public void startPreview() {
        world.startPreview(primary.container);
    }

    /**
     * Turns the preview copy by the gap between the two angles so it matches the device: a device
     * at 1.2 and a copy at 0.9 give a turn of 0.3. This needs the preview that startPreview began.
     */
    public void updatePreviewRotation() {
        world.preview.duplicate.rotateDevice(primary.container.getAngle() - world.preview.duplicate.getAngle());
        world.preview.update();
    }

    public void stopPreview() {
        if (world.preview != null) {
            world.preview.clearPreview();
        }
    }

    /**
     * Picks the indicator with the smallest non-negative touch distance, treating a negative
     * distance as a miss; ties go to the later indicator because the test is <=. It returns false
     * and leaves primaryI null when nothing is hit.
     */
    public boolean selectIndicator(Vector2d touch) {
        primaryI = null;
        double dist = -1;
        Indicator selected = null;
        for (Indicator current : indicators) {
            double newdist = current.getTouchDistance(touch);
            if ((newdist <= dist || dist == -1) && newdist >= 0) {
                dist = newdist;
                selected = current;
            }
        }
        primaryI = selected;
        return selected != null;
    }

    public void completeLevel() {
        deselectDevice();
        hideMenus();
        world.endLevel();
    }

    /**
     * With always-visible indicators it returns false without selecting, so the tap falls through
     * to device handling. Otherwise the hit indicator is revealed unless it is the one just
     * closed; in that case both indicator references are cleared but the tap still reports true,
     * so tapping an open indicator toggles it shut. Revealing ends any gesture and drops the
     * device selection.
     */
    public boolean selectAndRevealIndicator(Vector2d touch) {
        boolean result;
        if (alwaysShowIndicator) {
            return false;
        } else {
            result = selectIndicator(touch);
            if (primaryI != null && previousI != primaryI) {
                setToNeutral();
                deselectDevice();
                primaryI.startAnim(Indicator.REVEAL);
                if (previousI != primaryI) {
                    Glass.game.getAudio().playSound(AudioId.glow_open);
                }
                primaryI.updateLabel();
            } else {
                previousI = null;
                primaryI = null;
            }
        }
        return result;
    }

    /**
     * With a primary, the world recomputes from that device and each receiver that has just become
     * matched plays its note. Labels refresh for always-visible labelled indicators. The gesture
     * saved in lastState is then recorded only if it changed something, so a zero translation or
     * zero rotation is not stored.
     */
    void worldUpdated() {
        if (primary != null) {
            world.update(primary.container);
            for (StandardReceiver rec : world.standardReceivers) {
                if (rec.targetMatched && !rec.previousMatched) {
                    Glass.game.getLevels().playNote(rec);
                }
            }
        }
        if (alwaysShowIndicator && world.labelIndicator) {
            for (Indicator indicator : indicators) {
                indicator.updateLabel();
            }
        }
        if (primary != null) {
            if (lastState == MOVING && translation.lengthSqr() != 0) {
                actions.addTranslation(primary, translation);
            } else if (lastState == ROTATING && rotation != 0) {
                actions.addRotation(primary, rotation);
            }
            // Recorded once: a later update, such as an undo's, records nothing.
            lastState = NEUTRAL;
        }
    }

    /**
     * Records the indicator being closed in previousI, even when it is null, which lets
     * selectAndRevealIndicator skip reopening it.
     */
    public void hideIndicator() {
        previousI = primaryI;
        if (primaryI != null) {
            primaryI.startAnim(Indicator.HIDE);
            Glass.game.getAudio().playSound(AudioId.glow_close);
        }
        primaryI = null;
    }

    public boolean isIndicatorOpen() {
        return primaryI != null;
    }

    /**
     * Replaces the title; update() also re-adds the current title to anim after clearing that
     * list.
     */
    public void setTitle(int id) {
        title = new NameText(id);
        if (!anim.contains(title)) {
            anim.add(title);
        }
    }

    public void showTitle() {
        if (title != null) {
            title.startAnim(NameText.DISPLAY);
        }
    }

    public void hideTitle(AnimatedSequence seq) {
        if (title != null) {
            seq.add(title, NameText.HIDE, 0);
        }
    }

    /**
     * The sound is chosen by the device's concrete class, and there is no sound when nothing is
     * selected or the position is invalid.
     */
    public void soundDrop() {
        if (primary != null && primary.valid) {
            int sound = AudioId.sfxDrops.get(primary.container.getClass());
            Glass.game.getAudio().playSound(sound);
        }
    }

    /**
     * Plays the pickup sound, which moveDevice also uses on the first step of a drag.
     */
    public void soundRotate() {
        if (primary != null && primary.valid) {
            int sound = AudioId.sfxPickups.get(primary.container.getClass());
            Glass.game.getAudio().playSound(sound);
        }
    }
}
