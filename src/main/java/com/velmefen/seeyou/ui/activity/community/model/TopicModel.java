package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.sdk.core.StringUtils;
import com.quavolix.crsdk.model.CRModel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A topic as lists and the detail page show it. Dates travel as "yyyy-MM-dd HH:mm:ss".
 */
public class TopicModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id = "";
    public String title = "";
    public String content = "";
    public String forum_id = "";
    public String forum_name = "";
    public List<String> images = new ArrayList<String>();
    public List<TopicVideoModel> videos = new ArrayList<TopicVideoModel>();
    /** 1 when the topic is a video */
    public int is_video;
    public TopicUserModel publisher = new TopicUserModel();
    public String published_date = "";
    public String reviewed_date = "";
    /** review count, as text */
    public String total_review = "0";
    /** the position of a pinned topic */
    public int ordianl;
    public boolean is_ontop;
    public boolean is_ad;
    /** the ad shown in the topic's place in a list (is_ad) */
    public CRModel crModel;
    public boolean for_help;
    public boolean is_ask;
    public boolean is_vote;
    public boolean is_elite;
    public boolean is_hot;
    public boolean is_feeds;
    public boolean is_new;
    public boolean is_recommended;
    public VoteModel vote;
    public Link link = new Link();
    public String share_url = "";
    /** for managers: 1 nothing to do, 2 may sink and delete, 3 may sink only */
    public int deleted_status;
    /** 1 visible to some readers only */
    public int privilege;
    public String guide_info = "";
    public String tips = "";
    public boolean has_praise;
    public int praise_num;
    /** 0 not followed, 1 followed, 2 cannot be followed */
    public int is_followup;
    public boolean is_favorite;

    /** The relative time shown in lists, worked out from reviewed_date. */
    public transient String intervalTime;

    /** Where a pinned row leads instead of the topic (type 1 outside the app, 2 in-app page). */
    public static class Link implements Serializable {
        private static final long serialVersionUID = 1L;
        public int type;
        public String url = "";
        public String title = "";
    }

    /** published_date as a calendar (now when it does not parse). */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        if (!StringUtils.isNull(published_date)) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(published_date));
            } catch (ParseException ignored) {
            }
        }
        return calendar;
    }

    public String getUserMediumImageUrl() {
        return publisher == null || publisher.user_avatar == null ? "" : publisher.user_avatar.medium;
    }

    public boolean hasVoteData() {
        return vote != null && vote.items != null && vote.items.size() > 0;
    }

    /** No topic loaded yet. */
    public boolean isEmpty() {
        return StringUtils.isNull(id) || "0".equals(id);
    }
}
