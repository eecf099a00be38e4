package com.oblatia.app.common.skin;

import java.io.Serializable;

/**
 * A downloadable decoration (skin, theme) of the app.
 */
public class DecorationModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public int version;
    /**
     * Where the decoration's file is downloaded from.
     */
    public String url;

    /**
     * The name of the decoration's file, in the skin directory: "skin_&lt;id&gt;_&lt;version&gt;.apk".
     */
    public String getFileName() {
        return "skin_" + id + "_" + version + ".apk";
    }
}
