/*
 * Holds one third-party login credential per login type. The credential is kept as a raw JSON
 * string in the private "saver" preferences under "s" plus the type. The constructor reads that
 * string back and passes it to setOauth_verifier, which pulls eight known keys out through
 * getQueryParamsList and copies them into the public fields. save writes the string and a
 * timestamp, and clear resets both for the same type.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Token implements Serializable {

    private static final long serialVersionUID = 6941941815596512584L;

    public static final int GENDER_WOMEN = 0;
    public static final int GENDER_MAN = 1;


    /**
     * Picks the preference keys "s"+type and "time"+type, so each login type keeps its own saved
     * credential.
     */
    private int type;//用户登录类型
    public String oauth_verifier;
    SharedPreferences prefs;
    /**
     * Milliseconds or seconds are not decided here; the value is whatever number the JSON held,
     * and it stays 0 when that key is missing or empty.
     */
    public long expiresIn;    //过期时间
    public String token;    //token
    public String uid;        //用户id
    public String name = "";    //用户名称
    public int gender = 0;    //性别
    public int province;    //省
    public int city;    //城市
    public String unionid;

    /**
     * If nothing was saved, getString returns null and setOauth_verifier returns at once, so the
     * fields keep their defaults. Any exception is printed and the object is left partly set up.
     */
    public Token(Context context, int type) {
        try {
            this.type = type;
            prefs = context.getSharedPreferences("saver", Context.MODE_PRIVATE);
            setOauth_verifier(prefs.getString("s" + type, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setExpiresIn(String expiresIn) {
        if (expiresIn == null || expiresIn.equals("")) return;
        // Long.parseLong accepts only digits with an optional sign: "7200" gives 7200, while text
        // such as "7200s" throws NumberFormatException to the caller.
        this.expiresIn = Long.parseLong(expiresIn);
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    /**
     * Copies only these eight keys, each as a string, so a numeric gender 1 becomes "1". Text that
     * isn't a JSON object gives an empty list.
     */
    public static List<BasicNameValuePair> getQueryParamsList(String str) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        try {
            JSONObject object = new JSONObject(str);
            if (object.has("uid"))
                list.add(new BasicNameValuePair("uid", object.getString("uid")));
            if (object.has("name"))
                list.add(new BasicNameValuePair("name", object.getString("name")));
            if (object.has("expires_in"))
                list.add(new BasicNameValuePair("expires_in", object.getString("expires_in")));
            if (object.has("access_token"))
                list.add(new BasicNameValuePair("access_token", object.getString("access_token")));
            if (object.has("gender"))
                list.add(new BasicNameValuePair("gender", object.getString("gender")));
            if (object.has("unionid"))
                list.add(new BasicNameValuePair("unionid", object.getString("unionid")));
            if (object.has("province"))
                list.add(new BasicNameValuePair("province", object.getString("province")));
            if (object.has("city"))
                list.add(new BasicNameValuePair("city", object.getString("city")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void setOauth_verifier(String oauth_verifier) {
        // The raw string is stored before parsing, so save() keeps it even when it is not valid
        // JSON and produced no fields.
        if (StringUtils.isEmpty(oauth_verifier)) return;
        this.oauth_verifier = oauth_verifier;
        // For example, {"access_token":"abc","expires_in":"7200","gender":1} sets token "abc",
        // expiresIn 7200 and gender 1. Keys that are absent leave their fields unchanged, so name
        // stays "".
        List<BasicNameValuePair> list = getQueryParamsList(oauth_verifier);
        for (NameValuePair param : list) {
            String key = param.getName();
            String value = param.getValue();

            if (key.equals("access_token")) {
                token = value;
            } else if (key.equals("expires_in")) {
                setExpiresIn(value);
            } else if (key.equals("uid")) {
                uid = value;
            } else if (key.equals("name")) {
                name = value;
            } else if (key.equals("gender")) {
                gender = StringUtils.toInt(value);
            } else if (key.equals("province")) {
                province = StringUtils.toInt(value);
            } else if (key.equals("city")) {
                city = StringUtils.toInt(value);
            } else if (key.equals("unionid")) {
                unionid = value;
            }
        }
    }

    /**
     * Stores the raw string and the current time in milliseconds, committing each put on its own.
     */
    public void save() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("s" + type, this.oauth_verifier).commit();
        editor.putLong("time" + type, System.currentTimeMillis()).commit();
    }

    /**
     * On Android, putString with null removes the key, so a later constructor finds nothing to
     * load; the time is reset to 0.
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("s" + type, null).commit();
        editor.putLong("time" + type, 0).commit();
    }
}
