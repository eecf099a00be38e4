package com.oblatia.framework.biz.ui.photo.listener;

import com.oblatia.framework.biz.ui.photo.model.PhotoModel;

import java.util.List;

/**
 * Hears the result of choosing photos: the whole new selection, then the paths of its
 * compressed copies (in the same order); or that the user backed out.
 */
public interface OnSelectPhotoListener {

    void onResultSelect(List<PhotoModel> selectedPhotos);

    void onResultSelectCompressPath(List<String> compressPaths);

    void onCancel();
}
