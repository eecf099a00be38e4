/*
 * Shows a bottom-anchored, full-width share sheet for a share link supplied by the caller, with
 * four share buttons, a copy button and a cancel button. Tapping a share or copy button strips the
 * link's scheme prefix and sends the remaining payload through EcoHttpManager on a ThreadUtil
 * task. The response JSON is parsed into an EcoShareModel, and a WebViewDO built from it is handed
 * to the listener registered on WebViewController. The same tap records an analytics event and
 * dismisses the sheet.
 */
package com.oblatia.ecobase.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.EcoShareModel;
import com.oblatia.framework.biz.ui.webview.WebViewController;
import com.oblatia.framework.biz.ui.webview.WebViewDO;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 自定义 宣传页 分享弹层
 */
public class EcoTaeItemShareDialog extends Dialog implements
        View.OnClickListener {
    /**
     * While this is null, each method skips PatchProxy and runs its own body; once it is set,
     * PatchProxy may route a call to a patch, keyed by the number in that method's check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Image used by buildShareData when the model's image URL is null or empty.
     */
    private static final String defaultLogoUrl = "http://www.shop.example/img/logo.png";
    /**
     * Cast from the constructor's Context, so the dialog must be built with an Activity or the
     * constructor throws ClassCastException.
     */
    private Activity activity;
    /**
     * onClick sends only the part of this link after its first 18 characters, so the link must be
     * at least 18 characters long or substring throws.
     */
    private String shareUrl;

    /**
     * Shows the share sheet for a "meiyouecoshare:///{json}" link.
     */
    public static void showDialog(Activity activity, String shareUrl) {
        new EcoTaeItemShareDialog(activity, shareUrl).show();
    }

    public EcoTaeItemShareDialog(Context context,String shareUrl) {

        super(context);
        activity = (Activity) context;
        this.shareUrl = shareUrl;
        initWindow();
    }

    private void initWindow() {
        if(changeQuickRedirect!=null&& PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,4211)){
            PatchProxy.accessDispatchVoid(new Object[0],this,changeQuickRedirect,false,4211);
        }else {
            // requestWindowFeature has to run before setContentView, which the framework enforces
            // by throwing.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.layout_ecotae_share);
            bindClickListeners();
            Window window = getWindow();
            // The colour's alpha byte is zero, so the window background is fully transparent and
            // only the layout's own drawing shows.
            window.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
            // Bottom gravity anchors the sheet to the lower screen edge, and the animation style
            // is used when it appears and disappears.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogBottomAnimation);
        }
    }

    private void bindClickListeners() {
        if(changeQuickRedirect!=null&& PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,4212)){
            PatchProxy.accessDispatchVoid(new Object[0],this,changeQuickRedirect,false,4212);
        }else {
            // All six buttons share this dialog's onClick, which tells them apart by view id.
            findViewById(R.id.eco_tae_share_qq).setOnClickListener(this);
            findViewById(R.id.eco_tae_share_qq_circle).setOnClickListener(this);
            findViewById(R.id.eco_tae_share_wechat).setOnClickListener(this);
            findViewById(R.id.eco_tae_share_wechat_circle).setOnClickListener(this);
            findViewById(R.id.eco_tae_share_copy).setOnClickListener(this);
            findViewById(R.id.eco_tae_share_cancel).setOnClickListener(this);
        }
    }

    public void show() {
        if(changeQuickRedirect!=null&& PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,4213)){
            PatchProxy.accessDispatchVoid(new Object[0],this,changeQuickRedirect,false,4213);
        }else {
            super.show();
            setCanceledOnTouchOutside(true);

            // The window attributes are rewritten after super.show() so the sheet's width becomes
            // the full screen width from DeviceUtils.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = DeviceUtils.getScreenWidth(activity);
            getWindow().setAttributes(layoutParams);
        }

    }

    @Override
    public void onClick(View v) {
        if(changeQuickRedirect!=null&& PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,4214)){
            PatchProxy.accessDispatchVoid(new Object[]{v},this,changeQuickRedirect,false,4214);
        }else {

            // Each share button sends the link minus its first 18 characters, which is the length
            // of the prefix named in the showDialog Javadoc. For example, a 25-character link
            // yields a 7-character payload. Each button also sends its own type code from 100 to
            // 104, which buildShareData stores in WebViewDO. The request is queued before
            // reportShareEvent dismisses the sheet.
            if (v.getId() == R.id.eco_tae_share_qq) {
                shareContent(activity, null, shareUrl.substring(18,shareUrl.length()), 102);
                reportShareEvent(activity.getResources().getString(R.string.eco_share_qq_friend));
            } else if (v.getId() == R.id.eco_tae_share_qq_circle) {
                shareContent(activity, null, shareUrl.substring(18,shareUrl.length()), 103);
                reportShareEvent(activity.getResources().getString(R.string.eco_share_qq_zone));
            } else if (v.getId() == R.id.eco_tae_share_wechat) {
                shareContent(activity, null, shareUrl.substring(18,shareUrl.length()), 100);
                reportShareEvent(activity.getResources().getString(R.string.eco_share_weixin_friend));
            } else if (v.getId() == R.id.eco_tae_share_wechat_circle) {
                shareContent(activity, null, shareUrl.substring(18,shareUrl.length()), 101);
                reportShareEvent(activity.getResources().getString(R.string.eco_share_weixin_circle));
            } else if (v.getId() == R.id.eco_tae_share_copy) {
                shareContent(activity, null, shareUrl.substring(18,shareUrl.length()), 104);
                reportShareEvent(activity.getResources().getString(R.string.eco_share_copy));

            } else if (v.getId() == R.id.eco_tae_share_cancel) {
                // Cancel only dismisses; it sends no request and records no event.
                dismiss();
            }
        }

    }

    /**
     * Every share button reaches dismiss through this method, so without the call here the sheet
     * would stay open after a share.
     */
    private void reportShareEvent(String platfrom) {

        if(changeQuickRedirect!=null&& PatchProxy.isSupport(new Object[]{platfrom},this,changeQuickRedirect,false,4215)){
            PatchProxy.accessDispatchVoid(new Object[]{platfrom},this,changeQuickRedirect,false,4215);
        }else {
            // The activity's local class name is compared with one fixed class name. A match logs
            // under the first event key and anything else under the second, each with the same
            // number and the tapped target's label.
            if (activity.getLocalClassName().equals("com.quavolix.ecoucoin.ui.SpecialConcertActivity")) {
                EventsUtils.getInstance().onEvent(activity, "zc-fx", -323, platfrom);
            } else {
                EventsUtils.getInstance().onEvent(activity, "zspxq-fx", -323, platfrom);
            }
            dismiss();

        }
    }

    /**
     * pluginId is null from every caller here, and the activity parameter hides the field of the
     * same name. Both are final so the anonymous task can capture them along with encodedUrl and
     * shareType.
     */
    private void shareContent(final Activity activity, final String pluginId, final String encodedUrl, final int shareType) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, pluginId, encodedUrl, shareType}, this, changeQuickRedirect, false, 4216)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity, pluginId, encodedUrl, shareType}, this, changeQuickRedirect, false, 4216);
        } else {

            ThreadUtil.addTask(activity, false, pluginId, new ThreadUtil.ITasker() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object onExcute() {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4209)) {
                        return (Object) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4209);
                    } else {
                        HttpHelper httpHelper = new HttpHelper();
                        HttpResult httpResult = null;
                        httpResult = EcoHttpManager.getInstance().getBase64Request(httpHelper, activity, encodedUrl);
                        // Only a successful result whose body is a String is parsed. Every other
                        // case returns null, which onFinish treats as nothing to share.
                        if (httpResult.isSuccess()) {
                            Object object = httpResult.getResult();
                            if (object instanceof String) {
                                return JSON.parseObject((String) object, EcoShareModel.class);
                            }
                        }
                        return null;
                    }

                }

                @Override
                public void onFinish(Object taskDO) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{taskDO}, this, changeQuickRedirect, false, 4210)) {
                        PatchProxy.accessDispatchVoid(new Object[]{taskDO}, this, changeQuickRedirect, false, 4210);
                    } else {
                        // onFinish casts taskDO to EcoShareModel, so it relies on receiving what
                        // onExcute returned. Sharing goes ahead only with a non-null model and a
                        // registered web-view listener.
                        if (taskDO != null && WebViewController.getInstance().getWebViewListener() != null) {
                            WebViewController.getInstance().getWebViewListener().handleShare(activity, buildShareData((EcoShareModel) taskDO, shareType));
                        }
                    }
                }
            });
        }
    }

        /**
         * The code is set before any model getter is called, so if a getter throws, the caught
         * exception leaves a partly filled WebViewDO that is still returned rather than null.
         * TextUtils.isEmpty treats a null image URL as empty, so the fallback logo covers both
         * cases.
         */
        private WebViewDO buildShareData(EcoShareModel shareModel, int code) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{shareModel, new Integer(code)}, this, changeQuickRedirect, false, 4217)) {
                return (WebViewDO) PatchProxy.accessDispatch(new Object[]{shareModel, new Integer(code)}, this, changeQuickRedirect, false, 4217);
            } else {
                WebViewDO webViewDO = new WebViewDO();
                try {
                    webViewDO.setCode(code);
                    webViewDO.setTitle(shareModel.getTitle());
                    webViewDO.setContent(shareModel.getContent());
                    webViewDO.setImage_url(!TextUtils.isEmpty(shareModel.getImageURL()) ? shareModel.getImageURL() : defaultLogoUrl);
                    webViewDO.setUrl(shareModel.getFromURL());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return webViewDO;
            }
        }
}
