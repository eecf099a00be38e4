/*
 * Sends a local picture to an upload endpoint on a background task and reports the result to a
 * listener through a main-thread Handler. upload picks the URL, then the task checks the file,
 * builds the multipart body with UploadParams and runs the POST through HttpHelper; succeed and
 * fail post the listener calls. getInstance gives one shared instance, and all uploads share its
 * handler.
 */
package com.oblatia.framework.biz.util.imageuploader;

import android.os.Handler;
import android.os.Looper;

import com.oblatia.framework.biz.VelmefenApplication;
import com.oblatia.framework.biz.http.host.HostConfig;
import com.oblatia.framework.biz.util.qiniu.UnUploadPicModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.task.TaskManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads pictures: a multipart POST of "file", "key" (the name on the server) and "token" (when
 * the model has one) to the address given, or else to the upload server ("SERVER_UPLOAD")
 * at "/upload". The listener is told on the main thread.
 */
public class ImageUploader {

    public static final String UPLOAD_PATH = "/upload";

    private static ImageUploader instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ImageUploader getInstance() {
        if (instance == null) {
            instance = new ImageUploader();
        }
        return instance;
    }

    public void upload(final UnUploadPicModel model, String uploadUrl, final ImageUploadListener listener) {
        // The URL and the file path are read on the calling thread before the task is submitted; a
        // null uploadUrl means the SERVER_UPLOAD host followed by UPLOAD_PATH.
        final String url = uploadUrl != null ? uploadUrl
                : HostConfig.getInstance(VelmefenApplication.getContext()).getHost("SERVER_UPLOAD") + UPLOAD_PATH;
        final String path = model.strFilePathName;
        TaskManager.getInstance().submit(TaskManager.buildName("upload-image"), new Runnable() {
            @Override
            public void run() {
                // A null path, or one that is not a regular file (missing, or a folder), fails
                // with no_file and sends no request.
                File file = path == null ? null : new File(path);
                if (file == null || !file.isFile()) {
                    fail(listener, path, "no_file", "no such file: " + path);
                    return;
                }
                try {
                    HttpResult<String> result = new HttpHelper().execute(url, HttpHelper.METHOD_POST, null,
                            new UploadParams(model, file));
                    // A result that is not a success is reported with the result's own code and
                    // message; any exception from the request becomes no_answer with its message.
                    if (result.isSuccess()) {
                        succeed(listener, path);
                    } else {
                        fail(listener, path, String.valueOf(result.getErrorCode()), result.getErrorMessage());
                    }
                } catch (Exception e) {
                    fail(listener, path, "no_answer", String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void succeed(final ImageUploadListener listener, final String path) {
        // A null listener is allowed; the outcome is simply dropped.
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Success is reported as progress 100 and then onSuccess in the same main-thread
                // run; this class reports no lower progress.
                listener.onProcess(path, 100);
                listener.onSuccess(path);
            }
        });
    }

    private void fail(final ImageUploadListener listener, final String path, final String code, final String message) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(path, code, message);
            }
        });
    }

    /** The multipart body of one upload. */
    private static class UploadParams extends RequestParams {
        private final File file;

        UploadParams(UnUploadPicModel model, File file) {
            super(fields(model, file));
            this.file = file;
        }

        private static Map<String, String> fields(UnUploadPicModel model, File file) {
            Map<String, String> fields = new HashMap<String, String>();
            // The server name falls back to the local file's name when the model gives none, e.g.
            // a path /sdcard/a/b.jpg gives the key b.jpg.
            fields.put("key", model.strFileName != null ? model.strFileName : file.getName());
            // An empty token is left out, the same as a missing one.
            if (model.strToken != null && model.strToken.length() > 0) {
                fields.put("token", model.strToken);
            }
            return fields;
        }

        @Override
        protected RequestBody toBody(String charset) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Each text field (key and, when set, token) becomes a form part ahead of the file
            // part.
            for (Map.Entry<String, String> e : getParams().entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue());
            }
            builder.addFormDataPart("file", getParams().get("key"),
                    RequestBody.create(MediaType.parse("image/*"), file));
            return builder.build();
        }
    }
}
