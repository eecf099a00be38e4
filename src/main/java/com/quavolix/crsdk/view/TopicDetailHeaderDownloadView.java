/*
 * Shows a topic-detail header ad with an image, name, tag, description and download button, and
 * routes its two click targets. bindData fills the views and hooks both the button and the
 * container to handleClick. handleClick posts statistics, then either downloads an .apk link
 * directly or hands the model to the request config's topic-header listener. Downloads start at
 * once on Wi-Fi; on other networks confirmWifiDownload asks first, and only its OK button calls
 * downloadFile.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.LayoutInflater;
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
import com.oblatia.framework.biz.download.DownloadConfig;
import com.oblatia.framework.biz.download.DownloadManager;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.biz.util.CacheDisc;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

/**
 * 提供的通用接口，UI可以自定义：
 * 帖子详情页顶部 文字ADBean 有下载按钮 如点击下载则应用直接下载无链接
 */
public class TopicDetailHeaderDownloadView extends BaseView {

    private Context context;
    private View rootView;

    private ViewGroup containerView;

    private LoaderImageView imageView;
    private TextView nameView;

    private TextView contentView;

    private TextView downloadButton;
    private TextView tagView;

    /**
     * 请求广告返回参数配置类
     */
    private CRRequestConfig requestConfig;

    public TopicDetailHeaderDownloadView(Context context, CRRequestConfig requestConfig) {
        this.context = context;
        this.requestConfig = requestConfig;
        // Prefers the request config's inflater; otherwise the skin ViewFactory supplies one.
        if (requestConfig.getLayoutInflater() == null) {
            LayoutInflater inflater = ViewFactory.getInstance(this.context).getLayoutInflater(context);
            rootView = inflater.inflate(R.layout.ad_topic_detail_header_download, null);
        } else {
            rootView = requestConfig.getLayoutInflater().inflate(R.layout.ad_topic_detail_header_download, null);
        }


        containerView = (ViewGroup) rootView.findViewById(R.id.rl_ad_download);
        imageView = (LoaderImageView) rootView.findViewById(R.id.ivAdDownloadPic);
        nameView = (TextView) rootView.findViewById(R.id.tvAdDownloadName);
        contentView = (TextView) rootView.findViewById(R.id.tvAdDownloadContent);
        downloadButton = (TextView) rootView.findViewById(R.id.tvADDownload);
        tagView = (TextView) rootView.findViewById(R.id.tv_tuiguang);
    }

    public View getRootView() {
        return rootView;
    }

