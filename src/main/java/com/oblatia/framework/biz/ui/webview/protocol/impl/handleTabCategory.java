/*
 * Opens the main activity, loaded by class name, with the call path "/circles" and a JSON
 * parameter holding the tab index "1" in its extras. The incoming URI is not read.
 */
package com.oblatia.framework.biz.ui.webview.protocol.impl;

import android.content.Intent;
import android.net.Uri;

import com.oblatia.framework.biz.ui.webview.protocol.Function;
import com.oblatia.framework.uriprotocol.UriParam;

import org.json.JSONObject;

/**
 * Function: 网页发出的触发功能消息：跳转到首页的圈子
 *
 */
public class handleTabCategory extends Function {

    public handleTabCategory() {
    }

    @Override
    public boolean call(Uri uri) {
        try {
            JSONObject json = new JSONObject();
            json.put(UriParam.TAB_INDEX, "1");
            // Loading by name avoids a compile-time reference. If the class is absent, the
            // exception is caught, nothing starts and true is still returned.
            Class<?> seeyouClass = Class
                    .forName("com.oblatia.youzijie.ui.main.MainActivity");
            Intent intent = new Intent(context, seeyouClass);
            intent.putExtra("uri-call-path", "/circles");
            intent.putExtra("uri-call-param", json.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
