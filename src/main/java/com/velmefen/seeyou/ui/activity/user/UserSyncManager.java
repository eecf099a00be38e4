package com.velmefen.seeyou.ui.activity.user;

import android.content.Context;

import com.velmefen.seeyou.account.http.API;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalActivity;
import com.velmefen.seeyou.ui.event.SyncConfigFailEvent;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.httpold.HttpController;
import com.oblatia.framework.biz.event.ModuleEvent;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the profile kept on the device (the nickname waiting to be accepted, birthday, height,
 * marriage, city, hospital) to the server (PUT /me).
 * <p>
 * On success the waiting nickname and the need-sync flag are cleared; a sync of type 1 (the
 * hospital) then posts ModuleEvent(HospitalActivity.SET_HOSPITAL_EVENT, the answer's data). On
 * failure a {@link SyncConfigFailEvent} with the server's answer is posted (a taken nickname: code
 * 11111001).
 */
public class UserSyncManager {

    /** Told on the main thread. */
    public interface ISyncListener {
        void onSuccess();

        void onFailure(String errorMsg);
    }

    public static final int TYPE_HOSPITAL = 1;

    private static UserSyncManager instance;

    public static synchronized UserSyncManager getInstance() {
        if (instance == null) {
            instance = new UserSyncManager();
        }
        return instance;
    }

    /**
     * @param listener told of the outcome, or null
     * @param type     0 the profile, {@link #TYPE_HOSPITAL} after a hospital was chosen
     */
    public void sync(final ISyncListener listener, final int type) {
        final Context context = BeanManager.getInstance().getContext();
        ThreadUtil.addTask(context, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return new AccountHttpManager(context).executeRequest(new HttpHelper(), API.meBackup.getUrl(),
                        API.meBackup.getMethod(), new RequestParams(profile(context)));
            }

            @Override
            public void onFinish(Object object) {
                HttpResult result = (HttpResult) object;
                if (result != null && result.isSuccess()) {
                    UserController.getInstance().setPendingNickname(context, "");
                    AccountHelper.getInstance(context).setNeedSync(false);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    if (type == TYPE_HOSPITAL) {
                        EventBus.getDefault().post(new ModuleEvent(HospitalActivity.SET_HOSPITAL_EVENT,
                                HttpController.getInstance().getData(String.valueOf(result.getResult()))));
                    }
                } else {
                    EventBus.getDefault().post(new SyncConfigFailEvent(result));
                    if (listener != null) {
                        listener.onFailure(result == null || result.getResult() == null ? ""
                                : HttpController.getInstance().getMessage(result.getResult().toString()));
                    }
                }
            }
        });
    }

    private static Map<String, String> profile(Context context) {
        AccountHelper helper = AccountHelper.getInstance(context);
        Map<String, String> params = new HashMap<String, String>();
        String nickname = UserController.getInstance().getPendingNickname(context);
        if (!StringUtils.isEmpty(nickname)) {
            params.put("screen_name", nickname);
        }
        params.put("birthday", helper.getBirthday());
        params.put("height", String.valueOf(helper.getHeight()));
        params.put("is_married", helper.isMarried() ? "1" : "0");
        params.put("location", helper.getCity());
        params.put("hospital", helper.getHospitalName());
        params.put("hospital_id", String.valueOf(helper.getHospitalId()));
        params.put("hospital_city_id", String.valueOf(helper.getHospitalCityId()));
        return params;
    }
}
