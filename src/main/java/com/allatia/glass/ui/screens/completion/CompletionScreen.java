/*
 * Builds and plays the screen shown for a finished pack. load lays out the saved solutions of the
 * pack's levels as columns across a fixed region and adds a closing column of receivers for the
 * last level's targets. It registers every node in nodeLevels under its column index. paintRegular
 * plays one chord per step and bulges the nodes whose column index equals the step count just
 * reached. reset clears the receiver lists and counters that load and paintRegular build on.
 * Playback restarts from the opening tone each time TIME_BETWEEN_REPEATS of time has gathered.
 */
package com.allatia.glass.ui.screens.completion;

import com.allatia.glass.Glass;
import com.allatia.glass.levels.LevelData;
import com.allatia.glass.optics.LightBeam;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.gui.LevelTransition;
import com.allatia.glass.ui.screens.ScreenControl;
import com.allatia.glass.ui.screens.ScreenScenario;

import java.util.ArrayList;
import java.util.HashMap;

public class CompletionScreen extends ScreenScenario {

    private final static Vector2d REGION_CORNER = Vector2d.newVector(30, 20);
    private final static double REGION_WIDTH = 340;
    private final static double REGION_HEIGHT = 150;

    private static final double TIME_BETWEEN_TONES = 0.75;
    private static final double TIME_BETWEEN_PHRASES = 1.5;
    private static final int PHRASE_SIZE = 3;

    private static final double TIME_BETWEEN_REPEATS = 12;

    // misc properties
    private LevelData.Pack sourcePack;
    private Vector2d loc;

    private ArrayList<LevelData.Solution> save;
    private ArrayList<Double> red, green, blue;

    private ArrayList<TransitionReceiver> transitionReceivers;
    // need to remember where each receiver came from for each level
    private ArrayList<LevelData.Receiver> receiverSource;

    /**
     * chord counts the steps played: -1 means the opening tone is still due, and it runs up to
     * maxChords. maxChords is the pack's level count, which can differ from the number of columns.
     */
    private int chord, maxChords;
    private double time, repeatTime;

    /**
     * Maps each node to its column index. The closing column sits at index columns, so it bulges
     * only if chord reaches that value.
     */
    private HashMap<CompletionNode, Integer> nodeLevels;

    public CompletionScreen() {
        control = new ScreenControl(this);

        // reused all over
        loc = Vector2d.newVector();

        save = new ArrayList<LevelData.Solution>();
        red = new ArrayList<Double>();
        green = new ArrayList<Double>();
        blue = new ArrayList<Double>();

        transitionReceivers = new ArrayList<TransitionReceiver>();
        receiverSource = new ArrayList<LevelData.Receiver>();

        fadeOutAnim = LevelTransition.FADE_OUT;
        fadeInAnim = LevelTransition.FADE_IN;

        nodeLevels = new HashMap<CompletionNode, Integer>();
    }

    public void reset() {
        super.reset();

        transitionReceivers.clear();
        receiverSource.clear();

        time = 0;
        repeatTime = 0;
        chord = -1;
    }

