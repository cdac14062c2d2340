package com.allatia.glass.ui.screens.title;

import com.allatia.glass.levels.LevelSequence;
import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.devices.standard.StandardReceiver;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.TextureId;
import com.allatia.glass.ui.screens.ReceiverButton;
import com.allatia.glass.ui.screens.ScreenControl;
import com.allatia.glass.ui.screens.ScreenScenario;
import com.allatia.glass.ui.screens.TextReceiverButton;

/**
 * The main menu (title).
 */
public class TitleMenu extends ScreenScenario {

    // Offset options for text
    private static final Vector2d playTextLocation = RED.copy().add(12, -7.5);
    private static final Vector2d aboutTextLocation = GREEN.copy().add(12, -7.5);
    private static final Vector2d extrasTextLocation = BLUE.copy().add(-18, 7.5);
    ReceiverButton playReceiver;
    ReceiverButton extraReceiver;
    ReceiverButton aboutReceiver;
    TextReceiverButton playText;
    TextReceiverButton aboutText;
    TextReceiverButton extraText;

    /**
     * Creates a new title screen.
     */
    public TitleMenu() {

        // Title
        Vector2d v = Vector2d.newVector();
        // The title sits at a quarter of the width and half the height.
        createTitle(v.set(width / 4.0d, height / 2.0d));

        playReceiver = createReceiver(RED, LightNode.RED);
        extraReceiver = createReceiver(BLUE, LightNode.BLUE);
        aboutReceiver = createReceiver(GREEN, LightNode.GREEN);
        createTransmitter(WHITE, 0.0, LightNode.WHITE);

        playText = createTextReceiverButton(playTextLocation, TextureId.text_play, playReceiver);
        aboutText = createTextReceiverButton(aboutTextLocation, TextureId.text_about, aboutReceiver);
        extraText = createTextReceiverButton(extrasTextLocation, TextureId.text_extras, extraReceiver);

        // The control is created after the receivers and text buttons exist, then state is updated
        // before the manager.
        control = new ScreenControl(this);
        update();
        updateControlManager();

    }

    /**
     * Ends the title screen and transitions to the screen of the selected receiver.
     *
     * @param receiver The StandardReceiver that is selected.
     */
    public void endLevel(StandardReceiver receiver) {

        // Clears the main selector
        drawableReceivers.remove(receiver);

        // Transitions the menu to a new screen
        endTransition = true;

        // The sequence is cleared first, so a second call restarts the transition rather than
        // queuing onto it.
        animSequence.resetAnim();
        animSequence.add(receiver, StandardReceiver.TRANSFORM, 0);
        animSequence.add(levelTransition, fadeInAnim, FAST_FADE_DELAY);

        if (receiver == playReceiver) nextScene = LevelSequence.selection_id;
        else if (receiver == aboutReceiver) nextScene = LevelSequence.about_id;
        else if (receiver == extraReceiver) nextScene = LevelSequence.extra_id;
        else nextScene = LevelSequence.title_id;

        // The selected receiver stays visible while the others fade out.
        unfading.add(receiver);
        unfadingSource = drawableReceivers;
    }

    /**
     * Adds a cool looking title
     *
     * @param center The location of the title.
     *
     * @return The title
     */
    public GlassTitle createTitle(final Vector2d center) {
        GlassTitle title = new GlassTitle(center);
        allEntities.add(title);
        drawableItems.add(title);
        return title;
    }

}
