/*
 * Checks the three fields when OK is pressed, then sends the old and new password in a background
 * task. On success it stores the server's authentication_token as the user's token and closes the
 * screen. On failure it shows the server's message and stays open. The listener stored statically
 * by enterActivity hears onCancel on back, or onSuccess or onFail, each followed by onComplete.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.API;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.ui.activity.user.UserController;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.httpold.HttpController;
import com.oblatia.framework.biz.util.StringToolUtils;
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
 * Changes the password: the old one, the new one twice. The server answers the user's new token,
 * which replaces the old one; the listener given to enterActivity hears the outcome.
 */
public class ModifyPswdActivity extends PeriodBaseActivity implements View.OnClickListener {

    /**
     * Static because the callback cannot travel in the Intent. Only enterActivity replaces it, and
     * nothing here sets it back to null.
     */
    private static IPasswordListener passwordListener;

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    public static void enterActivity(Activity activity, IPasswordListener listener) {
        passwordListener = listener;
        activity.startActivity(new Intent(activity, ModifyPswdActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_modify_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(R.string.account_modify_password);
        oldPasswordEdit = (EditText) findViewById(R.id.ed_old_password);
        newPasswordEdit = (EditText) findViewById(R.id.ed_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.ed_password_two);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back is the only path that reports onCancel. A screen closed by finish after a success
        // does not report it.
        if (passwordListener != null) {
            passwordListener.onCancel();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        String oldPassword = oldPasswordEdit.getText().toString();
        String password = newPasswordEdit.getText().toString();
        // Checks run in order and stop at the first failure: empty old password, then
        // checkPassword on the new one, then the match with the confirm field. A request starts
        // only when all three pass.
        if (StringUtils.isEmpty(oldPassword)) {
            ToastUtils.show(this, "请输入原密码~");
        } else if (StringToolUtils.checkPassword(this, password, true)) {
            // The texts are compared exactly and untrimmed, so "abc123" and "abc123 " count as
            // different.
            if (!password.equals(confirmPasswordEdit.getText().toString())) {
                ToastUtils.show(this, "两次输入的密码不一样，请重新输入");
            } else {
                change(oldPassword, password);
            }
        }
    }

    private void change(final String oldPassword, final String password) {
        // The task and its callback use the application context, not this activity, for the
        // request, the token store and the toasts.
        final Context context = getApplicationContext();
        ThreadUtil.addTaskWithLoading(this, false, "正在修改密码", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("old_password", oldPassword);
                params.put("new_password", password);
                // Runs off the main thread inside the task. The HttpResult returned here is the
                // object onFinish receives.
                return new AccountHttpManager(context).executeRequest(new HttpHelper(), API.changePassword.getUrl(),
                        API.changePassword.getMethod(), new RequestParams(params));
            }

            @Override
            public void onFinish(Object object) {
                HttpResult result = (HttpResult) object;
                // A null result or a null body becomes "", so the HttpController calls below never
                // get null.
                String body = result == null || result.getResult() == null ? "" : result.getResult().toString();
                HttpController http = HttpController.getInstance();
                if (http.isSuccess(body)) {
                    String token = "";
                    try {
                        // If the data cannot be parsed, token stays "". That empty value is still
                        // saved and passed to onSuccess.
                        token = StringUtils.getJsonString(new JSONObject(http.getData(body)), "authentication_token");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UserController.getInstance().setAuthToken(context, token);
                    ToastUtils.show(context, "密码修改成功");
                    if (passwordListener != null) {
                        passwordListener.onSuccess(token);
                        passwordListener.onComplete();
                    }
                    // The screen finishes only on success. On failure the fields stay filled, so
                    // the user can edit them and press OK again.
                    finish();
                } else {
                    String message = http.getMessage(body);
                    ToastUtils.show(context, message);
                    if (passwordListener != null) {
                        passwordListener.onFail(message);
                        passwordListener.onComplete();
                    }
                }
            }
        });
    }
}
