/*
 * Holds the typed HTTP result of a first-page circle search beside a separate circle list. A
 * showLoading flag is passed through as given, for the subscriber to act on.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import java.util.List;

/**
 * The first page of circles found by name.
 */
public class CircleSearchResultEvent {
    public HttpResult<List<BlockModel>> result;
    public List<BlockModel> blockModels;
    public boolean showLoading;

    public CircleSearchResultEvent(HttpResult<List<BlockModel>> result, List<BlockModel> blockModels, boolean showLoading) {
        this.result = result;
        this.blockModels = blockModels;
        this.showLoading = showLoading;
    }
}
