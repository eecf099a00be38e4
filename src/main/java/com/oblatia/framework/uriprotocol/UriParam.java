package com.oblatia.framework.uriprotocol;

/**
 * Keys of the JSON parameters that web pages send with the app's protocol URIs.
 */
public final class UriParam {
    public static final String TYPE = "type";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String IMAGE_URL = "image_url";
    public static final String URL = "url";
    public static final String TAB_INDEX = "tab_index";

    private UriParam() {
    }
}
