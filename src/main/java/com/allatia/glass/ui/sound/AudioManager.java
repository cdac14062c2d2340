package com.allatia.glass.ui.sound;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.allatia.glass.Glass;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages all audio used by the game. Provides two audio streams (music and ambient),
 * along with SFX.
 */
public class AudioManager {

    private final MusicVolume theme;        // background music
    private final MusicVolume ambient;      // ambient sounds
    private HashMap<Integer, Sound> sfx;    // audio effects

    private boolean mute;                   // global pause for all audio

    /**
     * The theme always starts at volume 0 so its first play fades in from silence.
     */
    public AudioManager(Music music, Music amb, HashMap<Integer, Sound> sounds) {
        theme = new MusicVolume(music, 0f);
        ambient = new MusicVolume(amb);
        sfx = sounds;
    }

    /** Plays a music/ambient track. Smoothly fades in. */
    public void play(MusicVolume m) {
        // The play flag is set even when muted, so unmuting later knows which tracks to resume.
        m.play = true;
        if(!mute) {
            m.fadeIn();
        }
    }

    /** Stops a music/ambient track. Smoothly fades out. */
    public void stop(MusicVolume m) {
        // Stop fades out even when muted; a track that is not playing is stopped at once.
        m.play = false;
        m.fadeOut(true);
    }

    /** Temporarily pauses this track. Smoothly fades out. */
    public void silence(MusicVolume m) {
        // Silence leaves the play flag untouched, which is what lets setMute restore the track
        // afterwards.
        m.fadeOut(false);
    }

    public void toggleMute() {
        setMute(!mute);
    }

    public void setMute(boolean mute) {
        // Only a real change is saved and acted on, so repeated calls with the same value do
        // nothing.
        if(this.mute != mute) {
            this.mute = mute;
            Glass.game.saveAudioSetting(mute);
            if(mute) {
                silence(theme);
                silence(ambient);
            } else if(!mute) {
                if(theme.play) {
                    play(theme);
                }
                if(ambient.play) {
                    play(ambient);
                }
            }
        }
    }

    public boolean isMuted() {
        return mute;
    }

    /** Returns the main music track. */
    public MusicVolume music() {
        return theme;
    }

    /** Returns the ambient music track. */
    public MusicVolume ambient() {
        return ambient;
    }

    public void dispose() {
        theme.dispose();
        ambient.dispose();
        for(Map.Entry<Integer, Sound> s : sfx.entrySet()) {
            s.getValue().dispose();
        }
    }

    /**
     * Ids with no loaded sound are ignored rather than failing.
     */
    public void playSound(int id) {
        if(!mute) {
            Sound s = sfx.get(id);
            if(s != null) {
                s.play();
            }
        }
    }
}
