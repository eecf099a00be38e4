/*
 * Runs the picture check as two background requests. The first fetches a picture and its key for
 * the phone and shows them in a dialog; the second sends the key with the typed characters. Both
 * requests go through request, which adds key and code only when a key is given. The dialog's
 * refresh button calls showImageVerification again with the same dialog, so a new picture replaces
 * the old one in place. Only a passed check closes the dialog and reaches the listener. One shared
 * instance serves all callers and keeps no state between calls.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.http.API;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.ui.dialog.PhoneImageVerificationDialog;
import com.oblatia.app.common.httpold.HttpController;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The picture check the server asks for before it sends another SMS code (its code 11000110):
 * fetches a picture for the phone (GET /v2/image: data {"image": Base64, "key"}), shows it, and
 * has the typed characters checked (POST /v2/image). Once they pass, the listener gets them, to
 * send with the code request again.
 */
public class PhoneImageVerificationController {

    private static PhoneImageVerificationController instance;

    public static synchronized PhoneImageVerificationController getInstance() {
        if (instance == null) {
            instance = new PhoneImageVerificationController();
        }
        return instance;
    }

    /**
     * @param dialog   a dialog already showing to take the new picture, or null for a new dialog
     * @param listener gets the checked characters (a String)
     */
    public void showImageVerification(final Activity activity, final PhoneImageVerificationDialog dialog, final String phone,
                                      final OnCallBackListener listener) {
        // Background tasks and toasts use the application context; the activity is used only to
        // build the dialog and to check that it is still open.
        final Context context = activity.getApplicationContext();
        ThreadUtil.addTask(context, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // No key is given, so this asks only for a new picture for the phone.
                return request(context, API.imageV2Backup, phone, null, null);
            }

            @Override
            public void onFinish(Object object) {
                HttpResult result = (HttpResult) object;
                String body = result == null || result.getResult() == null ? null : result.getResult().toString();
                if (body == null || !HttpController.getInstance().isSuccess(body)) {
                    // With no answer at all the toast text is empty; otherwise it is the server's
                    // message.
                    ToastUtils.show(context, body == null ? "" : HttpController.getInstance().getMessage(body));
                    return;
                }
                try {
                    // A data part that is not JSON lands in the catch below, so no picture is
                    // shown.
                    JSONObject data = new JSONObject(HttpController.getInstance().getData(body));
                    String image = StringUtils.getJsonString(data, "image");
                    String key = StringUtils.getJsonString(data, "key");
                    if (dialog != null) {
                        dialog.updateImage(image, key);
                    } else if (!activity.isFinishing()) {
                        show(activity, new PhoneImageVerificationDialog(activity, image, key), phone, listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void show(final Activity activity, final PhoneImageVerificationDialog dialog, final String phone,
                      final OnCallBackListener listener) {
        final Context context = activity.getApplicationContext();
        dialog.setOnDialogClickListener(new PhoneImageVerificationDialog.onDialogClickListener() {
            @Override
            public void onUpdate() {
                // Passing this dialog sends the refreshed picture to it and keeps the same
                // listener.
                showImageVerification(activity, dialog, phone, listener);
            }

            @Override
            public void onConfirm() {
                // Read on the main thread before the task starts, so the request sends the key
                // that was shown and the code that was typed at the tap.
                final String code = dialog.getInputCode();
                final String key = dialog.getImageKey();
                ThreadUtil.addTask(context, new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        return request(context, API.imageV2, phone, key, code);
                    }

                    @Override
                    public void onFinish(Object object) {
                        HttpResult result = (HttpResult) object;
                        if (result != null && result.getResult() != null
                                && HttpController.getInstance().isSuccess(result.getResult().toString())) {
                            dialog.dismissDialog();
                            // The listener is called without a null check, so callers must give
                            // one.
                            listener.onCallBack(code);
                        } else {
                            // Any failure, including a missing answer, keeps the dialog open for
                            // another try.
                            dialog.showInputError();
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    private HttpResult request(Context context, API api, String phone, String key, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        // The key decides the mode: with one, the typed code goes along and the request becomes a
        // check.
        if (key != null) {
            params.put("key", key);
            params.put("code", code);
        }
        return new AccountHttpManager(context).executeRequest(new HttpHelper(), api.getUrl(), api.getMethod(),
                new RequestParams(params));
    }
}
