package com.velmefen.seeyou.ui.activity.community.manager;

import android.content.Context;

import com.oblatia.app.common.imanager.SeeyouManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.velmefen.seeyou.ui.activity.community.api.API;

/**
 * Searches of the friend server.
 */
public class SearchHttpManager extends SeeyouManager {

    public SearchHttpManager(Context context) {
        super(context);
    }

    /** Users whose name holds keyWords, size of them from start on: a JSON array. */
    public HttpResult<String> searchFriends(HttpHelper http, String keyWords, int start, int size) {
        return request(http, API.userSearch.getUrl(), API.userSearch.getMethod(),
                CommunityHttpManager.params("keyword", keyWords, "start", start, "size", size), String.class);
    }
}
