package com.quavolix.crsdk.video.view;

import android.content.Context;

import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.io.Serializable;

/**
 * Where one video ad's playing stands (kept per list position by its request, and handed to the
 * full-screen page): playing, paused, done, started once, scrolled away, and the progress in ms.
 */
public class VideoPlayStatus implements Serializable {

    public boolean isPlaying;
    public boolean isPaused;
    public boolean isCompleted;
    public boolean isInited;
    public boolean isScrolled;
    public int progress;
    /** The request's play setting: 1 starts the video by itself on Wi-Fi. */
    private final int playConfig;
    private final transient Context context;

    public VideoPlayStatus(Context context, int playConfig) {
        this.context = context.getApplicationContext();
        this.playConfig = playConfig;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /** Whether the video may start by itself now. */
    public boolean canAutoPlay() {
        return playConfig == 1 && NetWorkStatusUtil.isWifi(context) && !isCompleted && !isPaused;
    }
}
