/*
 * Drives the item share sheet end to end: share opens the sheet for the fixed ITEM payload, taps
 * one channel button and waits for the toast that marks the app's answer. Each test then checks
 * which message and side effect the handler produced. The copy channel must leave the server-built
 * share link on the clipboard, while the wechat channel, with that app absent, must only show the
 * not-installed message.
 */
package com.oblatia.youzijie.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.oblatia.ecobase.view.EcoTaeItemShareDialog;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * An item's share sheet asks the share server for the item's text and link, and
 * the share reaches the app's share handler, which shares through the chosen channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class WebViewShareHandlerTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * A scheme-prefixed JSON payload whose urlString is the item page; the expected clipboard link
     * carries this URL percent-encoded as its from parameter.
     */
    private static final String ITEM = "meiyouecoshare:///{\"urlString\":\"http://h5.shop.example/item?id=42\",\"title\":\"Dress\",\"type\":\"web\"}";

    /** The item page's share sheet, the channel tapped; waits for the app's answer (a toast). */
    private static void share(Activity page, int channel) throws Exception {
        // Clears earlier toasts, so the wait below can only end on a toast raised by this share.
        ShadowToast.reset();
        EcoTaeItemShareDialog.showDialog(page, ITEM);
        // The sheet is taken as the latest dialog, so showDialog must have shown it synchronously;
        // the channel id picks which share path runs.
        ShadowDialog.getLatestDialog().findViewById(channel).performClick();
        // The answer comes after a server round trip, so the test polls for the toast instead of
        // asserting at once.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    @Test
    public void itemPageShareCopiesTheLinkTheServerGives() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        share(page, com.oblatia.ecobase.R.id.eco_tae_share_copy);
        assertEquals(page.getString(R.string.copy_click_board_success), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the link the server returned, not the item URL: the item address
        // appears only URL-encoded inside from.
        assertEquals("http://h5.shop.example/share?from=http%3A%2F%2Fh5.shop.example%2Fitem%3Fid%3D42",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void wechatShareWithoutWechatOnlyTellsTheUser() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        share(page, com.oblatia.ecobase.R.id.eco_tae_share_wechat);
        assertEquals(page.getString(R.string.unInstall_weichat), ShadowToast.getTextOfLatestToast());
    }
}
