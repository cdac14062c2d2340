/*
 * Level-select button that shows a level's transmitters as a centred grid of small icons, with a
 * number label in its top-left corner. The constructor sizes the grid with GridMaker and places
 * one TransmitterIcon per transmitter, and update refreshes lock, colour and flash from level
 * progress. The icons and the label fade with the button's alpha.
 */
package com.allatia.glass.ui.screens.levelselect;

import com.allatia.glass.Glass;
import com.allatia.glass.levels.LevelData;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gui.TextPaintable;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

import java.util.ArrayList;

public class LevelButton extends SelectionButton {
    
    /**
     * CUSHION_WIDTH is the share of the button given to the icon grid; MAX_WIDTH and MAX_HEIGHT
     * cap each icon cell at half the button's width and height.
     */
    static final double
            CUSHION_WIDTH = .8,
            MAX_WIDTH = .5,
            MAX_HEIGHT = .5,
            RECEIVER_SIZE = .9;
    private final static double
            LABEL_HEIGHT = 15;
    /**
     * Completed levels get the normal border and unfinished ones the dark border, with the same
     * inner colour.
     */
    private static final double[][]
            COLOR_COMPLETE = { BORDER_COLOR, INNER_COLOR },
            COLOR_INCOMPLETE = { BORDER_COLOR_DARK, INNER_COLOR };
    /**
     * Label textures by index, so index must be 0 to 8; any other value throws when the label is
     * built.
     */
    private static final int[]
            NO_LABELS = new int[] { TextureId.text_no_0, TextureId.text_no_1, TextureId.text_no_2, TextureId.text_no_3, TextureId.text_no_4, TextureId.text_no_5, TextureId.text_no_6, TextureId.text_no_7, TextureId.text_no_8 };
    private static final double[]
            MARGIN = { 0, 2 };
    
    private final GridMaker.GridData
            gridData;
    public final TransmitterIcon[]
            icons;
            
    public LevelButton(Vector2d loc, LevelData.World scene, double w, double h, double gWidth, double rWidth, boolean unlock, int index) {
        super(loc, w, h, determineColor(scene.id), MARGIN, unlock);
        id = scene.id;
        
        // Icon draw size is capped at 20.
        if (rWidth > 20) {
            rWidth = 20;
        }
        
        flash = determineFlash();
        
        // Place all the lights in some sort of uniform grid
        // Find the maximum height based on number of lights and space
        // Then adjust width to the maximum width in those constraints
        ArrayList<LevelData.Transmitter> source = scene.transmitters;
        int
                elements = source.size();
        
        gridData = new GridMaker.GridData();
        
        // Ratio 1.0 asks for square cells inside 80% of the button.
        GridMaker.GridData grid = GridMaker.findGridDimensions(elements, w * CUSHION_WIDTH, h * CUSHION_WIDTH, 1.0, w * MAX_WIDTH, h * MAX_HEIGHT, gridData);
        
        int
                cols = grid.columns,
                rows = grid.rows;
        double
                gridHeight   = grid.height,
                gridWidth    = grid.width;
        
        // Grid placer
        Vector2d tmp = Vector2d.newVector();
        tmp.set(loc);
        // Moves tmp to the first cell's centre so the grid centres on loc; with 3 columns of width
        // 10 the x offset is (1.5 - 0.5) * 10 = 10, giving centres at loc.x - 10, loc.x and loc.x
        // + 10.
        tmp.subtract((cols*.5 - .5) * gridWidth, (rows*.5 - .5) * gridHeight);
        
        // Reference values
        double
                startX = tmp.x,
                startY = tmp.y;
        
        // Grid placer-like loop
        int c = 0;
        icons = new TransmitterIcon[elements];
        for (int i=0; i<rows && c<elements; i++) {
            // Only the last row can be short, because earlier rows fill all columns; it is centred
            // on its own, e.g. 3 icons left in a 4-column grid start (1.5 - 0.5) * width before
            // loc.x.
            if (elements-c < cols) {
                tmp.set(loc.x, tmp.y);
                tmp.subtract(((elements-c)*.5 - .5) * gridWidth, 0);
                startX = tmp.x;
            }
            for (int j = 0; j < cols && c < elements; c++, j++) {
                // tmp can be reused because TransmitterIcon copies the location it gets.
                tmp.set(startX + j*gridWidth, startY + i*gridHeight);
                icons[c] = new TransmitterIcon(tmp, source.get(c).getColor(), rWidth);
            }
        }
        
        drawSub = new Paintable[1];
        
        // Add the number label to the top left
        tmp.set(loc).subtract(w / 2.0, h / 2.0).add(2 * MARGIN[1], 2 * MARGIN[1]);
        NumberLabel label = new NumberLabel(tmp, index);
        drawSub[0] = label;
    }
    
