/*
 * Plain data types for level files and saved progress, plus the devices that rebuild a level. A
 * World holds an id, a list of devices and settings; generate resets a Scenario, has each device
 * add itself through the matching Scenario factory, then copies tutorial and indicator flags.
 * Device subclasses store angles in degrees and convert them to radians when creating, and colored
 * devices pass their red, green and blue through one shared scratch array.
 */
package com.allatia.glass.levels;

import com.allatia.glass.optics.Scenario;
import com.allatia.glass.optics.math2d.Vector2d;
import com.allatia.glass.ui.gameplay.Indicator;

import java.util.ArrayList;

public class LevelData {
    /**
     * A named group of level ids in play order; key lists level ids that must all be completed
     * before LevelSequence opens the pack, and icon and name are registered with the renderer.
     */
    public static class Pack {
        public ArrayList<String> levels = new ArrayList<>();
        public ArrayList<String> key = new ArrayList<>();
        public String name;
        public String icon;
    }

    public static class LevelSettings {
        /**
         * Default used when a level gives no indicator style; generate also falls back to it when
         * settings is null.
         */
        public int indicator = Indicator.SPLIT_INDICATORS;
        public boolean controlTut = false;
        public boolean colorTut = false;
        public boolean label = false;
    }

    /**
     * Saved progress: ids of completed levels and recorded solutions; reset empties both lists in
     * place, keeping the same list objects.
     */
    public static class Progress {
        public static final String file = "glass_data/save.json";
        public ArrayList<String> completed = new ArrayList<>();
        public ArrayList<Solution> solutions = new ArrayList<>();

        public void reset() {
            completed.clear();
            solutions.clear();
        }
    }

    /**
     * Solution record for one level id: one entry per receiver plus three lists of doubles.
     */
    public static class Solution {
        public String level;
        public ArrayList<SolvedReceiver> solution = new ArrayList<>();
        public ArrayList<Double> red = new ArrayList<>();
        public ArrayList<Double> green = new ArrayList<>();
        public ArrayList<Double> blue = new ArrayList<>();
    }

    /**
     * Per-receiver record with three lists of doubles, a target value for each channel and a list
     * of integer sources.
     */
    public static class SolvedReceiver {
        public ArrayList<Double> red = new ArrayList<>();
        public ArrayList<Double> green = new ArrayList<>();
        public ArrayList<Double> blue = new ArrayList<>();
        public double targetRed;
        public double targetGreen;
        public double targetBlue;
        public ArrayList<Integer> source = new ArrayList<>();
    }

    /**
     * Pack names in the order LevelSequence lists them; packs not named here are dropped.
     */
    public static class Sequence {
        public ArrayList<String> packs = new ArrayList<>();
    }

    public static class World {
        public String id;
        public ArrayList<Device> devices = new ArrayList<>();
        public ArrayList<Transmitter> transmitters = new ArrayList<>();
        public LevelSettings settings = new LevelSettings();

        /**
         * reset runs before any device is created, and the flags are written only after all
         * devices exist.
         */
        public void generate(Scenario world) {
            world.reset();
            for (Device d : devices) {
                d.create(world);
            }
            // A null settings falls back to the same values a new LevelSettings holds: split
            // indicators and all flags off.
            if (settings == null) {
                world.indicatorStyle = Indicator.SPLIT_INDICATORS;
                world.controlTut = false;
                world.colorTut = false;
                world.labelIndicator = false;
            }
            else {
                world.indicatorStyle = settings.indicator;
                world.controlTut = settings.controlTut;
                world.colorTut = settings.colorTut;
                world.labelIndicator = settings.label;
            }
        }
    }

    public static abstract class Device {
        public abstract void create(Scenario world);
    }

    /**
     * Shared scratch array: each call overwrites and returns the same three-element array, so its
     * contents hold only the latest values. Example: color(1, 0, 0) then color(0, 1, 0) leaves
     * both returned references reading {0, 1, 0}; callers pass it straight into a create method.
     */
    private static final double[] color = new double[3];
    private static double[] color(double r, double g, double b) {
        color[0] = r;
        color[1] = g;
        color[2] = b;
        return color;
    }

