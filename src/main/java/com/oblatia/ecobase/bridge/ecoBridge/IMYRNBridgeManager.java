/*
 * Exposes native services to React Native JavaScript under the module name IMYRNBridgeManager:
 * page navigation and closing, HTTP requests, login and preference checks, payment, contact
 * picking, toasts and analytics events. Most calls from JavaScript are forwarded to app managers
 * or posted as EventBus events, or are answered at once through a callback. In the other
 * direction, the constructor registers three LocalBroadcastManager receivers that turn login,
 * payment and order-commit broadcasts into device events emitted to JavaScript, and
 * onCatalystInstanceDestroy unregisters them. Contact picking spans two calls: bridge_callContacts
 * stores the callback and starts a pick activity, and the activity-result listener answers it
 * later. Each method first checks the PatchProxy hot-patch hook and runs the patch instead of its
 * own body when the patch claims that method.
 */
package com.oblatia.ecobase.bridge.ecoBridge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.util.Contants;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.event.FinishCurrentActivity;
import com.oblatia.ecobase.event.FinishCurrentToJump;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.manager.JumpManager;
import com.oblatia.ecobase.manager.ReactHttpController;
import com.oblatia.ecobase.presenter.RechargePresenter;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.RnParseUtils;
import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class IMYRNBridgeManager extends ReactContextBaseJavaModule {
    /**
     * Hot-patch hook shared by all instances; while it is null, or the patch does not claim a
     * method's index, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callback waiting for a picked contact, set by bridge_callContacts and consumed once by the
     * activity-result listener; a second pick request before the result arrives replaces the first
     * callback.
     */
    private Callback mCallback;
    private ReactApplicationContext mContext;

    /**
     * The receivers are kept in fields so that onCatalystInstanceDestroy can unregister the same
     * instances that the constructor registered.
     */
    private BroadcastReceiver mLoginReceiver;
    private BroadcastReceiver mPayReceiver;
    private BroadcastReceiver mRefreshReceiver;

    /**
     * Activity that starts the contact picker and that each RechargePresenter is built with.
     */
    private Activity mActivity;

    /**
     * Passed as the view to every RechargePresenter created in bridge_callPayment; its only member
     * here is clone, which is routed through the patch hook.
     */
    IBaseView iBaseView = new IBaseView() {
        public static ChangeQuickRedirect changeQuickRedirect;

        protected Object clone() throws CloneNotSupportedException {
            return changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3305) ? (Object) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3305) : super.clone();
        }
    };

    /**
     * Registration order is the refresh, pay and login receivers, then the listener that completes
     * contact picks; the receivers stay registered until onCatalystInstanceDestroy runs.
     */
    public IMYRNBridgeManager(ReactApplicationContext reactApplicationContext, Activity activity) {
        super(reactApplicationContext);
        this.mActivity = activity;
        this.mContext = reactApplicationContext;
        refreshPageListener();
        payCallbackListener();
        loginCallbackListener();
        reactApplicationContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        // JavaScript finds the module by this exact string, so renaming it breaks every caller.
        return "IMYRNBridgeManager";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        unregisterQuietly(mLoginReceiver);
        unregisterQuietly(mPayReceiver);
        unregisterQuietly(mRefreshReceiver);
        mLoginReceiver = null;
        mPayReceiver = null;
        mRefreshReceiver = null;
    }

    /**
     * A null receiver is skipped, and an IllegalArgumentException from unregistering is printed
     * rather than thrown, so teardown still reaches the remaining receivers.
     */
    private void unregisterQuietly(BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        try {
            LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void bridge_runActionWithStr(String path) {
        // Pattern used in every method: when a patch is installed and claims index 3310, the
        // arguments are boxed into an array and dispatched to it; otherwise the body below runs.
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 3310))) {
            // The path is passed to JumpManager.openUrl as received, with no parsing here.
            JumpManager.openUrl(mContext, path);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{path}, this, changeQuickRedirect, false, 3310);
        }
    }

    @ReactMethod
    public void bridge_isDebug(Callback callback) {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 3311))) {
            // Answers through the callback with the Contants.DEBUG flag.
            callback.invoke(Contants.DEBUG);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{callback}, this, changeQuickRedirect, false, 3311);
        }
    }

    @ReactMethod
    public void bridge_pop(boolean isAnimated) {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(isAnimated)}, this, changeQuickRedirect, false, 3312))) {
            // Closing the page is left to whichever EventBus subscriber handles
            // FinishCurrentActivity.
            EventBus.getDefault().post(new FinishCurrentActivity());
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isAnimated)}, this, changeQuickRedirect, false, 3312);
        }
    }

    @ReactMethod
    public void bridge_fetchUrl(String httpMethod, String url, ReadableMap params, Callback callback, Callback fallback) {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{httpMethod, url, params, callback, fallback}, this, changeQuickRedirect, false, 3313))) {
            // The ReadableMap is flattened by RnParseUtils.toQueryString before sending, and both
            // callback and fallback are passed on to ReactHttpController.
            ReactHttpController.sendRequest(this.mContext, httpMethod, url, RnParseUtils.toQueryString(params), callback, fallback);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{httpMethod, url, params, callback, fallback}, this, changeQuickRedirect, false, 3313);
        }
    }

    @ReactMethod
    public void bridge_fetchUrlWithStringParams(String httpMethod, String url, String params, Callback callback, Callback fallback) {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{httpMethod, url, params, callback, fallback}, this, changeQuickRedirect, false, 3314))) {
            // Same request path as bridge_fetchUrl, but the caller supplies a ready-made parameter
            // string that is passed through unchanged.
            ReactHttpController.sendRequest(this.mContext, httpMethod, url, params, callback, fallback);

        } else {
            PatchProxy.accessDispatchVoid(new Object[]{httpMethod, url, params, callback, fallback}, this, changeQuickRedirect, false, 3314);
        }
    }

    @ReactMethod
    public void bridge_setGoodCategoryTopRightButton() {
    }

    @ReactMethod
    public void bridge_isLoginWithCallback(Callback callback) {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 3315))) {
            // Reports the login state held by the EcoController singleton at the moment of the
            // call; later changes reach JavaScript through the loginEvent receiver.
            callback.invoke(EcoController.getInstance(this.mContext).isLoggedIn());
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{callback}, this, changeQuickRedirect, false, 3315);
        }
    }

    @ReactMethod
    public void bridge_switchWithKey(String key, Callback callback) {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key, callback}, this, changeQuickRedirect, false, 3316))) {
            // A key that was never stored in Pref answers false, the default given here.
            callback.invoke(Pref.getBoolean(this.mContext, key, false));
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{key, callback}, this, changeQuickRedirect, false, 3316);
        }
    }

    @ReactMethod
    public void bridge_callPayment(ReadableMap readableMap) {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{readableMap}, this, changeQuickRedirect, false, 3317))) {
            Log.i(getClass().getSimpleName(), "bridge_callPayment: params = " + readableMap);
            // A null map is only logged; a non-null map reaches a new RechargePresenter as its
            // toString text, and a new presenter is built for each call.
            if (readableMap != null) {
                new RechargePresenter(this.mActivity, this.iBaseView).onOrderResult(this.mContext, readableMap.toString());

            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{readableMap}, this, changeQuickRedirect, false, 3317);
        }
    }

    @ReactMethod
    public void bridge_callContacts(Callback callback) {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 3318))) {
            // Stored before the picker starts so that the activity-result listener can answer it;
            // request code 0 here is the code that listener checks for.
            this.mCallback = callback;
            try {
                Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
                this.mActivity.startActivityForResult(intent, 0);
                // Both branches of the try return, so the dispatch line after this block runs only
                // when the patch claims the call.
                return;
            } catch (Exception e) {
                return;
            }
        }
        PatchProxy.accessDispatchVoid(new Object[]{callback}, this, changeQuickRedirect, false, 3318);
    }

    @ReactMethod
    public void bridge_showTextHUD(String text) {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 3319))) {
            // Shows the text as a toast through the application context.
            ToastUtils.show(this.mContext, text);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{text}, this, changeQuickRedirect, false, 3319);
        }
    }

    @ReactMethod
    public void bridge_dismiss(boolean isAnimated, String url, ReadableMap params) {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(isAnimated), url, params}, this, changeQuickRedirect, false, 3320))) {
            // Posts FinishCurrentToJump carrying the params map, for an EventBus subscriber to act
            // on.
            EventBus.getDefault().post(new FinishCurrentToJump(params));
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(isAnimated), url, params}, this, changeQuickRedirect, false, 3320);
        }
    }

    @ReactMethod
    public void bridge_event(String eventID, ReadableMap attributes) {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{eventID, attributes}, this, changeQuickRedirect, false, 3321))) {
            Log.i(getClass().getSimpleName(), "bridge_event: eventName = " + eventID + " params = " + attributes);
            // Conversion is best-effort: if attributes is not a ReadableNativeMap or toHashMap
            // throws, the exception is printed and the event is still sent with an empty attribute
            // map.
            Map hashMap = null;
            if (attributes != null) {
                try {
                    hashMap = ((ReadableNativeMap) attributes).toHashMap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (hashMap == null) {
                    hashMap = new HashMap();
                }
                Map hashMap2 = new HashMap();
                // Every value is turned into text with String.valueOf for MobclickAgent, so {page:
                // "home", ok: true} is sent as {page="home", ok="true"}, and a null value becomes
                // "null".
                if (hashMap != null && hashMap.size() > 0) {
                    for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                        hashMap2.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                // Joining with "" turns a null eventID into the event name "null" instead of
                // passing null on.
                MobclickAgent.onEvent(getReactApplicationContext(), "" + eventID, hashMap2);
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
        PatchProxy.accessDispatchVoid(new Object[]{eventID, attributes}, this, changeQuickRedirect, false, 3321);
    }

    @ReactMethod
    public void bridge_setMobPathWithSource(int eventSource, int eventAction, int eventType, ReadableMap paramsReadableMap, boolean filterValue) {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(eventSource), new Integer(eventAction), new Integer(eventType), paramsReadableMap, new Boolean(filterValue)}, this, changeQuickRedirect, false, 3322))) {
            Log.i(getClass().getSimpleName(), "bridge_setMobPathWithSource: source = " + eventSource + " model = " + eventAction + " position = " + eventType + " params = " + paramsReadableMap);
            HashMap hashMap = null;
            // A null params map reaches sendCodedStatistics as null, not as an empty map.
            if (paramsReadableMap != null) {
                hashMap = ((ReadableNativeMap) paramsReadableMap).toHashMap();
            }
            EcoStatisticsManager.getInstance().sendCodedStatistics(eventSource, eventAction, eventType, hashMap, filterValue);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Integer(eventSource), new Integer(eventAction), new Integer(eventType), paramsReadableMap, new Boolean(filterValue)}, this, changeQuickRedirect, false, 3322);
    }

    private void sendLoginEvent(String str, boolean z) {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{str, new Boolean(z)}, this, changeQuickRedirect, false, 3323))) {
            // Emits through RCTDeviceEventEmitter, so JavaScript listeners subscribe by the event
            // name passed in and receive the boxed boolean.
            this.mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(str, Boolean.valueOf(z));
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{str, new Boolean(z)}, this, changeQuickRedirect, false, 3323);
        }
    }

    private void sendMapParamsEvent(String str, WritableMap writableMap) {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{str, writableMap}, this, changeQuickRedirect, false, 3324))) {
            // Same emitter path, with a map payload; a null map is emitted as a null payload,
            // which is how the refresh receiver uses it.
            this.mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(str, writableMap);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{str, writableMap}, this, changeQuickRedirect, false, 3324);
        }
    }

    private void loginCallbackListener() {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3325))) {
            // Registered on the local broadcast bus only, so the receiver hears broadcasts for
            // this action that are sent through LocalBroadcastManager in this process.
            IntentFilter intentFilter = new IntentFilter("com.oblatia.logincallback");
            mLoginReceiver = new BroadcastReceiver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onReceive(Context context, Intent intent) {
                    if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 3307))) {
                        if (intent != null) {
                            // A missing isLogin extra is reported as false.
                            IMYRNBridgeManager.this.sendLoginEvent("loginEvent", intent.getBooleanExtra("isLogin", false));
                            return;
                        }
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[]{context, intent}, this, changeQuickRedirect, false, 3307);
                }
            };
            LocalBroadcastManager.getInstance(getReactApplicationContext()).registerReceiver(mLoginReceiver, intentFilter);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3325);
    }

    private void payCallbackListener() {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3326))) {
            IntentFilter intentFilter = new IntentFilter("com.oblatia.paycallback");
            mPayReceiver = new BroadcastReceiver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onReceive(Context context, Intent intent) {
                    if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 3308))) {
                        if (intent != null) {
                            WritableMap createMap = Arguments.createMap();
                            // A missing status extra defaults to 1, and a missing message is sent
                            // as null.
                            createMap.putInt("status", intent.getIntExtra("status", 1));
                            createMap.putString("message", intent.getStringExtra("message"));
                            IMYRNBridgeManager.this.sendMapParamsEvent("payEvent", createMap);
                            return;
                        }
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[]{context, intent}, this, changeQuickRedirect, false, 3308);
                }
            };
            LocalBroadcastManager.getInstance(getReactApplicationContext()).registerReceiver(mPayReceiver, intentFilter);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3326);
    }

    private void refreshPageListener() {
        if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3327))) {
            IntentFilter intentFilter = new IntentFilter("com.oblatia.commitOrder");
            mRefreshReceiver = new BroadcastReceiver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onReceive(Context context, Intent intent) {
                    if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 3309))) {
                        if (intent != null) {
                            // Only the arrival of the broadcast matters here: its extras are not
                            // read, and JavaScript receives showNotNoviceModelEvent with no
                            // payload.
                            IMYRNBridgeManager.this.sendMapParamsEvent("showNotNoviceModelEvent", null);
                            return;
                        }
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[]{context, intent}, this, changeQuickRedirect, false, 3309);
                }
            };
            LocalBroadcastManager.getInstance(getReactApplicationContext()).registerReceiver(mRefreshReceiver, intentFilter);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3327);
    }

    private ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Completes bridge_callContacts: a result is handled only when a callback is stored, the
        // request code is 0, the result is RESULT_OK (-1) and data is present; any other activity
        // result is left alone.
        public void onActivityResult(Activity activity, int i, final int i2, final Intent intent) {
            if (!(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, 3306))) {
                if (IMYRNBridgeManager.this.mCallback != null && i == 0 && i2 == -1 && intent != null) {
                    final ContentResolver contentResolver = activity.getContentResolver();
                    // The picked contact's URI is queried, and display_name and _id are read from
                    // its first row.
                    Cursor managedQuery = activity.managedQuery(intent.getData(), null, null, null, null);
                    if (managedQuery != null && managedQuery.moveToFirst()) {
                        final String string = managedQuery.getString(managedQuery.getColumnIndex("display_name"));
                        String string2 = managedQuery.getString(managedQuery.getColumnIndex("_id"));
                        // Phone rows are matched by contact_id, and the loop keeps the last data1
                        // (the number column), so a contact with numbers A then B returns B, and
                        // one with no numbers returns the empty string.
                        Cursor query = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{string2}, null);
                        String number = "";
                        while (query.moveToNext()) {
                            number = query.getString(query.getColumnIndex("data1"));
                        }
                        query.close();
                        WritableMap createMap = Arguments.createMap();
                        createMap.putString("name", string);
                        createMap.putString("number", number);
                        // The callback gets {name, number} and is then cleared, because a React
                        // Native callback may be invoked only once.
                        IMYRNBridgeManager.this.mCallback.invoke(createMap);
                        IMYRNBridgeManager.this.mCallback = null;
                    } else {
                        // Contact could not be read: send the user to the app's settings to grant access
                        if (activity.getResources() != null) {
                            ToastUtils.show(activity, activity.getResources().getString(R.string.read_contacts_notify));
                        }
                        // Opens this app's system details page through a package: URI built from
                        // its own package name; the stored callback is not invoked on this path.
                        Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        settingsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(settingsIntent);
                    }
                }
            } else {
                PatchProxy.accessDispatchVoid(new Object[]{activity, new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, 3306);
            }
        }
    };
}
