package com.quavolix.crsdk.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One ad as the ad server sends it (JSON, one object per ad): where it goes (position = slot id,
 * ordinal = 1-based place in a list), what it shows and where its reports go. Fields the client
 * marks on it (clicked, skip filter, forum and topic of the page) travel with it.
 */
public class CRModel implements Serializable {

    public String id;
    /** Who serves it: an own source or a third-party SDK's name ("taobao"). */
    public String source;
    public String planid;
    public int position;
    public Integer ordinal;
    public int forum_id;
    public int topic_id;
    public boolean isClicked;
    public boolean isnotad;
    public boolean isSkipFilter;
    public boolean isExtraADModel;
    /** The ids of every ad of the answer this one came in, each followed by "|". */
    public String lastIds;
    public int styleType;
    public int news_cid;
    public int news_ordinal;
    /** Third-party trackers called on show, click and load. */
    public List<String> show_ping;
    public List<String> click_ping;
    public List<String> load_ping;
    public List<String> images;
    public String image;
    public String mini_img;
    public FloatImage float_img;
    public String title;
    public String sub_title;
    public String content;
    public int content_type;
    /** What a click opens (1 a topic). */
    public int type;
    public String tag_title;
    public String attr_id;
    public String attr_text;
    /** -1 or 0 text, 1 picture and text, 3 several pictures, 4 app download, 5 large picture. */
    public int image_style;
    public String iconpos;
    public String recommed_icon;
    public String video;
    public String video_finish_title;
    public User user;
    public int has_shut_action;
    public boolean is_disappeared;
    public int tips_position;
    public String download_url;
    /** Seconds a cached open-screen ad stays valid. */
    public long expires;
    public int iswake;
    /** Show cap of an interstitial: per day (times_type 1) or for good (2). */
    public int show_times;
    public int times_type;
    public int stay_seconds;
    public int padding_type;
    public int trigger_type;
    public String btn_name;
    public String cancel_btn;
    public String price;
    /** The ads a third-party SDK gave for this slot (reported with SDK_GET). */
    public ArrayList<CrsModel> ads;

    public static class User implements Serializable {
        public String avatar;
        public String screen_name;
    }

    /** The side ad's pictures: large (opened) and small (folded). */
    public static class FloatImage implements Serializable {
        public String big_img;
        public String small_img;

        public String getBig_img() {
            return big_img;
        }

        public String getSmall_img() {
            return small_img;
        }
    }

    public CRModel() {
    }

    /** A copy carrying the same fields (lists are shared). */
    public CRModel(CRModel other) {
        this();
        if (other != null) {
            for (java.lang.reflect.Field field : CRModel.class.getFields()) {
                try {
                    field.set(this, field.get(other));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getContent() {
        return content;
    }

    public String getAttr_text() {
        return attr_text;
    }

    public List<String> getImages() {
        return images;
    }

    public String getMini_img() {
        return mini_img;
    }

    public FloatImage getFloat_img() {
        return float_img;
    }

    public int getPosition() {
        return position;
    }

    public int getIswake() {
        return iswake;
    }

    public int getTimes_type() {
        return times_type;
    }

    public int getStay_seconds() {
        return stay_seconds;
    }

    public int getPadding_type() {
        return padding_type;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setAds(ArrayList<CrsModel> ads) {
        this.ads = ads;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
