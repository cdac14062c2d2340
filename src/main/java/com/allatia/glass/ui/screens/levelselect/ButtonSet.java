/*
 * Abstract container for level-select buttons that draws nothing itself and passes update and
 * animation calls on to each button in its list. Subclasses fill buttons and decide through select
 * which one a point hits.
 */
package com.allatia.glass.ui.screens.levelselect;

import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.anim.Animated;
import com.allatia.glass.ui.render.Paintable;

import java.util.ArrayList;

public abstract class ButtonSet implements Paintable, Animated {
    
    protected static final double
            MENU_X          = 105,
            MENU_Y          = 30,
            MENU_WIDTH      = 275,
            MENU_HEIGHT     = 240,
            BUTTON_MARGIN   = 8,
            BUTTON_W_TO_H   = .9;
            
    ArrayList<SelectionButton> buttons;
    
    public ButtonSet() {
        buttons = new ArrayList<>();
    }
    
    /**
     * Returns the button under point; what a miss returns is left to the subclass.
     */
    public abstract SelectionButton select(Vector2d point);
    
    public void update() {
        for (SelectionButton b : buttons) {
            b.update();
        }
    }
    
    @Override
    public Vector2d[] getDrawCenter() {
        return noDraw;
    }
    
    @Override
    public double[] getDrawWidth() {
        return null;
    }
    
    @Override
    public double[] getDrawHeight() {
        return null;
    }
    
    @Override
    public double[] getDrawAngle() {
        return null;
    }
    
    @Override
    public int[] getTextureID() {
        return null;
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
    public void startAnim(double id) {
        for (SelectionButton b : buttons) {
            b.startAnim(id);
        }
    }
    
    @Override
    public void resetAnim() {
        for (SelectionButton b : buttons) {
            b.resetAnim();
        }
    }
    
    /**
     * Each button is animated on every call, because b.animate runs before the result test; the
     * result is true only if all return true, e.g. true, false, true gives false, and an empty
     * list gives true.
     */
    @Override
    public boolean animate(double amount) {
        boolean result = true;
        for (SelectionButton b : buttons) {
            if (!b.animate(amount) || !result) {
                result = false;
            } else {
                result = true;
            }
        }
        
        return result;
    }
}
