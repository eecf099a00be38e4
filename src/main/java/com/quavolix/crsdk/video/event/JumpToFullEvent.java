/*
 * EventBus message with a code and video ID; VideoEventController hands it to onJumpToFull.
 */
package com.quavolix.crsdk.video.event;

public class JumpToFullEvent {

    private int code;
    private String videoId;

    public JumpToFullEvent(int code, String videoId) {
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
