package com.allatia.glass.ui.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.Helper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Draws Paintables through one SpriteBatch, tracking blend and tint state so the batch is only
 * reconfigured when an element's settings differ from the previous one.
 */
public class Renderer {

    // True while additive color blending is active
    private boolean blendEnabled = false;

    // Used to disable the recoloring of the images
    private boolean recolorEnabled = false;

    // Next IDs handed out to strings and textures added at runtime
    private final static int customStringInc = -1;
    /**
     * Runtime string IDs count down from -1000 so they stay negative (text) and clear of the fixed
     * text IDs down to -38.
     */
    private int customString = -1000;
    private final static int customTextureInc = 1;
    /**
     * Runtime texture IDs count up from 1000, clear of the fixed texture IDs up to 111.
     */
    private int customTexture = 1000;

    // Used to draw the UI related graphics based off the abstract objects
    private final SpriteBatch batch;
    /**
     * Shared with the caller; runtime additions are written into these same maps.
     */
    private final HashMap<Integer, TextureRegion> textures;
    private final HashMap<Integer, String> strings;
    private final BitmapFont font;

    private final TextureAtlas atlas;
    /**
     * Maps an added name to its ID so a repeated add returns the same ID instead of taking a new
     * one.
     */
    private final HashMap<String, Integer> addedStrings;
    private final HashMap<String, Integer> addedTextures;

    private final float fontSize;
    private final static double[] white = {1, 1, 1};

    // Sets up the UI graphics engine to be used with the specified graphics batch
    public Renderer(SpriteBatch batch, TextureAtlas atlas, HashMap<Integer, TextureRegion> textures, HashMap<Integer, String> strings, BitmapFont font) {
        this.batch = batch;
        this.textures = textures;
        this.strings = strings;
        this.font = font;
        this.atlas = atlas;

        // Cap height of the font at scale 1; a requested draw height divided by it gives the
        // scale, e.g. height 30 over cap height 15 draws at scale 2.
        fontSize = font.getCapHeight();

        addedStrings = new HashMap<String, Integer>();
        addedTextures = new HashMap<String, Integer>();
    }

    /**
     * Only the batch is released; atlas and font are left to their owner.
     */
    public void dispose() {
        batch.dispose();
    }

    /**
     * Registers an atlas region by name and returns its ID; an unknown name falls back to the
     * overlay texture and registers nothing.
     */
    public int addNewTexture(String texture) {
        TextureRegion region = atlas.findRegion(texture);

        if(region == null) return TextureId.color_overlay;

        // A name already added gets its earlier ID back, so each region occupies one ID.
        if(addedTextures.containsKey(texture))
            return addedTextures.get(texture);
        else
            textures.put(customTexture, region);

        int id = customTexture;
        addedTextures.put(texture, id);
        customTexture += customTextureInc;

        return id;
    }

    /**
     * Registers a string and returns a negative ID; the same text always maps to the same ID.
     */
    public int addNewString(String text) {
        if(addedStrings.containsKey(text))
            return addedStrings.get(text);
        else
            strings.put(customString, text);

        // The ID to be used
        int id = customString;
        addedStrings.put(text, id);
        customString += customStringInc;

        // The new string id
        return id;
    }


    /**
     * Draws every element of the object, then recurses into sub objects depth first, so subs paint
     * on top of their parent.
     */
    public void paint(Paintable object) {

        Vector2d[] centers = object.getDrawCenter();
        double[] angles = object.getDrawAngle();
        double[] width = object.getDrawWidth();
        double[] height = object.getDrawHeight();
        int[] texture = object.getTextureID();
        double[][] color = object.getDrawColor();
        double[] alpha = object.getDrawAlpha();
        boolean[] blend = object.getBlendMode();
        boolean[] solid = object.getAlphaMode();

        // The center array sets the element count; every other per-element array must be at least
        // as long.
        final int iterations = centers.length;

        // Iterate through all of the textures
        for(int i = 0; i < iterations; i++) {
            // If there is no center, this is not a drawing
            if(centers[i] == null) continue;

            // Negative IDs are text, the rest are textures
            if(TextureId.isText(texture[i]))
                paintFont(i, centers, width, height, texture, color, alpha, blend, solid);
            else
                paintTexture(i, centers, angles, width, height, texture, color, alpha, blend, solid);
        }

		// The case where the object is made up of other objects
        Paintable[] sub = object.getSub();
        // A null sub list means a leaf object.
        if(sub == null) return;
        for(int i = 0; i < sub.length; i++)
            paint(sub[i]);
    }

