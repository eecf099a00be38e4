/*
 * Carries a page of favourite topics twice: raw inside the HTTP result's list wrapper, and as the
 * list already taken out of it. isLoadMore tells a later page from the first one.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.framework.biz.http.LingganDataListWrapper;
import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import java.util.List;

/**
 * A page of the user's favourite topics.
 */
public class GetCollectTopicListEvent {
    public HttpResult<LingganDataListWrapper<MyTopicModel>> result;
    public List<MyTopicModel> topicList;
    public boolean isLoadMore;

    public GetCollectTopicListEvent(HttpResult<LingganDataListWrapper<MyTopicModel>> result, List<MyTopicModel> topicList, boolean isLoadMore) {
        this.result = result;
        this.topicList = topicList;
        this.isLoadMore = isLoadMore;
    }
}
