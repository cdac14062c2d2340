/*
 * Maps the game's fixed integer IDs to drawing assets: non-negative IDs name texture regions in an
 * atlas, and negative IDs name text strings. A static initializer pairs each ID with its atlas
 * region name or its text, storing the pairs in two sets of parallel arrays, one for textures and
 * one for strings. loadTextures and loadStrings turn those arrays into ID-keyed maps of the kind
 * Renderer draws from, and Renderer.paint uses isText to send each ID to either its font path or
 * its texture path. Both load methods build and return a new map on every call.
 */
package com.allatia.glass.ui.render;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List of all IDs for all of the textures
 */
public final class TextureId {

    // Identify all of the textures available
    public static final int color_overlay                   = 0;
    /**
     * Texture IDs are mostly grouped by kind in runs, but not every number is used and declaration
     * order does not follow the values. Only uniqueness among texture IDs matters, because
     * loadTextures keys a HashMap by ID and a repeated value would keep only the later region.
     */
    public static final int blackbody                       = 1;
    public static final int blackbody_round                 = 2;
    public static final int blackbody_glow                  = 3;
    public static final int blackbody_glow_left             = 4;
    public static final int blackbody_glow_right            = 5;
    public static final int concave                         = 20;
    public static final int convex                          = 21;
    public static final int mirror                          = 22;
    public static final int prism                           = 23;
    public static final int splitter                        = 24;
    public static final int selector                        = 40;
    public static final int selector_invalid                = 41;
    public static final int rotator_ring                    = 43;
    public static final int rotator_partial                 = 44;
    public static final int glass_title                     = 50;
    /**
     * The lightnode IDs 10 to 16 fall between the blackbody and device runs by value, even though
     * they are declared after the title.
     */
    public static final int lightnode                       = 10;
    public static final int lightnode_left                  = 11;
    public static final int lightnode_right                 = 12;
    public static final int lightnode_core                  = 13;
    public static final int lightnode_left_core             = 14;
    public static final int lightnode_right_core            = 15;
    public static final int lightnode_fade                  = 16;
    public static final int terminal_base                   = 30;
    public static final int terminal_receiver_complete      = 31;
    /**
     * Value 39 completes the 30 to 39 terminal run, even though it is declared ahead of the IDs 32
     * to 38.
     */
    public static final int terminal_receiver_complete_core = 39;
    public static final int terminal_receiver_glow          = 32;
    public static final int terminal_receiver_ring          = 33;
    public static final int terminal_receiver_target        = 34;
    public static final int terminal_receiver_full_glow     = 35;
    public static final int terminal_transmitter            = 36;
    public static final int terminal_transmitter_core       = 37;
    public static final int terminal_transmitter_glow       = 38;
    /**
     * Each indicator group is a ring ID followed by five consecutive IDs, so group a spans 60 to
     * 65, b spans 66 to 71 and c spans 72 to 77. The numeric suffixes do not match the offsets
     * from the ring ID.
     */
    public static final int indicator_ring_a                = 60;
    public static final int indicator_a1                    = 61;
    public static final int indicator_a2                    = 62;
    public static final int indicator_a4                    = 63;
    public static final int indicator_a8                    = 64;
    public static final int indicator_a16                   = 65;
    public static final int indicator_ring_b                = 66;
    public static final int indicator_b1                    = 67;
    public static final int indicator_b2                    = 68;
    public static final int indicator_b4                    = 69;
    public static final int indicator_b8                    = 70;
    public static final int indicator_b16                   = 71;
    public static final int indicator_ring_c                = 72;
    public static final int indicator_c1                    = 73;
    public static final int indicator_c2                    = 74;
    public static final int indicator_c4                    = 75;
    public static final int indicator_c8                    = 76;
    public static final int indicator_c16                   = 77;
    public static final int menu_gear                       = 80;
    public static final int menu_home                       = 81;
    public static final int menu_mute                       = 82;
    public static final int menu_sound                      = 83;
    public static final int menu_reset                      = 84;
    public static final int menu_levels                     = 85;
    /**
     * menu_undo is 87 and menu_skip is 86. Declaration order has no effect, because only the ID
     * values reach the maps.
     */
    public static final int menu_undo                       = 87;
    public static final int menu_skip                       = 86;
    public static final int tutorial_selector               = 90;
    public static final int tutorial_rotator                = 91;
    public static final int tutorial_pointer                = 93;
    public static final int filter                          = 100;
    public static final int filter_glow                     = 101;
    public static final int filter_glow_left                = 102;
    public static final int filter_glow_right               = 103;
    public static final int gate                            = 104;
    public static final int gate_glow                       = 105;
    public static final int gate_glow_left                  = 106;
    public static final int gate_glow_right                 = 107;
    public static final int level_locked                    = 110;
    /**
     * The highest fixed texture ID is 111, far below 1000, where Renderer.addNewTexture starts
     * numbering regions added at runtime and counts upward. Fixed and runtime texture IDs
     * therefore cannot meet.
     */
    public static final int allatia_logo                    = 111;

