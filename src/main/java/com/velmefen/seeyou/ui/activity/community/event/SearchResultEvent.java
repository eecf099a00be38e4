package com.velmefen.seeyou.ui.activity.community.event;

import android.content.Context;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * A page of the global search (the answer's text, parsed by the screen); updateTime tells which search asked.
 */
public class SearchResultEvent {
    public Context context;
    public HttpResult<String> result;
    public boolean isLoadMore;
    public long updateTime;

    public SearchResultEvent(Context context, HttpResult<String> result, boolean isLoadMore, long updateTime) {
        this.context = context;
        this.result = result;
        this.isLoadMore = isLoadMore;
        this.updateTime = updateTime;
    }
}