    public void bindData(final CRModel model) {
        try {
            // The black_f background shows until the image loads, and stays when the model has no
            // usable first image.
            imageView.setBackgroundResource(R.color.black_f);
            // A null images list throws here, and the catch below then skips the text and click
            // binding.
            if (model.images.size() > 0) {
                String url = model.images.get(0);
                if (!StringUtils.isEmpty(url)) {
                    FrescoPainterPen frescoPainterPen = FrescoPainterPen.fromUri(url).setPlaceholderColor(SkinManager.getInstance().getColor(R.color.black_f)).setActualScaleType(ScalingUtils.ScaleType.FIT_XY);
                    // When the URL yields a size, the image is decoded 50dp tall with width scaled
                    // by aspect ratio; a 300x100 size at 100px tall gives width 300. Otherwise no
                    // resize is requested.
                    ImageSize is = UrlUtil.getImageSize(url);
                    if (null != is) {
                        int height = DeviceUtils.dip2px(context, 50);
                        int width = height * is.getWidth() / is.getHeight();
                        frescoPainterPen.setResizeWidth(width);
                        frescoPainterPen.setResizeHeight(height);
                    }
                    FrescoPainter.getInstance().display(imageView, frescoPainterPen);
                }
            }

            if (!StringUtils.isEmpty(model.title)) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(model.title);
            } else {
                nameView.setVisibility(View.GONE);
            }

            // An empty tag title falls back to the generic promotion label.
            if (!StringUtils.isEmpty(model.tag_title)) {
                tagView.setText(model.tag_title);
            } else {
                tagView.setText(R.string.tag_tuiguang_str);//编辑使用通用的推广标签
            }

            if (!StringUtils.isEmpty(model.content)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(model.content);
            } else {
                contentView.setVisibility(View.GONE);
            }

            // The button and the container share handleClick; the flag picks which URL field is
            // checked and which statistic action is posted.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick(model, true);
                }
            });

            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick(model, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts CLICK_DOWNLOAD for the button or CLICK for the container, and marks the model clicked
     * only for the container; both paths send the same app statistics events. The container checks
     * attr_text for an .apk link and the button checks download_url. A match starts the download
     * and returns, so the listener is not called. Null models are ignored.
     */
    private void handleClick(CRModel model, boolean isDownload) {
        if (model != null) {
            try {
                //post 统计
                CRController.getInstance().postStatics(model, isDownload ? ACTION.CLICK_DOWNLOAD : ACTION.CLICK);
                if (!isDownload) {
                    model.isClicked = true;
                }

                AppStatisticsController.getInstance().addEvent("002");
                AnalysisClickAgent.onEvent(context.getApplicationContext(), "qzxq-xzyy");//点击统计

                AppStatisticsController.getInstance().postAdStatistics(context.getApplicationContext(), model.type, "009000", 0, model.id, model.attr_text, model.attr_id);


                if (!isDownload) {
                    //直接点击，判断链接是否是下载链接
                    if (!StringUtils.isEmpty(model.attr_text) && model.attr_text.contains(".apk")) {
                        startDownloadOrConfirm(model.attr_text);
                        return;
                    }
                } else {
                    //点击下载，判断下载链接是否是apk
                    if (!StringUtils.isEmpty(model.download_url) && model.download_url.contains(".apk")) {
                        startDownloadOrConfirm(model.download_url);
                        return;
                    }
                }

                if (requestConfig.getOnTopicHeaderClickListener() != null) {
                    if (isDownload) {
                        // The listener gets a copy whose attr_text holds download_url, so it can
                        // treat the button like a link click without changing the bound model's
                        // field.
                        CRModel model1 = new CRModel(model);
                        model1.attr_text = model.download_url;
                        requestConfig.getOnTopicHeaderClickListener().onClick(model1);
                    } else {
                        requestConfig.getOnTopicHeaderClickListener().onClick(model);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 开始下载操作
     */
    public void startDownloadOrConfirm(final String url) {
        try {
            // 如果是wifi
            boolean isWifi = NetWorkStatusUtil.isWifi(context.getApplicationContext());
            if (isWifi) {
                downloadFile(url);
            } else {
                confirmWifiDownload(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Queues the download in the app download directory with a progress notification and no
     * progress broadcasts, then shows the hint toast. The toast appears once the request is handed
     * off, not when the file finishes.
     */
    public void downloadFile(String url) {
        try {
            DownloadConfig downloadConfig = new DownloadConfig();
            downloadConfig.notify_title = "正在下载";
            downloadConfig.isShowNotificationProgress = true;
            downloadConfig.isBrocastProgress = false;
            downloadConfig.dirPath = CacheDisc.getDownloadDir(context.getApplicationContext());
            downloadConfig.url = url;
            DownloadManager.getInstance().download(context.getApplicationContext(), downloadConfig); //下载apk
            ToastUtils.show(context.getApplicationContext(), context.getResources().getString(R.string.quavolix_download_hint));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void confirmWifiDownload(final String url) {
        try {
            // The dialog is built on the Activity from the request config rather than on the
            // stored context.
            XiuAlertDialog dialog = new XiuAlertDialog(requestConfig.getActivity(), context.getResources().getString(R.string.quavolix_wifi_download_title), context.getResources().getString(R.string.quavolix_wifi_download_hint));
            dialog.setContentPadding(40, 0, 20, 20);
            dialog.setContentGravity(3);
            dialog.setButtonOkText(R.string.confirm);
            dialog.setButtonCancelText(R.string.cancel);
            // Only OK starts the download; cancelling does nothing, and the click is not retried.
            dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    downloadFile(url);
                }

                @Override
                public void onCancle() {

                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
