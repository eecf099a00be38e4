package com.oblatia.framework.biz.ui.photo.model;

import java.io.Serializable;

/**
 * An image to preview: a local file (isLocal or localPath set) or an address.
 */
public class PreviewImageModel implements Serializable {

    public String url;
    public String localPath;
    public boolean isLocal;
    public boolean selected;
}
