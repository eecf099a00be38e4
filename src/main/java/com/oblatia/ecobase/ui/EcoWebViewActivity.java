/*
 * Opens web pages in an activity whose fragment is the app's EcoWebViewFragment. createIntent
 * picks the target. URLs containing the domain tested below go to CreditActivity with fixed bar
 * colours and only the URL. All other URLs come back to this activity, with each WebViewParams
 * field copied into an extra. start just launches the intent that createIntent builds.
 */
package com.oblatia.ecobase.ui;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.biz.ui.webview.WebViewActivity;
import com.oblatia.framework.biz.ui.webview.WebViewFragment;
import com.oblatia.framework.biz.ui.webview.WebViewParams;

public class EcoWebViewActivity extends WebViewActivity {
    /**
     * Hot-patch hook, used the same way as in the other classes here.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    protected WebViewFragment generateWebViewFragment() {
        // The parent activity calls this to get its fragment, and each call returns a new
        // EcoWebViewFragment.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3848)) {
            return (WebViewFragment) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3848);
        }
        return new EcoWebViewFragment();
    }

    public static void start(Context context, WebViewParams params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, params}, null, patchRedirect, true, 3846)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, params}, null, patchRedirect, true, 3846);
        } else {
            // This works from any Context, including a non-activity one, because both branches of
            // createIntent add FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(createIntent(context, params));
        }
    }

    public static Intent createIntent(Context context, WebViewParams params) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, params}, null, patchRedirect, true, 3847)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, params}, null, patchRedirect, true, 3847);
        }
        Intent intent = new Intent();
        String url = params.getUrl();
        // The test is a plain substring match, so a URL carrying that text anywhere, even in its
        // query, matches. A null URL skips the test and falls into the general branch, which
        // stores the null as it is.
        if (url != null && url.contains("duiba.com")) {// 兑吧链接进入CreditActivity
            Class clazz = CreditActivity.class;
            intent.setClass(context, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("navColor", "#FF5793");
            intent.putExtra("titleColor", "#ffffff");
            // The title, share, night and refresh fields of params are dropped on this branch.
            intent.putExtra("url", url);
        } else {
            Class clazz = EcoWebViewActivity.class;
            intent.setClass(context, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", params.getUrl());
            intent.putExtra("title", params.getTitle());
            intent.putExtra("title_use_web", params.isUseWebTitle());
            intent.putExtra("isIgnoreNight", params.isIgnoreNight());
            // The refresh flag goes under the same "isfresh" key that
            // EcoEmbedWebViewFragment.newInstance forces to true.
            intent.putExtra("isfresh", params.isRefresh());
            intent.putExtra("is_show_title_bar", params.isShowTitleBar());
            intent.putExtra("SHARE_TITLE", params.getShareTitle());
            intent.putExtra("SHARE_CONTENT", params.getShareContent());
            intent.putExtra("SHARE_URL", params.getShareUrl());
            intent.putExtra("SHARE_IMAGE_URL", params.getShareImageUrl());
            intent.putExtra("BACK_FINISH", params.isSingleBackFinish());
            intent.putExtra("SHARE_PAGE_INFO", params.sharePageInfo);
        }
        return intent;
    }
}
