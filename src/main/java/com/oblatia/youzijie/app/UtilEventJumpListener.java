/*
 * Turns navigation and badge requests coming through IUtilEventDispatchListener into concrete
 * screen launches. Some handlers start an Activity directly with an explicit Intent, some call a
 * target screen's static launcher, and jumpToSaleTab routes through MainActivity with a path
 * string. jumpByBanner is the most involved: it copies a banner model into a GlobalJumpModel and
 * lets GlobalJumpManager build and start the Intent. The only instance state is the injected
 * MsgCompatController, which updateMessageRedNum uses. Each handler with a body first offers the
 * call to the hot-patch redirect and returns early if a patch handles it.
 */
package com.oblatia.youzijie.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velmefen.seeyou.message.ui.MyMsgActivity;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.block_help.BlockHelpActivity;
import com.velmefen.seeyou.ui.activity.community.rank.RankFragmentActivity;
import com.velmefen.seeyou.ui.activity.community.special_topic.SpecialTopicActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.quavolix.eco.ui.sale.SaleHomeActivity;
import com.quavolix.ecoucoin.ui.TodaySaleFragmentActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.eventold.IUtilEventDispatchListener;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.skin.SkinModel;
import com.oblatia.app.common.util.Helper;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.framework.ui.listener.OnWebViewListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.youzijie.data.GlobalJumpModel;
import com.oblatia.youzijie.manager.GlobalJumpManager;
import com.oblatia.youzijie.message.MsgCompatController;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UtilEventJumpListener implements IUtilEventDispatchListener {
    // Hot-patch redirect; each method defers to a patch when one is installed for it
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the generated adapter's injectMembers after the constructor returns, so it is still
     * null while the constructor runs.
     */
    @Inject
    MsgCompatController mMsgCompatController;

    /**
     * Package-private and empty; the injection adapter in this package calls it, and all setup
     * happens through field injection afterwards.
     */
    @Inject
    UtilEventJumpListener() {

    }

    @Override
    public void jumpToLogin(Context context, boolean isAdd) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, new Boolean(isAdd)}, this, changeQuickRedirect, false, 4508)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, new Boolean(isAdd)}, this, changeQuickRedirect, false, 4508);
            return;
        }
        // 跳转到登录页
        LoginActivity.launch();

    }

    @Override
    public void jumpWithStringExtra(Context context, String bool) {

    }

    @Override
    public void jumpWithString(Context context, String bool) {

    }

    @Override
    public void jumpToMessage(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4509)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 4509);
            return;
        }
        // Logs an analytics event before the navigation, so the event is recorded even if starting
        // the screen fails afterwards.
        YouMentEventUtils.getInstance().onEvent(context, "xx", -323, "她她圈-消息");
        Helper.startActivity(context, MyMsgActivity.class);
    }

    @Override
    public void jumpToSaleTab(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4510)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 4510);
            return;
        }
        // Does not open a separate sale Activity; it opens the main screen and passes the "/sale"
        // path for MainActivity to select that tab.
        MainActivity.start(context, "/sale");
    }

    @Override
    public void updateMessageRedNum(Activity activity, boolean isShowRedNum) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, new Boolean(isShowRedNum)}, this, changeQuickRedirect, false, 4511)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity, new Boolean(isShowRedNum)}, this, changeQuickRedirect, false, 4511);
            return;
        }
        // The cast requires the caller's Activity to be a PeriodBaseActivity; any other Activity
        // subclass raises a ClassCastException here, before the controller is reached.
        mMsgCompatController.updateRedNum((PeriodBaseActivity) activity, isShowRedNum);
    }

    @Override
    public void refreshActivity(Activity activity) {

    }

    @Override
    public void initActivity(Activity activity) {

    }

    @Override
    public void releaseActivity(Activity activity) {

    }

    @Override
    public void jumpToSkin(Context context, SkinModel bundle, boolean isAddCaender, int postion, int moduleId, int postId, OnNotifationListener onNotifationListener) {

    }

    @Override
    public void jumpToTopic(Context context, int topicId) {

    }

    @Override
    public void jumpToWebView(Context context, String url, String title, boolean isPost, OnWebViewListener listener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, url, title, new Boolean(isPost), listener}, this, changeQuickRedirect, false, 4512)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, url, title, new Boolean(isPost), listener}, this, changeQuickRedirect, false, 4512);
            return;
        }
        // Forwards the context and url to EcoWebViewActivity together with a fixed null and three
        // fixed boolean flags; the flags do not depend on the arguments of this method.
        EcoWebViewActivity.enterActivity(context, url, null, true, false, true);
    }

    @Override
    public void jumpToTopicDetail(Context context, String item, int modeul_id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, item, new Integer(modeul_id)}, this, changeQuickRedirect, false, 4513)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, item, new Integer(modeul_id)}, this, changeQuickRedirect, false, 4513);
            return;
        }
        // The topic id arrives as text and is converted to an int with StringUtils.toInt before
        // the detail screen is launched by id.
        TopicDetailActivity.startByTopicId(context, StringUtils.toInt(item));
    }

    @Override
    public void jumpToTopicList(Context context, int topicId) {

    }

    @Override
    public void jumpToCommunity(Context context) {

    }

    @Override
    public void jumpToFeedback(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4514)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 4514);
            return;
        }
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    @Override
    public void jumpByBanner(Context context, CommunityBannerModel bannerData, String source, OnNotifationListener listener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, bannerData, source, listener}, this, changeQuickRedirect, false, 4515)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, bannerData, source, listener}, this, changeQuickRedirect, false, 4515);
            return;
        }
        // Builds a fresh GlobalJumpModel from the banner so that GlobalJumpManager can pick the
        // destination screen from the copied type and ids.
        GlobalJumpModel gRedirectionData = new GlobalJumpModel();
        gRedirectionData.type = bannerData.type;
        gRedirectionData.forum_id = bannerData.forum_id;
        gRedirectionData.topic_id = bannerData.topic_id;
        gRedirectionData.bInAddCircle = false;
        gRedirectionData.user_id = bannerData.user_id;
        gRedirectionData.skin_id = bannerData.skin_id;
        gRedirectionData.id = bannerData.id;
        // For type 37, a non-empty keyword takes the place of attr_text: keyword "k" with
        // attr_text "a" gives "k", while a null or empty keyword gives "a". Every other type
        // always copies attr_text.
        if (gRedirectionData.type == 37) {
            if (!TextUtils.isEmpty(bannerData.keyword)) {
                gRedirectionData.attr_text = bannerData.keyword;
            } else {
                gRedirectionData.attr_text = bannerData.attr_text;
            }
        } else {
            gRedirectionData.attr_text = bannerData.attr_text;
        }
        gRedirectionData.attr_id = bannerData.attr_id;
        // The jump is marked as not coming from a notification.
        gRedirectionData.bFromNotify = false;
        // This assignment overrides the earlier false, so the banner's own value is what reaches
        // the manager.
        gRedirectionData.bInAddCircle = bannerData.bInAddCircle;
        gRedirectionData.bSendCountToServer = true;
        // The banner id is turned into a string by concatenation, so id 12 becomes "12", and it is
        // sent together with the flag set just above.
        gRedirectionData.send_count_to_server_id = bannerData.id + "";
        gRedirectionData.source = source;
        gRedirectionData.url = bannerData.url;
        // Called only after every field, including attr_id and attr_text, has been copied, so it
        // works on the final values of the model.
        gRedirectionData.handleFixAttrIdAndAttrText();
        // The Intent is built by the manager from the model with a null third argument, and the
        // same manager then starts it, so resolving and launching the destination are both handled
        // there.
        Intent intent = GlobalJumpManager.getInstance().getJumpIntent(context, gRedirectionData, null);
        GlobalJumpManager.getInstance().startActivity(context, intent);
    }

    @Override
    public void jumpToSaleHomeByTag(Context context, int tagId, String title) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, new Integer(tagId), title}, this, changeQuickRedirect, false, 4516)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, new Integer(tagId), title}, this, changeQuickRedirect, false, 4516);
            return;
        }
        // Opens the same SaleHomeActivity as jumpToSaleHome, with a plain Intent that carries no
        // extras.
        context.startActivity(new Intent(context, SaleHomeActivity.class));

    }

    @Override
    public void jumpToTodaySale(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4517)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 4517);
            return;
        }
        // Plain explicit Intent with no extras, started on whatever Context the caller passes in.
        context.startActivity(new Intent(context, TodaySaleFragmentActivity.class));
    }

    @Override
    public void jumpToSaleHome(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4518)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 4518);
            return;
        }
        context.startActivity(new Intent(context, SaleHomeActivity.class));
    }

    @Override
    public void jumpToSpecialTopic(Context context, int recommnedId, int moduleId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, new Integer(recommnedId), new Integer(moduleId)}, this, changeQuickRedirect, false, 4519)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, new Integer(recommnedId), new Integer(moduleId)}, this, changeQuickRedirect, false, 4519);
            return;
        }
        // Passes the recommendation and module ids unchanged, with an empty string as the last
        // argument.
        SpecialTopicActivity.enterActivity(context, recommnedId, moduleId, "");
    }

    @Override
    public void jumpToBlock(Context context, int blockId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, new Integer(blockId)}, this, changeQuickRedirect, false, 4520)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, new Integer(blockId)}, this, changeQuickRedirect, false, 4520);
            return;
        }
        // The block id is passed unchanged to the block screen's static launcher, which builds its
        // own Intent.
        CommunityBlockActivity.launchBlock(context, blockId);
    }

    @Override
    public void jumpToBlockHelp(Context context, int blockId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, new Integer(blockId)}, this, changeQuickRedirect, false, 4521)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, new Integer(blockId)}, this, changeQuickRedirect, false, 4521);
            return;
        }
        // Same pattern as jumpToBlock, with the id going to the help screen's launcher instead.
        BlockHelpActivity.launch(context, blockId);
    }

    @Override
    public void jumpToRank(Context context, String blockId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, blockId}, this, changeQuickRedirect, false, 4522)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, blockId}, this, changeQuickRedirect, false, 4522);
            return;
        }
        // Unlike the two block handlers above, this one takes the block id as a String and passes
        // it on to the rank screen without converting it.
        RankFragmentActivity.start(context, blockId);
    }
}
