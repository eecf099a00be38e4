/*
 * Declares the callbacks the app implements so that library modules can open app pages, sign in
 * and drive a screen's message box without depending on the app. UtilEventDispatcher forwards its
 * calls to the one installed instance and skips them while none is set.
 */
package com.oblatia.app.common.eventold;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.skin.SkinModel;
import com.oblatia.framework.ui.listener.OnWebViewListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;

/**
 * The app's side of the jumps the library modules ask for (pages of the app, login, message
 * badge); installed into {@link UtilEventDispatcher}.
 */
public interface IUtilEventDispatchListener {

    void jumpToLogin(Context context, boolean isAdd);

    void jumpWithStringExtra(Context context, String extra);

    void jumpWithString(Context context, String value);

    void jumpToMessage(Context context);

    void jumpToSaleTab(Context context);

    /**
     * Shows the message box of the screen, with the unread count or without.
     */
    void updateMessageRedNum(Activity activity, boolean isShowRedNum);

    void refreshActivity(Activity activity);

    void initActivity(Activity activity);

    /**
     * UtilEventDispatcher.hideMsgBox calls this to remove the screen's message box.
     */
    void releaseActivity(Activity activity);

    /**
     * jumpToThemeMall passes a null skin, false, the position, zeros and a null listener here, so
     * implementations must accept a missing skin.
     */
    void jumpToSkin(Context context, SkinModel skin, boolean isAddCalendar, int position, int moduleId, int postId, OnNotifationListener listener);

    void jumpToTopic(Context context, int topicId);

    void jumpToWebView(Context context, String url, String title, boolean isPost, OnWebViewListener listener);

    void jumpToTopicDetail(Context context, String topicId, int moduleId);

    /**
     * The dispatcher passes 0 as the topic id for the user's own topics.
     */
    void jumpToTopicList(Context context, int topicId);

    void jumpToCommunity(Context context);

    void jumpToFeedback(Context context);

    void jumpByBanner(Context context, CommunityBannerModel banner, String source, OnNotifationListener listener);

    void jumpToSaleHomeByTag(Context context, int tagId, String title);

    void jumpToTodaySale(Context context);

    void jumpToSaleHome(Context context);

    void jumpToSpecialTopic(Context context, int recommendId, int moduleId);

    /**
     * Receives forum ids, including ones that openForumLink parses from text.
     */
    void jumpToBlock(Context context, int blockId);

    void jumpToBlockHelp(Context context, int blockId);

    void jumpToRank(Context context, String blockId);
}
