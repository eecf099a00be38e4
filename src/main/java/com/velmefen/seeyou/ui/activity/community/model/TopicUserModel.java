package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

/**
 * The author of a topic or a reply.
 */
public class TopicUserModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id = "";
    public String screen_name = "";
    public Avatar user_avatar = new Avatar();
    public int isvip;
    public int score_level;
    public String expert_name = "";
    public String master_icon = "";
    public String admin_icon = "";
    public String baby_info = "";
    /** the author is the signed-in user */
    public boolean is_owner;

    /** An avatar in its sizes. */
    public static class Avatar implements Serializable {
        private static final long serialVersionUID = 1L;
        public String small = "";
        public String medium = "";
        public String large = "";
    }
}
