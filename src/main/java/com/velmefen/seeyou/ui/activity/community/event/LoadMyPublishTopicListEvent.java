package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.framework.biz.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicDetailModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import java.util.List;

/**
 * A page of the topics the user published; sinceId is the cursor it was asked with.
 */
public class LoadMyPublishTopicListEvent {
    public HttpResult<LingganDataWrapper<MyTopicDetailModel>> result;
    public List<MyTopicModel> topics;
    public String sinceId;

    public LoadMyPublishTopicListEvent(HttpResult<LingganDataWrapper<MyTopicDetailModel>> result, List<MyTopicModel> topics, String sinceId) {
        this.result = result;
        this.topics = topics;
        this.sinceId = sinceId;
    }
}
