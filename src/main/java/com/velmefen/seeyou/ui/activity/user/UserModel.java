/*
 * Holds the user's ids, tokens, login flag and server record count, loaded from the private "user"
 * SharedPreferences when the object is built. save writes them back and mirrors the ids and tokens
 * to BeanManager, but only when a real or guest token is present. clear resets all fields and
 * writes them the same way. Each instance is a snapshot: changes made elsewhere after construction
 * are not seen until a new UserModel is created.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmefen.supportlib.BeanManager;

public class UserModel {
    public static int DEFAULT_CODE = -321;
    public int userId = 0;    //记录用户id
    public int diaryNumber = -1;   //网络记录总数
    public String authToken = null;   //用户保存后的authentication_token
    public int isLogin = -1;  // 是否曾经成功登录过

    public String virtualAuthToken;   //用户保存后的authentication_token
    public int virtualUserId;

    public UserModel(Context context) {
        super();
        // Always reads through the application context, so the same preferences file is used
        // whichever context is passed.
        SharedPreferences userPreferences = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        userId = userPreferences.getInt("user_id", 0);
        diaryNumber = userPreferences.getInt("diary_number", -1);
        isLogin = userPreferences.getInt("is_login", -1);
        // A missing token stays null, which is what hasAuthToken and save test.
        authToken = userPreferences.getString("authentication_token", null);

        virtualUserId = userPreferences.getInt("user_id_virtual", 0);
        virtualAuthToken = userPreferences.getString("authentication_token_virtual", null);
    }

    public boolean isLoggedIn() {
        boolean isHasUserInfo = false;
        // Only the stored value 1 counts; the default -1 and any other value do not.
        if (isLogin == 1) {
            isHasUserInfo = true;
        }
        return isHasUserInfo;
    }

    public boolean hasAuthToken() {
        boolean bLoggedIn = false;
        // Tests for null only, so an empty string counts as a token here.
        if (authToken != null) {
            bLoggedIn = true;
        }
        return bLoggedIn;
    }

    public boolean hasVirtualToken() {
        boolean bLoggedIn = false;
        if (virtualAuthToken != null) {
            bLoggedIn = true;
        }
        return bLoggedIn;
    }

    public void save(Context context) {
        // With neither token present nothing is written, so a model without tokens cannot
        // overwrite stored data.
        if (hasAuthToken() || hasVirtualToken()) {
            SharedPreferences userPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor = userPreferences.edit();
            preferencesEditor.putInt("user_id", userId).commit();
            preferencesEditor.putInt("diary_number", diaryNumber).commit();
            // This put has no commit of its own, but it is saved by the commit that follows on the
            // same editor.
            preferencesEditor.putInt("is_login", isLogin);
            preferencesEditor.putString("authentication_token", authToken).commit();
            preferencesEditor.putInt("user_id_virtual", virtualUserId).commit();
            preferencesEditor.putString("authentication_token_virtual", virtualAuthToken).commit();

            // Only ids and tokens are mirrored to BeanManager; the record count and login flag
            // stay in the preferences.
            BeanManager.getInstance().saveUserId(context, userId);
            BeanManager.getInstance().saveUserToken(context, authToken);
            BeanManager.getInstance().saveUserVirtualId(context, virtualUserId);
            BeanManager.getInstance().saveUserVirtualToken(context, virtualAuthToken);
        }
    }

    /**
     * Sets ids to -1, not the 0 read for a missing key, and writes every field back, to BeanManager
     * too. Returns this for chaining.
     */
    public UserModel clear(Context context) {
        userId = -1;
        diaryNumber = -1;
        authToken = null;
        isLogin = -1;
        virtualUserId = -1;
        virtualAuthToken = null;

        SharedPreferences userPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = userPreferences.edit();
        // Unlike save, these writes always run, since every field has just been reset.
        preferencesEditor.putInt("user_id", userId).commit();
        preferencesEditor.putInt("diary_number", diaryNumber).commit();
        preferencesEditor.putInt("is_login", isLogin);
        preferencesEditor.putString("authentication_token", authToken).commit();
        preferencesEditor.putInt("user_id_virtual", virtualUserId).commit();
        preferencesEditor.putString("authentication_token_virtual", virtualAuthToken).commit();
        BeanManager.getInstance().saveUserId(context, userId);
        BeanManager.getInstance().saveUserToken(context, authToken);
        BeanManager.getInstance().saveUserVirtualId(context, virtualUserId);
        BeanManager.getInstance().saveUserVirtualToken(context, virtualAuthToken);

        return this;
    }


}