    /**
     * Call after progress changes, so lock state, border colour and flash follow the level data.
     */
    @Override
    public void update() {
        locked = !Glass.game.getLevels().unlocked(id);
        drawColor = determineColor(id);
        flash = determineFlash();
    }
    
    @Override
    protected boolean determineFlash() {
        return Glass.game.getLevels().firstUnlocked(id);
    }
    
    private static double[][] determineColor(String id) {
        return Glass.game.getLevels().completed(id) ? COLOR_COMPLETE : COLOR_INCOMPLETE;
    }
    
    private class NumberLabel extends TextPaintable {
        
        public NumberLabel(Vector2d location, int index) {
            super(location, NO_LABELS[index], LABEL_HEIGHT);
        }

        @Override
        public Vector2d[] getDrawCenter() {
            // The number is drawn only while the button's alpha is exactly FADE_MAX.
            return LevelButton.this.alpha == FADE_MAX ? super.getDrawCenter() : noDraw;
        }
    }
    
    /**
     * Three stacked layers at one point: base, transmitter in the transmitter's colour, and core
     * in a grey at its brightest channel; color[0] stays null.
     */
    class TransmitterIcon implements Paintable {
        
        private final double[]
                drawWidth, drawHeight, angle,
                color[], drawAlpha;
        private final boolean[] drawBlend;
        private final int[] id;
        private final Vector2d[] center = new Vector2d[3];
        
        TransmitterIcon(Vector2d loc, double[] rColor, double width) {
            Vector2d centre = loc.copy();
            center[2] = center[1] = center[0] = centre;
            drawWidth = new double[] { width, width, width };
            drawHeight = new double[] { width, width, width };
            angle = new double[3];
            
            double   basecolor = rColor[0];
            if (rColor[1] > basecolor) {
                basecolor = rColor[1];
            }
            if (rColor[2] > basecolor) {
                basecolor = rColor[2];
            }
            
            color = new double[3][];
            color[1] = rColor;
            color[2] = new double[] { basecolor, basecolor, basecolor };
            drawAlpha = new double[3];
            drawBlend = new boolean[] { true, true, true };
            id = new int[] { TextureId.terminal_base, TextureId.terminal_transmitter, TextureId.terminal_transmitter_core };
        }
        
        @Override
        public Vector2d[] getDrawCenter() {
            // Hidden while the outer button's alpha is 0.
            return alpha == 0 ? noDraw : center;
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
        public double[] getDrawAlpha() {
            // Each query gives all three layers the button's current alpha, so the icons fade with
            // it.
            for (int i=0, len=drawAlpha.length; i<len; i++) {
                drawAlpha[i] = alpha;
            }
            return drawAlpha;
        }
        
        @Override
        public boolean[] getBlendMode() {
            return drawBlend;
        }
        
        @Override
        public boolean[] getAlphaMode() {
            return null;
        }
        
        @Override
        public double[][] getDrawColor() {
            return color;
        }
        
        @Override
        public Paintable[] getSub() {
            return null;
        }
    }
    
}
