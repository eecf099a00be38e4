/*
 * Asks for the topic detail page's ads with one config that names the page, topic, forum, reply
 * list, and the header and side containers, then checks each part the SDK filled in. The header
 * ad's download button counts a report and asks for confirmation; once that is accepted, it shows
 * the download hint toast. The reply list's adapter is replaced by one that mixes an ad cell into
 * the replies. The side container gets its guide view only later, so that check polls.
 */
package com.quavolix.crsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.biz.ui.VelmefenActivity;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.DoubleGuideBesideCrView;
import com.quavolix.crsdk.view.model.CRDataModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The topic detail page's ads, asked for as TopicDetailActivity asks: its header ad (an app
 * download), among its replies an ad cell, and its side guide ad.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailAdsTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void headerAppAdDownloadsAfterAConfirmationOffWifi() throws Exception {
        CRController sdk = AdTesting.start();
        VelmefenActivity activity = Robolectric.buildActivity(VelmefenActivity.class).setup().get();
        // The header, side container and list sit in one vertical layout set as content, so all
        // three are attached when the SDK fills them.
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout header = new RelativeLayout(activity);
        final RelativeLayout beside = new RelativeLayout(activity);
        ListView listView = new ListView(activity);
        page.addView(header);
        page.addView(beside);
        page.addView(listView);
        activity.setContentView(page);
        List<String> replies = new ArrayList<String>();
        for (int i = 1; i <= 6; i++) {
            replies.add("reply " + i);
        }
        // The same listener is given for the side, header and filter clicks, and it records the
        // models.
        final List<CRModel> clicked = new ArrayList<CRModel>();
        OnCRClickListener click = new OnCRClickListener() {
            @Override
            public void onClick(CRModel crModel) {
                clicked.add(crModel);
            }
        };
        CRRequestConfig config = new CRRequestConfig();
        config.setPageId(CR_ID.TOPIC_DETAIL);
        config.setPositionId(CR_ID.TOPIC_DETAIL_ITEM);
        config.setTopicId(9001);
        config.setForumId(101);
        config.setActivity(activity, LayoutInflater.from(activity));
        // Six plain replies; the SDK wraps this adapter in its FeedsAdapter.
        config.setListViewAndAdapter(listView, new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, replies));
        config.enableSuspendAd();
        config.setBesideAdLayout(beside, click);
        config.setHeaderAdLayout(header, click);
        config.setAllFilter(true, click);
        config.useItemMode();
        // Every part is configured before this single load that fills them.
        AdTesting.load(sdk, config);

        // the header: the app's name and a download button
        assertEquals(1, header.getChildCount());
        assertEquals("Ad app", ((TextView) header.findViewById(R.id.tvAdDownloadName)).getText().toString());
        // The download tap counts td-header/3 and, with the device not on Wi-Fi, first opens a
        // confirmation dialog.
        header.findViewById(R.id.tvADDownload).performClick();
        AdTesting.awaitCount(stub.server(), "td-header/3", 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The OK button's id comes from the framework UI module's R class, not from the SDK's.
        confirm.findViewById(com.oblatia.framework.ui.R.id.btnOK).performClick();
        assertEquals(activity.getString(R.string.quavolix_download_hint), ShadowToast.getTextOfLatestToast());

        // among the replies, the ad of the second place
        FeedsAdapter feeds = (FeedsAdapter) listView.getAdapter();
        // Item 1 of the wrapped list is the ad, carried as a CRDataModel whose model id is
        // td-item.
        assertEquals("td-item", ((CRDataModel) feeds.getItem(1)).getModel().id);
        // Asking for the view with no convert view inflates a fresh ad cell.
        View cell = feeds.getView(1, null, listView);
        assertEquals("Reply-like ad", ((TextView) cell.findViewById(R.id.tv_title)).getText().toString());

        // the side guide (padding type 2)
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requires exactly one child, of the double guide type; the side ad arrives after
                // load returns, hence the poll.
                return beside.getChildCount() == 1 && beside.getChildAt(0) instanceof DoubleGuideBesideCrView;
            }
        });
        // The side ad's showing is counted once.
        AdTesting.awaitCount(stub.server(), "td-beside/1", 1);
    }
}