    // Identifies all of the text that will be drawn
    public static final int text_play                       = -1;
    /**
     * Text IDs count down from -1. isText treats every negative value as text, so a text ID that
     * was zero or positive would be sent to Renderer's texture path instead of its font path.
     */
    public static final int text_back                       = -2;
    public static final int text_extras                     = -3;
    public static final int text_menu_reset                 = -4;
    public static final int text_menu_home                  = -5;
    public static final int text_menu_sound                 = -6;
    public static final int text_menu_levels                = -7;
    public static final int text_complete                   = -8;
    public static final int text_version                    = -9;
    public static final int text_about                      = -10;
    public static final int text_facebook                   = -11;
    public static final int text_construction                = -12;
    public static final int text_undo                        = -13;
    public static final int text_copyright                   = -14;
    /**
     * Digit texts use -30 minus the digit, so text_no_5 is -35. Only the digits 0 through 8 are
     * registered.
     */
    public static final int text_no_0                       = -30;
    public static final int text_no_1                       = -31;
    public static final int text_no_2                       = -32;
    public static final int text_no_3                       = -33;
    public static final int text_no_4                       = -34;
    public static final int text_no_5                       = -35;
    public static final int text_no_6                       = -36;
    public static final int text_no_7                       = -37;
    /**
     * The lowest fixed text ID is -38, well above -1000, where Renderer.addNewString starts
     * handing out IDs and counts downward. Runtime strings therefore never reuse these IDs.
     */
    public static final int text_no_8                       = -38;

    // IDs and asset names, filled in by the static block
    private static int[] textureId = new int[0];
    /**
     * textureVal and textureId are parallel: the region name at index k belongs to the ID at index
     * k, and stringVal and stringId follow the same rule. All four start empty and are replaced by
     * the static block.
     */
    private static String[] textureVal = new String[0];
    private static int[] stringId = new int[0];
    private static String[] stringVal = new String[0];

    // Add this part to the graphics to load
    private static void add(int id, String val, ArrayList<Integer> ids, ArrayList<String> vals) {
        // Appending to both lists in one call keeps each ID at the same index as its value. The
        // parallel arrays built from these lists rely on that alignment.
        ids.add(id);
        vals.add(val);
    }

