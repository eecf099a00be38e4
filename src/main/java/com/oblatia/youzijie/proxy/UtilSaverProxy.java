package com.oblatia.youzijie.proxy;

import android.content.Context;

import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.common.app.Constant;
import com.oblatia.youzijie.common.app.PSDagger;
import com.oblatia.youzijie.common.data.AccountDO;
import com.oblatia.youzijie.user.manager.AccountManager;
import com.oblatia.youzijie.user.manager.my.AppConfigurationManager;
import com.velmefen.supportlib.UtilSaver;

import java.util.Calendar;

import javax.inject.Inject;

/**
 * What the library modules read of the app (BeanManager): the app's context and ids, and the
 * signed-in user from the app's AccountManager (the object graph fills it on first use).
 */
public class UtilSaverProxy implements UtilSaver {

    @Inject
    AccountManager accountManager;

    private synchronized AccountManager accounts() {
        if (accountManager == null) {
            PSDagger.getInstance().inject(this);
        }
        return accountManager;
    }

    @Override
    public Context getContext() {
        return PSApplication.getAppContext();
    }

    @Override
    public String getPlatFormAppId() {
        return Constant.APP_ID;
    }

    @Override
    public String getQZONE_CLIENT_ID() {
        return Constant.QQ_APP_ID;
    }

    @Override
    public String getWX_APP_ID() {
        return Constant.WX_APP_ID;
    }

    /** The signed-in (real) user's id, 0 for the guest or nobody. */
    @Override
    public int getUserId(Context context) {
        AccountDO account = accounts().getAccount();
        return account == null || account.getType() == AccountManager.TYPE_VIRTUAL ? 0 : (int) account.getUserId();
    }

    @Override
    public void saveUserId(Context context, int userId) {
        accounts().setUserId(userId);
    }

    @Override
    public int getUserVirtualId(Context context) {
        return Pref.getInt("user_virtual_id", context, 0);
    }

    @Override
    public void saveUserVirtualId(Context context, int virtualId) {
        Pref.saveInt("user_virtual_id", virtualId, context);
    }

    /** The user's mode, as a number. */
    @Override
    public String getUserIdentify(Context context) {
        return String.valueOf(accounts().getUser().getMode());
    }

    /** The user's Taobao id, as the Taobao sign-in stored it ("" before one). */
    @Override
    public String getTbUserId(Context context) {
        String id = Pref.getString("tbuid", context);
        return id == null ? "" : id;
    }

    /** The unread messages, as the message store counted them. */
    @Override
    public int getUnreadCount() {
        return Pref.getInt("unread_count", getContext(), 0);
    }

    @Override
    public boolean isQuavolixNotifyOpen(Context context) {
        return AppConfigurationManager.getInstance().isNotifyEnabled();
    }

    /** Whether the main screen is opening a screen from an outside link (MainActivity sets it). */
    private boolean backToMain;

    /** A screen opened from an outside link leads back to the main screen when closed. */
    @Override
    public boolean isBackToMain() {
        return backToMain;
    }

    public void setBackToMain(boolean backToMain) {
        this.backToMain = backToMain;
    }

    @Override
    public String getEBMyCartUrl(Context context) {
        return AppConfigurationManager.getInstance().getMyCartUrl();
    }

    @Override
    public String getEBOrderUrl(Context context) {
        return AppConfigurationManager.getInstance().getMyOrderUrl();
    }

    /** The baby's birthday of the account, "" when none. */
    @Override
    public String getBabyoutDateString(Context context) {
        String birthday = accounts().getUser().getBabyBirthday();
        return birthday == null ? "" : birthday;
    }

    /** The app keeps no due date. */
    @Override
    public Calendar getPregnancyYuchanTimeCalendar(Context context) {
        return null;
    }
}
