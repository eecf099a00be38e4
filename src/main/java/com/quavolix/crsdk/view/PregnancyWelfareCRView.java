/*
 * Binds one CRModel into a welfare ad entry. The constructor inflates the layout and looks up its
 * views, and bindData fills the title, subtitle and round icon and installs the click handler. A
 * click goes to the request config's welfare listener, then a CLICK statistic is posted and the
 * model is marked clicked. Any exception during binding or clicking is printed and swallowed, so a
 * failure partway leaves the remaining steps undone.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.FrescoPainterPen;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 发现页（柚妈福利专用）——广告位
 *
 */
public class PregnancyWelfareCRView extends BaseView {
    private static final String TAG = "PregnancyWelfareCRView";
    private Context context;
    private View rootView;
    private LoaderImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout containerLayout;
    private View topDivider;
    private View bottomDivider;
    /**
     * 请求广告返回参数配置类
     */
    private CRRequestConfig requestConfig;

    public PregnancyWelfareCRView(Context context, CRRequestConfig requestConfig) {
        this.context = context;
        this.requestConfig = requestConfig;

        // Prefers the inflater supplied by the request config; without one, the skin ViewFactory
        // provides it.
        if (this.requestConfig.getLayoutInflater() == null) {
            rootView = ViewFactory.getInstance(this.context).getLayoutInflater(context).inflate(R.layout.ad_pregnancy_welfare_item, null);
        } else {
            rootView = this.requestConfig.getLayoutInflater().inflate(R.layout.ad_pregnancy_welfare_item, null);
        }
        iconView = (LoaderImageView) rootView.findViewById(R.id.iv_icon);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.ll_container);
        topDivider = rootView.findViewById(R.id.v_top_divider);
        bottomDivider = rootView.findViewById(R.id.v_bottom_divider);


    }

    public View getRootView() {
        return rootView;
    }


    /**
     * The model is captured by the click listener, which each call replaces, so the latest
     * bindData call decides what a click reports.
     */
    public void bindData(final CRModel model) {
        try {
            //发现页（柚妈福利专用）广告位 数据填充
            if (model.getTitle().length() > 4) {
                titleView.setText(model.getTitle().substring(0, 4));
            } else {
                titleView.setText(model.getTitle());
            }

            // Subtitles longer than 8 characters keep 8 and gain an ellipsis, so 10 characters
            // become 8 plus "…"; shorter ones are shown unchanged.
            if (model.getSub_title().length() > 8) {
                contentView.setText(model.getSub_title().substring(0, 8) + "…");
            } else {
                contentView.setText(model.getSub_title());
            }

            // Only the first image is used, decoded at 60dp square and clipped to a circle with
            // the welfare drawable as placeholder; with no images, the drawable itself is shown.
            if (model.images != null && model.images.size() > 0) {
                FrescoPainterPen frescoPainterPen = FrescoPainterPen.fromUri(model.images.get(0)).setPlaceholderResId(R.drawable.apk_faxian_welfare)
                        .setResizeWidth(DeviceUtils.dip2px(context.getApplicationContext(), 60))
                        .setResizeHeight(DeviceUtils.dip2px(context.getApplicationContext(), 60)).setCircle(true);
                FrescoPainter.getInstance().display(iconView, frescoPainterPen);
            } else {
                FrescoPainterPen frescoPainterPen = FrescoPainterPen.fromResourceId(R.drawable.apk_faxian_welfare);
                FrescoPainter.getInstance().display(iconView, frescoPainterPen);
            }

            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The listener runs before the statistic is posted, so an exception from
                        // it skips both the statistic and the clicked flag.
                        if (requestConfig.getOnWelfareClickListener() != null) {
                            requestConfig.getOnWelfareClickListener().onClick(model);
                        }

                        //统计上传
                        CRController.getInstance().postStatics(model, ACTION.CLICK);
                        model.isClicked = true;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
