/*
 * Drives the ad SDK against the stub server for ads placed outside plain lists. Each test builds a
 * request for one page through request(), hands it to the SDK, then checks the views the SDK put
 * into the given container, list or listener, and waits for the server to count their reports.
 * setUp starts the SDK and a fresh host activity before each test. request() binds every config to
 * that activity, so it can only be called after setUp. The banner tests share communityBanner(),
 * which makes the container the activity's content before loading.
 */
package com.quavolix.crsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.biz.ui.VelmefenActivity;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.adapter.AutoScrollViewPagerAdapter;
import com.quavolix.crsdk.view.AutoScrollViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads of pages outside the lists: the community home banner carousel, the SDK's watch of
 * the app's activities, the welfare card, ads in a RecyclerView (pregnancy home).
 */
@RunWith(RobolectricTestRunner.class)
public class PageAdsTest {

    /**
     * JUnit applies the rule around each test; its server() is where every count and report below
     * is awaited.
     */
    @Rule
    public ShellAppRule stub = new ShellAppRule();

    private CRController sdk;
    private VelmefenActivity activity;

    @Before
    public void setUp() throws Exception {
        sdk = AdTesting.start();
        // A set-up host activity gives each request a live context and inflater; tests that need
        // views on screen replace its content view.
        activity = Robolectric.buildActivity(VelmefenActivity.class).setup().get();
    }

    /**
     * Every config made here names its page and binds the shared activity, with an inflater from
     * it, before any ad-specific setter is called.
     */
    private CRRequestConfig request(CR_ID page) {
        CRRequestConfig config = new CRRequestConfig();
        config.setPageId(page);
        config.setActivity(activity, LayoutInflater.from(activity));
        return config;
    }

    private void load(CRRequestConfig config) throws Exception {
        AdTesting.load(sdk, config);
    }

    /**
     * Puts the container on screen, asks for the community home banner into it, and returns the
     * pager the SDK inflated there, found by id; the cast fails if another view type holds that
     * id.
     */
    private AutoScrollViewPager communityBanner(RelativeLayout container) throws Exception {
        activity.setContentView(container);
        CRRequestConfig config = request(CR_ID.COMUNITY_HOME);
        config.setBanner(container, null, null);
        config.enableBannerAd();
        load(config);
        return (AutoScrollViewPager) container.findViewById(R.id.galleryHeader);
    }

    @Test
    public void communityHomeBannerTurnsItsPagesAndReportsThem() throws Exception {
        AutoScrollViewPager pager = communityBanner(new RelativeLayout(activity));

        // The stub serves two banner ads, and getRealCount gives that number rather than the
        // looping pager's count of positions.
        assertEquals(2, ((AutoScrollViewPagerAdapter) pager.getPagerAdapter()).getRealCount());
        // Showing the first page counts its report once.
        AdTesting.awaitCount(stub.server(), "ch-banner-1/1", 1);
        assertTrue(pager.isAutoScrolling());
        // the next page shown is reported, with its place
        pager.setSelection(21);
        AdTesting.awaitCount(stub.server(), "ch-banner-2/1", 1);
        // The requests report must carry the community home page id, compared as a string.
        AdTesting.awaitReport(stub.server(), "requests", "page_id", String.valueOf(CR_ID.COMUNITY_HOME.value()));
    }

    @Test
    public void anotherPageResumedStopsTheBanner() throws Exception {
        AutoScrollViewPager pager = communityBanner(new RelativeLayout(activity));
        assertTrue(pager.isAutoScrolling());

        // Starting and resuming a second activity, with no call on the pager, is enough to stop
        // its scrolling, so the SDK follows the app's activity lifecycle.
        Robolectric.buildActivity(VelmefenActivity.class).setup();
        assertFalse(pager.isAutoScrolling());
    }

    @Test
    public void welfareCardIsHandedToThePage() throws Exception {
        // Collects what the listener is handed; exactly one card is expected.
        final List<View> cards = new ArrayList<View>();
        CRRequestConfig config = request(CR_ID.PREGNANCY_WELFARE);
        config.setViewListener(new CRRequestConfig.OnViewReadyListener() {
            @Override
            public void onViewReady(View view) {
                cards.add(view);
            }
        });
        // The card is asserted right after load returns, so it has already been handed over by
        // then.
        load(config);

        assertEquals(1, cards.size());
        assertEquals("福利标题", ((TextView) cards.get(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("福利说明文字", ((TextView) cards.get(0).findViewById(R.id.tv_content)).getText().toString());
        // The card's showing is counted under /1, and the click on its container under /2.
        AdTesting.awaitCount(stub.server(), "pw-1/1", 1);
        cards.get(0).findViewById(R.id.ll_container).performClick();
        AdTesting.awaitCount(stub.server(), "pw-1/2", 1);
    }

    @Test
    public void recyclerListShowsItsAdAmongItsRows() throws Exception {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The list gets a layout manager and becomes the content view before the SDK takes over
        // its adapter.
        activity.setContentView(list);
        final List<String> rows = new ArrayList<String>();
        for (int i = 1; i <= 5; i++) {
            rows.add("row " + i);
        }
        // A plain five-row adapter whose rows are bare TextViews, so a wrapped row can be told
        // apart from the ad cell.
        RecyclerView.Adapter<RecyclerView.ViewHolder> content = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        CRRequestConfig config = request(CR_ID.PREGNANCY_HOME);
        // Load replaces the list's adapter with a FeedsRecyclerAdapter that mixes the ad into
        // these rows.
        config.setRecyclerView(list, content);
        config.enableListAd();
        load(config);

        FeedsRecyclerAdapter feeds = (FeedsRecyclerAdapter) list.getAdapter();
        // Five rows plus one ad make six items.
        assertEquals(6, feeds.getItemCount());
        // Position 1 holds the ad, whose view type is not the 0 that the plain adapter's rows
        // default to.
        assertNotEquals(0, feeds.getItemViewType(1));
        // Creating and binding the ad cell by hand, without a layout pass, is followed by one
        // ph-2/1 count.
        RecyclerView.ViewHolder cell = feeds.createViewHolder(list, feeds.getItemViewType(1));
        feeds.bindViewHolder(cell, 1);
        assertEquals("Pregnancy ad", ((TextView) cell.itemView.findViewById(R.id.tv_title)).getText().toString());
        AdTesting.awaitCount(stub.server(), "ph-2/1", 1);
        // Position 2 maps back to the wrapped adapter's index 1, so every row after the ad shifts
        // down by one.
        RecyclerView.ViewHolder row = feeds.createViewHolder(list, feeds.getItemViewType(2));
        feeds.bindViewHolder(row, 2);
        assertEquals("row 2", ((TextView) row.itemView).getText().toString());
    }
}
