package com.velmefen.seeyou.ui.activity.community.controller;

import static org.junit.Assert.assertEquals;

import com.oblatia.app.common.eventold.IUtilEventDispatchListener;
import com.oblatia.app.common.eventold.UtilEventDispatcher;
import com.oblatia.framework.biz.VelmefenApplication;
import com.oblatia.framework.biz.event.MyURLSpanClickEvent;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.velmefen.seeyou.ui.activity.community.CommunityTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * E1-25: a tapped link in a text goes where its parameters say: a topic, a forum by __type, or a
 * banner built from type/attr_id/attr_text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VelmefenApplication.class)
public class CommunityEventReceiverTest {

    private final List<String> jumps = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        CommunityTesting.setUp("mia@mail.example", "secret12");
        UtilEventDispatcher.getInstance().setListener((IUtilEventDispatchListener) Proxy.newProxyInstance(
                IUtilEventDispatchListener.class.getClassLoader(), new Class<?>[]{IUtilEventDispatchListener.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Object what = args[1];
                        if (what instanceof CommunityBannerModel) {
                            CommunityBannerModel banner = (CommunityBannerModel) what;
                            what = banner.type + "/" + banner.topic_id + "/" + banner.url;
                        }
                        jumps.add(method.getName() + ":" + what);
                        return null;
                    }
                }));
        CommunityEventReceiver.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void routesLinksByTheirParameters() {
        EventBus.getDefault().post(new MyURLSpanClickEvent("http://circle.appdomain.example/t?topic_id=1002", 101));
        EventBus.getDefault().post(new MyURLSpanClickEvent("http://circle.appdomain.example/f?__type=12&forum_id=201", 101));
        EventBus.getDefault().post(new MyURLSpanClickEvent("http://circle.appdomain.example/b?type=1&attr_id=1003&attr_text=x", 101));
        // a category link without its numbers is dropped
        EventBus.getDefault().post(new MyURLSpanClickEvent("http://circle.appdomain.example/c?__type=6", 101));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("jumpToTopicDetail:1002", "jumpToBlock:201", "jumpByBanner:1/1003/x"), jumps);
    }
}
