package com.quavolix.crsdk.video.view;

import java.io.Serializable;

/**
 * How a video ad's player is laid out: its full-screen button, its play button, its title over the
 * video, its progress time, whether it starts muted, and its size.
 */
public class VideoViewSetInfo implements Serializable {

    public boolean showFullScreen;
    public boolean showPlayButton;
    public boolean showTitle;
    public boolean showTime;
    public boolean muted;
    public int width;
    public int height;

    public VideoViewSetInfo(boolean showFullScreen, boolean showPlayButton, boolean showTitle, boolean showTime, boolean muted, int width, int height) {
        this.showFullScreen = showFullScreen;
        this.showPlayButton = showPlayButton;
        this.showTitle = showTitle;
        this.showTime = showTime;
        this.muted = muted;
        this.width = width;
        this.height = height;
    }
}
