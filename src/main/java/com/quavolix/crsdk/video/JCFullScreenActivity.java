/*
 * Plays a video ad full screen and picks up where the row's player stopped. start() puts the row
 * position, the shared play status, the ad info and the controller into static fields, then
 * launches the activity. onCreate reads those fields, so start() must be the way in. The player is
 * built on the shared status; a tap on it goes to the controller as the ad's click, and completion
 * closes the page. An ordinary pause stops playback so it can resume, while leaving releases the
 * player and posts BackFullScreenEvent so the list's player takes over.
 */
package com.quavolix.crsdk.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.event.BackFullScreenEvent;
import com.quavolix.crsdk.video.screen.CRFullScreenController;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.oblatia.app.common.util.Helper;

import de.greenrobot.event.EventBus;

/**
 * A video ad full screen: it goes on from where its row's player stopped (the row's play status,
 * shared), a tap is the ad's click, and leaving stops it where it is for the row.
 */
public class JCFullScreenActivity extends Activity {

    /**
     * These are static because the launch carries no extras; each start() call overwrites the
     * values from the call before.
     */
    private static int position;
    private static VideoPlayStatus status;
    private static VideoViewInfo info;
    private static CRFullScreenController controller;

    private JCAdVideoView videoView;
    private boolean paused;

    public static void start(Context context, int position, VideoPlayStatus status, VideoViewInfo info, CRFullScreenController controller) {
        JCFullScreenActivity.position = position;
        JCFullScreenActivity.status = status;
        JCFullScreenActivity.info = info;
        JCFullScreenActivity.controller = controller;
        Helper.startActivity(context, JCFullScreenActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // If start() did not set the status or the info there is nothing to play, so the page
        // closes before any player is built.
        if (status == null || info == null) {
            finish();
            return;
        }
        videoView = new JCAdVideoView(this);
        setContentView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Per VideoViewSetInfo's fields, the player has no title over the video, shows its play
        // button and progress time, uses the compact form, starts with sound, and fills the whole
        // window.
        videoView.setUp(position, 0, false, true, status, info,
                new VideoViewSetInfo(false, true, true, true, false, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
                null, null, new ViewListener() {
                    @Override
                    public void onComplete() {
                        finish();
                    }

                    @Override
                    public void onVideoClick() {
                        if (controller != null) {
                            controller.onVideoClick();
                        }
                    }
                }, null);
        // paused is still false here, so the first onResume after creation does not start the
        // video a second time.
        videoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && paused) {
            paused = false;
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            paused = true;
            // When the page is finishing, the player is released and the list is told to take
            // over. Any other pause only stops playback, and the paused flag set above makes
            // onResume start it again.
            if (isFinishing()) {
                videoView.release(false);
                EventBus.getDefault().post(new BackFullScreenEvent());
            } else {
                videoView.stopPlay(true, false, false);
            }
        }
    }
}
