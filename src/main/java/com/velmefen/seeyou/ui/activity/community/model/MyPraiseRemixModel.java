package com.velmefen.seeyou.ui.activity.community.model;

import java.util.List;

/**
 * The praise list as the server sends it: the praises, and apart from them the topics (by
 * data_id) and reviews (by info_id) they were for.
 */
public class MyPraiseRemixModel {
    public List<PraiseModel> praise_list;
    public List<PraiseTopicModel> topics;
    public List<PraiseReviewModel> reviews;

    public boolean isEmpty() {
        return praise_list == null || praise_list.isEmpty();
    }

    public static class PraiseModel {
        public String _id;
        public String data_id;
        public String info_id;
        public int user_id;
        public String user_screen_name;
        public String avatar;
        public String created_at;
        public String uri;
    }

    public static class PraiseTopicModel {
        public String data_id;
        public String title;
        public List<String> images;
    }

    public static class PraiseReviewModel {
        public String info_id;
        public String content;
    }
}
