/*
 * Invisible vertical edge between a transmitter column and the next column. It splits each beam
 * from one of its input transmitters into colored beams aimed at rows of the next column.
 * departingBeam finds which input the beam came from. For each solved receiver it emits one beam
 * per source entry naming that input, colored by that entry. Beams from any other source yield
 * none.
 */
package com.allatia.glass.ui.screens.completion;

import com.allatia.glass.levels.LevelData;
import com.allatia.glass.optics.DataBundle;
import com.allatia.glass.optics.LightBeam;
import com.allatia.glass.optics.LightNode;
import com.allatia.glass.optics.SimpleEntity;
import com.allatia.glass.optics.devices.Refractor;
import com.allatia.glass.optics.math2d.LinearEdge;
import com.allatia.glass.optics.math2d.Vector2d;

import java.util.ArrayList;

/*
 * Splits incoming beams from the input transmitters into the colored beams
 * that lead to the rows of the next column.
 */
public class CompletionTreeFork extends SimpleEntity {
    /**
     * Empty array that serves both as the toArray type and as the no-beam result.
     */
    private final static LightNode[] TYPE = new LightNode[] {};

    private final ArrayList<LightBeam> inputs;
    private final ArrayList<Integer> rows;
    private final LevelData.Solution solution;
    private final ArrayList<LightNode> output;
    private final double height, space, topMargin;

    public CompletionTreeFork(Vector2d loc, double height,
            double space, double margin, ArrayList<LightBeam> in,
            ArrayList<Integer> r, LevelData.Solution data) {
        // place an invisible line
        final Vector2d a, b;

        a = loc.copy().subtract(0, height / 2);
        b = loc.copy().add(0, height / 2);

        LinearEdge edge = new LinearEdge(a, b);
        add(edge);

        inputs = in;
        rows = r;
        
        solution = data;
        output = new ArrayList<LightNode>();

        this.height = height;
        this.space = space;
        this.topMargin = margin;
    }

    @Override
    protected LightNode[] departingBeam(LightNode parent, double angle,
            double[] color, Refractor medium, DataBundle data) {

        // find if parent is accessible
        int index = inputs.indexOf(parent.source);

        if (index != -1) {

            // establish the departing beam associated with keys
            // and in color
            output.clear();

            int size = solution.solution.size();

            // Target rows are centered in bands of height / size. With 150 and 3 solutions the
            // bands are 50 and the centers 25, 75 and 125 below the top margin.
            final double heightInterval = height / size;
            double y = heightInterval / 2;

            for (int i = 0; i < size; i++) {

                LevelData.SolvedReceiver sol = solution.solution.get(i);
                for (int k = 0; k < sol.source.size(); k++) {
                    if (sol.source.get(k) == index) {
                        // Each matching entry yields a beam in its own color, angled by the atan
                        // of the vertical gap over space. A hit at y 95 with a margin of 20 lies
                        // 75 down, so a target centered at 75 gives atan(0), a beam straight
                        // across.
                        double[] col = new double[] {
                                sol.red.get(k),
                                sol.green.get(k),
                                sol.blue.get(k)};

                        // the level of the node
                        double a = Math.atan((rows.get(i) * heightInterval
                                + y - (data.point.y - topMargin))
                                / space);

                        output.add(LightNode.createLightNodeFromInteraction(
                                data.point, a, col, medium, parent));
                    }
                }

            }

            // output is cleared and refilled on every hit. toArray with an empty template hands
            // back a new array whenever output is non-empty.
            return output.toArray(TYPE);
        }

        return TYPE;
    }
}
