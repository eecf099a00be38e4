/*
 * Reports an analytics event named in the params JSON through AnalysisClickAgent, with its
 * attributes when there are any, after logging the pair. The method returns false on every path.
 */
package com.oblatia.framework.biz.ui.webview.protocol.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.biz.ui.webview.protocol.Function;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 网页发出的触发功能消息：统计事件
 */

public class handleYouMent extends Function {

    public handleYouMent() {

    }

    @Override
    public boolean call(Uri uri) {
        Map<String, String> params = getParamMap(uri);
        String data = params.get("params");
        if (!StringUtils.isNull(data)) {
            try {
                JSONObject json = new JSONObject(data);
                String event = json.optString("event");
                String values = json.optString("attributes");

                LogUtils.log(TAG, String.format("event: %s, attributes: %s", event, values));
                // Missing or empty attributes and an empty JSON object such as "{}" both lead to
                // the call without attributes. Otherwise the attributes are passed on as their
                // original JSON text.
                if (TextUtils.isEmpty(values)) {
                    AnalysisClickAgent.onEvent(context, event);
                } else {
                    JSONObject map = new JSONObject(values);
                    if (map.length() <= 0) {
                        AnalysisClickAgent.onEvent(context, event);
                    } else {
                        AnalysisClickAgent.onEvent(context, event, values);
                    }
                }
            } catch (JSONException e) {
                // Attributes that are not a JSON object throw when parsed, so no event is
                // recorded.
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Tag for the event log line.
     */
    private static final String TAG = "handleYouMent";
}
