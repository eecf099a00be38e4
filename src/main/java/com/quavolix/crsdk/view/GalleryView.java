/*
 * Builds the gallery ad header. The constructor inflates ad_gallery with the request config's
 * inflater when it has one, otherwise with the skin ViewFactory's, then sizes and hides the
 * gallery. getRootView returns the inflated tree for the caller to attach.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.ui.views.IndicatorScrollGallery;
import com.oblatia.sdk.core.DeviceUtils;

public class GalleryView {
    private Context context;
    private View rootView;
    private IndicatorScrollGallery galleryHeader;
    /**
     * 请求广告返回参数配置类
     */
    private CRRequestConfig requestConfig;

    public GalleryView(Context context, CRRequestConfig requestConfig) {
        this.context = context;
        this.requestConfig = requestConfig;

        if (requestConfig.getLayoutInflater() == null) {
            rootView = ViewFactory.getInstance(this.context).getLayoutInflater(context).inflate(R.layout.ad_gallery, null);

        } else {
            rootView = requestConfig.getLayoutInflater().inflate(R.layout.ad_gallery, null);
        }

        galleryHeader = (IndicatorScrollGallery) rootView.findViewById(R.id.galleryHeader);
        ViewGroup.LayoutParams params = galleryHeader.getLayoutParams();
        // Height keeps a 290:640 ratio to the screen width; a 1080px-wide screen gives 1080 * 290
        // / 640 = 489px after integer division.
        params.height = DeviceUtils.getScreenWidth(context) * 290 / 640;
        galleryHeader.setLayoutParams(params);
        // Starts hidden; nothing in this code makes it visible.
        galleryHeader.setVisibility(View.GONE);
    }

    public View getRootView() {
        return rootView;
    }
}
