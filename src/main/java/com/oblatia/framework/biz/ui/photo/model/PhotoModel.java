package com.oblatia.framework.biz.ui.photo.model;

import java.io.Serializable;

/**
 * A chosen photo: its address (a content or file uri), the thumbnail to show for it and the path
 * of its compressed copy for upload.
 */
public class PhotoModel implements Serializable {

    public String Url;
    public String UrlThumbnail;
    public String compressPath;
}