    static {

        // These two lists serve first the texture pass and then the string pass, with a clear
        // between the passes.
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ArrayList<String> vals = new ArrayList<String>();

        // Hard coding required assets
        add(color_overlay,                  "uniform_color",             ids, vals);
        // Several region names differ from the constant names, such as the lightnode IDs mapping
        // to laser regions and the device IDs to device_ names. Atlas lookups use these strings,
        // not the constant names.
        add(blackbody,                      "blackbody",                 ids, vals);
        add(blackbody_round,                "blackbody_round",           ids, vals);
        add(blackbody_glow,                 "blackbody_glow",            ids, vals);
        add(blackbody_glow_left,            "blackbody_glow_left",       ids, vals);
        add(blackbody_glow_right,           "blackbody_glow_right",      ids, vals);
        add(concave,                        "device_concave",            ids, vals);
        add(convex,                         "device_convex",             ids, vals);
        add(mirror,                         "device_mirror",             ids, vals);
        add(prism,                          "device_prism",              ids, vals);
        add(splitter,                       "device_splitter",           ids, vals);
        add(selector,                       "selector",                  ids, vals);
        add(selector_invalid,               "selector_invalid",          ids, vals);
        add(rotator_ring,                   "rotator_ring",              ids, vals);
        add(rotator_partial,                "rotator_partial",           ids, vals);
        add(glass_title,                    "title_glass",               ids, vals);
        add(lightnode,                      "laser",                     ids, vals);
        add(lightnode_left,                 "laser_left",                ids, vals);
        add(lightnode_right,                "laser_right",               ids, vals);
        add(lightnode_core,                 "laser_core",                ids, vals);
        add(lightnode_left_core,            "laser_left_core",           ids, vals);
        add(lightnode_right_core,           "laser_right_core",          ids, vals);
        add(lightnode_fade,                 "laser_fade",                ids, vals);
        add(terminal_base,                  "terminal_base",             ids, vals);
        add(terminal_receiver_complete,     "terminal_receiver_complete",ids, vals);
        add(terminal_receiver_complete_core,"terminal_receiver_complete_core",ids, vals);
        add(terminal_receiver_glow,         "terminal_receiver_glow",    ids, vals);
        add(terminal_receiver_ring,         "terminal_receiver_ring",    ids, vals);
        add(terminal_receiver_target,       "terminal_receiver_target",  ids, vals);
        add(terminal_receiver_full_glow,    "terminal_receiver_full_glow",ids, vals);
        add(terminal_transmitter,           "terminal_transmitter",      ids, vals);
        add(terminal_transmitter_core,      "terminal_transmitter_core", ids, vals);
        add(terminal_transmitter_glow,      "terminal_transmitter_glow", ids, vals);
        add(indicator_ring_a,               "indicator_ring_a",          ids, vals);
        add(indicator_a1,                   "indicator_a1",              ids, vals);
        add(indicator_a2,                   "indicator_a2",              ids, vals);
        add(indicator_a4,                   "indicator_a4",              ids, vals);
        add(indicator_a8,                   "indicator_a8",              ids, vals);
        add(indicator_a16,                  "indicator_a16",             ids, vals);
        add(indicator_ring_b,               "indicator_ring_b",          ids, vals);
        add(indicator_b1,                   "indicator_b1",              ids, vals);
        add(indicator_b2,                   "indicator_b2",              ids, vals);
        add(indicator_b4,                   "indicator_b4",              ids, vals);
        add(indicator_b8,                   "indicator_b8",              ids, vals);
        add(indicator_b16,                  "indicator_b16",             ids, vals);
        add(indicator_ring_c,               "indicator_ring_c",          ids, vals);
        add(indicator_c1,                   "indicator_c1",              ids, vals);
        add(indicator_c2,                   "indicator_c2",              ids, vals);
        add(indicator_c4,                   "indicator_c4",              ids, vals);
        add(indicator_c8,                   "indicator_c8",              ids, vals);
        add(indicator_c16,                  "indicator_c16",             ids, vals);
        add(menu_gear,                      "menu_gear",                 ids, vals);
        add(menu_home,                      "menu_home",                 ids, vals);
        add(menu_mute,                      "menu_mute",                 ids, vals);
        add(menu_sound,                     "menu_sound",                ids, vals);
        add(menu_reset,                     "menu_reset",                ids, vals);
        add(menu_levels,                    "menu_levels",               ids, vals);
        add(menu_undo,                      "menu_undo",                 ids, vals);
        add(menu_skip,                      "menu_skip",                 ids, vals);
        add(tutorial_selector,              "tutorial_selector",         ids, vals);
        add(tutorial_rotator,               "tutorial_rotator",          ids, vals);
        add(tutorial_pointer,               "tutorial_pointer",          ids, vals);
        add(filter,                         "filter",                    ids, vals);
        add(filter_glow,                    "filter_glow",               ids, vals);
        add(filter_glow_left,               "filter_glow_left",          ids, vals);
        add(filter_glow_right,              "filter_glow_right",         ids, vals);
        add(gate,                           "gate",                      ids, vals);
        add(gate_glow,                      "gate_glow",                 ids, vals);
        add(gate_glow_left,                 "gate_glow_left",            ids, vals);
        add(gate_glow_right,                "gate_glow_right",           ids, vals);
        add(level_locked,                   "level_locked",              ids, vals);
        // This registers 72 texture entries. loadTextures looks up every one, so every name here
        // must exist in the atlas passed to it.
        add(allatia_logo,                   "allatia_logo",              ids, vals);

        // Store the file assignments
        textureVal = vals.toArray(textureVal);

        // textureVal came from toArray, which allocates a new String array of the list's size
        // because the empty array passed in is too small. textureId is sized from the same list,
        // so both arrays have equal length.
        textureId = new int[ids.size()];

        // A List of Integer cannot be turned into an int array by toArray, so this loop unboxes
        // each ID in list order, keeping index n aligned with the same index in textureVal.
        int n = 0;
        for(Integer i : ids) {
            textureId[n] = i;
            n++;
        }

        // Reset the array list
        ids.clear();
        // Both lists are emptied so the string pass starts at index zero; otherwise the string
        // arrays would also carry every texture entry.
        vals.clear();

        // ---------------------------------------------------------------------------------

        // Hard code the strings to load
        add(text_play,                     "Play",                      ids, vals);
        // Add order does not have to follow ID values: text_menu_home (-5) is added before
        // text_menu_reset (-4), and each ID still pairs with its own text.
        add(text_back,                     "Back",                      ids, vals);
        add(text_extras,                   "Extra",                     ids, vals);
        add(text_menu_home,                "Main Menu",                 ids, vals);
        add(text_menu_reset,               "Restart",                   ids, vals);
        add(text_menu_sound,               "Sound",                     ids, vals);
        add(text_menu_levels,              "Level Select",              ids, vals);
        add(text_complete,                 "complete",                  ids, vals);
        add(text_version,                  "v1.02",                     ids, vals);
        add(text_about,                    "About",                     ids, vals);
        add(text_facebook,                 "facebook.com/examplestudio",ids, vals);
        add(text_construction,             "[coming soon]",             ids, vals);
        add(text_undo,                     "Undo",                      ids, vals);
        add(text_copyright,                "Copyright (c) 2014 Example Studio",ids, vals);
        add(text_no_0,                     "0",                         ids, vals);
        add(text_no_1,                     "1",                         ids, vals);
        add(text_no_2,                     "2",                         ids, vals);
        add(text_no_3,                     "3",                         ids, vals);
        add(text_no_4,                     "4",                         ids, vals);
        add(text_no_5,                     "5",                         ids, vals);
        add(text_no_6,                     "6",                         ids, vals);
        add(text_no_7,                     "7",                         ids, vals);
        // This registers 23 text entries, with the digits last.
        add(text_no_8,                     "8",                         ids, vals);

        // Store the file assignments
        stringVal = vals.toArray(stringVal);

        // This mirrors the texture pass: stringVal comes from toArray with an empty array, and
        // stringId is sized from the same list.
        stringId = new int[ids.size()];

        // n still holds the texture count from the first loop, so it must be reset before indexing
        // stringId.
        n = 0;
        for(Integer i : ids) {
            stringId[n] = i;
            n++;
        }
    }

