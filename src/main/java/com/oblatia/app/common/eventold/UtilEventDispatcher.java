package com.oblatia.app.common.eventold;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.skin.SkinModel;
import com.oblatia.framework.ui.listener.OnWebViewListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.sdk.core.StringUtils;

/**
 * Hands the library modules' jump requests to the listener the app installed
 * ({@link #setListener}). With no listener nothing happens.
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

    /**
     * The theme mall, at the given position: the app's skin page, with no skin chosen.
     */
    public void jumpToThemeMall(Context context, int position) {
        if (listener != null) {
            listener.jumpToSkin(context, null, false, position, 0, 0, null);
        }
    }

    /**
     * The user's own topics.
     */
    public void jumpToMyTopics(Context context) {
        if (listener != null) {
            listener.jumpToTopicList(context, 0);
        }
    }

    public void jumpToHotTopics(Context context) {
        if (listener != null) {
            listener.jumpToTopic(context, 0);
        }
    }

    /**
     * The community's channels (categories, topics, posts) are pages of the app's community.
     */
    public void jumpToCategoryChannel(Context context, int position, String type) {
        if (listener != null) {
            listener.jumpToCommunity(context);
        }
    }

    public void jumpToTopicChannel(Context context) {
        if (listener != null) {
            listener.jumpToCommunity(context);
        }
    }

    public void jumpToPostChannel(Context context) {
        if (listener != null) {
            listener.jumpToCommunity(context);
        }
    }

    /**
     * A link to a forum (circle), by its id as text: the forum's topics.
     */
    public void openForumLink(Context context, String forumId) {
        if (listener != null) {
            listener.jumpToBlock(context, StringUtils.toInt(forumId));
        }
    }

    // The app's listener has no message box of its own: nothing happens.

    public void showMessageBox(String message, boolean autoDismiss) {
    }

    public void dismissMessageBox(String message) {
    }
}
