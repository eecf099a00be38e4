package com.oblatia.ecobase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.framework.biz.util.MD5FontUtil;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The shop fragment base shows the server's top notice until it is closed, and its left tabs
 * (orders, cart). Of the app's pages only the sale home adds them, and only in the shop apps, not
 * in this one (app 1): the base is shown here in a page of its own. The tabs' links ("/my/order",
 * "/my/cart") open the Taobao orders and cart. A page left before its notice arrives is not given it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class EcoBaseFragmentTest {

    public static class ShopFragment extends EcoBaseFragment {
        @Override
        protected void initView(View view) {
            super.initView(view);
            LinearLayout tabs = new LinearLayout(getActivity());
            getRootView().addView(tabs);
            addLeftTab(tabs);
        }
    }

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Test
    public void noticeAndTabs() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ShopFragment fragment = new ShopFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final TextView notice = (TextView) fragment.getView().findViewById(R.id.run_text);

        fragment.loadTopNotify();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notice.getVisibility() == View.VISIBLE;
            }
        });
        String text = "Free shipping on every order today";
        assertEquals(text, notice.getText().toString());
        fragment.getView().findViewById(R.id.notify_close_iv).performClick();
        assertTrue(Pref.getBoolean(app, MD5FontUtil.md5(text), false));
        assertFalse(((View) notice.getParent().getParent()).isShown());

        assertEquals("1", fragment.tab1Button.getTag());
        assertEquals("2", fragment.tab2Button.getTag());
        assertEquals(View.GONE, fragment.tab3Button.getVisibility());
        fragment.tab1Button.performClick();
        assertEquals(TaeOrdersWebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        fragment.tab2Button.performClick();
        assertEquals(TaeCartsWebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPageLeftBeforeItsNoticeArrivesIsNotGivenIt() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ShopFragment fragment = new ShopFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.loadTopNotify();
        host.pause().stop().destroy();
        AppDriver.pass(2);
        assertEquals(null, fragment.getActivity());
    }
}
