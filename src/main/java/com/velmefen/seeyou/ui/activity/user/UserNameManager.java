/*
 * Holds one shared instance with three separate jobs: checking a nickname before it is saved,
 * sending a user who has none to the nickname screen, and writing the delivery address to the
 * server on a background task. The address call reports to its listener after the request
 * finishes. It marks the address synced only on success.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.API;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.oblatia.app.common.httpold.HttpController;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's names and delivery address: the nickname rules, and saving the address.
 */
public class UserNameManager {

    /** A nickname is at most this long (a Chinese character counts 2). */
    public static final int NICKNAME_MAX_LENGTH = 16;

    /** Told on the main thread. */
    public interface onUserAddressSuccessUpdateListener {
        void onFail(String errorMessage);

        void onSuccess();
    }

    private static UserNameManager instance;

    public static synchronized UserNameManager getInstance() {
        if (instance == null) {
            instance = new UserNameManager();
        }
        return instance;
    }

    /**
     * Whether the nickname may be saved: not blank, without spaces, at most 16 long. Otherwise
     * says why in a toast.
     */
    public boolean checkNickname(Activity activity, String nickname) {
        // The trim check also rejects input made only of whitespace, such as three spaces, with
        // the first toast, before the space rule below can fire.
        if (StringUtils.isEmpty(nickname) || nickname.trim().length() == 0) {
            ToastUtils.show(activity, "请输入昵称~");
            return false;
        }
        // Any space inside is refused, so "a b" fails here even though it is not blank.
        if (StringUtils.containsBlank(nickname)) {
            ToastUtils.show(activity, "昵称中不能含有空格哦~");
            return false;
        }
        // Counted by display length: eight Chinese characters make 16 and pass, nine make 18 and
        // fail.
        if (StringUtils.getDisplayLength(nickname) > NICKNAME_MAX_LENGTH) {
            ToastUtils.showRes(activity, R.string.nickname_limit);
            return false;
        }
        return true;
    }

    /**
     * A logged-in user without a nickname is asked to set one.
     */
    public void checkUserName(Activity activity) {
        if (StringUtils.isEmpty(AccountHelper.getInstance(activity).getNickname())) {
            // Runs only when no nickname is stored; otherwise nothing happens.
            NicknameActivity.start(activity, "", false);
        }
    }

    /**
     * Saves the delivery address on the server (PUT /address); on success it counts as synced.
     */
    public void updateUserAddress(final Activity activity, String userKey, String recipient, String detail, String zipcode,
                                  String phone, int provinceId, int cityId, int areaId,
                                  final onUserAddressSuccessUpdateListener listener) {
        final Context context = activity.getApplicationContext();
        // Built on the calling thread and captured by the task; the ids are sent as decimal
        // strings.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userkey", userKey);
        params.put("recipient", recipient);
        params.put("detail", detail);
        params.put("postcode", zipcode);
        params.put("phone_number", phone);
        params.put("province", String.valueOf(provinceId));
        params.put("city", String.valueOf(cityId));
        params.put("area", String.valueOf(areaId));
        ThreadUtil.addTask(context, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return new AccountHttpManager(context).executeRequest(new HttpHelper(), API.addressWrite.getUrl(),
                        API.addressWrite.getMethod(), new RequestParams(params));
            }

            @Override
            public void onFinish(Object object) {
                HttpResult result = (HttpResult) object;
                if (result != null && result.isSuccess()) {
                    // The synced flag is set only here, before the listener hears of success.
                    AccountHelper.getInstance(context).setAddressSynced(true);
                    // The listener is used without a null check in both branches, so it must be
                    // given.
                    listener.onSuccess();
                } else {
                    // With no answer the message is empty; otherwise it is the server's message
                    // taken from the body.
                    listener.onFail(result == null || result.getResult() == null ? ""
                            : HttpController.getInstance().getMessage(result.getResult().toString()));
                }
            }
        });
    }
}
