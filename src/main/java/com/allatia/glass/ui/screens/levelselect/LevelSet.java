/*
 * Lays out one pack's levels as a centred grid of LevelButtons. It also sizes a second, square
 * grid inside each button for transmitter icons, based on the largest transmitter count in the
 * pack. The paint list that getSub returns holds every button followed by the icons of unlocked
 * buttons. update rebuilds that list so newly unlocked levels show their icons, and select finds
 * the button under a touch.
 */
package com.allatia.glass.ui.screens.levelselect;

import com.allatia.glass.Glass;
import com.allatia.glass.levels.LevelData;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.render.Paintable;

import java.util.ArrayList;

/**
 * The Class LevelSet. For making a group of level buttons.
 */
public class LevelSet extends ButtonSet {

    private static final LevelButton[] ARR_TYPE = new LevelButton[0];
    private static final LevelButton.TransmitterIcon[] ICON_TYPE = new LevelButton.TransmitterIcon[0];
    private static final double MAX_WIDTH = 110.0;
    private static final double MAX_HEIGHT = 96.0;
    /**
     * Fixed at construction, in the order of pack.levels.
     */
    private final LevelButton[] levelButtons;
    private ArrayList<LevelButton.TransmitterIcon> iconList;
    private LevelButton.TransmitterIcon[] icons;
    private Paintable[] drawSub;

    /**
     * Instantiates a new level set.
     *
     * @param pack The Level Pack this set is for
     */
    public LevelSet(LevelData.Pack pack) {
        super();

        GridMaker.GridData gridData = new GridMaker.GridData();
        Vector2d tmpV = new Vector2d();

        ArrayList<LevelData.World> stages = new ArrayList<LevelData.World>();
        for (String s : pack.levels) {
            stages.add(Glass.game.getLevels().getData(s));
        }

        int elements = stages.size();

        // gridData is passed again to the icon-grid call below, so rows, columns and cell size are
        // copied into locals first.
        GridMaker.GridData grid = GridMaker.findGridDimensions(elements, LevelMenu.MENU_WIDTH, LevelMenu.MENU_HEIGHT, LevelMenu.BUTTON_W_TO_H, MAX_WIDTH, MAX_HEIGHT, gridData);
        int rows = grid.rows;
        int cols = grid.columns;
        double thumbWidth = grid.width;
        double thumbHeight = grid.height;
        double w;
        double h;

        // receivers ends as the largest transmitter count of any world in the pack, or zero for an
        // empty pack.
        int receivers = 0;
        for (LevelData.World s : stages) {
            int i = s.transmitters.size();
            if (i > receivers)
                receivers = i;
        }

        w = thumbWidth - LevelMenu.BUTTON_MARGIN;
        h = thumbHeight - LevelMenu.BUTTON_MARGIN;

        // Grid for the transmitter icons inside each level button
        grid = GridMaker.findGridDimensions(receivers, w * LevelButton.CUSHION_WIDTH, h * LevelButton.CUSHION_WIDTH, 1.0, w * LevelButton.MAX_WIDTH, h * LevelButton.MAX_HEIGHT, gridData);
        double rWidth = grid.width * LevelButton.RECEIVER_SIZE;
        double gWidth = grid.width;

        int count = 0;

        tmpV.set(242.5, 150.0);
        // Moving the centre (242.5, 150) back by half the grid less half a cell centres the cells:
        // with 3 columns of width 100 the offset is 100, giving columns at 142.5, 242.5 and 342.5.
        tmpV.subtract((cols * 0.5 - 0.5) * thumbWidth, (rows * 0.5 - 0.5) * thumbHeight);
        double startX = tmpV.x;
        double startY = tmpV.y;

        for (int j = 0; j < rows && count < elements; j++) {

            // A short last row is re-centred on x = 242.5: two buttons left in that grid give an
            // offset of 50, so they sit at x = 192.5 and 292.5.
            if (elements - count < cols) {
                tmpV.set(242.5, tmpV.y);
                tmpV.subtract(((elements - count) * 0.5 - 0.5) * thumbWidth, 0.0);
                startX = tmpV.x;
            }

            for (int i = 0; i < cols && count < elements; i++, count++) {
                tmpV.set(i * thumbWidth + startX, j * thumbHeight + startY);
                LevelData.World current = stages.get(count);
                // count serves both as the index into stages and as the index handed to the
                // button.
                LevelButton button = new LevelButton(tmpV, current, w, h, gWidth, rWidth, Glass.game.getLevels().unlocked(current.id), count);
                buttons.add(button);
            }
        }
        levelButtons = buttons.toArray(ARR_TYPE);
        iconList = new ArrayList<LevelButton.TransmitterIcon>();
        createIcons();
    }

    /* (non-Javadoc)
     * @see com.allatia.glass.ui.screens.levelselect.ButtonSet#update()
     */
    @Override
    public void update() {
        super.update();
        createIcons();
    }

    private void createIcons() {
        // Locked buttons add no icons.
        iconList.clear();
        for (LevelButton b : levelButtons) {
            if (!b.locked)
                for (LevelButton.TransmitterIcon i : b.icons)
                    iconList.add(i);
        }
        icons = iconList.toArray(ICON_TYPE);

        // Buttons come first in drawSub and their icons follow.
        drawSub = new Paintable[icons.length + levelButtons.length];
        System.arraycopy(levelButtons, 0, drawSub, 0, levelButtons.length);
        System.arraycopy(icons, 0, drawSub, levelButtons.length, icons.length);
    }

    /**
     * Counts up the completed levels.
     *
     * @return The number of completed levels.
     */
    public int numberCompleted() {
        int count = 0;

        // Completion is read from the game's level data on each call, not cached.
        for (LevelButton b : levelButtons)
            if (Glass.game.getLevels().completed(b.id))
                count++;

        return count;
    }

    /**
     * Gets the total number of levels.
     *
     * @return The total number of levels.
     */
    public int totalLevels() {
        return levelButtons.length;
    }

    /**
     * Selects the touched level button.
     *
     * @param touch The coordinate
     * @return The touched level button, or null if none.
     */
    @Override
    public LevelButton select(Vector2d touch) {

        LevelButton b = null;

        // The first touched button in grid order wins; the result is null when none is hit.
        for (LevelButton l : levelButtons) {
            if (l.touched(touch)) {
                b = l;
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
        return drawSub;
    }

}
