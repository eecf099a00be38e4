package com.quavolix.crsdk.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.core.JCMediaPlayerListener;
import com.quavolix.crsdk.video.core.JCUtils;
import com.quavolix.crsdk.video.core.JCVideoInitMsg;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.event.BackFullScreenEvent;
import com.quavolix.crsdk.video.event.JumpToFullEvent;
import com.quavolix.crsdk.video.event.NewsHomeSelectedEvent;
import com.quavolix.crsdk.video.event.VideoEventController;
import com.quavolix.crsdk.video.event.VideoPlayCompleteEvent;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.FrescoPainterPen;
import com.oblatia.app.common.event.NetChangeEvent;
import com.oblatia.app.common.event.ScreenStatusChangeEvent;
import com.oblatia.framework.biz.event.FragmentVisibleEvent;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import de.greenrobot.event.EventBus;

/**
 * The player of a video ad: its cover and play button until it plays, then the video on the
 * app's one shared MediaPlayer (JCMediaManager), under its request's video id. A video downloaded
 * before plays from the cache; otherwise it streams and is downloaded for the next time. It starts
 * by itself on Wi-Fi when its row is on screen (checkAutoPlay), and stops when it scrolls away, the
 * network leaves Wi-Fi, the screen goes off or its page is left. A tap while it plays is the ad's
 * click; the full-screen button hands it to JCFullScreenActivity through the cell's listener. The
 * full-screen page's player (no request) has no full-screen button.
 */
