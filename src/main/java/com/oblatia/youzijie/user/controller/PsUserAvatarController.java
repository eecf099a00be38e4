/*
 * Loads, shows, uploads and syncs the signed-in user's avatar, running network and file work
 * through submitTask and reporting results as EventBus events instead of return values. The
 * methods share state through FileStoreProxy keys: the stored local avatar path, the last seen
 * ETag and a reload flag. syncAvatar compares the server's ETag with the stored one and, when it
 * changes, sets the reload flag. The next loadAvatar reads that flag and fetches the avatar again
 * instead of using the local file. uploadAvatar relies on the context kept by an earlier
 * loadAvatar call.
 */
package com.oblatia.youzijie.user.controller;

import android.content.Context;

import com.oblatia.sdk.core.StringUtils;
import com.oblatia.framework.biz.util.imageuploader.ImageUploadListener;
import com.oblatia.framework.biz.util.imageuploader.ImageUploader;
import com.oblatia.framework.biz.util.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.biz.util.qiniu.UnUploadPicModel;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.volley.Cache;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.youzijie.user.manager.my.UserAvatarManager;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class PsUserAvatarController extends PsUserController {
    @Inject
    protected UserAvatarManager userAvatarManager;
    /**
     * Both fields are overwritten on each loadAvatar call, and uploadAvatar reads context from
     * here to locate the file it uploads.
     */
    protected LoaderImageView avatarView;
    protected Context context;

    public PsUserAvatarController() {
    }

    /**
     * Only avatarType 1 does any work; for other types the submitted task posts nothing. The local
     * path is used as it is unless it is missing or the reload flag is set. In that case the
     * manager is told about the flag and fetches the avatar. The posted path may be null when no
     * avatar is available.
     */
    public void loadAvatar(final Context context, LoaderImageView view, final int avatarType) {
        this.avatarView = view;
        this.context = context;
        submitTask("loadAvatar", new Runnable() {
            @Override
            public void run() {
                if (avatarType == 1) {
                    String account;
                    account = accountManager.getUserIdentity();

                    String localPath = getLocalAvatarPath(context, 1);
                    // syncAvatar sets this to true when the server's ETag changes; it reads as
                    // false if it was never written.
                    boolean reloadAvatar = FileStoreProxy.getBoolean("user_avatar_reload_flag", false);

                    if (StringToolUtils.isEmpty(localPath) || reloadAvatar) {
                        userAvatarManager.setAvatarUpdated(reloadAvatar, avatarType);

                        localPath = userAvatarManager.fetchAvatar(context, account, avatarType);
                    }

                    // 直接发event通知上层，头像已加载或者没有头像
                    EventBus.getDefault().post(new LoadAvatarEvent(localPath, avatarType));
                }
            }
        });
    }

    public void showAvatar(Context context, LoaderImageView view, String path, int avatarType) {
        userAvatarManager.showAvatar(context, view, path, avatarType);
    }

    /**
     * Type 1 checks the avatar URL and every other type checks the default avatar URL. It returns
     * null when that URL is empty or when the stored file does not exist, and otherwise returns
     * the stored path.
     */
    private String getLocalAvatarPath(Context context, int avatarType) {
        // 先判断本地头像是否已被初始化
        boolean isInited = false;

        if (avatarType == 1) {
            isInited = !StringToolUtils.isEmpty(getAvatarUrl());
        } else {
            isInited = !StringToolUtils.isEmpty(getDefaultAvatarUrl());
        }

        if (!isInited)
            return null;

        // The check and the return read the same stored key, so the path returned is the one just
        // checked.
        File file = new File(FileStoreProxy.getValue("user_avatar_local_path"));

        if (file != null && !file.exists())
            return null;

        return FileStoreProxy.getValue("user_avatar_local_path");
    }

    /**
     * Does nothing for an empty path or when no upload file can be derived from it.
     * UploadInfoEvent(true) is posted only after the uploader reports success. A failed upload
     * posts false, while an unsuccessful token request posts no event at all.
     */
    public void uploadAvatar(final String path, final int avatarType) {
        if (StringToolUtils.isEmpty(path))
            return;

        final File avatarFile = ImageUploaderUtil.getUploadFile(context, path);

        if (avatarFile != null) {
            submitTask("upload-user-avatar", new HttpRunnable() {
                @Override
                public void run() {
                    try {

                        HttpResult httpResult;
                        // Type 1 asks for an avatar token; other types ask for a file token named
                        // after the upload file.
                        if (avatarType == 1) {
                            httpResult = userAvatarManager.requestAvatarToken(getHttpHelper());
                        } else {
                            httpResult = userAvatarManager.requestFileToken(getHttpHelper(), avatarFile.getName());
                        }

                        if (httpResult.isSuccess()) {
                            UnUploadPicModel uploadPicModel = new UnUploadPicModel();

                            String elestaticToken = "";
                            // For type 1 the response is a JSON object holding upload_token and
                            // filename, and the bytes sent come from the stored local avatar path,
                            // not from avatarFile. Otherwise the response is a JSON array whose
                            // first element is the token, and avatarFile supplies both the name
                            // and the path.
                            if (avatarType == 1) {
                                JSONObject jObject = new JSONObject(httpResult.getResult().toString());
                                elestaticToken = jObject.optString("upload_token");
                                uploadPicModel.strFileName = jObject.optString("filename");
                                uploadPicModel.strFilePathName = FileStoreProxy.getValue("user_avatar_local_path");
                                uploadPicModel.strToken = elestaticToken;
                            } else {
                                JSONArray jsonObjs = new JSONArray(httpResult.getResult().toString());
                                elestaticToken = jsonObjs.get(0).toString();
                                uploadPicModel.strFileName = avatarFile.getName();
                                uploadPicModel.strFilePathName = avatarFile.getAbsolutePath();
                                uploadPicModel.strToken = elestaticToken;
                            }

                            ImageUploader.getInstance().upload(uploadPicModel, null, new ImageUploadListener() {
                                @Override
                                public void onSuccess(String imageUrl) {
                                    // The avatar is marked as updated for this type before
                                    // listeners are told of the success.
                                    userAvatarManager.setAvatarUpdated(true, avatarType);

                                    EventBus.getDefault().post(new UploadInfoEvent(true));
                                }

                                @Override
                                public void onProcess(String mCompleteUrl, int process) {

                                }

                                @Override
                                public void onFail(String mCompleteUrl, String strRespones, String error) {

                                    EventBus.getDefault().post(new UploadInfoEvent(false));
                                }
                            });
                        }

                    } catch (Exception e) {
                        // A parse error or an empty token array ends here, and a failed upload event is posted.
                        e.printStackTrace();
                        EventBus.getDefault().post(new UploadInfoEvent(false));
                    }
                }
            });
        }
    }

    public void resetAvatar(String path){}

    public String getAvatarUrl() {
        return userAvatarManager.getAvatarUrl();
    }

    public void setAvatarUrl(String url) {
        userAvatarManager.setAvatarUrl(url);
    }

    public String getDefaultAvatarUrl() {
        return userAvatarManager.getDefaultAvatarUrl();
    }

    public void setLocalAvatarPath(String path) {
        userAvatarManager.setLocalAvatarPath(path);
    }

    /**
     * Runs in the background and returns early when there is no avatar URL for the current user
     * identity.
     */
    @Override
    public void syncAvatar() {
        submitTask("sync-user-avatar", new HttpRunnable() {
            @Override
            public void run() {
                String userAvatarUrl = ImageUploaderUtil.getAvatarUrl(accountManager.getUserIdentity());

                if (StringUtils.isEmpty(userAvatarUrl))
                    return;

                // Appends the current time in milliseconds as a query string, for example
                // url?<millis>, so each request has a distinct URL.
                userAvatarUrl = userAvatarUrl + "?" + System.currentTimeMillis();

                // The stored ETag goes out with the request, and the header is the fixed scheme
                // prefix followed by the account token.
                String etag = FileStoreProxy.getValue("user_avatar_etag");
                String authorization = "XDS " + accountManager.getToken();

                HttpResult httpResult = userAvatarManager.requestAvatar(getHttpHelper(), userAvatarUrl, etag, authorization);

                if (httpResult.isSuccess()) {
                    LogUtils.log("syncUserAvatar", httpResult.toString());

                    Cache.Entry entry = httpResult.getEntry();

                    // A missing entry or ETag becomes the empty string. Example: with a1 stored
                    // and b2 returned, b2 is stored, the reload flag is set and
                    // SyncUserAvatarEvent is posted; a later sync that returns b2 again changes
                    // nothing. A response without an ETag also counts as a change when a non-empty
                    // ETag was stored.
                    String newEtag = entry != null && entry.etag != null ? entry.etag : "";

                    if (!newEtag.equals(FileStoreProxy.getValue("user_avatar_etag"))) {
                        FileStoreProxy.setValue("user_avatar_etag", newEtag);
                        FileStoreProxy.setBoolean("user_avatar_reload_flag", true);

                        EventBus.getDefault().post(new SyncUserAvatarEvent());
                    }
                }
            }
        });
    }

    /**
     * Copies file1 into file2 in 2048-byte chunks until read returns -1. Open, read and write
     * errors are printed and not rethrown, so the method returns normally either way.
     */
    private void copyFile(File file1, File file2) {
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        // Open input file
        try {
            inBuff = new BufferedInputStream(new FileInputStream(file1));
            outBuff = new BufferedOutputStream(new FileOutputStream(file2));

            byte[] buffer = new byte[2048];
            while (true) {
                int nectAvailableCount = inBuff.read(buffer);
                if (nectAvailableCount == -1) {
                    break;
                }
                // Write to the output buffer
                outBuff.write(buffer, 0, nectAvailableCount);
            }

        } catch (FileNotFoundException ex1) {
            ex1.printStackTrace();
        } catch (IOException ex2) {
            ex2.printStackTrace();
        } finally {
            try {
                inBuff.close();
                outBuff.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * loadAvatar posts this event, and avatarUrl holds the local file path, or null when no avatar
     * is available.
     */
    public class LoadAvatarEvent {
        public String avatarUrl;
        public int avatarType;

        public LoadAvatarEvent(String avatarUrl, int avatarType) {
            this.avatarUrl = avatarUrl;
            this.avatarType = avatarType;
        }
    }

    public class LoadBabyAvatarEvent {
        public String avatarUrl;
        public int avatarType;

        public LoadBabyAvatarEvent(String avatarUrl, int avatarType) {
            this.avatarUrl = avatarUrl;
            this.avatarType = avatarType;
        }
    }

    public class UpdateBabyAvatarEvent {
        public String avatarUrl;

        public UpdateBabyAvatarEvent(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }

    /**
     * success is true only when the uploader's onSuccess ran.
     */
    public class UploadInfoEvent {
        public boolean success;

        public UploadInfoEvent(boolean success) {
            this.success = success;
        }
    }

    /**
     * Carries no data and is posted only when syncAvatar sees a changed ETag.
     */
    public static class SyncUserAvatarEvent {
    }
}
