package com.oblatia.youzijie.user.manager.my;

import android.content.Context;

import com.oblatia.framework.biz.http.host.APIBase;
import com.oblatia.framework.biz.util.imageuploader.ImageUploaderUtil;
import com.oblatia.sdk.common.download.bizs.DLManager;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.youzijie.common.app.Constant;
import com.oblatia.youzijie.common.manager.PsManager;
import com.velmefen.seeyou.account.http.API;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The user's avatar: its address and local copy (the file store: "user_avatar_url",
 * "user_avatar_local_path", "user_avatar_reload_flag"), the upload tokens and the avatar's
 * download.
 */
public class UserAvatarManager extends PsManager {

    /** The upload tokens for files (a JSON array of tokens, one per file). */
    private static final APIBase FILE_TOKEN = new APIBase("SERVER_UPLOAD", "/upload_token", 0);

    @Inject
    public UserAvatarManager() {
    }

    /**
     * Downloads the avatar of the account into the app's files and keeps its path.
     *
     * @return the local path, or null when the download failed
     */
    public String fetchAvatar(Context context, String account, int avatarType) {
        String url = ImageUploaderUtil.getAvatarUrl(account);
        if (url == null) {
            return null;
        }
        File file = DLManager.getInstance(context).download(url, new File(context.getFilesDir(), "avatar").getPath(), true);
        if (file == null || !file.exists()) {
            return null;
        }
        setAvatarUrl(url);
        setLocalAvatarPath(file.getAbsolutePath());
        setAvatarUpdated(false, avatarType);
        return file.getAbsolutePath();
    }

    public String getAvatarUrl() {
        return FileStoreProxy.getValue("user_avatar_url");
    }

    public void setAvatarUrl(String url) {
        FileStoreProxy.setValue("user_avatar_url", url);
    }

    /** The avatar shown when the user has none of their own. */
    public String getDefaultAvatarUrl() {
        return Constant.DEFAULT_AVATAR_URL;
    }

    public void setLocalAvatarPath(String path) {
        FileStoreProxy.setValue("user_avatar_local_path", path);
    }

    /** Marks the avatar as changed on the server, so the next load fetches it anew. */
    public void setAvatarUpdated(boolean updated, int avatarType) {
        FileStoreProxy.setBoolean("user_avatar_reload_flag", updated);
    }

    /**
     * Asks for the avatar; with the etag of the copy in hand the server answers 304 when it did
     * not change. The result's entry has the avatar's etag.
     */
    public HttpResult requestAvatar(HttpHelper http, String url, final String etag, final String authorization) {
        try {
            return http.execute(url, HttpHelper.METHOD_GET, new HttpBizProtocol() {
                @Override
                public Map<String, String> generate() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", authorization);
                    if (etag != null && etag.length() > 0) {
                        headers.put("If-None-Match", etag);
                    }
                    return headers;
                }
            }, null);
        } catch (Exception e) {
            HttpResult failed = new HttpResult();
            failed.setErrorMessage(e.toString());
            return failed;
        }
    }

    /** The token for uploading the avatar: {"upload_token", "filename"}. */
    public HttpResult requestAvatarToken(HttpHelper http) {
        return get(http, API.avatarToken, null);
    }

    /** The tokens for uploading the file: ["token"]. */
    public HttpResult requestFileToken(HttpHelper http, String fileName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("filename", fileName);
        return get(http, FILE_TOKEN, params);
    }

    private HttpResult get(HttpHelper http, APIBase api, Map<String, String> params) {
        try {
            return request(http, api.getUrl(), api.getMethod(), params == null ? null : new RequestParams(params));
        } catch (Exception e) {
            HttpResult failed = new HttpResult();
            failed.setErrorMessage(e.toString());
            return failed;
        }
    }

    /** Shows the avatar (a local path or an address) in the view. */
    public void showAvatar(Context context, LoaderImageView view, String path, int avatarType) {
        ImageLoadParams params = new ImageLoadParams();
        ImageLoader.getInstance().displayImage(context, view, path, params, null);
    }
}
