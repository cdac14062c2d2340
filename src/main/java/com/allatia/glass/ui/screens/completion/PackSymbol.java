/*
 * Paintable for a finished level pack: the pack's icon texture drawn at a fixed size, with two
 * text children, the pack's name and a "complete" label, placed around a fixed screen point. The
 * constructor builds all drawing data once, and the getters return the same arrays on every call.
 */
package com.allatia.glass.ui.screens.completion;

import com.allatia.glass.Glass;
import com.allatia.glass.levels.LevelData;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gui.TextPaintable;
import com.allatia.glass.ui.render.Paintable;
import com.allatia.glass.ui.render.TextureId;

public class PackSymbol implements Paintable {
    
    private static final double TEXT_SIZE = 18, SIZE = 100;
    private static final Vector2d LOCATION = Vector2d.newVector(200,225);
    
    /**
     * The icon sits 50 units less in x than LOCATION, at (150, 225), while both texts are placed
     * from LOCATION itself.
     */
    private final Vector2d[]
            drawCenter = new Vector2d[] { LOCATION.copy().subtract(50,0) };
    /**
     * One size value serves as both width and height, so the icon is a SIZE by SIZE square with no
     * rotation.
     */
    private final double[]
            drawSize = new double[] { SIZE },
            drawAngle = new double[] { 0 };
    private final int[] drawId;
    
    private final TextPaintable[] drawSub;
    
    public PackSymbol(LevelData.Pack pack) {
        drawId = new int[] { Glass.game.getLevels().getPackIcon(pack) };
        
        drawSub = new TextPaintable[2];
        
        Vector2d loc = LOCATION.copy();
        int nameId = Glass.game.getLevels().getPackName(pack);
        // The name is placed 23 units less in y than the "complete" label, which sits on LOCATION;
        // loc is moved back with set rather than copied again.
        loc.subtract(0, 23);
        TextPaintable name = new TextPaintable(loc, nameId, TEXT_SIZE);
        drawSub[0] = name;
        loc .set(LOCATION);
        TextPaintable complete = new TextPaintable(loc, TextureId.text_complete, TEXT_SIZE);
        drawSub[1] = complete;
    }
    
    @Override
    public Vector2d[] getDrawCenter() {
        return drawCenter;
    }
    
    @Override
    public double[] getDrawWidth() {
        return drawSize;
    }
    
    @Override
    public double[] getDrawHeight() {
        return drawSize;
    }
    
    @Override
    public double[] getDrawAngle() {
        return drawAngle;
    }
    
    @Override
    public int[] getTextureID() {
        return drawId;
    }
    
    @Override
    public double[][] getDrawColor() {
        return null;
    }
    
    @Override
    public double[] getDrawAlpha() {
        return null;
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
        return drawSub;
    }
    
}
