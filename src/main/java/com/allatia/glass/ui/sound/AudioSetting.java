package com.allatia.glass.ui.sound;

/** Holds the mute/unmute setting for all audio. */
public class AudioSetting {
    public static String file = "glass_data/audio_setting.json";

    // always audible by default
    public boolean muted = false;
}
