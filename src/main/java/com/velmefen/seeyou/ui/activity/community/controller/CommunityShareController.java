/*
 * Builds the action list and share payloads for topic detail. buildActions turns the flags in
 * TopicDetailActionParams into an ordered list of actions. buildShareInfo fills a BaseShareInfo
 * from a TopicModel and picks the title, text and image for each share channel. The static helpers
 * choose branded titles and fallback image addresses from BeanManager's platform app id, and
 * unknown ids get the same values as ids 0 and 1.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailAction;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActionParams;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityShareController {
    private CommunityShareController() {
    }

    private static CommunityShareController instance;

    public static CommunityShareController getInstance() {
        if (instance == null) {
            synchronized (CommunityShareController.class) {
                if (instance == null) {
                    instance = new CommunityShareController();
                }
            }
        }
        return instance;
    }


    public List<TopicDetailAction> buildActions(TopicDetailActionParams params) {
        // The order is fixed: follow toggle if shown, collect toggle, jump if shown, newest-reply
        // toggle, report, then delete if shown. Example: showFollow and isFollowed true,
        // isCollected and isNewestReply false, and showJump and showDelete false give NOT_FOLLOW,
        // COLLECT, NEWEST_REPLEY, REPORT.
        List<TopicDetailAction> actions = new ArrayList<>();
        if (params.showFollow) {     // 是否显示 关注按钮
            actions.add(params.isFollowed ? TopicDetailAction.NOT_FOLLOW : TopicDetailAction.FOLLOW);
        }

        actions.add(params.isCollected ? TopicDetailAction.NOT_COLLECT : TopicDetailAction.COLLECT);
        if (params.showJump) {
            actions.add(TopicDetailAction.JUMP);
        }

        actions.add(params.isNewestReply ? TopicDetailAction.NEWEST_REPLEY_SELECTED : TopicDetailAction.NEWEST_REPLEY);
        actions.add(TopicDetailAction.REPORT);

        if (params.showDelete) {
            // When delete is shown and canDelete is false, an entry is still added, the
            // already-deleted action.
            actions.add(params.canDelete ? TopicDetailAction.DELETE_TOPIC : TopicDetailAction.ALREADY_DELETE_TOPIC);
        }

        return actions;
    }

    public static String getShareTitle() {       // 分享统一标题
        String url="";
        // Ids 2, 4, 5, 7 and 8 each get their own title, while 0, 1 and any other id share one.
        if (BeanManager.getInstance().getPlatFormAppId().equals("0") || BeanManager.getInstance().getPlatFormAppId().equals("1")) {
            url="样例日记";
        }else  if (BeanManager.getInstance().getPlatFormAppId().equals("8")) {
            url="样例妈妈";
        }else  if (BeanManager.getInstance().getPlatFormAppId().equals("4")) {
            url="样例轻体";
        }else  if (BeanManager.getInstance().getPlatFormAppId().equals("5")) {
            url="样例成长";
        }else  if (BeanManager.getInstance().getPlatFormAppId().equals("7")) {
            url="样例好物";
        }else  if (BeanManager.getInstance().getPlatFormAppId().equals("2")) {
            url="样例亲子";
        } else {
            url="样例日记";
        }
        return url;
    }

    public static String getShareIconUrl() {       // 微信、QQ 分享的默认图片
        String url="";
        // Ids 2 and 8 share one icon here, unlike the title, where they differ.
        if (BeanManager.getInstance().getPlatFormAppId().equals("0") || BeanManager.getInstance().getPlatFormAppId().equals("1")) {
            url="http://cdn1.example/my.png";
        }else  if (BeanManager.getInstance().getPlatFormAppId().equals("2") || BeanManager.getInstance().getPlatFormAppId().equals("8")) {
            url="http://cdn1.example/share/yunqi_icon.png";
        }else  if (BeanManager.getInstance().getPlatFormAppId().equals("4")) {
            url="http://cdn1.example/app-slim.png";
        }else  if (BeanManager.getInstance().getPlatFormAppId().equals("5")) {
            url="http://cdn1.example/forum/data/56dd367993eff_96_96.png";
        }else  if (BeanManager.getInstance().getPlatFormAppId().equals("7")) {
            url="http://www.shop.example/img/shop-logo.png";
        }else {
            url="http://cdn1.example/my.png";
        }
        return url;
    }

    public static String getShareImageUrl() {       // 新浪微博分享的默认图片
        String url="";
        // Unlike the icon, id 4 shares its image with ids 0 and 1 and with unknown ids.
        if (BeanManager.getInstance().getPlatFormAppId().equals("0") || BeanManager.getInstance().getPlatFormAppId().equals("1")) {
            url="http://cdn2.example/img/weibo_5.0_b.jpg";
        }else  if (BeanManager.getInstance().getPlatFormAppId().equals("2") || BeanManager.getInstance().getPlatFormAppId().equals("8")) {
            url="http://cdn2.example/weibo_yunqi_2.0.png";
        }else  if (BeanManager.getInstance().getPlatFormAppId().equals("4")) {
            url="http://cdn2.example/img/weibo_5.0_b.jpg";
        }else  if (BeanManager.getInstance().getPlatFormAppId().equals("5")) {
            url="http://h5.example/h5/img/baby_share.jpg";
        }else  if (BeanManager.getInstance().getPlatFormAppId().equals("7")) {
            url="http://www.shop.example/img/shop-logo.png";
        }else {
            url="http://cdn2.example/img/weibo_5.0_b.jpg";
        }
        return url;
    }

    public BaseShareInfo buildShareInfo(TopicModel topic, ShareType shareType) {
        BaseShareInfo info = new BaseShareInfo();
        String content = topic.title;

        String url = "";

        info.setPatchTextFrom(false);
        info.setTitle(getShareTitle());
        // A topic without share_url falls back to a fixed site address, so the share always has a
        // non-empty link.
        url = !StringUtils.isNull(topic.share_url) ? topic.share_url : "http://shop.example/";
        info.setUrl(url);
        // The content set here is replaced by setContent(content) after the switch; for every
        // channel except SINA that value is the same title.
        info.setContent(topic.title);

        String shareImageUrl = "";

        // The first topic image takes priority over the per-channel defaults chosen in the switch.
        if (topic.images != null && topic.images.size() > 0) {
            shareImageUrl = topic.images.get(0);
        }

        switch (shareType) {
            case SINA:
                // SINA text quotes the title and tags an account chosen by app id. Id 0 and
                // unknown ids land in the last branch, which puts a space before the tag.
                if (BeanManager.getInstance().getPlatFormAppId().equals("1")) {
                    content = "发现一个非常有意思的话题“" + topic.title + "”@样例";
                } else if (BeanManager.getInstance().getPlatFormAppId().equals("4")) {
                    content = "发现一个非常有意思的话题“" + topic.title + "”@样例轻体";
                } else if (BeanManager.getInstance().getPlatFormAppId().equals("5")) {
                    content = "发现一个非常有意思的话题“" + topic.title + "”@样例成长";
                } else if (BeanManager.getInstance().getPlatFormAppId().equals("7")) {
                    content = "发现一个非常有意思的话题“" + topic.title + "”@样例好物App";
                } else if (BeanManager.getInstance().getPlatFormAppId().equals("2") || BeanManager.getInstance().getPlatFormAppId().equals("8")) {
                    content = "发现一个非常有意思的话题“" + topic.title + "”@样例亲子";
                } else {
                    content = "发现一个非常有意思的话题“" + topic.title + "”" + " @样例";
                }
                if (StringUtils.isNull(shareImageUrl)) {
                    shareImageUrl=getShareImageUrl();
                }
                break;
            // WX_CIRCLES has no break: it replaces the title with the topic title, then falls
            // through to the icon fallback shared with the WeChat friend and QQ channels.
            case WX_CIRCLES:
                info.setTitle(topic.title);
            case WX_FRIENDS:
            case QQ_FRIENDS:
            case QQ_ZONE:
                if (StringUtils.isNull(shareImageUrl)) {
                    shareImageUrl=getShareIconUrl();
                }
                break;
            default:
                break;
        }
        info.setContent(content);
        // Other share types keep only the first topic image, so a topic with no images gets no
        // image attached.
        if (!StringUtils.isNull(shareImageUrl)) {
            ShareImage imageUrl = new ShareImage();
            imageUrl.setImageUrl(shareImageUrl);
            info.setShareMediaInfo(imageUrl);
        }

        return info;
    }
}