    // String constants
    private static final String text_s_play                        = "Play";
    /**
     * Changing a displayed text means editing its add call in the static block. loadStrings reads
     * stringVal, not these constants.
     */
    private static final String text_s_back                        = "Back";
    private static final String text_s_extras                      = "Extra";
    private static final String text_s_menu_reset                  = "Restart";
    private static final String text_s_menu_home                   = "Main Menu";
    private static final String text_s_menu_sound                  = "Sound";
    private static final String text_s_menu_levels                 = "Level Select";
    private static final String text_s_complete                    = "complete";
    private static final String text_s_version                     = "v1.02";
    private static final String text_s_about                       = "About";
    private static final String text_s_facebook                    = "facebook.com/examplestudio";
    private static final String text_s_construction                = "[coming soon]";
    private static final String text_s_undo                        = "Undo";
    private static final String text_s_copyright                   = "Copyright (c) 2014 Example Studio";

    // Returns true if the number is a string, or false if it is a texture
    public static boolean isText(int id) {
        // Zero counts as a texture. That is the color_overlay ID, which Renderer.addNewTexture
        // also returns when the atlas has no region with the requested name.
        return id < 0;
    }

    // Loads up the textures
    public static HashMap<Integer, TextureRegion> loadTextures(TextureAtlas atlas) {
        // A new map is built on every call, so separate callers never share one.
        // Renderer.addNewTexture later puts runtime regions into whichever map its Renderer was
        // given.
        HashMap<Integer, TextureRegion> textures = new HashMap<Integer, TextureRegion>();

        // The loop bound comes from textureId, which has the same length as textureVal, so every
        // registered name is visited once, in registration order.
        for(int i = 0; i < textureId.length; i++) {
            // findRegion returns null for a name missing from the atlas, and the getTexture call
            // below would then throw a NullPointerException. Every registered name must therefore
            // be present.
            TextureRegion texture = atlas.findRegion(textureVal[i]);
            textures.put(textureId[i], texture);
            // Linear filtering is set on the texture behind each region. Regions on the same atlas
            // page share that texture, so the same setting is simply applied to it again.
            texture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        return textures;
    }

    // Inits the string array list
    public static HashMap<Integer, String> loadStrings() {
        // As with loadTextures, a fresh map is built per call. Renderer.addNewString adds runtime
        // texts to the map it holds, counting down from -1000.
        HashMap<Integer, String> strings = new HashMap<Integer, String>();

        // Each ID is paired with the text at the same index, so a repeated ID would keep only the
        // later text in the map.
        for(int i = 0; i < stringId.length; i++) {
            strings.put(stringId[i], stringVal[i]);
        }

        // Renderer's getStringWidth, getStringHeight and getStringLength call methods on the text
        // the map returns, so an ID absent from the map reaches them as null and fails there
        // rather than here.
        return strings;
    }
}
