/*
 * Plays a video ad in a block's topic list from start to finish under Robolectric. The network is
 * first made Wi-Fi and the video's address is registered with the shadow player. Then list ads are
 * loaded and the list is laid out so the ad row is on screen; both the row's view and the app-wide
 * JCMediaManager player must report playing. The test then waits for the video to be cached,
 * registers the cached file for the full-screen player, and taps the full-screen button found by
 * its label. Finally it checks that pausing another page clears the shared player's current video.
 */
package com.quavolix.crsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblatia.framework.biz.ui.VelmefenActivity;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.video.JCAdVideoView;
import com.quavolix.crsdk.video.JCFullScreenActivity;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.core.VideoDownManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A video ad among a block's topics plays by itself on Wi-Fi (the app's shared player, the
 * host's MediaPlayer), is kept for the next time, goes full screen on its button, and stops when
 * a page of the app pauses.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {

    /**
     * The ad's video address: the shadow player is told about exactly this source and the cache is
     * looked up by it, so it must match what the stub serves for the ad.
     */
    private static final String VIDEO = "http://video.example/ad.mp4?n=b9";

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void videoAdPlaysOnWifiGoesFullScreenAndStopsWithItsPage() throws Exception {
        CRController sdk = AdTesting.start();
        Application app = RuntimeEnvironment.getApplication();
        // the device is on Wi-Fi, and its player can play the ad's video
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network, the condition under which the ad plays by itself.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registers the source with a 15000 ms duration and no preparation delay;
        // ShadowMediaPlayer only plays sources that were registered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(VIDEO), null), new ShadowMediaPlayer.MediaInfo(15000, 0));

        VelmefenActivity activity = Robolectric.buildActivity(VelmefenActivity.class).setup().get();
        ListView listView = new ListView(activity);
        activity.setContentView(listView);
        List<String> topics = new ArrayList<String>();
        for (int i = 1; i <= 10; i++) {
            topics.add("topic " + i);
        }
        final CRRequestConfig config = new CRRequestConfig();
        config.setPageId(CR_ID.BLOCK_HOME);
        config.setPositionId(CR_ID.BLOCK_ITEM);
        config.setForumId(101);
        config.setActivity(activity, LayoutInflater.from(activity));
        config.setListViewAndAdapter(listView, new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, topics));
        config.enableListAd();
        AdTesting.load(sdk, config);
        // every row on screen
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 4000);

        FeedsAdapter feeds = (FeedsAdapter) listView.getAdapter();
        // Position 8 is the ad row; getView with no convert view builds its cell.
        View cell = feeds.getView(8, null, listView);
        final JCAdVideoView video = (JCAdVideoView) cell.findViewById(R.id.v_videocontainder);
        // Playback starts asynchronously, so this polls until both the row's view and the shared
        // player are playing.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return video.isPlaying() && JCMediaManager.getInstance().getMediaPlayer().isPlaying();
            }
        });
        // The shared player's current video id is the tag that the config gives its video ads.
        assertEquals(config.getVideoTag(), JCMediaManager.getInstance().currentVideoId);
        // downloaded meanwhile for the next time
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A new manager on each poll reads the cache state afresh.
                return new VideoDownManager(RuntimeEnvironment.getApplication(), VIDEO, VideoDownManager.TYPE_AD).hasValidCache();
            }
        });

        // full screen goes on where the row stopped, from the downloaded file
        String cached = new VideoDownManager(app, VIDEO, VideoDownManager.TYPE_AD).getCachePath();
        // Full screen plays from the cached file, so its path is registered with the same
        // 15-second info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(cached), null), new ShadowMediaPlayer.MediaInfo(15000, 0));
        findFullScreenButton(video).performClick();
        // The full-screen page is only recorded as started; it is built two lines down.
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(JCFullScreenActivity.class.getName(), full.getComponent().getClassName());
        // The row stops playing once full screen is asked for.
        assertFalse(video.isPlaying());
        Robolectric.buildActivity(JCFullScreenActivity.class, full).setup();
        // The status kept for position 8 still says playing after the full-screen page is set up.
        assertTrue(config.getVideoPlayStatusMap().get(8).isPlaying);

        // a page of the app pausing stops the shared player
        Robolectric.buildActivity(VelmefenActivity.class).setup().pause();
        assertNull(JCMediaManager.getInstance().currentVideoId);
    }

    /**
     * Looks only at the video view's direct children for a TextView labelled with the full-screen
     * string, and throws an AssertionError if none matches.
     */
    private static View findFullScreenButton(JCAdVideoView video) {
        CharSequence label = video.getContext().getString(R.string.cr_video_full_screen);
        for (int i = 0; i < video.getChildCount(); i++) {
            View child = video.getChildAt(i);
            if (child instanceof android.widget.TextView && label.equals(((android.widget.TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no full-screen button");
    }
}
