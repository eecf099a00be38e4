/*
 * Carries the target of an in-app jump: a type code plus the ids, URL and text that the type
 * needs, with share and statistics fields alongside. The string constructor parses a query-style
 * string. It first cuts the trailing &url=, &attr_text= and &keyword= parts off, then reads the
 * remaining named parameters. handleFixAttrIdAndAttrText runs last and copies attr_id or attr_text
 * into the field that the type actually uses when that field is unset.
 */
package com.oblatia.youzijie.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.framework.biz.util.Base64Str;
import com.oblatia.framework.biz.ui.webview.protocol.impl.web.PageLoadStatistics;

public class GlobalJumpModel {

    private static final String TAG = "GlobalJumpModel";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 matches no case in handleFixAttrIdAndAttrText, and in GlobalJumpManager it falls to the
     * default branch. It stays -1 if parsing fails before push_type is read.
     */
    public int type = -1;
    public String sourcePath = "";
    public String source = "";
    public int topic_id;//帖子详情
    public int forum_id;//社区版块
    public String url = "";//H5网页
    public int attr_id;
    public String attr_text = "";
    public int skin_id;//装扮
    public int user_id;//用户ID
    public int id;
    public boolean bFromNotify = false;// 是否来自notify
    public boolean bNeedToMainUI = true;//是否需要跳转到主页
    public String mSkinFrom;
    //--------------------数据统计--------------------
    public PageLoadStatistics pageLoad;
    public boolean bSendCountToServer = false;
    public String send_count_to_server_id;
    //--------------------分享信息--------------------
    public String share_title;
    public String share_content;
    public String share_picture;
    public String share_url;
    public String from_id;
    public String from_name;
    //--------------------添加圈子--------------------
    public boolean bInAddCircle;
    public String messageId;
    public GlobalJumpModel() {
    }

    public GlobalJumpModel(String data) {
        try {
            String path_url = "";
            String path_attr_text = "";
            if (data != null && data.contains("&url=")) {
                int urlIndex = data.indexOf("&url=");
                // 5 is the length of "&url=", as 11 and 9 below are the lengths of "&attr_text="
                // and "&keyword=".
                path_url = data.substring(urlIndex + 5, data.length());
                data = data.substring(0, urlIndex);
            }
            if (data != null && data.contains("&attr_text=")) {
                int attrIndex = data.indexOf("&attr_text=");
                String yourFilePath = data.substring(attrIndex + 11, data.length());
                if (yourFilePath != null) {
                    if (yourFilePath.contains("http://")) {
                        path_url = yourFilePath;
                        data = data.substring(0, attrIndex);
                    }
                }
            }

            if (data != null && data.contains("&keyword=")) {
                int keywordIndex = data.indexOf("&keyword=");
                String yourFilePath = data.substring(keywordIndex + 9, data.length());
                if (yourFilePath != null) {
                    // The keyword tail is taken as UTF-8 bytes, decoded with Base64Str, and turned
                    // back into a String with the platform default charset.
                    path_attr_text = new String(Base64Str.decode(yourFilePath.getBytes("utf-8")));
                    data = data.substring(0, keywordIndex);
                }
            }
            this.topic_id = StringUtils.toInt(StringUtils.getParam(data, "topic_id"));
            this.forum_id = StringUtils.toInt(StringUtils.getParam(data, "forum_id"));
            this.type = StringUtils.toInt(StringUtils.getParam(data, "push_type"));
            this.url = StringUtils.getParam(data, "url");
            // If no url parameter remains in data, the URL cut off earlier is used.
            if (StringUtils.isEmpty(url)) {
                url = path_url;
            }
            this.attr_id = StringUtils.toInt(StringUtils.getParam(data, "attr_id"));
            this.skin_id = StringUtils.toInt(StringUtils.getParam(data, "skin_id"));
            this.user_id = StringUtils.toInt(StringUtils.getParam(data, "user_id"));
            this.id = StringUtils.toInt(StringUtils.getParam(data, "id"));
            // attr_text is chosen in this order: the decoded keyword, then the attr_text
            // parameter, then path_url.
            if (!StringUtils.isEmpty(path_attr_text)) {
                this.attr_text = path_attr_text;
            } else {
                this.attr_text = StringUtils.getParam(data, "attr_text");
                if (StringUtils.isEmpty(attr_text)) {
                    this.attr_text = path_url;
                }
            }

            handleFixAttrIdAndAttrText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 处理attr_id对应type不正确的问题 例如type=2 对应的attr_id错误
     */
    public void handleFixAttrIdAndAttrText() {
        // When changeQuickRedirect is set and PatchProxy supports this method, the call is handed
        // to PatchProxy and the body below is skipped.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4709)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4709);
            return;
        }
        // Each branch fills only an unset field (id <= 0 or empty URL). For example, type 2 with
        // forum_id 0 and attr_id 15 gives forum_id 15, while a positive forum_id is kept.
        switch (type) {
            case 1:
                if (this.topic_id <= 0) {
                    this.topic_id = this.attr_id;
                }
                break;
            case 2:
                if (this.forum_id <= 0) {
                    this.forum_id = this.attr_id;
                }
                break;
            case 3:
            case 4:
                if (StringUtils.isEmpty(url)) {
                    url = attr_text;
                }
                break;
            case 30:
                if (this.user_id <= 0) {
                    this.user_id = this.attr_id;
                }
                break;
            case 33:
                if (this.skin_id <= 0) {
                    this.skin_id = this.attr_id;
                }
                break;
            default:
                break;
        }

    }
}
