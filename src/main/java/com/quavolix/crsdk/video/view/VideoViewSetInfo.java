package com.quavolix.crsdk.video.view;

import java.io.Serializable;

/**
 * How a video ad's player is laid out: its title over the video, its play button, whether it is
 * the compact (video tab) player, its progress time, whether it starts muted, and its size.
 */
public class VideoViewSetInfo implements Serializable {

    public boolean showTitle;
    public boolean showPlayButton;
    public boolean compact;
    public boolean showTime;
    public boolean muted;
    public int width;
    public int height;

    public VideoViewSetInfo(boolean showTitle, boolean showPlayButton, boolean compact, boolean showTime, boolean muted, int width, int height) {
        this.showTitle = showTitle;
        this.showPlayButton = showPlayButton;
        this.compact = compact;
        this.showTime = showTime;
        this.muted = muted;
        this.width = width;
        this.height = height;
    }
}
