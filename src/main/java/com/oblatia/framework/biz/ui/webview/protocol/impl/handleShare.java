/*
 * Turns a share request from the page into a WebViewDO and acts on its numeric type. Types 0 to 6
 * open the in-app share screen, and type 7 copies the link and answers the page. Other types are
 * parsed but cause no action.
 */
package com.oblatia.framework.biz.ui.webview.protocol.impl;

import android.content.Intent;
import android.net.Uri;

import com.oblatia.framework.biz.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.biz.ui.webview.WebViewDO;
import com.oblatia.framework.biz.ui.webview.protocol.Function;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.uriprotocol.UriParam;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Function: 网页发出的触发功能消息：分享
 */
public class handleShare extends Function {

    public handleShare() {
    }

    @Override
    public boolean call(Uri uri) {
        try {
            Map<String, String> params = getParamMap(uri);
            String data = params.get("params");
            if (StringUtils.isNull(data)) {
                // With no params JSON there is nothing to share, so false is returned. Every other
                // path, including a caught exception, returns true.
                return false;
            }
            JSONObject json = new JSONObject(data);
            int shareType = json.optInt(UriParam.TYPE);
            String title = json.optString(UriParam.TITLE);
            String content = json.optString(UriParam.CONTENT);
            String image_url = json.optString(UriParam.IMAGE_URL);
            String url = json.optString(UriParam.URL);
            WebViewDO data1 = new WebViewDO();
            // The type is stored as text, so a missing type key becomes "0" through optInt's
            // default of 0.
            data1.setType("" + shareType);
            data1.setTitle(title);
            data1.setContent(content);
            data1.setImage_url(image_url);
            data1.setUrl(url);
            // Records the page the request came from, when a web view is attached.
            if (webView != null)
                data1.setCurrentWebViewUrl(webView.getUrl());

            switch (shareType) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    Intent intent = new Intent();
                    // Setting this app's package limits delivery of the share action to components
                    // of this application. FLAG_ACTIVITY_NEW_TASK lets the start work from a
                    // context that is not an activity.
                    intent.setPackage(context.getPackageName());
                    intent.setAction("com.oblatia.framework.share.SHOW_TRANSCULT_SHARE_ACTIVITY");
                    intent.putExtra("share_data", data1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 7: // 复制链接
                    if (content != null && !StringUtils.isNull(url)) {
                        // Only a successful copy makes the bridge answer the page on the request's
                        // own path with the user info, followed by a toast.
                        if (StringUtils.copyToClipboard(context, url)) {// 复制成功
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, uri.getPath(), getUserInfo2ECO(context).toString());
                            ToastUtils.showRes(context, R.string.copy_already);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
