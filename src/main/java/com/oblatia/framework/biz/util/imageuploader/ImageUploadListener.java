package com.oblatia.framework.biz.util.imageuploader;

/**
 * Progress and outcome of one upload. Each call names the upload by the local file path given in
 * the model.
 */
public interface ImageUploadListener {
    void onSuccess(String path);

    void onProcess(String path, int process);

    void onFail(String path, String errorCode, String errorMessage);
}