    /**
     * Draws text scaled so its cap height matches the element height.
     */
    private void paintFont(int i, Vector2d[] centers, double[] width, double[] height, int[] texture, double[][] color, double[] alpha, boolean[] blend, boolean[] solid) {
        final float h = (float)height[i];
        final float cx = (float)centers[i].x;
        final float cy = (float)centers[i].y;
        final float scale = (h / fontSize);

        font.getData().setScale(scale);
        // Switches between additive and normal alpha blending only on a change, since each blend
        // function change on the batch costs a flush.
        boolean useBlend = (blend != null && blend[i]);
        if(!useBlend) {
            if(blendEnabled) {
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                blendEnabled = false;
            }
        }
        else {
            if(!blendEnabled) {
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                blendEnabled = true;
            }
        }

        // Untinted with full alpha resets the batch color to white once, then draws plain.
        boolean isColorDefault = (color == null || color[i] == null);
        boolean isAlphaDefault = (alpha == null || alpha[i] == 1.0);
        boolean returnToDefault = (isAlphaDefault && isColorDefault);
        if(returnToDefault) {
            if(recolorEnabled) {
                recolorEnabled = false;
                batch.setColor(Color.WHITE);
            }
            // The font keeps its own colour, which a tinted text before this one set.
            font.setColor(Color.WHITE);
            // width[0] and width[1] are the first and last glyph drawn (a TextPaintable's draw
            // range); this holds for all three ranged draws here.
            font.draw(batch, strings.get(texture[i]), cx, cy, (int) width[0], (int) width[1], 0, Align.left, false);
        }
        else {
            // Recolor is marked active before drawing so the next default element restores white.
            recolorEnabled = true;
            double[] tint = (isColorDefault ? white : color[i]);
            double mult = (isAlphaDefault ? 1 : alpha[i]);
            if(solid != null && solid[i]) { // Used for solid colors
                font.setColor(Helper.generateStandardColor(tint, mult));
                font.draw(batch, strings.get(texture[i]), cx, cy, (int) width[0], (int) width[1], 0, Align.left, false);
            }
            // There are more than one tint in use
            else if(blendEnabled && Helper.hasExtraColor(tint)) {
                int n = 0;
                Color stop;

                do {
                    stop = Helper.generateExtraColor(tint, mult, n);
                    // Draw the next tint
                    if(stop != null) {
                        font.setColor(stop);
                        // These layered passes draw without the wrap width used in the other
                        // branches.
                        font.draw(batch, strings.get(texture[i]), cx, cy);
                    }
                    n++;
                }
                while(stop != null);
            }
            else {
                font.setColor(Helper.generateTransparentColor(tint, mult));
                font.draw(batch, strings.get(texture[i]), cx, cy, (int) width[0], (int) width[1], 0, Align.left, false);
            }
        }
    }

    /**
     * Draws a texture region rotated about its own center; the angle arrives in radians and the
     * batch expects degrees.
     */
    private void paintTexture(int i, Vector2d[] centers, double[] angles, double[] width, double[] height, int[] texture, double[][] color, double[] alpha, boolean[] blend, boolean[] solid) {
        final float angle = (float)Math.toDegrees(angles[i]);
        final float w = (float)width[i];
        final float h = (float)height[i];
        final float cx = (float)centers[i].x;
        final float cy = (float)centers[i].y;
        // Draw position is the lower-left corner: a center of (50, 20) with size 10 by 4 gives
        // (45, 18).
        final float x = cx - w / 2.0f;
        final float y = cy - h / 2.0f;

        // Indicates is the color uses blending
        boolean useBlend = (blend != null && blend[i]);
        // Same blend state switching as for text, sharing the single flag so text and textures
        // stay in step.
        if(!useBlend) {
            if(blendEnabled) {
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                blendEnabled = false;
            }
        }
        else {
            if(!blendEnabled) {
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                blendEnabled = true;
            }
        }

        // Same default versus recolor choice as for text, applied to the batch color instead of
        // the font color.
        boolean isColorDefault = (color == null || color[i] == null);
        boolean isAlphaDefault = (alpha == null || alpha[i] == 1.0);
        boolean returnToDefault = (isAlphaDefault && isColorDefault);
        if(returnToDefault) {
            if(recolorEnabled) {
                recolorEnabled = false;
                batch.setColor(Color.WHITE);
            }
            batch.draw(textures.get(texture[i]), x, y, w/2.0f, h/2.0f, w, h, 1, 1, angle);
        }
        else {
            recolorEnabled = true;
            double[] tint = (isColorDefault ? white : color[i]);
            double mult = (isAlphaDefault ? 1 : alpha[i]);
            if(solid != null && solid[i]) { // Used for solid colors
                batch.setColor(Helper.generateStandardColor(tint, mult));
                batch.draw(textures.get(texture[i]), x, y, w/2.0f, h/2.0f, w, h, 1, 1, angle);
            }
            // There are more than one tint in use
            else if(blendEnabled && Helper.hasExtraColor(tint)) {
                int n = 0;
                Color stop;

                // Each non-null extra color draws the texture again; a first null draws nothing.
                do {
                    stop = Helper.generateExtraColor(tint, mult, n);
                    // Draw the next tint
                    if(stop != null) {
                        batch.setColor(stop);
                        batch.draw(textures.get(texture[i]), x, y, w/2.0f, h/2.0f, w, h, 1, 1, angle);
                    }
                    n++;
                }
                while(stop != null);
            }
            else {
                batch.setColor(Helper.generateTransparentColor(tint, mult));
                batch.draw(textures.get(texture[i]), x, y, w/2.0f, h/2.0f, w, h, 1, 1, angle);
            }
        }
    }

    // Paints every object in the list
    public void paint(ArrayList<? extends Paintable> theObjects) {
        // Paints in list order, so later objects draw over earlier ones.
        int iterations = theObjects.size();
        for(int i = 0; i < iterations; i++)
            paint(theObjects.get(i));
    }

    // Returns the calculated width of the string with the specified font size
    public double getStringWidth(int id, double height) {
        // Sets the font scale as a side effect, which the next text draw replaces.
        float scale = (float)(height / fontSize);
        font.getData().setScale(scale);
        return new GlyphLayout(font, strings.get(id)).width;
    }

    // Returns the calculated width of part of the string with the specified font size
    public double getStringWidth(int id, double height, int start, int end) {
        float scale = (float)(height / fontSize);
        font.getData().setScale(scale);
        // Measures only the characters from start up to end, exclusive; indexes must
        // lie in the string.
        return new GlyphLayout(font, strings.get(id).substring(start, end)).width;
    }

    // Returns the calculated height of the string with the specified font size
    public double getStringHeight(int id, double height) {
        float scale = (float)(height / fontSize);
        font.getData().setScale(scale);
        return new GlyphLayout(font, strings.get(id)).height;
    }

    // Returns the number of characters of the string
    public int getStringLength(int id) {
        // The ID must be registered, or the lookup yields null.
        return strings.get(id).length();
    }
}