public class JCAdVideoView extends RelativeLayout implements JCMediaPlayerListener, TextureView.SurfaceTextureListener,
        VideoEventController.VideoEventListener {

    private final TextureView textureView;
    private final LoaderImageView coverView;
    private final TextView playButton;
    private final TextView fullScreenButton;
    private final TextView timeText;
    private Surface surface;

    private int position;
    private boolean requestsFullScreen;
    private VideoPlayStatus status;
    private VideoViewInfo info;
    private VideoViewSetInfo setInfo;
    private CRRequestConfig config;
    private ViewListener listener;
    private VideoEventController eventController;

    public JCAdVideoView(Context context) {
        this(context, null);
    }

    public JCAdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverView = new LoaderImageView(context);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playButton = new TextView(context);
        playButton.setText(R.string.cr_video_play);
        playButton.setTextColor(Color.WHITE);
        playButton.setGravity(Gravity.CENTER);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(playButton, center);
        fullScreenButton = new TextView(context);
        fullScreenButton.setText(R.string.cr_video_full_screen);
        fullScreenButton.setTextColor(Color.WHITE);
        LayoutParams corner = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        corner.addRule(ALIGN_PARENT_RIGHT);
        corner.addRule(ALIGN_PARENT_BOTTOM);
        addView(fullScreenButton, corner);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(ALIGN_PARENT_BOTTOM);
        addView(timeText, left);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    if (listener != null) {
                        listener.onVideoClick();
                    }
                } else {
                    start();
                }
            }
        });
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new JumpToFullEvent(position, getVideoTag()));
                if (listener != null) {
                    if (requestsFullScreen) {
                        listener.onFullScreenRequest();
                    } else {
                        listener.onFullScreenClick();
                    }
                }
            }
        });
    }

    /**
     * Binds the player to an ad.
     *
     * @param position           the ad's list position (its play status's key)
     * @param progress           where to start, in ms (0: where the status stands)
     * @param requestsFullScreen whether the full-screen button asks the cell for full screen
     *                           (onFullScreenRequest) rather than telling it of the tap
     *                           (onFullScreenClick)
     * @param showCover          whether the cover shows until the video plays
     */
    public void setUp(int position, int progress, boolean requestsFullScreen, boolean showCover, VideoPlayStatus status,
                      VideoViewInfo info, VideoViewSetInfo setInfo, CRRequestConfig config, CRModel model,
                      ViewListener listener, Object tag) {
        this.position = position;
        this.requestsFullScreen = requestsFullScreen;
        this.status = status;
        this.info = info;
        this.setInfo = setInfo;
        this.config = config;
        this.listener = listener;
        if (progress > 0 && status != null) {
            status.progress = progress;
        }
        // the full-screen page (no request of a list) has no full-screen button
        fullScreenButton.setVisibility(config != null ? VISIBLE : GONE);
        timeText.setVisibility(setInfo != null && setInfo.showTime ? VISIBLE : GONE);
        timeText.setText(status == null ? "" : JCUtils.formatTime(status.progress));
        if (showCover && info != null && !TextUtils.isEmpty(info.imageUrl)) {
            FrescoPainter.getInstance().display(coverView, FrescoPainterPen.fromUri(info.imageUrl));
        }
        showPlaying(isPlaying());
        if (isPlaying()) {
            // the shared player plays this ad already (a rebound row): it reports here again
            JCMediaManager.getInstance().setListener(this, getVideoTag());
        }
    }

    private String getVideoTag() {
        return config == null ? "cr_video_full" : config.getVideoTag();
    }

    private void showPlaying(boolean playing) {
        coverView.setVisibility(playing ? GONE : VISIBLE);
        playButton.setVisibility(playing || (setInfo != null && !setInfo.showPlayButton) ? GONE : VISIBLE);
    }

    /** Whether the shared player plays this ad now. */
    public boolean isPlaying() {
        return status != null && status.isPlaying && getVideoTag().equals(JCMediaManager.getInstance().currentVideoId);
    }

    /** Starts the video (from the status's progress). */
    public void start() {
        if (status == null || info == null || TextUtils.isEmpty(info.videoUrl)) {
            return;
        }
        JCMediaManager.stopPlayback();
        final VideoDownManager cache = new VideoDownManager(getContext(), info.videoUrl, VideoDownManager.TYPE_AD);
        boolean local = cache.hasValidCache();
        if (!local) {
            TaskManager.getInstance().submit("ad_video_cache", new Runnable() {
                @Override
                public void run() {
                    cache.downloadVideo();
                }
            });
        }
        status.isInited = true;
        status.isPaused = false;
        status.isCompleted = false;
        status.isScrolled = false;
        status.setIsPlaying(true);
        JCMediaManager.getInstance().updatePlayback(getContext(), true,
                new JCVideoInitMsg(local ? cache.getCachePath() : info.videoUrl, local, null, surface, getVideoTag()));
        JCMediaManager.getInstance().setListener(this, getVideoTag());
        showPlaying(true);
    }

    /**
     * Stops the video.
     *
     * @param keepProgress whether the next start goes on from here
     * @param pause        whether the user paused it (no more starting by itself)
     * @param notify       whether the cell hears onPause
     */
    public void stopPlay(boolean keepProgress, boolean pause, boolean notify) {
        if (status == null) {
            return;
        }
        if (isPlaying()) {
            try {
                status.progress = keepProgress ? JCMediaManager.getInstance().getMediaPlayer().getCurrentPosition() : 0;
            } catch (Exception e) {
                status.progress = keepProgress ? status.progress : 0;
            }
            JCMediaManager.stopSameVideo(getVideoTag());
        }
        status.setIsPlaying(false);
        status.isPaused = pause;
        showPlaying(false);
        timeText.setText(JCUtils.formatTime(status.progress));
        if (notify && listener != null) {
            listener.onPause();
        }
    }

    /** Stops the video and lets go of the player (notify: the cell hears onRelease). */
    public void release(boolean notify) {
        stopPlay(true, false, false);
        if (eventController != null) {
            eventController.unregister();
        }
        if (notify && listener != null) {
            listener.onRelease();
        }
    }

    /** Plays while the ad's list position is within the visible rows, and stops outside them. */
    public void checkAutoPlay(int firstVisible, int adPosition, int lastVisible) {
        if (status == null) {
            return;
        }
        boolean visible = adPosition >= firstVisible && adPosition <= lastVisible;
        if (visible && !isPlaying() && status.canAutoPlay()) {
            start();
        } else if (!visible && isPlaying()) {
            stopPlay(true, false, true);
            status.isScrolled = true;
        }
    }

    /** Keeps this player with its list (its request stops it when let go). */
    public JCAdVideoView attachListView(ListView listView) {
        return this;
    }

    public JCAdVideoView attachRecyclerView(RecyclerView recyclerView, int headerCount) {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (eventController == null) {
            eventController = new VideoEventController(this, position);
        }
        eventController.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (eventController != null) {
            eventController.unregister();
        }
    }

    // ------------------------------------------------------------------ the shared player

    @Override
    public void onPrepared() {
        MediaPlayer player = JCMediaManager.getInstance().getMediaPlayer();
        player.start();
        if (status != null && status.progress > 0) {
            player.seekTo(status.progress);
        }
        onStartPlaying();
    }

    @Override
    public void onStartPlaying() {
        showPlaying(true);
        if (listener != null) {
            listener.onPlay();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onError(int what, int extra) {
        if (status != null) {
            status.setIsPlaying(false);
        }
        JCMediaManager.stopSameVideo(getVideoTag());
        showPlaying(false);
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void onCompletion() {
        if (status != null) {
            status.setIsPlaying(false);
            status.isCompleted = true;
            status.progress = 0;
        }
        showPlaying(false);
        EventBus.getDefault().post(new VideoPlayCompleteEvent(position, getVideoTag()));
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (isPlaying()) {
            JCMediaManager.getInstance().getMediaPlayer().setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (surface != null) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        if (isPlaying()) {
            timeText.setText(JCUtils.formatTime(JCMediaManager.getInstance().getMediaPlayer().getCurrentPosition()));
        }
    }

    // ------------------------------------------------------------------ the app's events

    @Override
    public void onJumpToFull(JumpToFullEvent event) {
    }

    @Override
    public void onVideoPlayComplete(VideoPlayCompleteEvent event) {
    }

    @Override
    public void onBackFullScreen(BackFullScreenEvent event) {
        // the full-screen player stopped where the status says: the row shows its cover again
        showPlaying(isPlaying());
    }

    @Override
    public void onFragmentVisible(FragmentVisibleEvent event) {
        if (config != null && isPlaying()) {
            stopPlay(true, false, true);
        }
    }

    @Override
    public void onNetChange(NetChangeEvent event) {
        if (isPlaying() && !NetWorkStatusUtil.isWifi(getContext())) {
            stopPlay(true, true, true);
        }
    }

    @Override
    public void onScreenStatusChange(ScreenStatusChangeEvent event) {
        if (isPlaying()) {
            stopPlay(true, false, true);
        }
    }

    @Override
    public void onNewsHomeSelected(NewsHomeSelectedEvent event) {
    }
}
