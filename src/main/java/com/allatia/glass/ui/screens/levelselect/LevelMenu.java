/*
 * Builds the level-selection scene: a grid of pack buttons, a level grid owned by each pack, a red
 * receiver and transmitter by the pack label, and an AnimatedSequence that chains the fades and
 * shifts between views. The field current names the set being shown. select(PackButton) moves from
 * the pack grid to one pack's levels, back() reverses that or leaves the menu, and
 * select(LevelButton) queues the closing animation and records the scene to load. Each pack
 * transition sets buttonTransition, which paint counts down and LevelMenuInput reads before taking
 * touches.
 */
package com.allatia.glass.ui.screens.levelselect;

import com.allatia.glass.Glass;
import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.devices.standard.StandardReceiver;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.anim.AnimatedSequence;
import com.allatia.glass.ui.gui.LevelTransition;
import com.allatia.glass.ui.render.Renderer;
import com.allatia.glass.ui.screens.MenuScenario;
import com.allatia.glass.ui.sound.AudioId;

import java.util.ArrayList;

/**
 * The Class LevelMenu. The scenario for the Level Menu.
 */
public class LevelMenu extends MenuScenario {

    /**
     * PackSet and LevelSet pass MENU_WIDTH, MENU_HEIGHT and BUTTON_W_TO_H to GridMaker as the area
     * and button shape to fit, then shrink each grid cell by BUTTON_MARGIN to get the button size.
     */
    static final double MENU_X = 105.0;
    static final double MENU_Y = 30.0;
    static final double MENU_WIDTH = 275.0;
    static final double MENU_HEIGHT = 240.0;
    static final double BUTTON_W_TO_H = 0.9;
    static final double BUTTON_MARGIN = 8.0;
    /**
     * Holds the pack set first, then one level set per pack button; reset and beginLevelButtons
     * walk all of them.
     */
    final private ArrayList<ButtonSet> sets = new ArrayList<ButtonSet>();
    /**
     * levelSet and packButton stay null until the first select(PackButton); LevelMenuInput checks
     * packButton for null before using it.
     */
    LevelSet levelSet;
    PackSet packSet;
    PackButton packButton;
    ButtonSet current;
    AnimatedSequence transition;

    private final Vector2d tmpV = Vector2d.newVector();
    private StandardReceiver receiver;
    /**
     * Time left before the menu takes touches again; each pack transition sets it, and paint
     * lowers it and holds it at zero.
     */
    double buttonTransition;

    /**
     * Instantiates a new level menu.
     */
    public LevelMenu() {
        super();

        // The receiver sits at an offset of (-12, 7.5) from the pack label position, and tmpV is
        // then reused for the transmitter direction.
        tmpV.set(PackButton.PACK_LABEL_LOC).add(-12.0, 7.5);

        receiver = createReceiver(tmpV, LightNode.RED);
        createTransmitter(RED, tmpV.set(RED, tmpV).angle(), LightNode.RED);

        transition = new AnimatedSequence();
        anim.add(transition);

        packSet = new PackSet();
        anim.add(packSet);
        otherDrawable.add(packSet);
        sets.add(packSet);
        current = packSet;

        // Every pack's level set is animated and painted from the start, so its fades run as soon
        // as a transition queues them.
        for (PackButton b : packSet.packButtons) {
            sets.add(b.levelSet);
            anim.add(b.levelSet);
            otherDrawable.add(b.levelSet);
        }

        update();
        updateControlManager();
    }

    @Override
    public void reset() {
        for (ButtonSet b : sets)
            b.update();
    }

    @Override
    public void paint(double deltaTime) {
        buttonTransition -= deltaTime;
        if (buttonTransition < 0.0)
            buttonTransition = 0.0;

        super.paint(deltaTime);
    }

