/*
 * Plain holder for an item's share data, filled through its setters and read through its getters,
 * with no logic of its own. Any field left unset stays null. Because it is Serializable, it can
 * travel as a Bundle or Intent extra.
 */
package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * What the share server gives for an item: title, text, image and the link to share.
 */
public class EcoShareModel implements Serializable {
    private String title;
    private String content;
    private String imageURL;
    private String fromURL;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getFromURL() {
        return fromURL;
    }

    public void setFromURL(String fromURL) {
        this.fromURL = fromURL;
    }
}
