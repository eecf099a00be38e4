package com.oblatia.ecobase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.ShopTestSupport;
import com.oblatia.framework.biz.util.MD5FontUtil;
import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.youzijie.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * B-18: the shop fragment base shows the server's top notice until it is closed, and its left tabs
 * open the orders and the cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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
    public StubServerRule stub = new StubServerRule();

    @Test
    public void noticeAndTabs() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ShopTestSupport.installApp(app, 0, "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ShopFragment fragment = new ShopFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final TextView notice = (TextView) fragment.getView().findViewById(R.id.run_text);

        fragment.loadTopNotify();
        ShopTestSupport.await(new Callable<Boolean>() {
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

        final List<String> routed = new ArrayList<String>();
        UIInterpreter.register("/my/order", new UIInterpreter.Executor() {
            @Override
            public boolean execute(Context context, String path, String param) {
                routed.add(path);
                return true;
            }
        });
        assertEquals("1", fragment.tab1Button.getTag());
        assertEquals("2", fragment.tab2Button.getTag());
        assertEquals(View.GONE, fragment.tab3Button.getVisibility());
        fragment.tab1Button.performClick();
        assertEquals("/my/order", routed.get(0));
    }
}
