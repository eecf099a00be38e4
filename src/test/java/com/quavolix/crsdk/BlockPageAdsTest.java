/*
 * Starts the ad SDK through AdTesting.start, then fills a VelmefenActivity with a vertical layout.
 * The layout holds three empty containers (banner, mini banner, side) above a 400-pixel list, and
 * all of them are handed to the SDK in a block-page request. Each test loads that request, checks
 * what the SDK put into the containers and clicks it. It then waits for the stub server's
 * counters, keyed "id/1" for shows and "id/2" for clicks. Click callbacks from every place land in
 * the one clicked list, in the order they happen.
 */
package com.quavolix.crsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.oblatia.framework.biz.ui.VelmefenActivity;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.BesideWallCRView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The block page's own places: its top banner and, once the list scrolled past a screen, the
 * mini banner; its side ad, with its daily cap; the sign-in ad after a sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockPageAdsTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private CRController sdk;
    private VelmefenActivity activity;
    private ListView listView;
    private RelativeLayout banner;
    private RelativeLayout miniBanner;
    private RelativeLayout beside;
    /**
     * Filled by the click listener built in blockRequest. JUnit makes a new instance for each
     * test, so it starts empty every time.
     */
    private final List<CRModel> clicked = new ArrayList<CRModel>();

    @Before
    public void setUp() throws Exception {
        sdk = AdTesting.start();
        // setup() takes the activity through create, start and resume, so setContentView acts on a
        // running activity.
        activity = Robolectric.buildActivity(VelmefenActivity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        banner = new RelativeLayout(activity);
        miniBanner = new RelativeLayout(activity);
        beside = new RelativeLayout(activity);
        listView = new ListView(activity);
        page.addView(banner);
        page.addView(miniBanner);
        page.addView(beside);
        // Only the list gets a fixed height, 400 pixels, which is the screen the scroll test moves
        // past. The three containers take the vertical layout's default parameters.
        page.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(page);
    }

    /** The block page's request as CommunityBlockActivity makes it (40 topics). */
    private CRRequestConfig blockRequest() {
        // Forty rows are enough that selecting row 30 moves the list well past one 400-pixel
        // screen.
        List<String> topics = new ArrayList<String>();
        for (int i = 1; i <= 40; i++) {
            topics.add("topic " + i);
        }
        // One listener serves every place, so clicked.get(0) is simply the first thing clicked in
        // a test.
        OnCRClickListener click = new OnCRClickListener() {
            @Override
            public void onClick(CRModel crModel) {
                clicked.add(crModel);
            }
        };
        CRRequestConfig config = new CRRequestConfig();
        config.setPageId(CR_ID.BLOCK_HOME);
        config.setPositionId(CR_ID.BLOCK_ITEM);
        config.setForumId(101);
        config.setActivity(activity, LayoutInflater.from(activity));
        config.setListViewAndAdapter(listView, new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, topics));
        // Each enable call turns on a kind of ad the tests look for. The banner and side
        // containers are passed along with the same listener.
        config.enableSuspendAd();
        config.enableSignAd();
        config.setBesideAdLayout(beside, click);
        config.setBanner(banner, miniBanner, click);
        config.enableBannerAd();
        config.enableListAd();
        config.setTopicCount(topics.size());
        return config;
    }

    private HashMap<Integer, List<CRModel>> load(CRRequestConfig config) throws Exception {
        return AdTesting.load(sdk, config);
    }

    @Test
    public void topBannerShowsAndTheMiniBannerComesOnceTheListScrolledAway() throws Exception {
        CRRequestConfig config = blockRequest();
        // AdTesting.load blocks until success or failure, so the banner's child count can be read
        // straight after.
        load(config);

        assertEquals(1, banner.getChildCount());
        // The show is awaited because its report reaches the server after the view is already
        // filled.
        AdTesting.awaitCount(stub.server(), "b-banner/1", 1);
        banner.getChildAt(0).performClick();
        assertEquals("b-banner", clicked.get(0).id);
        AdTesting.awaitCount(stub.server(), "b-banner/2", 1);
        // While the list sits at its top, the mini banner stays empty.
        assertEquals(0, miniBanner.getChildCount());

        // the reader scrolls the list past a screen
        listView.setSelection(30);
        // The list is measured and laid out at 480 by 400 so it has positioned its rows at the
        // selection before the scroll state is reported.
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        listView.measure(width, height);
        listView.layout(0, 0, 480, 400);
        // The asserts right after this call expect the mini banner to be filled at once, with no
        // wait.
        config.setScrollState(CRRequestConfig.SCROLL);

        assertEquals(1, miniBanner.getChildCount());
        assertEquals(View.VISIBLE, miniBanner.getVisibility());
        AdTesting.awaitCount(stub.server(), "b-mini/1", 1);
    }

    @Test
    public void sideAdShowsUpToItsDailyCap() throws Exception {
        // Four loads of fresh requests go into the same side container. The first three must each
        // end with one BesideWallCRView holding one child, and the wait checks both the container
        // and the wall view's own children.
        for (int i = 1; i <= 4; i++) {
            load(blockRequest());
            if (i <= 3) {
                AppDriver.await(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return beside.getChildCount() == 1 && ((BesideWallCRView) beside.getChildAt(0)).getChildCount() == 1;
                    }
                });
            }
        }
        // the fourth of the day (padding_list_limits 3) is not shown
        assertEquals(0, beside.getChildCount());
        // Exactly three shows are expected, one for each load that showed the ad.
        AdTesting.awaitCount(stub.server(), "b-beside/1", 3);
    }

    @Test
    public void signInAdOpensOverThePageAfterASignIn() throws Exception {
        CRRequestConfig config = blockRequest();
        // The sign-in ad is taken from the answer's BLOCK_SIGN slot rather than from a container,
        // so the test dispatches it itself.
        CRModel sign = load(config).get(CR_ID.BLOCK_SIGN.value()).get(0);

        sdk.dispatchBlockSign(activity, sign, config);
        // The wait needs the dialog showing and its image visible, because the image is what gets
        // clicked next.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && dialog.findViewById(R.id.iv_image).getVisibility() == View.VISIBLE;
            }
        });
        ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_image)).performClick();
        // The one click on the image both reaches the shared listener and closes the dialog, as
        // the next assert checks.
        assertEquals("b-sign", clicked.get(0).id);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        AdTesting.awaitCount(stub.server(), "b-sign/2", 1);
    }
}
