/*
 * Gives each sound effect and note an int id, pairs each id with its sound file name in two
 * parallel arrays, and maps piece classes to the id played when a piece is dropped or picked up.
 * The static block fills the arrays once, when the class loads. Standard and filtered versions of
 * a piece share one sound.
 */
package com.allatia.glass.ui.sound;

import com.allatia.glass.optics.devices.standard.FilteredConcave;
import com.allatia.glass.optics.devices.standard.FilteredConvex;
import com.allatia.glass.optics.devices.standard.FilteredMirror;
import com.allatia.glass.optics.devices.standard.FilteredSplitter;
import com.allatia.glass.optics.devices.standard.StandardConcave;
import com.allatia.glass.optics.devices.standard.StandardConvex;
import com.allatia.glass.optics.devices.standard.StandardMirror;
import com.allatia.glass.optics.devices.standard.StandardPrism;
import com.allatia.glass.optics.devices.standard.StandardSplitter;
import com.allatia.glass.optics.devices.standard.Standardized;

import java.util.ArrayList;
import java.util.HashMap;

public class AudioId {

    private static final String ext = ".mp3";

    // General SFX
    public static final int drop_splitter = 1;
    public static final int drop_prism = 2;
    public static final int drop_convex = 3;
    public static final int drop_mirror = 4;
    public static final int drop_concave = 5;

    /**
     * Each pickup id is its drop id plus 10, e.g. pickup_mirror 14 pairs with drop_mirror 4.
     */
    public static final int pickup_splitter = 11;
    public static final int pickup_prism = 12;
    public static final int pickup_convex = 13;
    public static final int pickup_mirror = 14;
    public static final int pickup_concave = 15;

    // UI
    public static final int menu_open = 21;
    public static final int menu_close = 22;
    /**
     * The glow ids sit at 61 and 62, outside the note block, so they can't collide with a note id.
     */
    public static final int glow_open = 61;
    public static final int glow_close = 62;

    // Notes
    public static final int note_c3 = 31;
    /**
     * Note ids run without gaps from 31 (note_c3) to 52 (note_c6), so ChordGenerator reaches a
     * note as note_c3 plus an offset from 0 to 21, e.g. 31 + 9 = 40, note_e4; inserting an id
     * inside this range would shift every later note.
     */
    public static final int note_d3 = 32;
    public static final int note_e3 = 33;
    public static final int note_f3 = 34;
    public static final int note_g3 = 35;
    public static final int note_a3 = 36;
    public static final int note_b3 = 37;

    public static final int note_c4 = 38;
    public static final int note_d4 = 39;
    public static final int note_e4 = 40;
    public static final int note_f4 = 41;
    public static final int note_g4 = 42;
    public static final int note_a4 = 43;
    public static final int note_b4 = 44;

    public static final int note_c5 = 45;
    public static final int note_d5 = 46;
    public static final int note_e5 = 47;
    public static final int note_f5 = 48;
    public static final int note_g5 = 49;
    public static final int note_a5 = 50;
    public static final int note_b5 = 51;

    public static final int note_c6 = 52;

    // sound ids and their matching file names, index by index
    public static int[] audioId = {};
    /**
     * audioVal[k] is the file name for audioId[k], so both arrays must keep equal length and the
     * same order; both are replaced in the static block.
     */
    public static String[] audioVal = {};

