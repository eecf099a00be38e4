package com.quavolix.crsdk.video.core;

/**
 * What a video ad's player tells its cell: taps (on the video, on full screen), play, pause,
 * completion, errors, and the player let go.
 */
public interface ViewListener {
    void onFullScreenClick();

    void onPlay();

    void onPause();

    void onComplete();

    void onError();

    void onFullScreenRequest();

    void onVideoClick();

    void onContinue(boolean goon);

    void onCanFlackChanged(boolean isCanFlack);

    void onRelease();
}