    public void load(LevelData.Progress game, LevelData.Pack pack,
            LevelData.World levels) {
        sourcePack = pack;
        maxChords = pack.levels.size();
        nodeLevels.clear();

        drawableItems.add(new PackSymbol(pack));

        save.clear();
        // Solutions are appended in the pack's level order, every one naming the level. A level
        // without a saved solution adds no column.
        for (String l : pack.levels) {
            for (LevelData.Solution s : game.solutions) {
                if (s.level.equals(l))
                    save.add(s);
            }
        }

        // With no saved solutions only the pack symbol is shown. Otherwise every column but the
        // last is checked against the next, and the last is always built as transmitters below.
        if (save.isEmpty()) {
            // nothing to show
        } else {
            // construct a treenode structure going from control nodes to target nodes

            final int columns = save.size();

            // holds color values by common doubles
            double[] color = new double[3];

            // mirror levels to match with the source (w/ a shift)
            for (int i = 0; i < columns - 1; i++) {

                LevelData.Solution level = save.get(i);

                final int rows = level.red.size();
                final double widthInterval = REGION_WIDTH / columns;
                final double heightInterval = REGION_HEIGHT / rows;

                // determine the shift between this level and the next and combine columns
                LevelData.Solution next;
                if (i == columns - 1)
                    next = save.get(0);
                else
                    next = save.get(i + 1);

                boolean match = false;

                ArrayList<Integer> nextIndex = new ArrayList<Integer>();

                final int nextRows = next.red.size();
                final int solnSize = level.solution.size();

                // The columns join only if the next level has one row per solved receiver here and
                // each solved target color equals a different next-level row. nextIndex then
                // gives, for solution j, the row it lands on. Any miss clears match, and the
                // column is built as receivers with no fork.
                if (nextRows == solnSize)
                    match = true;

                for (int j = 0; j < solnSize && match; j++) {
                    LevelData.SolvedReceiver solved = level.solution.get(j);

                    boolean foundCorresponding = false;

                    for (int k = 0; k < nextRows && !foundCorresponding; k++) {
                        if (solved.targetRed == next.red.get(k)
                                && solved.targetGreen == next.green.get(k)
                                && solved.targetBlue == next.blue.get(k)
                                && !nextIndex.contains(k)) {
                            nextIndex.add(k);

                            foundCorresponding = true;
                        }
                    }

                    if (!foundCorresponding)
                        match = false;
                }

                // The source receivers are passed as sources, so the first rows of a non-device
                // column become transition receivers.
                generateColumn(level, level.red, level.green, level.blue,
                        nextIndex, loc, color, match, widthInterval,
                        heightInterval, columns, rows, i, receiverSource);
            }

            // generate the last column
            LevelData.Solution level = save.get(columns - 1);

            // The last column's solutions map one-to-one onto the closing column, so its nextIndex
            // is simply 0, 1, 2 and so on.
            final int rows = level.red.size();
            final double heightInterval = REGION_HEIGHT / rows;

            ArrayList<Integer> nextIndex = new ArrayList<Integer>();
            final int nextRows = level.solution.size();
            for (int i = 0; i < nextRows; i++)
                nextIndex.add(i);

            // easily generate target nodes
            final double widthInterval = REGION_WIDTH / columns;
            generateColumn(level, level.red, level.green, level.blue, nextIndex,
                    loc, color, true, widthInterval, heightInterval, columns,
                    rows, columns - 1, null);

            // now (that previous problem is solved) generate the correct curcuit that the previous column
            // will hook to

            red.clear();
            green.clear();
            blue.clear();

            // Every receiver device in the world is collected in device order. The closing column
            // pairs its j-th row with the j-th of these, and rows past the end become plain
            // receivers.
            for (LevelData.Device d : levels.devices) {
                if (LevelData.Receiver.class.isAssignableFrom(d.getClass())) {
                    LevelData.Receiver r = (LevelData.Receiver) d;

                    receiverSource.add(r);
                }
            }

            // generate a list of receivers to generate trees for
            for (int i = 0; i < nextRows; i++) {
                LevelData.SolvedReceiver r = level.solution.get(i);

                red.add(r.targetRed);
                green.add(r.targetGreen);
                blue.add(r.targetBlue);
            }

            // generate these receivers
            final double heightInterval2 = REGION_HEIGHT / nextRows;
            // Column index columns puts these receivers at the region's right edge. With 4 columns
            // the interval is 85, so the columns sit at x 30, 115, 200 and 285 and the receivers
            // at 370.
            generateColumn(null, red, green, blue, nextIndex, loc, color, false,
                    widthInterval, heightInterval2, columns, nextRows, columns,
                    receiverSource);
        }

    }

    public void beginLevel() {
        beginLevelFadeAll();
    }

    @Override
    protected void paintRegular(double elapsed) {
        super.paintRegular(elapsed);

        // Once chord reaches maxChords no more time is counted until the repeat below resets it.
        if (chord < maxChords) {
            time += elapsed;

            // check if we went past the bar line
            double trial;
            // From chord -1 the steps fall at times 0.75 (opening tone), 1.5 and 2.25. chord is
            // then 2, so the next step waits 1.5, until 3.75. In Java -1 % 3 is -1, so the opening
            // step uses the short gap.
            if (chord % PHRASE_SIZE == PHRASE_SIZE - 1 && chord != maxChords - 1)
                trial = TIME_BETWEEN_PHRASES;
            else
                trial = TIME_BETWEEN_TONES;

            // A loop, so one long frame can play several steps; subtracting rather than zeroing
            // keeps the leftover time.
            while (time >= trial && chord < maxChords) {
                time -= trial;

                // the opening tone uses the chord of the pack's last level
                if (chord == -1)
                    Glass.game.getLevels().playChord(sourcePack,
                            sourcePack.levels.size() - 1);
                else
                    Glass.game.getLevels().playChord(sourcePack, chord);

                chord++;

                // After the increment chord names the column to bulge: the opening tone bulges
                // column 0, and chord 0 bulges column 1.
                for (CompletionNode p : nodeLevels.keySet()) {
                    if (nodeLevels.get(p) == chord)
                        p.startAnim(CompletionNode.BULGE);
                }
                // the gap before the next chord
                trial = (chord % PHRASE_SIZE == PHRASE_SIZE - 1 && chord != maxChords - 1) ?
                        TIME_BETWEEN_PHRASES : TIME_BETWEEN_TONES;
            }
        }

        // repeat tones
        repeatTime += elapsed;
        if (repeatTime >= TIME_BETWEEN_REPEATS) {
            // Keeping the remainder stops the repeat period from drifting. Playback restarts here
            // even if chords are still pending.
            repeatTime %= TIME_BETWEEN_REPEATS;

            chord = -1;
            time = 0;
        }
    }

