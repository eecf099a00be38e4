/*
 * Configures the right-hand button of the web title bar from a UriTitleBarModel built from the
 * params JSON: a text button when the model has no image, an image button once its image loads.
 * Clicks are sent back to the page through OblaTiaJSBridgeUtil on the model's callback ID. The
 * click listeners capture the model instance, so its selection flag persists between clicks until
 * a later call builds a new model.
 */
package com.oblatia.framework.biz.ui.webview.protocol.impl;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.biz.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.biz.ui.webview.model.UriTitleBarModel;
import com.oblatia.framework.biz.ui.webview.protocol.Function;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 网页发出的触发功能消息：标题栏右侧按钮
 */
public class handleTopbarRightBtn extends Function {

    public handleTopbarRightBtn() {

    }

    @Override
    public boolean call(Uri uri) {
        try {
            Map<String, String> params = getParamMap(uri);
            String data = params.get("params");
            // Nothing is changed unless both params data and a title bar are present.
            if (!StringUtils.isNull(data)&&titleBar != null) {

                final UriTitleBarModel model = new UriTitleBarModel(data);
                if (StringUtils.isNull(model.callbackID)) {
                    // A page that gives no callback ID receives clicks on this default path.
                    model.callbackID = "topbar/rightButton";
                }
                final TextView tvRight = (TextView) titleBar.findViewById(R.id.web_tv_right);
                if(tvRight !=null){
                    // The text and image forms exclude each other: an image hides the text view,
                    // and no image shows it.
                    if (StringUtils.isNull(model.image)) {
                        tvRight.setText(model.title);
                        tvRight.setVisibility(View.VISIBLE);
                        if(!StringUtils.isNull(model.title)) {
                            tvRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handleClickTitleBarView(model, tvRight);
                                }
                            });
                        }else{
                            // Clearing the listener removes one left by an earlier call, so an
                            // empty title is not clickable.
                            tvRight.setOnClickListener(null);
                        }
                    } else {
                        tvRight.setVisibility(View.GONE);
                    }
                }
                final ImageView ivRight = (ImageView) titleBar.findViewById(R.id.web_iv_right);
                if (ivRight != null) {
                    // The image view stays hidden until a load succeeds with a non-null bitmap. A
                    // failed load leaves it hidden, and the text view stays gone as well.
                    ivRight.setVisibility(View.GONE);
                    if (!StringUtils.isNull(model.image)) {
                        ImageLoader.getInstance().loadImage(context, model.image, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
                            @Override
                            public void onProgress(int progress, int total) {

                            }

                            @Override
                            public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... loadParams) {
                                if (bitmap != null) {
                                    ivRight.setImageBitmap(bitmap);
                                    ivRight.setVisibility(View.VISIBLE);
                                    ivRight.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            handleClickTitleBarRightView(model);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFail(String failureMessage, Object... loadParams) {

                            }

                            @Override
                            public void onExtend(Object... loadParams) {

                            }
                        });

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception anywhere in the setup reports false; otherwise true.
            return false;
        }
        return true;
    }

    /**
     * 处理添加titlebar点击事件
     */
    private void handleClickTitleBarView(UriTitleBarModel model, TextView tvTitle) {
        // Toggles the text button between its title and selected labels and reports the new state.
        // With hasSelect false, a click shows the selected label and sends {"selected":1}, and the
        // next click shows the title and sends {"selected":0}. An empty label leaves the current
        // text in place, but the flag and message still change.
        try {
            JSONObject json = new JSONObject();
            if (model.hasSelect) {
                if (!StringUtils.isNull(model.title)) {
                    tvTitle.setText(model.title);
                }
                model.hasSelect = false;
                json.put("selected", 0);
            } else {
                if (!StringUtils.isNull(model.selected)) {
                    tvTitle.setText(model.selected+"");
                }
                model.hasSelect = true;
                json.put("selected", 1);
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(webView,
                    model.callbackID, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理添加titlebar右边按钮事件
     *
     * @param model
     */
    private void handleClickTitleBarRightView(UriTitleBarModel model) {
        try {
            JSONObject json = new JSONObject();
            // The image button carries no state, so each click sends an empty JSON object "{}" on
            // the callback ID.
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(webView,
                    model.callbackID, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
