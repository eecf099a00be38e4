package com.quavolix.crsdk.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A place where an ad can show (page, slot, forum, ordinal). The ad server lists the places it
 * wants reported ("virtual stock"), their ordinals as one comma-separated string; the client builds
 * one for each place it shows and queues it in CRController.addPositionCache.
 */
public class CRPositionModel implements Serializable {

    public int page_id;
    public int pos_id;
    public int forum_id;
    public String ordinal;
    public int ismini;
    /** 1 for a cold start, 2 for a return from the background (open-screen places). */
    public int iswake;
    public int styleType;
    public int news_cid;
    public int news_ordinal;
    private boolean skipCache;
    /** "0": report even when the page was not refreshed; "1" (or none): only after a refresh. */
    private String flag;

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getPage_id() {
        return page_id;
    }

    public int getPos_id() {
        return pos_id;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public int getIsmini() {
        return ismini;
    }

    public void setIsmini(int ismini) {
        this.ismini = ismini;
    }

    public int getIs_awake() {
        return iswake;
    }

    public void setIs_awake(int iswake) {
        this.iswake = iswake;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getNews_cid() {
        return news_cid;
    }

    public void setNews_cid(int news_cid) {
        this.news_cid = news_cid;
    }

    public int getNews_ordinal() {
        return news_ordinal;
    }

    public void setNews_ordinal(int news_ordinal) {
        this.news_ordinal = news_ordinal;
    }

    public boolean isSkipCache() {
        return skipCache;
    }

    public void setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
    }

    /** The ordinals, one per entry. */
    public List<String> getOrdinalToList() {
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(ordinal)) {
            for (String one : ordinal.split(",")) {
                if (one.trim().length() > 0) {
                    list.add(one.trim());
                }
            }
        }
        return list;
    }

    public void setListToOrdinal(List<String> list) {
        this.ordinal = TextUtils.join(",", list);
    }

    public boolean containsOrdinal(String one) {
        return one != null && getOrdinalToList().contains(one.trim());
    }

    /** Takes page, slot, forum and ordinals of another (a place the server listed). */
    public void copy(CRPositionModel other) {
        page_id = other.page_id;
        pos_id = other.pos_id;
        forum_id = other.forum_id;
        ordinal = other.ordinal;
    }

    /** A place queued with flag "0" is reported whether or not its page was refreshed. */
    public void handleCheckDataOk() {
        if ("0".equals(flag)) {
            skipCache = true;
        }
    }

    public static class Builder {
        private final CRPositionModel model = new CRPositionModel();

        public Builder pageId(int pageId) {
            model.page_id = pageId;
            return this;
        }

        public Builder posId(int posId) {
            model.pos_id = posId;
            return this;
        }

        public Builder forumId(int forumId) {
            model.forum_id = forumId;
            return this;
        }

        public Builder ordinal(String ordinal) {
            model.ordinal = ordinal;
            return this;
        }

        public Builder ismini(int ismini) {
            model.ismini = ismini;
            return this;
        }

        public Builder iswake(int iswake) {
            model.iswake = iswake;
            return this;
        }

        public Builder flag(String flag) {
            model.flag = flag;
            return this;
        }

        public CRPositionModel build() {
            return model;
        }
    }
}
