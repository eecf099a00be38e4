/*
 * Shows a text-only topic-detail header ad. The constructor inflates the layout and finds the
 * container and title, and bindData sets the title and installs the click handler. A click
 * notifies the request config's topic-header listener, posts a CLICK statistic, marks the model
 * clicked and sends the app statistics events, in that order.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.framework.biz.skin.ViewFactory;

/**
 * 提供的 通用接口视图，UI可以自定义修改  location：
 * 帖子详情页顶部 文字ADBean 无图无描述
 */
public class TopicDetailHeaderTextView extends BaseView {

    private Context context;
    private View rootView;

    private ViewGroup containerView;

    private TextView titleView;

    /**
     * 请求广告返回参数配置类
     */
    private CRRequestConfig requestConfig;

    public TopicDetailHeaderTextView(Context context, CRRequestConfig requestConfig) {
        this.context = context;
        this.requestConfig = requestConfig;
        // Uses the request config's inflater when present, otherwise the skin ViewFactory's.
        if (requestConfig.getLayoutInflater() == null) {
            rootView = ViewFactory.getInstance(this.context).getLayoutInflater(context).inflate(R.layout.ad_topic_detail_header_txt, null);
        } else {
            rootView = requestConfig.getLayoutInflater().inflate(R.layout.ad_topic_detail_header_txt, null);
        }


        containerView = (ViewGroup) rootView.findViewById(R.id.rl_ad_container);
        titleView = (TextView) rootView.findViewById(R.id.tvAdTitle);
    }

    public View getRootView() {
        return rootView;
    }


    /**
     * 数据绑定
     *
     * @param model 每一条的数据
     */
    public void bindData(final CRModel model) {
        try {
            // The title is set as given, with no emptiness check or hiding. A null model fails
            // here, and the catch below leaves no click handler installed.
            titleView.setText(model.title);
            //绑定事件

            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The click path checks for a null model again before reporting anything.
                        if (model != null) {

                            // The listener runs first, so an exception from it skips the
                            // statistics and the clicked flag.
                            if (requestConfig.getOnTopicHeaderClickListener() != null) {
                                requestConfig.getOnTopicHeaderClickListener().onClick(model);
                            }
                            //统计上传
                            CRController.getInstance().postStatics(model, ACTION.CLICK);
                            model.isClicked = true;

                            AppStatisticsController.getInstance().addEvent("002");
                            AppStatisticsController.getInstance().postAdStatistics(context.getApplicationContext(), model.type, "006000", 0, model.id, model.attr_text, model.attr_id);

                        }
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
