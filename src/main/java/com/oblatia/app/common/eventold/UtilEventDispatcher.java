package com.oblatia.app.common.eventold;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.skin.SkinModel;
import com.oblatia.framework.ui.listener.OnWebViewListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;

/**
 * Hands the library modules' jump requests to the listener the app installed
 * ({@link #setListener}). With no listener, or for a page the app's listener does not offer,
 * nothing happens.
 */
public class UtilEventDispatcher {

    private static UtilEventDispatcher instance;

    private IUtilEventDispatchListener listener;

    public static synchronized UtilEventDispatcher getInstance() {
        if (instance == null) {
            instance = new UtilEventDispatcher();
        }
        return instance;
    }

    /**
     * One listener is kept; a later call replaces it.
     */
    public void setListener(IUtilEventDispatchListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the screen's message box, with the unread count or without.
     */
    public void showMsgBox(Activity activity, boolean isShowRedNum) {
        if (listener != null) {
            listener.updateMessageRedNum(activity, isShowRedNum);
        }
    }

    /**
     * Takes the screen's message box away.
     */
    public void hideMsgBox(Activity activity) {
        if (listener != null) {
            listener.releaseActivity(activity);
        }
    }

    /**
     * Leaves for the app's main screen (its sale tab).
     */
    public void backToMain(Activity activity) {
        if (listener != null) {
            listener.jumpToSaleTab(activity);
        }
    }

    public void jumpToTopicDetail(Context context, String topicId, int source) {
        if (listener != null) {
            listener.jumpToTopicDetail(context, topicId, source);
        }
    }

    public void jumpToSkinDetail(Context context, SkinModel skin, boolean isAddCalendar, int skinId, int moduleId, int postId, OnNotifationListener notifyListener) {
        if (listener != null) {
            listener.jumpToSkin(context, skin, isAddCalendar, skinId, moduleId, postId, notifyListener);
        }
    }

    public void jumpToWebView(Context context, String url, String title, boolean isPost, OnWebViewListener webViewListener) {
        if (listener != null) {
            listener.jumpToWebView(context, url, title, isPost, webViewListener);
        }
    }

    /**
     * A special topic (category) page.
     */
    public void jumpToCategoryDetail(Context context, int specialId, int categoryId) {
        if (listener != null) {
            listener.jumpToSpecialTopic(context, specialId, categoryId);
        }
    }

    /**
     * The topics of a forum (circle).
     */
    public void jumpToForumTopics(Context context, int forumId) {
        if (listener != null) {
            listener.jumpToBlock(context, forumId);
        }
    }

    public void handleBannerClick(Context context, CommunityBannerModel banner, String source, OnNotifationListener notifyListener) {
        if (listener != null) {
            listener.jumpByBanner(context, banner, source, notifyListener);
        }
    }

    // The app's listener offers none of the following pages: nothing happens.

    public void jumpToThemeMall(Context context, int position) {
    }

    public void jumpToMyTopics(Context context) {
    }

    public void jumpToHotTopics(Context context) {
    }

    public void jumpToCategoryChannel(Context context, int position, String type) {
    }

    public void jumpToTopicChannel(Context context) {
    }

    public void jumpToPostChannel(Context context) {
    }

    public void openForumLink(Context context, String forumId) {
    }

    public void showMessageBox(String message, boolean autoDismiss) {
    }

    public void dismissMessageBox(String message) {
    }
}
