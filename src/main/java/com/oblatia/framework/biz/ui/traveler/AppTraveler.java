package com.oblatia.framework.biz.ui.traveler;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Remembers the account the app was last signed in with and offers it again on the sign-in
 * page ("last login"), when the server's doors allow it (union_login / last_login_popup).
 */
public class AppTraveler {

    private static final String PREF_NAME = "app_traveler";
    private static final String KEY_UNION_LOGIN = "union_login";
    private static final String KEY_LAST_LOGIN_POPUP = "last_login_popup";
    private static final String KEY_ACCOUNT = "account";

    private static AppTraveler instance;

    private Context context;
    /** the user cancelled the sign-in page: offer nothing more in this run */
    private boolean cancelled;

    public static synchronized AppTraveler getInstance() {
        if (instance == null) {
            instance = new AppTraveler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setUnionLogin(Context context, boolean open) {
        init(context);
        prefs().edit().putBoolean(KEY_UNION_LOGIN, open).apply();
    }

    public void setLastLoginPopup(Context context, boolean open) {
        init(context);
        prefs().edit().putBoolean(KEY_LAST_LOGIN_POPUP, open).apply();
    }

    /**
     * Remembers the signed-in account.
     */
    public void setConfig(TravelerConfig config) {
        try {
            JSONObject json = new JSONObject();
            json.put("appName", config.appName);
            json.put("accountType", config.accountType.value());
            json.put("displayName", config.displayName);
            json.put("avatar", config.avatar);
            json.put("token", config.token);
            json.put("userId", config.userId);
            prefs().edit().putString(KEY_ACCOUNT, json.toString()).apply();
            cancelled = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a {@link TravelerLoginEvent} for the remembered account when a door allows it and
     * the user has not cancelled the sign-in in this run.
     */
    public void fetchUnionLogin() {
        if (context == null || cancelled) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (!prefs.getBoolean(KEY_UNION_LOGIN, false) && !prefs.getBoolean(KEY_LAST_LOGIN_POPUP, false)) {
            return;
        }
        String stored = prefs.getString(KEY_ACCOUNT, null);
        if (stored == null) {
            return;
        }
        try {
            JSONObject account = new JSONObject(stored);
            AccountType type = AccountType.valueOf(account.optInt("accountType"));
            String token = account.optString("token");
            if (type == AccountType.NORAML && token.length() == 0) {
                return;
            }
            Object result = null;
            if (type == AccountType.NORAML) {
                JSONObject user = new JSONObject();
                user.put("id", account.optString("userId"));
                JSONObject response = new JSONObject();
                response.put("authentication_token", token);
                response.put("user", user);
                result = response.toString();
            }
            EventBus.getDefault().post(new TravelerLoginEvent(type, result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLoginCancelled() {
        cancelled = true;
    }

    /**
     * Forgets the remembered account if it is shown under this name (an unbound platform).
     */
    public void removeAccount(String displayName) {
        if (context == null || displayName == null) {
            return;
        }
        String stored = prefs().getString(KEY_ACCOUNT, null);
        try {
            if (stored != null && displayName.equals(new JSONObject(stored).optString("displayName"))) {
                prefs().edit().remove(KEY_ACCOUNT).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
