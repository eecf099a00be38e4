/*
 * Keeps one shared Android MediaPlayer for the process and switches it between videos. Callers go
 * through updatePlayback: true replaces the player with a new one for the JCVideoInitMsg's URL,
 * headers and surface and prepares it on a background thread, while false stops and releases it.
 * The manager registers itself for the six MediaPlayer callbacks it implements and forwards them
 * to one JCMediaPlayerListener. Alongside it tracks the playing video's ID, its reported size and
 * a preparing flag that callbacks, prepare threads and releasePlayer clear.
 */
package com.quavolix.crsdk.video.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;

public class JCMediaManager implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {
    private static JCMediaManager instance;
    public String currentVideoId;
    public int videoWidth = 0;
    public int videoHeight = 0;
    private JCMediaPlayerListener listener;
    private boolean preparing = false;

    /**
     * Starts as a fresh player so releasePlayer and startPlayback can call it before any video is
     * opened. After releasePlayer it still points at the released player until the next
     * startPlayback.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * The unlocked null check is repeated inside the synchronized createInstance, so concurrent
     * first calls still build only one manager.
     */
    public static JCMediaManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public synchronized static void createInstance() {
        if (instance == null) {
            instance = new JCMediaManager();
        }
    }

    public static void stopPlayback() {
        try {
            // Null context and message are allowed because false routes to releasePlayer, which
            // uses neither; any exception is only printed.
            getInstance().updatePlayback(null, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止其它视频播放
     *
     * @param currentVideoId 当前视频ID
     */
    public static void stopOtherVideo(String currentVideoId) {
        // Stops only when StringUtils.isNull is false for both IDs and they differ. If nothing is
        // playing or no ID is given, nothing happens.
        if (!StringUtils.isNull(getInstance().currentVideoId) && !StringUtils.isNull(currentVideoId) && !currentVideoId.equals(getInstance().currentVideoId)) {
            JCMediaManager.stopPlayback();
        }
    }

    /**
     * Mirror of stopOtherVideo: stops only when both IDs pass StringUtils.isNull and are equal.
     */
    public static void stopSameVideo(String currentVideoId) {
        if (!StringUtils.isNull(getInstance().currentVideoId) && !StringUtils.isNull(currentVideoId) && currentVideoId.equals(getInstance().currentVideoId)) {
            JCMediaManager.stopPlayback();
        }
    }

    /**
     * Takes the same lock as the prepare threads, so their mediaPlayer == player check sees a
     * consistent field. msg must be non-null when isPlaying is true.
     */
    public synchronized void updatePlayback(Context context, boolean isPlaying, JCVideoInitMsg msg) {
        if (isPlaying) {
            startPlayback(context, msg);
        } else {
            releasePlayer();
        }
    }

    private void startPlayback(Context context, JCVideoInitMsg msg) {
        // A null or empty URL does nothing: the current player, its listener and currentVideoId
        // stay as they were.
        if (!TextUtils.isEmpty(msg.getUrl())) {
            try {
                // Zeroed so the sizes read 0 until onVideoSizeChanged reports the new video's
                // dimensions.
                videoWidth = 0;
                videoHeight = 0;
                // The previous player is released here before it is replaced.
                try {
                    // The error is ignored so the new player is still created even if the old one
                    // was already released.
                    mediaPlayer.release();
                } catch (Exception e) {
                }
                mediaPlayer = new MediaPlayer();
                setPreparing(true);
                // Headers from the message are sent only on API 14 and later; older devices open
                // the URI without them.
                if (Build.VERSION.SDK_INT >= 14) {
                    mediaPlayer.setDataSource(context, Uri.parse(msg.getUrl()), msg.getMapHeadData());
                } else {
                    mediaPlayer.setDataSource(context, Uri.parse(msg.getUrl()));
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setSurface(msg.getSurface());

                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setOnSeekCompleteListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                currentVideoId = msg.getUniqueRequestVideoId();
                // Captured so the background thread prepares this player even if a later call
                // replaces mediaPlayer.
                final MediaPlayer player = mediaPlayer;

                // Local files use blocking prepare() off the calling thread; streams use
                // prepareAsync(), which returns at once. preparing is not cleared by onPrepared,
                // only by completion, error, a failed prepare or release.
                if (msg.isLocalFile()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                player.prepare();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Clears the flag only if this player is still current, so a
                                // failure from a superseded player cannot mark the newer one as
                                // not preparing.
                                synchronized (JCMediaManager.this) {
                                    if (mediaPlayer == player) {
                                        setPreparing(false);
                                    }
                                }
                            }
                        }
                    }).start();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                player.prepareAsync();
                            } catch (Exception e) {
                                e.printStackTrace();
                                synchronized (JCMediaManager.this) {
                                    if (mediaPlayer == player) {
                                        setPreparing(false);
                                    }
                                }
                            }
                        }
                    }).start();
                }
            } catch (IOException e) {
                // Only IOException from setDataSource is caught here; runtime exceptions propagate
                // out of updatePlayback.
                setPreparing(false);
                e.printStackTrace();
            }
        }
    }

    private void releasePlayer() {
        // Dropped first so any callback arriving during the teardown finds no listener.
        if (listener != null) {
            listener = null;
        }
        setPreparing(false);
        try {
            // Each teardown step is tried separately so one that throws doesn't skip reset and
            // release.
            mediaPlayer.stop();
        } catch (Exception e) {
        }
        try {
            mediaPlayer.reset();
        } catch (Exception e) {
        }
        try {
            mediaPlayer.release();
        } catch (Exception e) {
        }
        if (listener != null) {
            listener = null;
        }
        currentVideoId = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null)
            listener.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setPreparing(false);
        if (listener != null)
            listener.onCompletion();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null)
            listener.onBufferingUpdate(percent);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (listener != null)
            listener.onSeekComplete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setPreparing(false);
        if (listener != null)
            listener.onError(what, extra);
        // Returning true marks the error handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Read from the player; startPlayback reset these to 0, so 0 means no size has been
        // reported yet.
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        if (listener != null)
            listener.onVideoSizeChanged();
    }

    public JCMediaPlayerListener getListener() {
        return listener;
    }

    public void setListener(JCMediaPlayerListener listener, String uniqueRequestVideoId) {
        // Stores a non-null listener always; a null one only when the ID is the same String
        // reference as currentVideoId, since == compares references. Otherwise the existing
        // listener stays.
        if (listener != null || uniqueRequestVideoId == currentVideoId) {
            this.listener = listener;
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isPreparing() {
        return preparing;
    }

    public synchronized void setPreparing(boolean preparing) {
        this.preparing = preparing;
    }
}
