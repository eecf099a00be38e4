package com.quavolix.crsdk.video.view;

import java.io.Serializable;

/** What a video ad shows: cover image, video address, length, title and end-of-video title. */
public class VideoViewInfo implements Serializable {

    public String imageUrl;
    public String videoUrl;
    public String videoTime;
    public String title;
    public String finishTitle;
    public String finishUrl;

    public VideoViewInfo(String imageUrl, String videoUrl, String videoTime, String title, String finishTitle, String finishUrl) {
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.videoTime = videoTime;
        this.title = title;
        this.finishTitle = finishTitle;
        this.finishUrl = finishUrl;
    }
}