    /**
     * Vertices, thickness and closed go straight to createComplexWall unchanged.
     */
    public static class Wall extends Device {
        public Vector2d[] vertices;
        public double thickness;
        public boolean closed;

        public void create(Scenario world) {
            world.createComplexWall(vertices, thickness, closed);
        }
    }

    public static class Gate extends Device {
        public Vector2d a, b;

        public void create(Scenario world) {
            world.createGateWall(a, b);
        }
    }

    public static class Reflector extends Device {
        public Vector2d a, b;

        public void create(Scenario world) {
            world.createMirrorWall(a, b);
        }
    }

    public static class Convex extends Device {
        public Vector2d location;
        public double angle;

        public void create(Scenario world) {
            // Angles are stored in degrees: an angle of 90 becomes about 1.5708 radians here.
            world.createConvex(location, Math.toRadians(angle));
        }
    }

    public static class ConvexFilter extends Device {
        public Vector2d location;
        public double angle;
        public double red, green, blue;

        public void create(Scenario world) {
            world.createFilteredConvex(
                    location, Math.toRadians(angle), color(red, green, blue));
        }
    }

    public static class Filter extends Device {
        public Vector2d a, b;
        public double red, green, blue;

        public void create(Scenario world) {
            world.createFilterWall(a, b, color(red, green, blue));
        }
    }

    public static class Concave extends Device {
        public Vector2d location;
        public double angle;

        public void create(Scenario world) {
            world.createConcave(location, Math.toRadians(angle));
        }
    }

    public static class ConcaveFilter extends Device {
        public Vector2d location;
        public double angle;
        public double red, green, blue;

        public void create(Scenario world) {
            world.createFilteredConcave(
                    location, Math.toRadians(angle), color(red, green, blue));
        }
    }

    public static class Splitter extends Device {
        public Vector2d location;
        public double angle;

        public void create(Scenario world) {
            world.createSplitter(location, Math.toRadians(angle));
        }
    }

    public static class SplitterFilter extends Device {
        public Vector2d location;
        public double angle;
        public double red, green, blue;

        public void create(Scenario world) {
            world.createFilteredSplitter(
                    location, Math.toRadians(angle), color(red, green, blue));
        }
    }

    public static class SolidBlock extends Device {
        public Vector2d location;
        public double angle;
        public double width;
        public double height;

        public void create(Scenario world) {
            world.createSimpleBlock(
                    location, Math.toRadians(angle), width, height);
        }
    }

    public static class HollowBlock extends Device {
        public Vector2d location;
        public double angle;
        public double width;
        public double height;
        public double thickness;

        public void create(Scenario world) {
            world.createComplexBlock(
                    location, Math.toRadians(angle), width, height, thickness);
        }
    }

    public static class Mirror extends Device {
        public Vector2d location;
        public double angle;

        public void create(Scenario world) {
            world.createMirror(location, Math.toRadians(angle));
        }
    }

    public static class MirrorFilter extends Device {
        public Vector2d location;
        public double angle;
        public double red, green, blue;

        public void create(Scenario world) {
            world.createFilteredMirror(
                    location, Math.toRadians(angle), color(red, green, blue));
        }
    }

    public static class Prism extends Device {
        public Vector2d location;
        public double angle;

        public void create(Scenario world) {
            world.createPrism(location, Math.toRadians(angle));
        }
    }

    public static class Transmitter extends Device {
        public Vector2d location;
        public double angle;
        public double red, green, blue;

        /**
         * Unlike color(), this returns a new array each call, so later device creation does not
         * overwrite it.
         */
        public double[] getColor() {
            return new double[]{red, green, blue};
        }

        public void create(Scenario world) {
            world.createTransmitter(
                    location, Math.toRadians(angle), color(red, green, blue));
        }
    }

    /**
     * Receivers take only a location and a color; no angle is stored or passed.
     */
    public static class Receiver extends Device {
        public Vector2d location;
        public double red, green, blue;

        public void create(Scenario world) {
            world.createReceiver(location, color(red, green, blue));
        }
    }

}
