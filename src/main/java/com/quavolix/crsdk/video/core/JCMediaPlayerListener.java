/*
 * Receives the playback events JCMediaManager relays from its MediaPlayer, including buffering
 * percent and error codes.
 */
package com.quavolix.crsdk.video.core;

public interface JCMediaPlayerListener {
    void onPrepared();

    void onBufferingUpdate(int percent);

    void onError(int what, int extra);

    void onStartPlaying();

    void onCompletion();

    void onSeekComplete();

    void onVideoSizeChanged();
}
