package com.velmefen.seeyou.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velmefen.seeyou.account.http.API;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.oblatia.framework.biz.util.imageuploader.ImageUploadListener;
import com.oblatia.framework.biz.util.imageuploader.ImageUploader;
import com.oblatia.framework.biz.util.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.biz.util.qiniu.UnUploadPicModel;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's avatar: its address on the image server, showing it, and uploading a new one.
 */
public class UserPhotoManager {

    /** Told on the main thread. */
    public interface OnUserPhotoListener {
        void onResult(boolean success);
    }

    private static UserPhotoManager instance;

    public static synchronized UserPhotoManager getInstance() {
        if (instance == null) {
            instance = new UserPhotoManager();
        }
        return instance;
    }

    /**
     * The avatar's address; "" when the user has none.
     */
    public String getAvatarUrl(Context context) {
        String avatar = AccountHelper.getInstance(context).getAvatar();
        return StringUtils.isEmpty(avatar) ? "" : ImageUploaderUtil.getImageUrl(avatar);
    }

    /**
     * Shows the avatar in the view (nothing when the user has none).
     *
     * @param size     the side in pixels it is loaded at
     * @param isOval   round instead of rounded corners
     * @param callback told of the load too, or null
     */
    public void showMyPhoto(Activity activity, final RoundedImageView imageView, int size, boolean isOval,
                            final ImageLoader.onCallBack callback) {
        imageView.setOval(isOval);
        String url = getAvatarUrl(activity);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().loadImage(activity.getApplicationContext(), url, size, size, new ImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView view, Bitmap bitmap, String path, Object... extra) {
                imageView.setImageBitmap(bitmap);
                if (callback != null) {
                    callback.onSuccess(imageView, bitmap, path, extra);
                }
            }

            @Override
            public void onFail(String path, Object... args) {
                if (callback != null) {
                    callback.onFail(path, args);
                }
            }

            @Override
            public void onProgress(int current, int total) {
            }

            @Override
            public void onExtend(Object... args) {
            }
        });
    }

    /**
     * Uploads the picture saved under fileName in the app's files dir as the user's avatar
     * ("avatar_<user id>.jpg" on the image server) and makes it the user's (PUT /me).
     *
     * @param uploadToken the upload server's token, or "" for none
     */
    public void uploadPhoto(Activity activity, String fileName, String uploadToken, final OnUserPhotoListener listener) {
        final Context context = activity.getApplicationContext();
        final String name = "avatar_" + UserController.getInstance().getCurrentUserId(context) + ".jpg";
        UnUploadPicModel model = new UnUploadPicModel();
        model.strFilePathName = new File(context.getFilesDir(), fileName).getAbsolutePath();
        model.strFileName = name;
        model.strToken = uploadToken;
        ImageUploader.getInstance().upload(model, null, new ImageUploadListener() {
            @Override
            public void onSuccess(String url) {
                ThreadUtil.addTask(context, new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("avatar", name);
                        return new AccountHttpManager(context).executeRequest(new HttpHelper(), API.meBackup.getUrl(),
                                API.meBackup.getMethod(), new RequestParams(params));
                    }

                    @Override
                    public void onFinish(Object result) {
                        boolean success = result != null && ((HttpResult) result).isSuccess();
                        if (success) {
                            AccountHelper.getInstance(context).setAvatar(name);
                        }
                        listener.onResult(success);
                    }
                });
            }

            @Override
            public void onProcess(String url, int progress) {
            }

            @Override
            public void onFail(String url, String errorMessage, String metaInfo) {
                listener.onResult(false);
            }
        });
    }
}
