package com.oblatia.framework.share.data;

/**
 * The image that goes with a share.
 */
public class ShareImage {
    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
