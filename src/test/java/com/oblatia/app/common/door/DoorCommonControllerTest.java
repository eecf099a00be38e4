package com.oblatia.app.common.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.framework.biz.VelmefenApplication;
import com.oblatia.sdk.common.filestore.Pref;
import com.velmefen.supportlib.BeanFactory;
import com.velmefen.supportlib.UtilSaver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = VelmefenApplication.class)
public class DoorCommonControllerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        final UtilSaver saver = (UtilSaver) Proxy.newProxyInstance(UtilSaver.class.getClassLoader(),
                new Class<?>[]{UtilSaver.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Class<?> type = method.getReturnType();
                        if (type == int.class) return 0;
                        if (type == boolean.class) return false;
                        return type == Context.class ? context : null;
                    }
                });
        BeanFactory.setCreateStrategy(new BeanFactory.BeanCreateStrategy() {
            {
                getBeanMap().put(UtilSaver.class, saver);
            }

            @Override
            public Map<Class<?>, String> getBeanClassMap() {
                return null;
            }
        });
    }

    @Test
    public void switchesStoreWhatTheirReadersGet() throws Exception {
        DoorCommonController door = DoorCommonController.getInstance();

        door.handleDoorEvent(context, "enable_gzip", new JSONObject("{\"data\":{\"list\":[\"a.example\",\"b.example\"]}}"), true);
        assertEquals(Arrays.asList("a.example", "b.example"), door.getGzipHostList(context));
        door.handleDoorEvent(context, "enable_gzip", new JSONObject("{\"data\":{\"list\":[\"a.example\"]}}"), false);
        assertTrue(door.getGzipHostList(context).isEmpty());

        door.handleDoorEvent(context, "is_open_webview_schema_intercept", new JSONObject("{\"data\":{\"list\":[\"weixin\"]}}"), true);
        assertEquals(Arrays.asList("weixin"), door.getWebviewSchemes(context));

        door.handleDoorEvent(context, "is_use_webview_ua", new JSONObject(), true);
        assertTrue(door.isUseWebviewUa(context));
    }

    @Test
    public void helperReadsTheSavedSwitch() {
        Pref.saveString("door_union_login", "{\"status\":false,\"data\":{\"limit\":3}}", context);

        assertFalse(DoorHelper.getStatus(context, "union_login", true));
        assertEquals(3, DoorHelper.getValue(context, "union_login", "limit"));
        assertTrue(DoorHelper.getStatus(context, "never_sent", true));
    }
}
