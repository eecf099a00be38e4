package com.velmefen.seeyou.ui.activity.user.login;

import android.content.Context;

import com.velmefen.seeyou.account.http.controller.MainController;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.share.ShareType;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * The profile (nickname, avatar) of a platform account (QQ, Weibo, WeChat), asked of the
 * platform with the account's token. The requests wait for their answers: call them off the main
 * thread. The avatar found is kept per platform for {@link #getAvatarUrl}.
 */
public class GetUserInfoThirdHelper {

    private static final String QQ_USER_INFO = "https://graph.qq.com/user/get_user_info";
    private static final String SINA_USER_INFO = "https://api.weibo.com/2/users/show.json";
    private static final String WECHAT_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";

    /**
     * What an account made from the platform account starts with: {the platform token, the
     * profile as JSON {"name", "gender", "avatar"}}.
     */
    public static String[] getUserInfo(Context context, Token token) {
        String[] profile = new String[]{token.name, ""};
        if (token.getType() == ShareType.QQ_ZONE.getShareType()) {
            profile = getQQUserInfo(context, token);
        } else if (token.getType() == ShareType.SINA.getShareType()) {
            profile = getSinaUserInfo(context, token);
        } else if (token.getType() == ShareType.WX_FRIENDS.getShareType()) {
            profile = getWechatUserInfo(context, token);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("name", StringUtils.isEmpty(profile[0]) ? token.name : profile[0]);
            json.put("gender", token.gender);
            json.put("avatar", profile[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{token.getToken(), json.toString()};
    }

    /** {nickname, avatar}, each "" when unknown. */
    public static String[] getQQUserInfo(Context context, Token token) {
        return fetch(context, token.getType(), QQ_USER_INFO + "?access_token=" + token.getToken()
                + "&oauth_consumer_key=" + BeanManager.getUtilSaver().getQZONE_CLIENT_ID()
                + "&openid=" + token.uid, "nickname", "figureurl_qq_2");
    }

    public static String[] getSinaUserInfo(Context context, Token token) {
        return fetch(context, token.getType(), SINA_USER_INFO + "?access_token=" + token.getToken() + "&uid=" + token.uid,
                "screen_name", "avatar_large");
    }

    public static String[] getWechatUserInfo(Context context, Token token) {
        return fetch(context, token.getType(), WECHAT_USER_INFO + "?access_token=" + token.getToken() + "&openid=" + token.uid,
                "nickname", "headimgurl");
    }

    /**
     * The avatar last found for the platform (a ShareType code); "" when none.
     */
    public static String getAvatarUrl(Context context, int shareType) {
        return Pref.getString("third_avatar_" + shareType, context);
    }

    private static String[] fetch(Context context, int shareType, String url, String nameKey, String avatarKey) {
        String[] profile = new String[]{"", ""};
        try {
            HttpResult result = MainController.getInstance().fetchUrl(context, url);
            if (result.isSuccess() && result.getResult() != null) {
                JSONObject json = new JSONObject(result.getResult().toString());
                profile[0] = StringUtils.getJsonString(json, nameKey);
                profile[1] = StringUtils.getJsonString(json, avatarKey);
                if (!StringUtils.isEmpty(profile[1])) {
                    Pref.saveString("third_avatar_" + shareType, profile[1], context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return profile;
    }
}