    static {
        ArrayList<Integer> tmpIds = new ArrayList<Integer>();
        ArrayList<String> tmpVals = new ArrayList<String>();

        tmpIds.add(drop_splitter);  tmpVals.add("drop_splitter.mp3");
        tmpIds.add(drop_prism);     tmpVals.add("drop_prism.mp3");
        // Entries don't follow id order (concave, 5, comes before convex, 3), so a lookup must
        // find the id in audioId and take the name at the same index, not index by id value.
        tmpIds.add(drop_concave);   tmpVals.add("drop_concave.mp3");
        tmpIds.add(drop_convex);    tmpVals.add("drop_convex.mp3");
        tmpIds.add(drop_mirror);    tmpVals.add("drop_mirror.mp3");

        tmpIds.add(pickup_splitter);  tmpVals.add("pickup_splitter.mp3");
        tmpIds.add(pickup_prism);     tmpVals.add("pickup_prism.mp3");
        tmpIds.add(pickup_concave);   tmpVals.add("pickup_concave.mp3");
        tmpIds.add(pickup_convex);    tmpVals.add("pickup_convex.mp3");
        tmpIds.add(pickup_mirror);    tmpVals.add("pickup_mirror.mp3");

        tmpIds.add(menu_open);   tmpVals.add("menu_open.mp3");
        tmpIds.add(menu_close);  tmpVals.add("menu_close.mp3");
        tmpIds.add(glow_open);   tmpVals.add("glow_open.mp3");
        tmpIds.add(glow_close);  tmpVals.add("glow_close.mp3");

        tmpIds.add(note_c3);  tmpVals.add("note_c3.mp3");
        tmpIds.add(note_d3);  tmpVals.add("note_d3.mp3");
        tmpIds.add(note_e3);  tmpVals.add("note_e3.mp3");
        tmpIds.add(note_f3);  tmpVals.add("note_f3.mp3");
        tmpIds.add(note_g3);  tmpVals.add("note_g3.mp3");
        tmpIds.add(note_a3);  tmpVals.add("note_a3.mp3");
        tmpIds.add(note_b3);  tmpVals.add("note_b3.mp3");

        tmpIds.add(note_c4);  tmpVals.add("note_c4.mp3");
        tmpIds.add(note_d4);  tmpVals.add("note_d4.mp3");
        tmpIds.add(note_e4);  tmpVals.add("note_e4.mp3");
        tmpIds.add(note_f4);  tmpVals.add("note_f4.mp3");
        tmpIds.add(note_g4);  tmpVals.add("note_g4.mp3");
        tmpIds.add(note_a4);  tmpVals.add("note_a4.mp3");
        tmpIds.add(note_b4);  tmpVals.add("note_b4.mp3");

        tmpIds.add(note_c5);  tmpVals.add("note_c5.mp3");
        tmpIds.add(note_d5);  tmpVals.add("note_d5.mp3");
        tmpIds.add(note_e5);  tmpVals.add("note_e5.mp3");
        tmpIds.add(note_f5);  tmpVals.add("note_f5.mp3");
        tmpIds.add(note_g5);  tmpVals.add("note_g5.mp3");
        tmpIds.add(note_a5);  tmpVals.add("note_a5.mp3");
        tmpIds.add(note_b5);  tmpVals.add("note_b5.mp3");

        tmpIds.add(note_c6);  tmpVals.add("note_c6.mp3");

        // The Integer list is copied element by element into an int array, unboxing each value on
        // assignment.
        audioId = new int[tmpIds.size()];
        int j = 0;
        for(Integer i : tmpIds) {
            audioId[j] = i;
            j++;
        }
        audioVal = tmpVals.toArray(new String[0]);
    }

    /**
     * Declared after the static block, so it is built after the arrays are filled; lookups use the
     * exact runtime class, so a subclass of a listed class finds no entry and gets null.
     */
    public static final HashMap<Class<? extends Standardized>, Integer> sfxDrops   = mapSfxDrops();
    private static HashMap<Class<? extends Standardized>, Integer> mapSfxDrops() {
        // The map has no filtered prism entry, so only StandardPrism yields drop_prism.
        HashMap<Class<? extends Standardized>, Integer> map = new HashMap<Class<? extends Standardized>, Integer>(9);

        // freeform pieces
        map.put(StandardSplitter.class, drop_splitter);
        map.put(StandardPrism.class,    drop_prism);
        map.put(StandardConvex.class,   drop_convex);
        map.put(StandardConcave.class,  drop_concave);
        map.put(StandardMirror.class,   drop_mirror);

        // filter pieces
        map.put(FilteredSplitter.class, drop_splitter);
        map.put(FilteredConvex.class,   drop_convex);
        map.put(FilteredConcave.class,  drop_concave);
        map.put(FilteredMirror.class,   drop_mirror);

        return map;
    }

    /**
     * Same keys as sfxDrops, mapped to the pickup ids; keep both key sets in step when adding a
     * piece type.
     */
    public static final HashMap<Class<? extends Standardized>, Integer> sfxPickups = mapSfxPickups();
    private static HashMap<Class<? extends Standardized>, Integer> mapSfxPickups() {
        HashMap<Class<? extends Standardized>, Integer> map = new HashMap<Class<? extends Standardized>, Integer>(9);

        // freeform pieces
        map.put(StandardSplitter.class, pickup_splitter);
        map.put(StandardPrism.class,    pickup_prism);
        map.put(StandardConvex.class,   pickup_convex);
        map.put(StandardConcave.class,  pickup_concave);
        map.put(StandardMirror.class,   pickup_mirror);

        // filter pieces
        map.put(FilteredSplitter.class, pickup_splitter);
        map.put(FilteredConvex.class,   pickup_convex);
        map.put(FilteredConcave.class,  pickup_concave);
        map.put(FilteredMirror.class,   pickup_mirror);

        return map;
    }
}
