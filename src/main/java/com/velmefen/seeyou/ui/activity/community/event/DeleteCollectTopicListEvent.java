/*
 * Pairs the raw HTTP result of deleting favourites with the MyTopicModel entries the deletion
 * covered. A subscriber can then drop exactly those rows once the result reports success.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.framework.biz.http.LingganDataListWrapper;
import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import java.util.List;

/**
 * Favourites were deleted (or the request failed).
 */
public class DeleteCollectTopicListEvent {
    public HttpResult<LingganDataListWrapper<Object>> result;
    public List<MyTopicModel> deletedTopics;

    public DeleteCollectTopicListEvent(HttpResult<LingganDataListWrapper<Object>> result, List<MyTopicModel> deletedTopics) {
        this.result = result;
        this.deletedTopics = deletedTopics;
    }
}