    /*
    * (non-Javadoc)
    *
    * @see com.allatia.glass.optics.Scenario#paintStart(double)
    */
    @Override
    protected void paintStart(double deltaTime) {
        if (isStartTransitionDone(deltaTime)) {
            startTransition = false;
            resetUnfading();
        }

        // skipFrame drops animation for one frame, but the scene is still painted.
        if (skipFrame) {
            skipFrame = false;
        } else {
            for (Animated a : anim)
                a.animate(deltaTime);
        }

        Renderer render = Glass.game.getRender();
        render.paint(boundary);

        paintLight(deltaTime);

        render.paint(drawableReceivers);
        render.paint(drawableTransmitters);
        render.paint(drawableBlackbodyWalls);
        render.paint(drawableDevices);
        render.paint(drawableItems);
        render.paint(standardEntities);
        control.paint(deltaTime);

        render.paint(levelTransition);
        render.paint(unfading);
        // otherDrawable, which holds the pack and level sets, is painted last, after the scene and
        // the level transition overlay.
        render.paint(otherDrawable);

    }

    @Override
    public void beginLevel() {
        super.beginLevel();
        beginLevelButtons();
    }

    @Override
    public void beginLevelFadeAll() {
        super.beginLevelFadeAll();
        beginLevelButtons();
    }

    @Override
    protected void beginLevelButtons() {
        super.beginLevelButtons();
        // Every set is reset and the view returns to the pack grid fading in, whichever pack was
        // open before.
        for (ButtonSet b : sets)
            b.resetAnim();

        current = packSet;
        packSet.startAnim(SelectionButton.FADE_IN);
    }

    /* (non-Javadoc)
    * @see com.allatia.glass.ui.screens.MenuScenario#back()
    */
    @Override
    public void back() {
        // From the pack grid, back leaves the menu; from a level grid it runs the
        // select(PackButton) sequence in reverse.
        if (current == packSet)
            super.back();
        else {
            current = packSet;
            transition.resetAnim();
            // The third argument is each step's start time: the levels fade out at once, the pack
            // button shifts back after INITIAL_DELAY, and the pack grid fades in at
            // TRANSITION_TIME.
            transition.add(levelSet, SelectionButton.FADE_OUT, 0.0);
            transition.add(packButton, PackButton.SHIFT_FROM, SelectionButton.INITIAL_DELAY);
            transition.add(packSet, SelectionButton.FADE_IN, SelectionButton.TRANSITION_TIME);
            buttonTransition = SelectionButton.COMPLETE_TRANSITION_TIME;
            Glass.game.getAudio().playSound(AudioId.menu_close);
        }
    }

    /**
     * Pack button was selected
     *
     * @param selected The pack button
     */
    public void select(PackButton selected) {
        packButton = selected;
        current = levelSet = selected.levelSet;

        transition.resetAnim();
        // All other pack buttons fade out fast, while the chosen one stays and shifts to its
        // corner spot.
        for (SelectionButton b : packSet.buttons) {
            if (b != selected)
                transition.add(b, SelectionButton.FADE_OUT_FAST, 0.0);
        }
        transition.add(packButton, PackButton.SHIFT_TO, SelectionButton.INITIAL_DELAY);
        transition.add(levelSet, SelectionButton.FADE_IN, SelectionButton.TRANSITION_TIME);
        buttonTransition = SelectionButton.COMPLETE_TRANSITION_TIME;
    }


    /**
     * Level button was selected
     *
     * @param selected The level button
     */
    public void select(LevelButton selected) {
        // Unlike pack selection, this uses animSequence and endTransition: the receiver
        // transforms, the other level buttons fade, and the level transition fades in after
        // FAST_FADE_DELAY.
        endTransition = true;
        animSequence.resetAnim();
        animSequence.add(receiver, StandardReceiver.TRANSFORM, 0.0);
        for (SelectionButton b : levelSet.buttons) {
            if (b != selected)
                animSequence.add(b, SelectionButton.FADE_OUT, 0.0);
        }
        animSequence.add(levelTransition, LevelTransition.FADE_IN, FAST_FADE_DELAY);
        // nextScene takes the chosen level's id.
        nextScene = selected.id;
    }

}
