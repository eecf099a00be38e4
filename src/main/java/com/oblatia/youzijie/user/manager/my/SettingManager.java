/*
 * Sends the user's notification settings to two endpoints. postClientInfo posts a JSON body
 * describing this device and its push token, and postUserSettings sends the account-level switches
 * as form parameters. Both encode each switch as 1 or 0, and both return null instead of throwing
 * when building or sending the request fails.
 */
package com.oblatia.youzijie.user.manager.my;

import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.youzijie.common.app.API;
import com.oblatia.youzijie.common.manager.PsManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Tells the servers the user's settings: the push settings of the device (client info) and the
 * account's (PUT usersettings).
 */
public class SettingManager extends PsManager {

    @Inject
    public SettingManager() {
    }

    public HttpResult postClientInfo(HttpHelper http, long userId, String token, boolean notifyEnabled,
                                     boolean soundEnabled, boolean vibrateEnabled, boolean isInstant) {
        try {
            JSONObject json = new JSONObject();
            // The user id goes out as a string, while notify, sound and vibrate are JSON numbers
            // and isInstant is the string "1" or "0". Keep these types when changing the body.
            json.put("userID", String.valueOf(userId));
            json.put("devicetoken", token);
            json.put("notify", notifyEnabled ? 1 : 0);
            json.put("sound", soundEnabled ? 1 : 0);
            json.put("vibrate", vibrateEnabled ? 1 : 0);
            json.put("isInstant", isInstant ? "1" : "0");
            return request(http, API.POST_CLIENT_INFO_TO_SERVER.getUrl(), API.POST_CLIENT_INFO_TO_SERVER.getMethod(),
                    new JsonRequestParams(json.toString(), null));
        } catch (Exception e) {
            // Any failure, including a JSONException from put, ends here, and the caller gets null
            // instead of a result.
            e.printStackTrace();
            return null;
        }
    }

    public HttpResult postUserSettings(HttpHelper http, boolean notifyEnabled, boolean soundEnabled,
                                       boolean vibrateEnabled, boolean privacyModeEnabled) {
        Map<String, String> params = new HashMap<String, String>();
        // Here all four switches are strings, as form parameters: true maps to "1" and false to
        // "0".
        params.put("notify", notifyEnabled ? "1" : "0");
        params.put("sound", soundEnabled ? "1" : "0");
        params.put("vibrate", vibrateEnabled ? "1" : "0");
        params.put("privacy", privacyModeEnabled ? "1" : "0");
        try {
            return request(http, com.velmefen.seeyou.account.http.API.userSettings.getUrl(),
                    com.velmefen.seeyou.account.http.API.userSettings.getMethod(), new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
