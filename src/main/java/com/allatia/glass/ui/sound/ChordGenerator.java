package com.allatia.glass.ui.sound;

import com.allatia.glass.Glass;
import com.allatia.glass.levels.LevelData;
import com.allatia.glass.levels.LevelSequence;
import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.devices.standard.StandardReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Builds one chord per level of a pack and maps each receiver of the current level to a note.
 */
public class ChordGenerator {

    /** root key */
    private static final int C4 = 8;
    /** Note offsets, relative to the chord's key, assigned to receivers in order. */
    private static final int [] noteProgression = {0, 2, 4, 7, 9, 11, 14};

    private Random rand = new Random();
    private ArrayList<Double> colorData = new ArrayList<Double>();
    private HashMap<StandardReceiver, Integer> noteMapping = new HashMap<StandardReceiver, Integer>();
    private Chord[] chords;

    public ChordGenerator(LevelData.Pack pack, LevelSequence data) {
        // Seeding with the pack name gives the same keys for a pack on every run.
        rand.setSeed( pack.name.hashCode() );

        // initialize chord icon data
        if(chords == null || chords.length != pack.levels.size()) {
            final int size = pack.levels.size();
            chords = new Chord[size];
            for(int i = 0; i < size; i++) {
                chords[i] = new Chord();
            }
        }

        // create chords
        int level = 0;  // current level in pack
        for(String name : pack.levels) {

            // count number of receivers
            int receivers = 0;
            colorData.clear();
            LevelData.World world = data.getData(name);
            for (LevelData.Device device : world.devices) {
                if (LevelData.Receiver.class == device.getClass()) {
                    LevelData.Receiver rec = (LevelData.Receiver) device;

                    colorData.add(rec.red);
                    colorData.add(rec.green);
                    colorData.add(rec.blue);

                    receivers++;
                }
            }

            // A key of 0 to 7 plus the top offset of 14 reaches at most 21, which maps to note_c6,
            // the last note.
            int key = rand.nextInt(8);

            // create the individual note values
            chords[level].notes.clear();
            for (int i = 0; i < receivers; i++) {
                // Receivers beyond the seventh wrap around the progression, e.g. the eighth
                // receiver gets offset 0 again.
                chords[level].notes.add(noteProgression[i%noteProgression.length] + key);
            }

            level++;
        }
    }

    /** Assigns a note to each receiver in the level data. */
    public void registerReceivers(int index, Scenario world) {
        // Receivers are matched to notes by their order in the scenario; extra receivers past the
        // chord size get no note and stay silent.
        int i = 0;
        noteMapping.clear();
        int size = chords[index].notes.size();
        for(StandardReceiver rec : world.standardReceivers) {
            if(i < size) {
                noteMapping.put(rec, chords[index].notes.get(i));
            }
            i++;
        }
    }

    private static void playNote(int note) {
        Glass.game.getAudio().playSound(AudioId.note_c3 + note);
    }

    /** Plays note for specified receiver. */
    public void playNote(StandardReceiver rec) {
        Integer note = noteMapping.get(rec);
        if(note != null && note != -1) {
            playNote(note);
        }
    }

    public void playChord(int i) {
        // Negative indexes are not checked here.
        if(i < chords.length) {
            chords[i].play();
        }
    }

    /** Holds notes to play for a given chord icon. */
    private static class Chord {

        private ArrayList<Integer> notes = new ArrayList<Integer>();

        private void play() {
            for(int i : notes) {
                playNote(i);
            }
        }

    }
}
