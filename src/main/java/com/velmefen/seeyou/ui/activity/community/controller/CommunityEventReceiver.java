/*
 * Process-wide singleton that listens on the default EventBus and reacts on the main thread to
 * login, message-box and link-click events. A login resets the topic-detail databases, and a
 * message-box event shows or dismisses the shared message box. A link click goes first to the web
 * view parser, then to topic detail by topic_id, then by the __type parameter, and last to a
 * banner click built from type and attr_* parameters. Link routing uses the context stored by
 * setContext, which stays null until that call.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailController;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.eventold.UtilEventDispatcher;
import com.oblatia.framework.biz.event.MessageBoxEvent;
import com.oblatia.framework.biz.event.MyURLSpanClickEvent;
import com.oblatia.framework.biz.ui.webview.WebViewParser;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

public class CommunityEventReceiver {

    /**
     * Holds an application context, so the long-lived singleton does not keep an Activity.
     */
    private Context appContext;
    @SuppressLint("StaticFieldLeak")
    private static CommunityEventReceiver instance;

    public static CommunityEventReceiver getInstance() {
        if (instance == null) {
            synchronized (CommunityEventReceiver.class) {
                if (instance == null) {
                    instance = new CommunityEventReceiver();
                }
            }
        }
        return instance;
    }

    private CommunityEventReceiver() {
        // Registration happens in the constructor, so the receiver starts getting events as soon
        // as getInstance is first called.
        EventBus.getDefault().register(this);
    }

    public void setContext(Context appContext) {
        // getApplicationContext is applied again here, so an Activity passed in is not kept; a
        // null argument throws.
        this.appContext = appContext.getApplicationContext();
    }

    public void onEventMainThread(LoginEvent event) {
        // Any login event triggers the reset, whatever it carries.
        TopicDetailController.getInstance().resetDatabases();
    }

    public void onEventMainThread(MessageBoxEvent event) {
        // isShow chooses between showing and dismissing, and the message is passed in both cases.
        if (event.isShow()) {
            UtilEventDispatcher.getInstance().showMessageBox(event.getMessage(), false);
        } else {
            UtilEventDispatcher.getInstance().dismissMessageBox(event.getMessage());
        }
    }

    public void onEventMainThread(MyURLSpanClickEvent event) {
        try {

            // The web view parser gets the first chance at the URL; the routing below runs only
            // when jump returns false.
            if (!WebViewParser.getInstance(appContext).jump(event.getUrl())) {
                String topic_id = StringUtils.getUriParam(event.getUrl(), "topic_id");
                // A topic_id parameter takes priority over __type, so a URL that carries both
                // opens the topic detail directly.
                if (!StringUtils.isNull(topic_id)) {
                    UtilEventDispatcher.getInstance().jumpToTopicDetail(appContext, topic_id, event.getSource());
                } else {
                    // 按链接中的 __type 参数分发跳转
                    String typeStr = StringUtils.getUriParam(event.getUrl(), "__type");
                    // Values are compared as exact strings. A non-empty __type other than 1
                    // through 13 matches no branch, and the click is ignored.
                    if (!StringUtils.isNull(typeStr)) {
                        // Type 1 opens the URL itself with ACTION_VIEW in a new task, which leaves
                        // the choice of handler to the system.
                        if (null != typeStr && typeStr.equals("1")) {
                            AnalysisClickAgent.onEvent(appContext, "qzxq-1");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.getUrl()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(intent);
                        }
                        // 皮肤详情
                        else if (null != typeStr && typeStr.equals("4")) {
                            AnalysisClickAgent.onEvent(appContext, "qzxq-4");
                            YouMentEventUtils.getInstance().onEvent(appContext, "gxzt", -323, "话题-皮肤详情");
                            String skinId = StringUtils.getUriParam(event.getUrl(), "skinid");
                            UtilEventDispatcher.getInstance().jumpToSkinDetail(appContext, null, true, StringUtils.toInt(skinId), 0, 0, null);
                        }
                        // 主题商城
                        else if (null != typeStr && typeStr.equals("3")) {
                            AnalysisClickAgent.onEvent(appContext, "qzxq-3");
                            YouMentEventUtils.getInstance().onEvent(appContext, "gxzt", -323, "话题-主题商城");
                            UtilEventDispatcher.getInstance().jumpToThemeMall(appContext, 0);
                        }
                        else if (null != typeStr && typeStr.equals("2")) {
                            AnalysisClickAgent.onEvent(appContext, "qzxq-2");
                            UtilEventDispatcher.getInstance().jumpToWebView(appContext, event.getUrl(), "", true, null);
                        } else if (null != typeStr && typeStr.equals("5")) {     // 跳转到话题详情
                            String topicid = StringUtils.getUriParam(event.getUrl(), "topic_id");
                            UtilEventDispatcher.getInstance().jumpToTopicDetail(appContext, topicid, event.getSource());

                        } else if (null != typeStr && typeStr.equals("6")) {
                            String specialid = StringUtils.getUriParam(event.getUrl(), "specialid");
                            String catid = StringUtils.getUriParam(event.getUrl(), "catid");
                            // Integer.valueOf throws when specialid or catid is missing or not
                            // numeric. The outer catch swallows that, and no navigation happens.
                            UtilEventDispatcher.getInstance().jumpToCategoryDetail(appContext, Integer.valueOf(specialid), Integer.valueOf(catid));

                        } else if (null != typeStr && typeStr.equals("7")) {
                            UtilEventDispatcher.getInstance().jumpToMyTopics(appContext);

                        } else if (null != typeStr && typeStr.equals("8")) {

                            UtilEventDispatcher.getInstance().jumpToHotTopics(appContext);

                        } else if (null != typeStr && typeStr.equals("9")) {

                            UtilEventDispatcher.getInstance().jumpToCategoryChannel(appContext, 0, "1");

                        } else if (null != typeStr && typeStr.equals("10")) {

                            UtilEventDispatcher.getInstance().jumpToTopicChannel(appContext);

                        } else if (null != typeStr && typeStr.equals("11")) {

                            UtilEventDispatcher.getInstance().jumpToPostChannel(appContext);

                        } else if (null != typeStr && typeStr.equals("12")) {

                            String tag_id = StringUtils.getUriParam(event.getUrl(), "forum_id");
                            // Type 12 converts the forum_id parameter to an int, while type 13
                            // passes the same parameter on as raw text.
                            UtilEventDispatcher.getInstance().jumpToForumTopics(appContext, StringUtils.toInt(tag_id));
                        } else if (null != typeStr && typeStr.equals("13")) {

                            String js_params = StringUtils.getUriParam(event.getUrl(), "forum_id");
                            UtilEventDispatcher.getInstance().openForumLink(appContext, js_params);

                        }
                    } else {
                        // With no __type the link is treated as a banner click. attr_id is copied
                        // into forum_id, topic_id and attr_id alike, and attr_text serves as both
                        // url and attr_text.
                        AnalysisClickAgent.onEvent(appContext, "sl-gz");
                        String type = StringUtils.getUriParam(event.getUrl(), "type");
                        String attr_id = StringUtils.getUriParam(event.getUrl(), "attr_id");
                        String attr_text = StringUtils.getUriParam(event.getUrl(), "attr_text");
                        CommunityBannerModel model = new CommunityBannerModel();
                        model.type = StringUtils.toInt(type);
                        model.forum_id = StringUtils.toInt(attr_id);
                        model.topic_id = StringUtils.toInt(attr_id);
                        model.url = attr_text;
                        model.attr_id = StringUtils.toInt(attr_id);
                        model.attr_text = attr_text;
                        model.isHomeType = false;
                        UtilEventDispatcher.getInstance().handleBannerClick(appContext, model, "type", null);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during routing is printed and swallowed, so a malformed link leaves
            // the user on the current screen.
            e.printStackTrace();
        }
    }
}
