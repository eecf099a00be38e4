/*
 * A nickname editing screen. The static launchers put the current nickname, the register flag and
 * an optional finish listener in static fields, and onCreate reads the nickname to prefill the
 * input. Saving checks the name and the network, then records a pending nickname, shows a progress
 * dialog, flags the account for sync and starts a sync. When the sync succeeds, the nickname is
 * stored and the activity closes. A SyncConfigFailEvent clears the pending value and can offer a
 * name suggested by the server, which starts the save again.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.event.SyncConfigFailEvent;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.ui.listener.OnActivityListener;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NicknameActivity extends PeriodBaseActivity {

    /**
     * @param nickname 当前昵称
     */
    public static void start(Context mContext, String nickname, boolean fromRegister) {
        // The arguments travel in static fields rather than Intent extras, so they must be set
        // before the activity is created, because showCurrentNickname reads nickname during
        // onCreate.
        NicknameActivity.nickname = nickname;
        NicknameActivity.fromRegister = fromRegister;
        Helper.startActivity(mContext, NicknameActivity.class);
    }

    /**
     * This is the only place that sets activityListener. It fires once, when the screen is
     * destroyed for good, and is then cleared.
     */
    public static void startWithListener(Context mContext, String nickname, boolean fromRegister, OnActivityListener listener) {
        activityListener = listener;
        NicknameActivity.nickname = nickname;
        NicknameActivity.fromRegister = fromRegister;
        Helper.startActivity(mContext, NicknameActivity.class);
    }

    /**
     * Uses the same static hand-off as start, but gives the Intent back to the caller to launch.
     * FLAG_ACTIVITY_NEW_TASK allows it to be started from a Context that is not an Activity.
     */
    public static Intent createIntent(Context mContext, String nickname, boolean fromRegister) {
        NicknameActivity.nickname = nickname;
        NicknameActivity.fromRegister = fromRegister;
        Intent intent = new Intent();
        intent.setClass(mContext, NicknameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * These statics are shared by all instances, and each call to start, startWithListener or
     * createIntent overwrites them.
     */
    public static String nickname;
    public static boolean fromRegister;
    public static OnActivityListener activityListener;

    private EditText nicknameInput;
    private Button saveButton;
    private TextView promotionText;
    private ImageView clearIcon;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On a configuration change such as rotation, the activity is recreated, so the listener
        // stays for the new instance. Clearing it after the call prevents a second onFinish.
        if (activityListener != null && !isChangingConfigurations()) {
            activityListener.onFinish();
            activityListener = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initViews has to run first, because showCurrentNickname writes into nicknameInput.
        showCurrentNickname();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_nickname;
    }

    public void initViews() {
        getTitleBar().setTitle(R.string.my_nickname);
        nicknameInput = (EditText) findViewById(R.id.editNickname);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        saveButton = (Button) findViewById(R.id.btnSave);
        promotionText = (TextView) findViewById(R.id.tvPromotion);
        // Runs after every findViewById, so the listeners attach to views that are already
        // resolved.
        bindListeners();
    }

    private void bindListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editNickname = nicknameInput.getText().toString();
                saveNickname(NicknameActivity.this, editNickname);
            }
        });

        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Because of the trim, text that is only spaces, such as "   ", hides the clear
                // icon even though the field is not empty.
                if (editable != null && editable.toString().trim().length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the icon again.
                nicknameInput.setText("");
            }
        });
    }

    private void showCurrentNickname() {
        if (!TextUtils.isEmpty(nickname)) {
            nicknameInput.setText(nickname);
            // Puts the cursor after the last character. For "Lily" the selection is 4.
            nicknameInput.setSelection(nickname.length());
        }
    }

    /**
     * Static so that the failure dialog in onEventMainThread can call it again with a suggested
     * name. The activity passed in is the one closed on success.
     */
    public static void saveNickname(final Activity activity, final String nickname) {
        try {
            // If checkNickname returns false, nothing more happens here.
            if (UserNameManager.getInstance().checkNickname(activity, nickname)) {
                if (!NetWorkStatusUtil.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity,
                            "网络连接失败，请检查网络设置");
                } else {
                    // The pending value is recorded before the sync. onEventMainThread resets it
                    // to "" on failure, and onSuccess commits the name with setNickname.
                    UserController.getInstance().setPendingNickname(activity, nickname);
                    PhoneProgressDialog.show(activity, "正在保存昵称", new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                    // The account is flagged for sync before sync() is called.
                    AccountHelper.getInstance(activity).setNeedSync(true);

                    UserSyncManager.getInstance().sync(new UserSyncManager.ISyncListener() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.show(activity, "设置成功~");
                            // On success the nickname is written to two stores before the dialog
                            // is dismissed and the activity finished.
                            UserController.getInstance().setNickname(activity, nickname);
                            BeanManager.getInstance().saveUserCircleNickName(activity.getApplicationContext(), nickname);
                            PhoneProgressDialog.dismiss(activity);
                            activity.finish();
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                        }
                    }, 0);

                    ExtendOperationController.getInstance().execute(-404, "");
                }
            }
        } catch (Exception ex) {
            // Any exception thrown by the steps above is printed and goes no further, so the
            // caller gets no result either way.
            ex.printStackTrace();
        }

    }

    /**
     * Handles a sync failure. Whenever the event carries a result, the progress dialog is
     * dismissed and the pending nickname is cleared before the error is examined.
     */
    public void onEventMainThread(SyncConfigFailEvent event) {
        if (event.getResult() != null) {
            PhoneProgressDialog.dismiss(this);
            UserController.getInstance().setPendingNickname(getApplicationContext(), "");
            HttpResult result = event.getResult();
            String message = null;
            try {
                // Only this error code is parsed. With any other code the dialog is closed and the
                // pending value cleared, but no message is shown.
                if (result.getErrorCode() == 11111001) {
                    String content = result.getErrorMessage().toString();
                    // The payload is encoded twice: errorMessage holds a JSON object whose
                    // "message" field is itself a JSON string, which is parsed a second time on
                    // the next line.
                    message = StringUtils.getJsonString(new JSONObject(content), "message");
                    JSONObject json = new JSONObject(message);
                    String title = StringUtils.getJsonString(json, "title");
                    String tip = StringUtils.getJsonString(json, "tip");
                    String tipDislike = StringUtils.getJsonString(json, "tip_dislike");
                    final String screenName = StringUtils.getJsonString(json, "screen_name");
                    // When the server sends a screen_name, a dialog shows tip + screenName + a
                    // newline + tip_dislike, and choosing OK saves that suggested name through
                    // saveNickname.
                    if (!StringUtils.isEmpty(screenName)) {
                        XiuAlertDialog dialog = new XiuAlertDialog(this,
                                title
                                , tip + screenName + "\n" + tipDislike
                        );
                        dialog.setButtonOkText("保存");
                        dialog.setButtonCancelText("取消");
                        dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
                            @Override
                            public void onOk() {
                                saveNickname(NicknameActivity.this, screenName);
                            }

                            @Override
                            public void onCancle() {

                            }
                        });
                        dialog.show();
                    } else {
                        // Without a suggestion, the tip is shown first, then the title, or a
                        // default text when the title is empty.
                        ToastUtils.show(getApplicationContext(), tip);
                        if (!StringUtils.isEmpty(title)) {
                            ToastUtils.show(getApplicationContext(), title);
                        } else {
                            ToastUtils.show(getApplicationContext(), "昵称被使用了，再想一个吧~");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // message holds whatever was parsed before the exception, and is null if the first
                // parse failed.
                ToastUtils.show(getApplicationContext(), message);
            }
        }
    }
}
