package com.velmefen.seeyou.ui.activity.community.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblatia.app.common.eventold.UtilEventDispatcher;
import com.oblatia.framework.biz.ui.webview.WebViewParser;
import com.oblatia.framework.ui.listener.OnWebViewListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.supportlib.BeanManager;

/**
 * Where the community's screens send the user outside the community (login, nickname, web pages,
 * banners, ads), and the user's ban from replying: the server answers a reply of a banned user with
 * 431, after which the user is told so and his reply box stays closed.
 */
public class CommunityOperateDispatcher {

    private static final String TAG = "CommunityOperateDispatcher";
    private static final String KEY_REPLY_BANNED = "community_reply_banned_";

    private static CommunityOperateDispatcher instance;

    public static synchronized CommunityOperateDispatcher getInstance() {
        if (instance == null) {
            instance = new CommunityOperateDispatcher();
        }
        return instance;
    }

    private CommunityOperateDispatcher() {
    }

    /**
     * Opens the login page.
     *
     * @param isAdd whether the login adds an account rather than replacing the current one
     */
    public void jumpToLogin(Context context, boolean isAdd) {
        Intent intent = LoginActivity.newIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the page where the user sets the nickname he posts under. */
    public void jumpToNickname(Context context) {
        NicknameActivity.start(context, BeanManager.getInstance().getUserCircleNickName(context), false);
    }

    /** Opens a web page in the app. */
    public void jumpToUrl(Context context, String url, String title, boolean isPost, OnWebViewListener listener) {
        UtilEventDispatcher.getInstance().jumpToWebView(context, url, title, isPost, listener);
    }

    /** Follows an app link (a protocol address, else a web page). */
    public void jumpByUrl(Context context, String url) {
        if (!StringUtils.isNull(url) && !WebViewParser.getInstance(context).jump(url)) {
            jumpToUrl(context, url, "", false, null);
        }
    }

    /**
     * A user's personal page; the app has none, so the tap is only logged.
     *
     * @param source where the tap came from (1 a topic)
     */
    public void jumpToPersonal(Context context, int userId, int source, String from, OnNotifationListener listener) {
        LogUtils.info(TAG, "personal page of " + userId + " from " + from);
    }

    public void handleBannerClick(Context context, CommunityBannerModel banner, String source, OnNotifationListener listener) {
        UtilEventDispatcher.getInstance().handleBannerClick(context, banner, source, listener);
    }

    /** An ad clicked: it leads where a banner of its type and attributes leads. */
    public void handleCRClick(Context context, CRModel ad) {
        CommunityBannerModel banner = new CommunityBannerModel();
        banner.type = ad.type;
        banner.attr_id = StringUtils.toInt(ad.attr_id);
        banner.forum_id = banner.attr_id;
        banner.topic_id = banner.attr_id;
        banner.attr_text = ad.attr_text;
        banner.url = ad.attr_text;
        UtilEventDispatcher.getInstance().handleBannerClick(context, banner, "ad", null);
    }

    /** Whether the signed-in user is banned from posting and replying. */
    public boolean isForbidden(Context context) {
        return Pref.getBoolean(context, KEY_REPLY_BANNED + BeanManager.getInstance().getUserId(context), false);
    }

    /** Whether the user is banned from replying; if so he is told. */
    public boolean isReplyBanned(Activity activity) {
        if (isForbidden(activity)) {
            showBannedDialog(activity);
            return true;
        }
        return false;
    }

    /** The server refused the user's reply (431): he is banned, and told so. */
    public void showBannedDialog(Activity activity) {
        Pref.saveBoolean(activity, KEY_REPLY_BANNED + BeanManager.getInstance().getUserId(activity), true);
        XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", "你因违反社区规则已被禁言，暂时不能发言哦~");
        dialog.setSingleButton();
        dialog.setButtonOkText("知道了");
        dialog.show();
    }
}