    @Override
    public void beginLevelFadeAll() {
        endTransition = false;

        createPreview();

        updateControlManager();

        update();

        // fade back in
        resetUnfading();

        // start the animation system
        animSequence.resetAnim();

        // animateActivation queues a MOVE for each transition receiver before the fade-out
        // transition is added.
        startTransition = true;
        animateActivation();
        animSequence.add(levelTransition, fadeOutAnim, 1);

        for (Animated r : standardReceivers)
            r.resetAnim();

        // otherDrawable holds the transition receivers that generateColumn created.
        setUnfading(otherDrawable);

        control.showTitle();

        update();
    }

    @Override
    protected void animateActivation() {
        for (TransitionReceiver t : transitionReceivers) {
            animSequence.add(t, TransitionReceiver.MOVE, 0);
        }
    }

    private void generateColumn(LevelData.Solution level, ArrayList<Double> red,
            ArrayList<Double> green, ArrayList<Double> blue,
            ArrayList<Integer> nextIndex, Vector2d loc, double[] color,
            boolean devices, double widthInterval, double heightInterval,
            int columns, final int rows, int i,
            ArrayList<LevelData.Receiver> sources) {
        ArrayList<LightBeam> forkInputs = new ArrayList<LightBeam>();

        // vertically align in screen space
        double y = heightInterval / 2 + REGION_CORNER.y;
        double x = REGION_CORNER.x + i * widthInterval;

        // generate tree roots
        for (int j = 0; j < rows; j++, y += heightInterval) {
            // set up node color and position
            color[0] = red.get(j);
            color[1] = green.get(j);
            color[2] = blue.get(j);

            loc.set(x, y);

            // Phase shift by column: with 4 columns, column 2 starts its pulse at π, half a cycle
            // after column 0.
            double offset = 2 * Math.PI / columns * i;

            if (devices) {
                CompletionTransmitter device = new CompletionTransmitter(
                        loc, 0, color, this, offset);
                nodeLevels.put(device, i);

                // The beam joins the scene's lights and forkInputs. Its position in forkInputs is
                // the row index that the fork matches against solution sources.
                lights.add(device.beam);

                allEntities.add(device);
                drawableTransmitters.add(device);

                anim.add(device);

                forkInputs.add(device.beam);
            } else {
                // Rows beyond the available source receivers, or every row when sources is null,
                // become plain completion receivers.
                if (sources == null || j >= sources.size()) {
                    CompletionReceiver device = new CompletionReceiver(
                            loc, color, offset);
                    nodeLevels.put(device, i);

                    allEntities.add(device);
                    drawableReceivers.add(device);

                    anim.add(device);
                } else {
                    TransitionReceiver transition = new TransitionReceiver(
                            sources.get(j), color, loc, offset);
                    nodeLevels.put(transition, i);

                    allEntities.add(transition);
                    otherDrawable.add(transition);
                    transitionReceivers.add(transition);
                    anim.add(transition);
                }
            }

        }

        // produce tree forks
        loc.set(10 + x, REGION_CORNER.y + REGION_HEIGHT / 2);

        // Only a transmitter column with a level gets a fork. The fork is a vertical edge the full
        // region height, centered 10 right of the column. Its space of widthInterval - 11 is the
        // horizontal run used to aim beams at the next column.
        if (devices && level != null) {
            CompletionTreeFork fork = new CompletionTreeFork(loc,
                    REGION_HEIGHT, widthInterval - 10 - 1, REGION_CORNER.y,
                    forkInputs, nextIndex, level);

            allEntities.add(fork);
        }

    }

    @Override
    public boolean isLevelComplete() {
        // Reports complete unconditionally.
        return true;
    }
}
