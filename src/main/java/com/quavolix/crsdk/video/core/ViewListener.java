package com.quavolix.crsdk.video.core;

/**
 * What a video ad's player tells its cell: taps (on the video, on full screen), play, pause,
 * completion, errors, and the player let go. Each does nothing unless the cell overrides it.
 */
public interface ViewListener {
    default void onFullScreenClick() {
    }

    default void onPlay() {
    }

    default void onPause() {
    }

    default void onComplete() {
    }

    default void onError() {
    }

    default void onFullScreenRequest() {
    }

    default void onVideoClick() {
    }

    default void onContinue(boolean goon) {
    }

    default void onCanFlackChanged(boolean isCanFlack) {
    }

    default void onRelease() {
    }
}
