/*
 * Opens an item detail view through the AliTae delegate singleton, using an item_id and shop_type
 * from the params JSON, or shows a no-network toast when the device is offline. Every path returns
 * true, including caught exceptions.
 */
package com.oblatia.framework.biz.ui.webview.protocol.impl;

import android.net.Uri;
import android.util.Log;

import com.oblatia.framework.biz.ui.webview.AliTaeUtilSingleton;
import com.oblatia.framework.biz.ui.webview.protocol.Function;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Function: 触发功能消息：打开淘客商品详情
 */
public class handleTaokeItemDetail extends Function {

    public handleTaokeItemDetail() {
    }

    @Override
    public boolean call(Uri uri) {
        try {

            // The network check comes first, so offline requests never parse the URI.
            if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
                String TaoYouZhuShouToast = context.getResources().getString(R.string.no_internet_for_loading);
                ToastUtils.show(context, TaoYouZhuShouToast);
            } else {
                Map<String, String> params = getParamMap(uri);
                String data = params.get("params");
                String item_id = "";
                int shop_type = 0;
                // Without params data no detail view is shown, but the log line below still runs
                // with the empty id and type 0.
                if (!StringUtils.isNull(data)) {
                    JSONObject json = new JSONObject(data);
                    shop_type = json.optInt("shop_type");
                    item_id = json.optString("item_id");
                    // The same shop_type selects both the detail view and the custom title the
                    // delegate supplies for it.
                    AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate().showItemDetail(context, item_id, shop_type, 2,
                            AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate().getCustomAliTaeActivityTitle(shop_type),
                            "source", true);
                }
                Log.e(TAG, "get item_id:" + item_id + " ,get topicID:" + shop_type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Tag for the log line written after each online request.
     */
    private static final String TAG = "handleTaokeItemDetail";
}
