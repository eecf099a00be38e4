/*
 * Carries one page of a circle's topics together with the parameters it was asked with (circle,
 * order, filter, ad flag, load-more), so a listener can tell which request the page answers.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import java.util.List;

/**
 * A page of a circle's topics; timeStamp is the batch id of the screen that asked.
 */
public class GetBlockTopicListEvent {
    public HttpResult<List<TopicModel>> httpResult;
    public List<TopicModel> topicList;
    public boolean isLoadMore;
    /**
     * A String here, while the other circle events in this package hold the circle id as an int,
     * so compare it as text.
     */
    public String blockId;
    public String orderBy;
    public String filter;
    public boolean needLoadAd;
    public long timeStamp;

    public GetBlockTopicListEvent(HttpResult<List<TopicModel>> httpResult, List<TopicModel> topicList, boolean isLoadMore, String blockId, String orderBy, String filter, boolean needLoadAd, long timeStamp) {
        this.httpResult = httpResult;
        this.topicList = topicList;
        this.isLoadMore = isLoadMore;
        this.blockId = blockId;
        this.orderBy = orderBy;
        this.filter = filter;
        this.needLoadAd = needLoadAd;
        this.timeStamp = timeStamp;
    }
}
