/*
 * Builds the grid of pack buttons from the game's pack list, using the same centred layout as
 * LevelSet but with larger size limits. Each PackButton in turn builds that pack's LevelSet.
 * select returns the pack button under a touch, and getSub hands the buttons to the renderer.
 */
package com.allatia.glass.ui.screens.levelselect;

import com.allatia.glass.Glass;
import com.allatia.glass.levels.LevelData;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.Paintable;

import java.util.ArrayList;

public class PackSet extends ButtonSet {

    private static final PackButton[] ARR_TYPE = new PackButton[0];
    private static final double MAX_WIDTH = 137.5;
    private static final double MAX_HEIGHT = 120.0;
    PackButton[] packButtons;

    /**
     * Instantiates a new pack set.
     */
    public PackSet() {
        super();

        GridMaker.GridData gridData = new GridMaker.GridData();
        Vector2d tmpV = new Vector2d();

        ArrayList<LevelData.Pack> packs = Glass.game.getLevels().packs;

        int elements = packs.size();

        // GridMaker fits the packs into the menu area with cells no larger than MAX_WIDTH by
        // MAX_HEIGHT; BUTTON_MARGIN is then taken off each cell.
        GridMaker.GridData grid = GridMaker.findGridDimensions(elements, LevelMenu.MENU_WIDTH, LevelMenu.MENU_HEIGHT, LevelMenu.BUTTON_W_TO_H, MAX_WIDTH, MAX_HEIGHT, gridData);
        int rows = grid.rows;
        int cols = grid.columns;
        double thumbWidth = grid.width;
        double thumbHeight = grid.height;
        double w;
        double h;

        w = thumbWidth - LevelMenu.BUTTON_MARGIN;
        h = thumbHeight - LevelMenu.BUTTON_MARGIN;

        int count = 0;

        // Centring on (242.5, 150) works as in LevelSet: a 2 by 2 grid of 120-wide cells has its
        // first column at x = 182.5.
        tmpV.set(242.5, 150.0);
        tmpV.subtract((cols * 0.5 - 0.5) * thumbWidth, (rows * 0.5 - 0.5) * thumbHeight);
        double startX = tmpV.x;
        double startY = tmpV.y;

        for (int j = 0; j < rows && count < elements; j++) {
            // Only a short last row is re-centred; every full row uses the first row's startX.
            if (elements - count < cols) {
                tmpV.set(242.5, tmpV.y);
                tmpV.subtract(((elements - count) * 0.5 - 0.5) * thumbWidth, 0.0);
                startX = tmpV.x;
            }

            for (int i = 0; i < cols && count < elements; i++, count++) {
                tmpV.set(i * thumbWidth + startX, j * thumbHeight + startY);
                LevelData.Pack current = packs.get(count);
                // tmpV is reused for every button, and each button's unlocked state comes from
                // that pack's progress.
                PackButton button = new PackButton(tmpV, current, w, h, Glass.game.getLevels().unlocked(current));
                buttons.add(button);
            }
        }
        packButtons = buttons.toArray(ARR_TYPE);
    }

    /**
     * Selects the touched pack button.
     *
     * @param touch The coordinate
     * @return The touched pack button, or null if none.
     */
    @Override
    public PackButton select(Vector2d touch) {
        PackButton b = null;

        // The first touched button in grid order wins; the result is null if no button is hit.
        for (PackButton pb : packButtons) {
            if (pb.touched(touch)) {
                b = pb;
                break;
            }
        }

        return b;
    }

    /* (non-Javadoc)
     * @see com.allatia.glass.ui.screens.levelselect.ButtonSet#getSub()
     */
    @Override
    public Paintable[] getSub() {
        // Only the pack buttons are returned here; each button lists its icon, label and bar as
        // its own sub-paintables.
        return packButtons;
    }


}
