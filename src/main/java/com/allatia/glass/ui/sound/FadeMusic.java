/*
 * Carries out one step of a volume fade each time its executor runs it. Once the volume reaches 0
 * or 1, it pauses or stops a track that is fading out, then shuts down its own executor.
 */
package com.allatia.glass.ui.sound;

import java.util.concurrent.ScheduledExecutorService;

public class FadeMusic implements Runnable {

    private final MusicVolume music;
    private float step;
    private ScheduledExecutorService fade;
    private boolean stop;

    public FadeMusic(MusicVolume m, float step, ScheduledExecutorService thread, boolean stop) {
        this.step = step;
        music = m;
        fade = thread;
        this.stop = stop;
    }

    @Override
    public void run() {
        // Holds the track's lock, so a fade that was replaced or cancelled meanwhile takes no
        // further step.
        synchronized(music) {
            // fadeIn and fadeOut shut the old executor down under this same lock.
            if(fade.isShutdown()) return;
            if(step == 0 || music.addVolume(step)) {
                // done
                if(step < 0) {
                    if(stop) {
                        music.stop();
                    } else {
                        music.pause();
                    }
                }
                fade.shutdown();
                fade = null;
            }
        }
    }
}
