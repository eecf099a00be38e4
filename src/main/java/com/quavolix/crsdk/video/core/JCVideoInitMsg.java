/*
 * Holds, without setters, what JCMediaManager.startPlayback needs to open a video: the URL,
 * whether to prepare it as a local file or a stream, HTTP headers used on API 14 and later, the
 * output Surface, and the ID that becomes currentVideoId.
 */
package com.quavolix.crsdk.video.core;

import android.view.Surface;

import java.io.Serializable;
import java.util.Map;

public class JCVideoInitMsg implements Serializable {

    private String url;
    private boolean localFile;
    private Map<String, String> mapHeadData;
    private Surface surface;
    private String uniqueRequestVideoId;

    public JCVideoInitMsg(String url, boolean localFile, Map<String, String> mapHeadData, Surface surface, String uniqueRequestVideoId) {
        this.url = url;
        this.localFile = localFile;
        this.mapHeadData = mapHeadData;
        this.surface = surface;
        this.uniqueRequestVideoId = uniqueRequestVideoId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLocalFile() {
        return localFile;
    }

    public Map<String, String> getMapHeadData() {
        return mapHeadData;
    }

    public Surface getSurface() {
        return surface;
    }

    public String getUniqueRequestVideoId() {
        return uniqueRequestVideoId;
    }
}
