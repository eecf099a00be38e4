package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The news module's operations the community triggers (a news item collected among the
 * favourites is taken out there too).
 */
@ProtocolShadow("CommunityNewsOperateStub")
public interface ICommunityNewsOperateStub {
    void cancelNewsFavorite(int newsId);
}
