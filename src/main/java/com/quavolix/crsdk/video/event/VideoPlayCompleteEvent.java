/*
 * EventBus message with a code and video ID; VideoEventController hands it to onVideoPlayComplete.
 */
package com.quavolix.crsdk.video.event;

public class VideoPlayCompleteEvent {
    private int code;
    private String videoId;

    public VideoPlayCompleteEvent(int code, String videoId) {
        this.code = code;
        this.videoId = videoId;
    }

    public int getCode() {
        return code;
    }

    public String getVideoId() {
        return videoId;
    }
}
