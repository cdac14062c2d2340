/*
 * Wraps one looping libGDX Music track and keeps its own copy of the volume. It fades that volume
 * by scheduling a FadeMusic task every 100 ms on a new single-thread executor. Each fadeIn or
 * fadeOut first shuts down the previous executor, so only the newest fade changes the volume; both
 * methods lock this object, as FadeMusic's run does.
 */
package com.allatia.glass.ui.sound;

import com.badlogic.gdx.audio.Music;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Components for managing a single stream of music. Provides smooth fading. */
public class MusicVolume {

    /**
     * At 0.1 per 100 ms tick, a fade across the whole range from 0 to 1 takes about ten ticks,
     * roughly one second.
     */
    private static final float FADE_STEP = 0.1f;
    private static final float MAX_VOL = 1f;

    private final Music music;
    private float volume;
    private ScheduledExecutorService fade;
    public boolean play;       // this track should be playing

    public MusicVolume(Music m) {
        this(m, 0f);
    }

    public MusicVolume(Music m, float v) {
        music = m;
        music.setLooping(true);
        volume = v;
        music.setVolume(volume);
    }

    public void play() {
        music.play();
    }

    public void pause() {
        music.pause();
    }

    public void stop() {
        music.stop();
    }

    /** Returns the volume of the music, from 0 to 1. */
    public float getVolume() {
        return volume;
    }

    /** Sets the volume of the music. Should be in the range 0 - 1. */
    public void setVolume(float f) {
        volume = f;
        music.setVolume(volume);
    }

    /** Adds specified value to volume. Returns true when max or min reached. */
    public boolean addVolume(float f) {
        // The volume is clamped to the range from 0 to 1, and true is returned at either bound;
        // e.g. volume 0.95 plus 0.1 becomes 1 and returns true, which ends a fade-in.
        boolean done = true;
        volume += f;
        if(volume <= 0) {
            volume = 0;
            music.setVolume(volume);
        } else if(volume >= MAX_VOL) {
            volume = MAX_VOL;
            music.setVolume(volume);
        } else {
            music.setVolume(volume);
            done = false;
        }
        return done;
    }

    public void dispose() {
        if(fade != null) {
            fade.shutdownNow();
        }
        music.dispose();
    }

    public synchronized void fadeOut(boolean stop) {
        if(fade != null) {
            fade.shutdownNow();
        }
        // A track that isn't playing needs no fade; it is stopped only when stop is set.
        if(!music.isPlaying()) {
            if(stop) {
                music.stop();
            }
        } else {
            fade = Executors.newSingleThreadScheduledExecutor();
            fade.scheduleWithFixedDelay(new FadeMusic(this, -FADE_STEP, fade, stop), 0, 100, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void fadeIn() {
        if(fade != null) {
            fade.shutdownNow();
        }
        if(!music.isPlaying()) {
            music.play();
        }
        fade = Executors.newSingleThreadScheduledExecutor();
        fade.scheduleWithFixedDelay(new FadeMusic(this, FADE_STEP, fade, false), 0, 100, TimeUnit.MILLISECONDS);
    }
}
