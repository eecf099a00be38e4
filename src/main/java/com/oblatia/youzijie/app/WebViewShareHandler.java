/*
 * Turns share requests from web pages into platform shares and share dialogs. handleShareClick,
 * also reached through handleShare as the WebViewController listener, checks the request and sends
 * logged-out users to login unless the code is one of the open codes. It then builds a
 * BaseShareInfo with createShareInfo and either runs a WeChat moments share for luck-draw pages or
 * dispatches on the request code. showShareDialog chooses between the item share dialog and the
 * general share list, using buildWebShareUrl for item-detail pages. The injected iAccountManager
 * supplies the login state and the nickname.
 */
package com.oblatia.youzijie.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavolix.ecoucoin.controller.UCoinDataController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.imanager.IAccountManager;
import com.oblatia.ecobase.view.EcoTaeItemShareDialog;
import com.oblatia.framework.biz.ui.webview.WebViewController;
import com.oblatia.framework.biz.ui.webview.WebViewDO;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.share.ShareBeanFactory;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareItemController;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.common.app.Constant;
import com.oblatia.youzijie.common.data.AccountDO;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class WebViewShareHandler implements WebViewController.WebViewListener {
    /**
     * A JSON member fragment without braces; buildItemDetailJson splices it in just before the
     * closing brace that it adds back.
     */
    public static final String ITEM_DETAIL_JSON_SUFFIX = "\"uriPath\":\"tae/web\",\"type\":\"item_detail\"";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by WebViewShareHandler$$InjectAdapter.injectFields after construction, so it is still
     * null while the constructor runs.
     */
    @Inject
    IAccountManager<AccountDO> iAccountManager;

    @Inject
    WebViewShareHandler() {
    }

    /**
     * Returns true when the request lacks content or url, or when any exception is thrown, and
     * false otherwise, including when the user is sent to login.
     */
    public boolean handleShareClick(final Activity activity, final WebViewDO bean) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, bean}, this, changeQuickRedirect, false, 4528)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, bean}, this, changeQuickRedirect, false, 4528)).booleanValue();
        }
        try {
            // Both content and url are required, even for code 104, which uses only the url.
            if (StringUtils.isNull(bean.getContent()) || StringUtils.isNull(bean.getUrl())) {
                return true;
            }
            // share codes that are allowed without being logged in
            List<Integer> list = new ArrayList<>();
            list.add(100);
            list.add(101);
            list.add(102);
            list.add(103);
            list.add(104);
            // Codes 100 to 104 work without login; any other code, including 1017, 1018, 1019 and
            // 2001, shows a toast, opens login and stops here.
            if (!this.iAccountManager.isLogin() && !list.contains(bean.getCode())) {
                ToastUtils.showRes(PSApplication.getAppContext(), R.string.login_if_youwant_something);
                LoginActivity.startLogin(false);
                return false;
            }
            // Built before the branch so both paths share one title, content, url and image; this
            // call may also write a default image url into the bean.
            BaseShareInfo shareInfo = createShareInfo(activity, bean);
            AnalysisClickAgent.onEvent(PSApplication.getAppContext(), "wslm-fx");
            // The url check takes precedence over the code: a luck-draw page always shares to
            // WeChat moments, whatever code it sent, and skips the WeChat-installed check that
            // codes 100 and 101 make.
            if (bean.getUrl().contains("luck_draw_turntable")) {
                SocialService.getInstance().prepare(activity);
                ShareItemController shareItemController = ShareBeanFactory.createController(ShareType.WX_CIRCLES, activity, shareInfo);
                // Only success has an effect: a completed share asks UCoinDataController for
                // another draw chance, using the same activity and bean. Failure, start and cancel
                // do nothing.
                shareItemController.registerCallback(new ShareResultCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFailed(ShareType shareType, int i, String str) {
                    }

                    @Override
                    public void onSuccess(ShareType shareType) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{shareType}, this, changeQuickRedirect, false, 4527)) {
                            PatchProxy.accessDispatchVoid(new Object[]{shareType}, this, changeQuickRedirect, false, 4527);
                            return;
                        }
                        UCoinDataController.getInstance().obtainMoreLuckDrawChance(activity, bean);
                    }

                    @Override
                    public void onStart(ShareType shareType) {
                    }

                    @Override
                    public void onCancel(ShareType shareType) {
                    }
                });
                shareItemController.doShare();
            } else {
                // Codes 103 and 1017 both go to QQ zone, and 101 and 1019 both go to WeChat
                // moments; unknown codes match no case and do nothing.
                switch (bean.getCode()) {
                    case 100:
                        if (SocialService.getInstance().prepare(activity).isWechatInstalled(activity)) {
                            SocialService.getInstance().prepare(activity).doShare(activity, ShareType.WX_FRIENDS, shareInfo);
                            break;
                        } else {
                            ToastUtils.showRes(activity, R.string.unInstall_weichat);
                            break;
                        }
                    case 101:
                        if (SocialService.getInstance().prepare(activity).isWechatInstalled(activity)) {
                            SocialService.getInstance().prepare(activity).doShare(activity, ShareType.WX_CIRCLES, shareInfo);
                            break;
                        } else {
                            ToastUtils.showRes(activity, R.string.unInstall_weichat);
                            break;
                        }
                    case 102:
                        SocialService.getInstance().prepare(activity).doShare(activity, ShareType.QQ_FRIENDS, shareInfo);
                        break;
                    case 103:
                    case 1017:
                        SocialService.getInstance().prepare(activity).doShare(activity, ShareType.QQ_ZONE, shareInfo);
                        break;
                    case 1018:
                        SocialService.getInstance().prepare(activity).doShare(activity, ShareType.SINA, shareInfo);
                        break;
                    case 1019:
                        SocialService.getInstance().prepare(activity).doShare(activity, ShareType.WX_CIRCLES, shareInfo);
                        break;
                    case 104:
                        copyToClipboard(activity.getApplicationContext(), shareInfo.getUrl());
                        break;
                    // With a nickname already set nothing happens; without one, the user is told
                    // to set it and NicknameActivity is opened.
                    case 2001:
                        if (!TextUtils.isEmpty(this.iAccountManager.getNickName())) {
                            break;
                        } else {
                            ToastUtils.show(activity, activity.getResources().getString(R.string.set_nick_name));
                            Intent intent = new Intent();
                            intent.setClass(activity, NicknameActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            break;
                        }
                }
            }
            // Every path past validation returns false, whether it shared, copied, showed a toast
            // or did nothing.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /** A share that a page of the shop asks for (the app registers this handler with WebViewController). */
    @Override
    public void handleShare(Activity activity, WebViewDO data) {
        // The boolean from handleShareClick is dropped, so a missing url or a caught exception
        // ends here without any signal.
        handleShareClick(activity, data);
    }

    public void showShareDialog(final Activity activity, WebViewDO bean) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{activity, bean}, this, changeQuickRedirect, false, 4529)) {
            // There are three outcomes. An eco share url opens the item dialog with the bean's
            // attached object as its string. An item_detail url that is not an eco share url opens
            // the same dialog with the string from buildWebShareUrl. Anything else, including a
            // null bean or an empty url, falls through to the general share list below.
            if (bean == null || TextUtils.isEmpty(bean.getUrl()) || !bean.getUrl().contains("item_detail") || StringUtils.isEcoShareUrl(bean.getUrl())) {
                if (bean != null && !TextUtils.isEmpty(bean.getUrl()) && StringUtils.isEcoShareUrl(bean.getUrl())) {
                    EcoTaeItemShareDialog.showDialog(activity, (String) bean.getObject());
                    return;
                }
                // A null bean reaches this point and still gets share info carrying the app name
                // and the fixed logo image.
                BaseShareInfo shareInfo = createShareInfo(activity, bean);
                ShareListDialog shareListDialog = new ShareListDialog(activity, shareInfo, new ShareTypeChoseListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo baseShareInfo) {
                        // Returns the info unchanged, so every platform in the list receives the
                        // same content.
                        return baseShareInfo;
                    }
                });
                // The social service is prepared with this activity before the list is shown, as
                // handleShareClick also does before each share.
                SocialService.getInstance().prepare(activity);
                shareListDialog.show();
                return;
            }
            EcoTaeItemShareDialog.showDialog(activity, buildWebShareUrl(bean));
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{activity, bean}, this, changeQuickRedirect, false, 4529);
        }
    }

    /**
     * Adds the item id and page url to a JSON object string. The id is the text between "id=" and
     * the next character with code 38. For a url where "id=" starts at index 2 and that character
     * sits at index 7, idPosition is 5 and the id is the two characters at 5 and 6. body must be
     * non-empty and is expected to end with its closing brace, which is cut off before the new
     * members and a new brace are appended.
     */
    public String buildItemDetailJson(String body, String url) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{body, url}, this, changeQuickRedirect, false, 4530)) {
            return (String) PatchProxy.accessDispatch(new Object[]{body, url}, this, changeQuickRedirect, false, 4530);
        }
        if (!TextUtils.isEmpty(url)) {
            int idPosition = url.indexOf("id=") + 3;
            int lastPosition = url.indexOf(38, idPosition);
            // indexOf returns -1 when "id=" is absent, which makes idPosition 2; "id=" at index 0
            // gives 3. Both are rejected, as is an id with no following delimiter.
            if (!(idPosition <= 3 || lastPosition <= 0)) {
                String iId = url.substring(idPosition, lastPosition);
                if (!TextUtils.isEmpty(iId) && !TextUtils.isEmpty(body)) {
                    body = body.substring(0, body.length() - 1) + ",\"num_iid\":\"" + iId + "\",\"urlString\":\"" + url + "\"," + ITEM_DETAIL_JSON_SUFFIX + "}";
                }
            }
        }
        String bodyClone = body;
        // Repeats until no "undefined" remains, because one removal can join pieces into a new
        // occurrence, as in "undeundefinedfined".
        while (bodyClone.contains("undefined")) {
            bodyClone = bodyClone.replace("undefined", "");
        }
        // Reached when no id was added and the body had no num_iid of its own; the url and the
        // item-detail suffix are then appended without one.
        if (!bodyClone.contains("num_iid")) {
            return bodyClone.substring(0, bodyClone.length() - 1) + "\",\"urlString\":\"" + url + "\"," + ITEM_DETAIL_JSON_SUFFIX + "}";
        }
        return bodyClone;
    }

    private String buildWebShareUrl(WebViewDO bean) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 4531)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 4531);
        }
        // The output is the scheme prefix followed by
        // {"urlString":"<url>","title":"<title>","type":"web"}, with url and title inserted as
        // they are.
        return new StringBuffer().append("meiyouecoshare:///").append("{").append("\"urlString\":\"" + bean.getUrl() + "\",").append("\"title\":\"" + bean.getTitle() + "\",\"type\":\"web\"}").toString();
    }

    /**
     * activity must not be null, because the app name is read from its resources; bean may be
     * null.
     */
    private BaseShareInfo createShareInfo(Activity activity, WebViewDO bean) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, bean}, this, changeQuickRedirect, false, 4532)) {
            return (BaseShareInfo) PatchProxy.accessDispatch(new Object[]{activity, bean}, this, changeQuickRedirect, false, 4532);
        }
        BaseShareInfo shareInfo = new BaseShareInfo();
        // When the bean's image is empty, the default avatar url is written back into the caller's
        // bean, so the bean changes as a side effect and the later image check sees that url.
        if (bean != null && TextUtils.isEmpty(bean.getImage_url())) {
            bean.setImage_url(Constant.DEFAULT_AVATAR_URL);
        }
        shareInfo.setTopTitle("QQ空间分享");
        if (bean != null) {
            shareInfo.setTitle(bean.getTitle());
            shareInfo.setContent(bean.getContent());
            shareInfo.setUrl(bean.getUrl());
        }
        shareInfo.setFrom(activity.getResources().getString(R.string.app_name));
        ShareImage shareMediaInfo = new ShareImage();
        // With a null bean the fixed logo url below is used; a non-null bean has already had an
        // empty image replaced above.
        if (bean != null && !TextUtils.isEmpty(bean.getImage_url())) {
            shareMediaInfo.setImageUrl(bean.getImage_url());
        } else {
            shareMediaInfo.setImageUrl("http://www.share-host.example/img/app-logo.png");
        }
        shareInfo.setShareMediaInfo(shareMediaInfo);
        return shareInfo;
    }

    private void copyToClipboard(Context context, String text) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context, text}, this, changeQuickRedirect, false, 4533)) {
            // The toast reports whether StringUtils.copyToClipboard succeeded; for code 104 the
            // text copied is the share url.
            boolean isSuccess = StringUtils.copyToClipboard(context, text);
            if (isSuccess) {
                ToastUtils.showRes(context, R.string.copy_click_board_success);
            } else {
                ToastUtils.showRes(context, R.string.copy_click_board_fail);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{context, text}, this, changeQuickRedirect, false, 4533);
        }
    }
}
