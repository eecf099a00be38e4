package com.velmefen.seeyou.ui.activity.community.common;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.ICommunityModuleExtraStub;

/**
 * Reads what the app decides for the community, through its registered
 * "CommunityModuleExtraStub" (ProtocolInterpreter): with no stub registered every switch is off
 * and every number 0.
 */
public class CommunityExtraGetter {

    private static CommunityExtraGetter instance;

    public static synchronized CommunityExtraGetter getInstance() {
        if (instance == null) {
            instance = new CommunityExtraGetter();
        }
        return instance;
    }

    private CommunityExtraGetter() {
    }

    private ICommunityModuleExtraStub stub() {
        return ProtocolInterpreter.getDefault().create(ICommunityModuleExtraStub.class);
    }

    /** Whether the community runs in the pregnancy mode (its circles are the pregnancy ones). */
    public boolean isPregnancyMode(Context context) {
        return stub().getShouldModeYqTransformCommunity(context);
    }

    /** Whether the user manages circles (may sink and delete others' topics). */
    public boolean canManageTopic(Context context) {
        return stub().getUserLevel(context) > 0;
    }

    public boolean canDeleteTopic(Context context) {
        return stub().getCanDelTopic(context);
    }

    /** How many topics the user may delete a day (0: no limit told). */
    public int getDeleteTopicTimes(Context context) {
        return stub().getCanDelTopicTimes(context);
    }

    public boolean canDeleteReview(Context context) {
        return stub().getCanDelReview(context);
    }

    /** How many reviews the user may delete a day (0: no limit told). */
    public int getDeleteReviewTimes(Context context) {
        return stub().getCanDelReviewTimes(context);
    }

    public boolean isFollowupEnabled(Context context) {
        return stub().getCanFollowupTopic(context);
    }

    public boolean isHotReviewEnabled(Context context) {
        return stub().getHotReviewStatus(context);
    }

    /** How many hot reviews show before "more". */
    public int getHotReviewFoldCount(Context context) {
        return stub().getHotReviewDefaultCount(context);
    }

    /** Whether a topic read before is reloaded once it is older than getCacheExpireHours. */
    public boolean isCacheExpireEnabled(Context context) {
        return stub().getTopicCacheHourTimeStatus(context);
    }

    public int getCacheExpireHours(Context context) {
        return stub().getTopicCacheHourTime(context);
    }

    /** The tail added to text the user copies out of a topic. */
    public String getCopySuffix(Context context) {
        String tail = stub().getCopyRightTail(context);
        return tail == null ? "" : tail;
    }

    /** Whether links in talk texts are turned into clickable links. */
    public boolean isTalkUrlParsed(Context context) {
        return stub().getIsParseShuoshuoUrl(context);
    }
}
