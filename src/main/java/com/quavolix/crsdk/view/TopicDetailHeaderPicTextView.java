/*
 * Shows a topic-detail header ad with an image, title, description and tag, and forwards clicks.
 * The constructor inflates the layout and finds the views. bindData fills them from a CRModel and
 * installs a container click handler that calls handleClick. handleClick notifies the request
 * config's topic-header listener first, then posts the click statistics and marks the model
 * clicked.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.FrescoPainterPen;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 提供的 通用接口视图，UI可以自定义修改  location：
 * 帖子详情页顶部 文字ADBean 有图片有描述  如点击跳转跳转url
 */
public class TopicDetailHeaderPicTextView extends BaseView {

    private Context context;
    private View rootView;

    private ViewGroup containerView;

    private LoaderImageView imageView;

    private TextView titleView;
    private TextView descView;
    private TextView tagView;

    /**
     * 请求广告返回参数配置类
     */
    private CRRequestConfig requestConfig;

    public TopicDetailHeaderPicTextView(Context context, CRRequestConfig requestConfig) {
        this.context = context;
        this.requestConfig = requestConfig;

        // Uses the request config's inflater first, and the skin ViewFactory's inflater otherwise.
        if (requestConfig.getLayoutInflater() == null) {
            rootView = ViewFactory.getInstance(this.context).getLayoutInflater(context).inflate(R.layout.ad_topic_detail_header_pic_txt, null);
        } else {
            rootView = requestConfig.getLayoutInflater().inflate(R.layout.ad_topic_detail_header_pic_txt, null);
        }
        containerView = (ViewGroup) rootView.findViewById(R.id.ll_ad_container);
        imageView = (LoaderImageView) rootView.findViewById(R.id.iv_image);
        titleView = (TextView) rootView.findViewById(R.id.tv_content);
        descView = (TextView) rootView.findViewById(R.id.tv_des);
        tagView = (TextView) rootView.findViewById(R.id.tv_tuiguang);

    }

    public View getRootView() {
        return rootView;
    }


    public void bindData(final CRModel model) {
        try {
            // The dark background remains as the image area when no image URL is given or before
            // loading finishes.
            imageView.setBackgroundResource(R.color.black_f);
            // images must be non-null; a null list throws, and the catch skips the rest of
            // bindData, leaving the views unfilled and no click handler set.
            if (model.images.size() > 0) {
                String url = model.images.get(0);//话题详情页顶部的文字广告位，默认展示images的第一张图
                if (!StringUtils.isEmpty(url)) {
                    FrescoPainterPen frescoPainterPen = FrescoPainterPen.fromUri(url).setPlaceholderColor(SkinManager.getInstance().getColor(R.color.black_f)).setActualScaleType(ScalingUtils.ScaleType.FIT_XY);
                    ImageSize is = UrlUtil.getImageSize(url);
                    if (null != is) {
                        // The image is requested 50dp tall, with width following the size parsed
                        // from the URL; 240x120 at 100px tall gives 100 * 240 / 120 = 200px wide.
                        // With no parsed size, the image loads without resizing.
                        int height = DeviceUtils.dip2px(context, 50);
                        int width = height * is.getWidth() / is.getHeight();
                        frescoPainterPen.setResizeWidth(width);
                        frescoPainterPen.setResizeHeight(height);
                    }
                    FrescoPainter.getInstance().display(imageView, frescoPainterPen);
                }
            }

            if (!StringUtils.isEmpty(model.tag_title)) {
                tagView.setText(model.tag_title);
            } else {
                tagView.setText(R.string.tag_tuiguang_str);//编辑使用通用的推广标签
            }

            // An empty title or content hides its view so the layout collapses around it.
            if (!StringUtils.isEmpty(model.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(model.title);
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(model.content)) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(model.content);
            } else {
                descView.setVisibility(View.GONE);
            }


            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick(model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null models are ignored. The listener runs before the statistics, so an exception it throws
     * skips the statistic posts and the clicked flag.
     */
    private void handleClick(CRModel model) {
        if (model != null) {
            try {

                if (requestConfig.getOnTopicHeaderClickListener() != null) {
                    requestConfig.getOnTopicHeaderClickListener().onClick(model);
                }

                //统计上传
                CRController.getInstance().postStatics(model, ACTION.CLICK);
                model.isClicked = true;


                AppStatisticsController.getInstance().addEvent("002");
                AppStatisticsController.getInstance().postAdStatistics(context.getApplicationContext(), model.type, "006000", 0, model.id, model.attr_text, model.attr_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
