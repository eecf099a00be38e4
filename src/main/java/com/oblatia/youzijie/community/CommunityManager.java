package com.oblatia.youzijie.community;

import android.content.Context;

import com.oblatia.framework.ui.listener.OnMsgCountListener;
import com.oblatia.sdk.BaseApplication;
import com.oblatia.youzijie.common.MsgCountEvent;
import com.oblatia.youzijie.user.manager.my.AppConfigurationManager;
import com.velmefen.supportlib.BeanManager;

import de.greenrobot.event.EventBus;

/**
 * What the community module asks of the app (CommunityModuleExtraStub): the unread messages and
 * the community settings of the app settings (deleting topics and replies, following up posts,
 * hot replies, the feeds' look, the topic cache, the copyright tail).
 */
public class CommunityManager {

    private static CommunityManager instance;

    public static synchronized CommunityManager getInstance() {
        if (instance == null) {
            instance = new CommunityManager();
        }
        return instance;
    }

    private AppConfigurationManager config() {
        return AppConfigurationManager.getInstance();
    }

    /** Puts the unread message count on the circles tab. */
    public void queryMsgCount(Context context, int fromFeeds, OnMsgCountListener listener) {
        EventBus.getDefault().post(new MsgCountEvent("/circles", BeanManager.getInstance().getUnreadCount()));
    }

    /** Whether users may delete their topics. */
    public boolean isDeleteTopicEnabled() {
        return config().isDeleteTopicEnabled();
    }

    /** How many topics a user may delete. */
    public int getDeleteTopicTimes() {
        return config().getDeleteTopicTimes();
    }

    /** Whether users may delete their replies. */
    public boolean isDeleteReviewEnabled() {
        return config().isDeleteReviewEnabled();
    }

    /** How many replies a user may delete. */
    public int getDeleteReviewTimes() {
        return config().getDeleteReviewTimes();
    }

    /** Whether users may follow up their posts. */
    public boolean isChasePostEnabled(Context context) {
        return config().isChasePostEnabled(context);
    }

    /** Whether the hot replies are shown. */
    public boolean isHotReviewEnabled(Context context) {
        return config().isHotReviewEnabled(context);
    }

    /** How many hot replies are shown. */
    public int getHotReviewDefaultNums(Context context) {
        return config().getHotReviewDefaultNums(context);
    }

    /** Whether the feeds show the time. */
    public boolean isFeedsShowTime(Context context) {
        return config().getTimeView(context) == 1;
    }

    /** What the feeds show at their bottom. */
    public int getFeedsBottomContent(Context context) {
        return config().getBottomContent(context);
    }

    /** Whether topics are cached. */
    public boolean isTopicCacheEnabled(Context context) {
        return config().isTopicCacheEnabled(context);
    }

    /** How many hours topics are cached. */
    public int getTopicCacheTime(Context context) {
        return config().getTopicCacheTime(context);
    }

    /** The tail put under copied text. */
    public String getCopyrightWords(Context context) {
        return config().getCopyrightWords(context == null ? BaseApplication.getContext() : context);
    }
}
