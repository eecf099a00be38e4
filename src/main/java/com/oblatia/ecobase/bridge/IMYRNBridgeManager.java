/*
 * Exposes native features to React Native JavaScript under the module name IMYRNBridgeManager:
 * opening URLs through JumpManager, HTTP requests through ReactHttpController, login and debug
 * checks, preference switches, toasts, closing screens through EventBus, and analytics through
 * MobclickAgent and EcoStatisticsManager. Each exported method with a body first asks PatchProxy
 * whether a Robust patch redirect handles its arguments, and runs its own body only when none
 * does. Results go back to JavaScript by invoking the Callback passed in.
 */
package com.oblatia.ecobase.bridge;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.util.Contants;
import com.oblatia.ecobase.event.FinishCurrentActivity;
import com.oblatia.ecobase.event.FinishCurrentToJump;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.manager.JumpManager;
import com.oblatia.ecobase.manager.ReactHttpController;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.RnParseUtils;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class IMYRNBridgeManager extends ReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Callback mCallback;

    public IMYRNBridgeManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "IMYRNBridgeManager";
    }

    @ReactMethod
    public void bridge_runActionWithStr(String path) {
        // The context handed to JumpManager is the React application context, not an Activity.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 3329)) {
            JumpManager.openUrl(getReactApplicationContext(), path);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{path}, this, changeQuickRedirect, false, 3329);
        }
    }

    @ReactMethod
    public void bridge_isDebug(Callback callback) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 3330)) {
            // The callback receives Contants.DEBUG as it is; a React Native callback may be
            // invoked only once.
            callback.invoke(Contants.DEBUG);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{callback}, this, changeQuickRedirect, false, 3330);
        }
    }

    @ReactMethod
    public void bridge_pop(boolean isAnimated) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Boolean(isAnimated)}, this, changeQuickRedirect, false, 3331)) {
            // Hands a new FinishCurrentActivity to EventBus.a().e; nothing here finishes an
            // Activity directly.
            EventBus.a().e(new FinishCurrentActivity());
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isAnimated)}, this, changeQuickRedirect, false, 3331);
        }
    }

    @ReactMethod
    public void bridge_fetchUrl(String httpMethod, String url, ReadableMap params, Callback callback, Callback fallback) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{httpMethod, url, params, callback, fallback}, this, changeQuickRedirect, false, 3332)) {
            // RnParseUtils turns the params map into a query string before sending, and
            // sendRequest takes the url before the HTTP method, the reverse of this method's
            // parameter order.
            ReactHttpController.sendRequest(getReactApplicationContext(), url, httpMethod,
                    RnParseUtils.toQueryString(params), callback, fallback);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{httpMethod, url, params, callback, fallback}, this, changeQuickRedirect, false,
                    3332);
        }
    }

    @ReactMethod
    public void bridge_fetchUrlWithStringParams(String httpMethod, String url, String params, Callback callback, Callback fallback) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{httpMethod, url, params, callback, fallback}, this, changeQuickRedirect, false, 3333)) {
            // Same request path as bridge_fetchUrl, but params arrive already encoded as a string
            // and are passed on unchanged.
            ReactHttpController.sendRequest(getReactApplicationContext(), url, httpMethod, params, callback, fallback);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{httpMethod, url, params, callback, fallback}, this, changeQuickRedirect, false, 3333);
        }
    }

    @ReactMethod
    public void bridge_setGoodCategoryTopRightButton() {

    }

    @ReactMethod
    public void bridge_isLoginWithCallback(Callback callback) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 3334)) {
            // Answers with the login state of EcoController's instance for this context at the
            // moment of the call.
            callback.invoke(EcoController.getInstance(getReactApplicationContext()).isLoggedIn());
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{callback}, this, changeQuickRedirect, false, 3334);
        }
    }

    //读取开关配置，默认打开
    @ReactMethod
    public void bridge_switchWithKey(String key, Callback callback) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{key, callback}, this, changeQuickRedirect, false, 3335)) {
            // A key never stored reads as true, so a switch stays on until something writes false
            // under that key.
            boolean isOn = Pref.getBoolean(getReactApplicationContext(), key, true);
            callback.invoke(isOn);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{key, callback}, this, changeQuickRedirect, false, 3335);
        }
    }

    //Toast
    @ReactMethod
    public void bridge_showTextHUD(String text) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 3336)) {
            ToastUtils.show(getReactApplicationContext(), text);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{text}, this, changeQuickRedirect, false, 3336);
        }
    }

    //返回
    @ReactMethod
    public void bridge_dismiss(boolean isAnimated, String url, ReadableMap params) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Boolean(isAnimated), url, params}, this, changeQuickRedirect, false, 3337)) {
            EventBus.a().e(new FinishCurrentToJump(params));
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isAnimated), url, params}, this, changeQuickRedirect, false, 3337);
        }
    }

    @ReactMethod
    public void bridge_event(String eventID, ReadableMap attributes) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{eventID, attributes}, this, changeQuickRedirect, false, 3338)) {
            Log.i(getClass().getSimpleName(), "bridge_event: eventName = " + eventID + " params = " + attributes);
            Map map = null;
            // A null map, or one that is not a ReadableNativeMap, leaves map null; a failed cast
            // is printed and the event is still sent with no attributes.
            if (attributes != null) {
                try {
                    map = ((ReadableNativeMap) attributes).toHashMap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (map == null) {
                    map = new HashMap<>();
                }
                Map<String, String> maps = new HashMap<>();
                if (map != null && map.size() > 0) {
                    // Every value is stringified with String.valueOf to fill the String map that
                    // MobclickAgent.onEvent receives; for example true becomes "true" and a null
                    // value becomes "null".
                    for (Object key : map.keySet()) {
                        Object value = map.get(key);
                        maps.put((String) key, String.valueOf(value));
                    }
                }
                // Appending the empty string turns a null eventID into the text null instead of
                // passing null; any exception thrown while sending is printed and swallowed.
                MobclickAgent.onEvent(getReactApplicationContext(), eventID + "", maps);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{eventID, attributes}, this, changeQuickRedirect, false, 3338);
        }
    }

    /**
     * RN统计埋点，交给EcoStatisticsManager处理
     */
    @ReactMethod
    public void bridge_setMobPathWithSource(int eventSource, int eventAction, int eventType, ReadableMap paramsReadableMap, boolean filterValue) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{eventSource, eventAction, eventType, paramsReadableMap, filterValue}, this, changeQuickRedirect, false, 3339)) {
            Log.i(getClass().getSimpleName(), "bridge_setMobPathWithSource: source = " + eventSource + " model = " + eventAction + " position = " + eventType + " params = " + paramsReadableMap);
            // A null map is passed on as null; otherwise its HashMap goes to sendCodedStatistics
            // together with the three codes and filterValue, all unchanged.
            HashMap params = paramsReadableMap != null ? ((ReadableNativeMap) paramsReadableMap).toHashMap() : null;
            EcoStatisticsManager.getInstance().sendCodedStatistics(eventSource, eventAction, eventType, params, filterValue);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{eventSource, eventAction, eventType, paramsReadableMap, filterValue}, this, changeQuickRedirect, false, 3339);
        }
    }
}
