/*
 * Carries a page of special topics with the raw HTTP result and the order, page size and page
 * number it was asked with, so a listener can match the page to its request.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.special_topic.SpecialTopicModel;

/**
 * A page of special topics (null model on failure).
 */
public class SpecialTopicsEvent {
    public HttpResult<SpecialTopicModel> result;
    public SpecialTopicModel model;
    public int order;
    public int pageSize;
    public int page;

    public SpecialTopicsEvent(HttpResult<SpecialTopicModel> result, SpecialTopicModel model, int order, int pageSize, int page) {
        this.result = result;
        this.model = model;
        this.order = order;
        this.pageSize = pageSize;
        this.page = page;
    }
}
