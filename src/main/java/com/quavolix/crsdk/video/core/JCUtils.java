/*
 * Helpers for the video player: formatting a playback position in milliseconds as clock text, and
 * a cached AudioManager whose music volume is read on first access.
 */
package com.quavolix.crsdk.video.core;

import android.content.Context;
import android.media.AudioManager;

import java.util.Formatter;
import java.util.Locale;

public class JCUtils {

    private static AudioManager audioManager;
    private static int volume;

    public static String formatTime(int position) {
        String time;
        // Positions of 0 or less, or of a full day (86,400,000 ms) or more, show as 00:00. E.g.
        // 3,725,000 ms gives 3725 s, hours 1, minutes 62 % 60 = 2, seconds 5, so 1:02:05; 65,000
        // ms gives 01:05.
        if (position > 0 && position < 86400000) {
            int totalTime = position / 1000;
            int seconds = totalTime % 60;
            int minutes = (totalTime / 60) % 60;
            int hours = totalTime / 3600;
            StringBuilder stringBuilder = new StringBuilder();
            Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
            if (hours > 0) {
                time = mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                time = mFormatter.format("%02d:%02d", minutes, seconds).toString();
            }
        } else {
            time = "00:00";
        }

        return time;
    }

    public static AudioManager getAudioManager(Context context) {
        if (audioManager == null) {
            // Uses the application context, so the static field holds no Activity.
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Captured only when the AudioManager is first created, so getVolume returns that
            // snapshot, or 0 before any getAudioManager call.
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return audioManager;
    }

    public static int getVolume() {
        return volume;
    }
}
