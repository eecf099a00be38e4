package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The community's view of the app's "CommunityModuleExtraStub": the switches and numbers the
 * app gives the community (deleting, following, hot reviews, offline reading, copy tail).
 */
@ProtocolShadow("CommunityModuleExtraStub")
public interface ICommunityModuleExtraStub {

    boolean getIsParseShuoshuoUrl(Context context);

    int getUserLevel(Context context);

    boolean getCanDelTopic(Context context);

    int getCanDelTopicTimes(Context context);

    boolean getCanDelReview(Context context);

    int getCanDelReviewTimes(Context context);

    boolean getShouldModeYqTransformCommunity(Context context);

    boolean getCanFollowupTopic(Context context);

    boolean getHotReviewStatus(Context context);

    int getHotReviewDefaultCount(Context context);

    boolean getTopicCacheHourTimeStatus(Context context);

    int getTopicCacheHourTime(Context context);

    String getCopyRightTail(Context context);
}
