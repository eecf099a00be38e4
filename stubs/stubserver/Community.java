/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints of the community (circle, friend and dynamic servers).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The community, computed from state section "community": users, categories, forums (circles),
 * topics, reviews, and what users did (joined, checkins, praises, favorites, follows, friends,
 * push blacklist, votes, reports, hidden records, shared talks, statistics); its users are the
 * account server's ({@link Accounts}), whose entries also hold the community's "score" and
 * "isvip". The user asking is the one whose token the request carries (none: a guest). One instance answers one endpoint, named
 * by kind (see {@link StubServer#addRoutes()}). Answers as the app's CommunityHttpManager reads
 * them; the enveloped ones are {"code": 0, "message", "data"}, code 13000404 for a deleted
 * topic. Errors: 401 for a guest where a user is needed, 404 unknown, 400 refused, 431 a banned
 * user replying.
 */
public class Community implements Endpoint {

    static final String CIRCLE = "circle.appdomain.example";
    static final String FRIENDS = "friends.appdomain.example";
    static final String DYNAMIC = "dynamic.appdomain.example";
    private static final int REVIEW_PAGE = 20;

    private final String kind;
    private JsonObject community;
    private JsonObject state;
    private int uid;

    public Community(String kind) {
        this.kind = kind;
    }

    /** Adds the community's routes. */
    static void addRoutes(StubServer server) {
        String[][] circle = {
                {"/forum/info-get", "forum_info"}, {"/get_forum_detail", "forum_detail"}, {"/community", "community"},
                {"/community_forum_sort", "forum_sort"}, {"/forum/topic-list", "topic_list"}, {"/join_forum", "join"},
                {"/users/me/forums", "quit"}, {"/checkin", "checkin"}, {"/topic/aitao-click", "statistics"},
                {"/push/topic-blacklist", "push_blacklist"}, {"/v2/topic_detail", "topic_detail"},
                {"/community/topics/", "publish"}, {"/community/topics/*/reviews", "reply"},
                {"/users/me/favorite-topics", "favorites"}, {"/users/me/post_complaint", "report"},
                {"/get_expert_ranking_info", "expert_rank"}, {"/help/ranking-list", "help_rank"},
                {"/v2/user_topic_list", "my_topics"}, {"/v2/user_review_list", "my_reviews"},
                {"/forum_special", "special"}, {"/community/forum-find", "forum_find"},
                {"/search-static", "search_static"}, {"/search-associate", "search_associate"},
                {"/v2/search-content", "search_content"}, {"/user_del_topic", "delete_topic"},
                {"/user_del_review", "delete_review"}, {"/buried_point", "statistics"},
                {"/v2/user_topic_follow", "follow"}, {"/v2/user_topic_follow_list", "follow_list"},
                {"/v2/user_praise_review", "praise_review"}, {"/v2/user_praise_topic", "praise_topic"},
                {"/v2/user_praise_list_new", "praise_list"}, {"/v2/all_category_forums", "categories"},
                {"/v2/community_vote", "vote"}, {"/mode_community", "feed"}};
        for (String[] r : circle) {
            server.route(CIRCLE, r[0], new Community(r[1]));
        }
        server.route(FRIENDS, "/v2/userfavorite", new Community("friend_follow"));
        server.route(FRIENDS, "/usersearch", new Community("user_search"));
        server.route(DYNAMIC, "/pub_dynamic", new Community("dynamic"));
    }

    @Override
    public Reply handle(Request r, JsonObject state) throws Exception {
        community = state.getAsJsonObject("community");
        this.state = state;
        JsonObject asking = Accounts.currentUser(r, state);
        uid = asking == null ? 0 : asking.get("id").getAsInt();
        if ("forum_info".equals(kind)) {
            JsonObject forum = forum(number(r.param("forum_id")));
            if (forum == null) {
                return Reply.error(404, "no such circle");
            }
            JsonObject answer = new JsonObject();
            answer.add("data", block(forum));
            answer.add("tags", forum.has("tags") ? forum.get("tags") : new JsonArray());
            return Reply.json(answer);
        } else if ("forum_detail".equals(kind)) {
            JsonObject forum = forum(number(r.param("forum_id")));
            if (forum == null) {
                return Reply.error(404, "no such circle");
            }
            JsonObject answer = new JsonObject();
            answer.add("forum", block(forum));
            answer.addProperty("rules", str(forum, "rules"));
            JsonArray managers = new JsonArray();
            for (JsonElement id : array(forum, "managers")) {
                managers.add(user(id.getAsInt()));
            }
            answer.add("managers", managers);
            return Reply.json(answer);
        } else if ("community".equals(kind)) {
            JsonObject answer = new JsonObject();
            JsonArray joined = new JsonArray();
            for (JsonElement id : joined()) {
                JsonObject forum = forum(id.getAsInt());
                if (forum != null) {
                    joined.add(block(forum));
                }
            }
            JsonArray recommended = new JsonArray();
            for (JsonElement e : community.getAsJsonArray("forums")) {
                JsonObject forum = e.getAsJsonObject();
                if (bool(forum, "is_recommended") && !contains(joined(), forum.get("id").getAsInt())) {
                    recommended.add(block(forum));
                }
            }
            answer.add("community_forums", joined);
            answer.add("recommend_forums", recommended);
            return Reply.json(answer);
        } else if ("forum_sort".equals(kind)) {
            return needUser() ? Reply.error(401, "login first") : sortJoined(ids(r.param("forum_ids")));
        } else if ("topic_list".equals(kind)) {
            return Reply.json(topicList(r));
        } else if ("join".equals(kind)) {
            if (needUser()) {
                return Reply.error(401, "login first");
            }
            for (int id : ids(r.param("forum_ids"))) {
                if (forum(id) == null) {
                    return Reply.error(404, "no such circle");
                }
                if (!contains(joined(), id)) {
                    joined().add(id);
                }
            }
            return ok();
        } else if ("quit".equals(kind)) {
            if (needUser()) {
                return Reply.error(401, "login first");
            }
            for (int id : ids(r.param("forum_ids"))) {
                JsonObject forum = forum(id);
                if (forum != null && bool(forum, "is_unable_quit")) {
                    return Reply.error(400, "这个圈子不能退出哦~");
                }
                remove(joined(), id);
            }
            return ok();
        } else if ("checkin".equals(kind)) {
            return checkin(number(r.param("forum_id")));
        } else if ("statistics".equals(kind)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("path", r.getPath());
            entry.addProperty("user_id", uid);
            entry.addProperty("action", r.param("action"));
            entry.addProperty("body", r.getBody());
            community.getAsJsonArray("statistics").add(entry);
            return ok();
        } else if ("push_blacklist".equals(kind)) {
            return pushBlacklist(r);
        } else if ("topic_detail".equals(kind)) {
            return topicDetail(r);
        } else if ("publish".equals(kind)) {
            return publish(r);
        } else if ("reply".equals(kind)) {
            return reply(r);
        } else if ("favorites".equals(kind)) {
            return favorites(r);
        } else if ("report".equals(kind)) {
            if (needUser()) {
                return Reply.error(401, "login first");
            }
            JsonObject report = new JsonObject();
            report.addProperty("user_id", uid);
            report.addProperty("data_id", r.param("data_id"));
            report.addProperty("type", r.param("type"));
            report.addProperty("reason", r.param("reason"));
            community.getAsJsonArray("reports").add(report);
            return ok();
        } else if ("expert_rank".equals(kind) || "help_rank".equals(kind)) {
            JsonObject answer = new JsonObject();
            int forumId = number(r.param("forum_id"));
            answer.addProperty("rule_url", "http://circle.appdomain.example/rules/rank?forum_id=" + forumId);
            answer.add("list", rank(forumId, "help_rank".equals(kind), Math.max(1, number(r.param("limit")))));
            return Reply.json(answer);
        } else if ("my_topics".equals(kind)) {
            return envelope(myTopics(false, number(r.param("since_id"))));
        } else if ("my_reviews".equals(kind)) {
            return "POST".equals(r.getMethod()) ? hideRecords(r.getBody()) : envelope(myTopics(true, number(r.param("since_id"))));
        } else if ("special".equals(kind)) {
            return special(r);
        } else if ("forum_find".equals(kind)) {
            return Reply.json(findForums(r.param("keyword"), number(r.param("offset"))));
        } else if ("search_static".equals(kind)) {
            JsonObject answer = new JsonObject();
            answer.add("hot_words", community.get("hot_words"));
            JsonArray forums = new JsonArray();
            for (JsonElement e : community.getAsJsonArray("forums")) {
                if (bool(e.getAsJsonObject(), "is_recommended")) {
                    forums.add(block(e.getAsJsonObject()));
                }
            }
            answer.add("forums", forums);
            return Reply.json(answer);
        } else if ("search_associate".equals(kind)) {
            return Reply.json(associate(r.param("keyword")));
        } else if ("search_content".equals(kind)) {
            return Reply.json(searchContent(r));
        } else if ("delete_topic".equals(kind)) {
            return deleteTopic(number(r.param("topic_id")));
        } else if ("delete_review".equals(kind)) {
            return deleteReview(number(r.param("review_id")));
        } else if ("follow".equals(kind)) {
            if (needUser()) {
                return Reply.error(401, "login first");
            }
            for (int id : ids(r.param("topic_ids"))) {
                if ("1".equals(r.param("is_follow"))) {
                    if (!contains(userList("follows"), id)) {
                        userList("follows").add(id);
                    }
                } else {
                    remove(userList("follows"), id);
                }
            }
            return envelope(null);
        } else if ("follow_list".equals(kind)) {
            // the followed topics, 20 a page (page from 1)
            JsonArray list = new JsonArray();
            for (JsonElement id : userList("follows")) {
                JsonObject topic = topic(id.getAsInt());
                if (topic != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("topic_id", id.getAsInt());
                    item.addProperty("title", str(topic, "title"));
                    item.addProperty("forum_name", str(forum(topic.get("forum_id").getAsInt()), "name"));
                    item.addProperty("total_review", reviews(id.getAsInt()).size());
                    item.addProperty("is_deleted", bool(topic, "deleted") ? 1 : 0);
                    list.add(item);
                }
            }
            return envelope(page(list, (Math.max(1, number(r.param("page"))) - 1) * 20, 20));
        } else if ("praise_topic".equals(kind) || "praise_review".equals(kind)) {
            if (needUser()) {
                return Reply.error(401, "login first");
            }
            boolean topic = "praise_topic".equals(kind);
            String key = topic ? "topic:" + r.param("topic_id") : "review:" + r.param("review_id");
            JsonArray who = list(community.getAsJsonObject("praises"), key);
            remove(who, uid);
            if ("1".equals(r.param("is_praise"))) {
                who.add(uid);
            }
            return ok();
        } else if ("praise_list".equals(kind)) {
            return envelope(praiseList(r.param("since_id")));
        } else if ("categories".equals(kind)) {
            JsonArray categories = new JsonArray();
            for (JsonElement e : community.getAsJsonArray("categories")) {
                JsonObject category = e.getAsJsonObject();
                JsonArray forums = new JsonArray();
                for (JsonElement f : community.getAsJsonArray("forums")) {
                    if (f.getAsJsonObject().get("category").getAsInt() == category.get("id").getAsInt()) {
                        forums.add(block(f.getAsJsonObject()));
                    }
                }
                JsonObject item = new JsonObject();
                item.add("category", category);
                item.add("forums", forums);
                categories.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("categories", categories);
            return Reply.json(answer);
        } else if ("vote".equals(kind)) {
            return vote(r);
        } else if ("feed".equals(kind)) {
            return Reply.json(feed(r.param("updated_date"), r.param("direction")));
        } else if ("friend_follow".equals(kind)) {
            if (needUser()) {
                return Reply.error(401, "login first");
            }
            int followed = number(r.param("follow_user_id"));
            if (Accounts.userById(state, followed) == null) {
                return Reply.error(404, "no such user");
            }
            remove(userList("friends"), followed);
            userList("friends").add(followed);
            return ok();
        } else if ("user_search".equals(kind)) {
            JsonArray found = new JsonArray();
            String keyword = r.param("keyword") == null ? "" : r.param("keyword");
            for (JsonElement e : Accounts.section(state).getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                int id = u.get("id").getAsInt();
                if (str(u, "screen_name").contains(keyword)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", id);
                    item.addProperty("screen_name", str(u, "screen_name"));
                    item.addProperty("avatar", str(u, "avatar"));
                    item.addProperty("is_follow", contains(userList("friends"), id));
                    found.add(item);
                }
            }
            return Reply.json(page(found, number(r.param("start")), Math.max(1, number(r.param("size")))));
        } else if ("dynamic".equals(kind)) {
            if (needUser()) {
                return Reply.error(401, "login first");
            }
            JsonObject talk = new JsonObject();
            talk.addProperty("id", community.getAsJsonArray("dynamics").size() + 1);
            talk.addProperty("user_id", uid);
            for (String name : new String[]{"content", "link_url", "topic_id", "forum_id", "type"}) {
                talk.addProperty(name, r.param(name));
            }
            community.getAsJsonArray("dynamics").add(talk);
            return Reply.json(talk);
        }
        return Reply.error(404, "no such endpoint");
    }

    // ------------------------------------------------------------------ circles

    /** A forum as the user sees it. */
    private JsonObject block(JsonObject forum) {
        JsonObject block = forum.deepCopy();
        block.remove("tags");
        block.remove("rules");
        block.remove("managers");
        block.remove("category");
        int id = forum.get("id").getAsInt();
        block.addProperty("is_joined", uid > 0 && contains(joined(), id));
        block.addProperty("is_checkin", today().equals(lastCheckin(id)));
        JsonObject newest = null;
        for (JsonObject topic : forumTopics(id)) {
            if (newest == null || topic.get("id").getAsInt() > newest.get("id").getAsInt()) {
                newest = topic;
            }
        }
        if (newest != null) {
            block.addProperty("newest_topic_id", newest.get("id").getAsInt());
            block.addProperty("newest_topic_title", str(newest, "title"));
        }
        block.add("expert", rank(id, false, 3));
        block.add("help_ranking_list", rank(id, true, 3));
        return block;
    }

    private Reply sortJoined(List<Integer> order) {
        JsonArray sorted = new JsonArray();
        for (int id : order) {
            if (contains(joined(), id)) {
                sorted.add(id);
            }
        }
        for (JsonElement id : joined()) {
            if (!contains(sorted, id.getAsInt())) {
                sorted.add(id);
            }
        }
        community.getAsJsonObject("joined").add(String.valueOf(uid), sorted);
        return ok();
    }

    /**
     * One check-in a day per circle, for members; the score (1 more for each earlier day, 5 at
     * most) comes in the X-MY-Checkin-Score header.
     */
    private Reply checkin(int forumId) {
        if (needUser()) {
            return Reply.error(401, "login first");
        }
        if (!contains(joined(), forumId)) {
            return Reply.error(400, "加入圈子后才能签到哦~");
        }
        JsonArray days = list(userObject("checkins"), String.valueOf(forumId));
        if (today().equals(lastCheckin(forumId))) {
            return Reply.error(400, "今天已经签到过了哦~");
        }
        int score = Math.min(5, 1 + days.size());
        days.add(today());
        addScore(uid, score);
        return ok().header("X-MY-Checkin-Score", String.valueOf(score));
    }

    private String lastCheckin(int forumId) {
        if (uid <= 0 || !userObject("checkins").has(String.valueOf(forumId))) {
            return "";
        }
        JsonArray days = userObject("checkins").getAsJsonArray(String.valueOf(forumId));
        return days.size() == 0 ? "" : days.get(days.size() - 1).getAsString();
    }

    /**
     * The forum's topics, pinned first on the first page; by reviewed date, or by publishing
     * (id) for "publish_date_desc"; "elite"/"help" filters; after the cursor "last".
     */
    private JsonArray topicList(Request r) {
        final boolean byPublish = "publish_date_desc".equals(r.param("order_by"));
        String filter = r.param("filter") == null ? "" : r.param("filter");
        String last = r.param("last") == null ? "" : r.param("last");
        List<JsonObject> topics = new ArrayList<JsonObject>();
        for (JsonObject topic : forumTopics(number(r.param("forum_id")))) {
            if (("elite".equals(filter) && !bool(topic, "is_elite")) || ("help".equals(filter) && !bool(topic, "for_help"))) {
                continue;
            }
            if (last.length() > 0 && (bool(topic, "is_ontop") || (byPublish ? topic.get("id").getAsInt() >= number(last)
                    : str(topic, "reviewed_date").compareTo(last) >= 0))) {
                continue;
            }
            topics.add(topic);
        }
        Collections.sort(topics, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (bool(a, "is_ontop") != bool(b, "is_ontop")) {
                    return bool(a, "is_ontop") ? -1 : 1;
                }
                int byDate = byPublish ? 0 : str(b, "reviewed_date").compareTo(str(a, "reviewed_date"));
                return byDate != 0 ? byDate : b.get("id").getAsInt() - a.get("id").getAsInt();
            }
        });
        JsonArray answer = new JsonArray();
        int size = Math.max(1, number(r.param("size")) == 0 ? 20 : number(r.param("size")));
        for (int i = 0; i < topics.size() && answer.size() < size; i++) {
            answer.add(topicView(topics.get(i)));
        }
        return answer;
    }

    private JsonArray rank(int forumId, boolean helpers, int limit) {
        final JsonObject scores = new JsonObject();
        for (JsonObject topic : forumTopics(forumId)) {
            if (!helpers) {
                addTo(scores, topic.get("user_id").getAsInt(), bool(topic, "is_elite") ? 10 : 5);
            }
            for (JsonObject review : reviews(topic.get("id").getAsInt())) {
                if (!helpers || bool(topic, "for_help")) {
                    addTo(scores, review.get("user_id").getAsInt(), helpers ? 3 : 2);
                }
            }
        }
        List<String> ids = new ArrayList<String>(scores.keySet());
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int d = scores.get(b).getAsInt() - scores.get(a).getAsInt();
                return d != 0 ? d : Integer.parseInt(a) - Integer.parseInt(b);
            }
        });
        JsonArray rank = new JsonArray();
        for (int i = 0; i < ids.size() && i < limit; i++) {
            int id = Integer.parseInt(ids.get(i));
            JsonObject u = user(id);
            JsonObject row = new JsonObject();
            row.addProperty("user_id", id);
            row.addProperty("screen_name", str(u, "screen_name"));
            row.add("user_avatar", u.get("user_avatar"));
            row.addProperty("isvip", u.get("isvip").getAsInt());
            row.addProperty("expert_name", helpers ? "热心帮帮" : "圈子达人");
            row.addProperty("rank_icon", "");
            row.addProperty("ranking", i + 1);
            row.addProperty("ranking_change", 0);
            row.addProperty("score", scores.get(ids.get(i)).getAsInt());
            int topics = 0;
            int elite = 0;
            for (JsonObject topic : forumTopics(forumId)) {
                if (topic.get("user_id").getAsInt() == id) {
                    topics++;
                    elite += bool(topic, "is_elite") ? 1 : 0;
                }
            }
            row.addProperty("total_topic", topics);
            row.addProperty("total_elite", elite);
            row.addProperty("total_checkin", list(community.getAsJsonObject("checkins").has(String.valueOf(id))
                    ? community.getAsJsonObject("checkins").getAsJsonObject(String.valueOf(id)) : new JsonObject(), String.valueOf(forumId)).size());
            row.addProperty("total_recommendation", 0);
            row.addProperty("is_follow", contains(userList("friends"), id));
            rank.add(row);
        }
        return rank;
    }

    private JsonArray findForums(String keyword, int offset) {
        JsonArray found = new JsonArray();
        if (keyword == null || keyword.length() == 0) {
            return found;
        }
        for (JsonElement e : community.getAsJsonArray("forums")) {
            JsonObject block = block(e.getAsJsonObject());
            String name = str(block, "name");
            if (name.contains(keyword)) {
                block.addProperty("name", name.replace(keyword, "<em>" + keyword + "</em>"));
                found.add(block);
            }
        }
        return page(found, offset, 20);
    }

    private Reply special(Request r) {
        int id = number(r.param("id"));
        for (JsonElement e : community.getAsJsonArray("special_topics")) {
            JsonObject special = e.getAsJsonObject();
            if (special.get("id").getAsInt() == id) {
                JsonArray topics = new JsonArray();
                for (JsonElement t : special.getAsJsonArray("topic_ids")) {
                    JsonObject topic = topic(t.getAsInt());
                    if (topic != null && !bool(topic, "deleted")) {
                        topics.add(topicView(topic));
                    }
                }
                int size = Math.max(1, number(r.param("size")));
                JsonObject answer = new JsonObject();
                answer.addProperty("id", id);
                answer.addProperty("title", str(special, "title"));
                answer.addProperty("icon", str(special, "icon"));
                answer.add("topics", page(topics, (Math.max(1, number(r.param("page"))) - 1) * size, size));
                return Reply.json(answer);
            }
        }
        return Reply.error(404, "no such special topic");
    }

    // ------------------------------------------------------------------ topics

    /** A topic as lists and the detail page show it, for the user asking. */
    private JsonObject topicView(JsonObject topic) {
        JsonObject view = topic.deepCopy();
        int id = topic.get("id").getAsInt();
        view.addProperty("id", String.valueOf(id));
        view.addProperty("forum_id", String.valueOf(topic.get("forum_id").getAsInt()));
        view.addProperty("forum_name", str(forum(topic.get("forum_id").getAsInt()), "name"));
        view.remove("user_id");
        view.remove("deleted");
        view.add("publisher", user(topic.get("user_id").getAsInt()));
        view.addProperty("total_review", String.valueOf(reviews(id).size()));
        JsonArray praised = list(community.getAsJsonObject("praises"), "topic:" + id);
        view.addProperty("praise_num", praised.size());
        view.addProperty("has_praise", contains(praised, uid));
        view.addProperty("is_favorite", favoriteIndex(id) >= 0);
        view.addProperty("is_followup", contains(userList("follows"), id) ? 1 : 0);
        view.addProperty("is_vote", topic.has("vote"));
        if (topic.has("vote")) {
            view.add("vote", voteView(topic));
        }
        if (!view.has("share_url")) {
            view.addProperty("share_url", "http://circle.appdomain.example/topic/" + id);
        }
        return view;
    }

    private JsonObject reviewView(JsonObject review) {
        JsonObject view = review.deepCopy();
        int id = review.get("id").getAsInt();
        view.addProperty("id", String.valueOf(id));
        view.addProperty("topic_id", String.valueOf(review.get("topic_id").getAsInt()));
        view.addProperty("floor_no", String.valueOf(review.get("floor_no").getAsInt()));
        view.remove("user_id");
        view.add("publisher", user(review.get("user_id").getAsInt()));
        view.getAsJsonObject("publisher").addProperty("is_owner", review.get("user_id").getAsInt() == uid);
        JsonArray praised = list(community.getAsJsonObject("praises"), "review:" + id);
        view.addProperty("praise_num", praised.size());
        view.addProperty("has_praise", contains(praised, uid));
        int ref = review.has("referenced_id") ? review.get("referenced_id").getAsInt() : 0;
        for (JsonObject other : reviews(review.get("topic_id").getAsInt())) {
            if (ref > 0 && other.get("id").getAsInt() == ref) {
                JsonObject quote = new JsonObject();
                quote.addProperty("id", String.valueOf(ref));
                quote.addProperty("floor_no", String.valueOf(other.get("floor_no").getAsInt()));
                quote.addProperty("content", str(other, "content"));
                quote.add("publisher", user(other.get("user_id").getAsInt()));
                view.add("references", quote);
            }
        }
        return view;
    }

    /**
     * A topic with a page of reviews: the first page, the page after last_review_id or before
     * before_review_id, or the page holding review_id or floor; filter_by "owner" (the author's
     * reviews) or "image" (reviews with pictures); order_by "reviewed_date" newest first. The
     * first page of all reviews also carries the hot reviews (praised ones) and the topics
     * recommended under the topic.
     */
    private Reply topicDetail(Request r) {
        JsonObject topic = topic(number(r.param("topic_id")));
        if (topic == null) {
            return Reply.error(404, "no such topic");
        }
        if (bool(topic, "deleted")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 13000404);
            answer.addProperty("message", "话题已被删除");
            return Reply.json(answer);
        }
        int topicId = topic.get("id").getAsInt();
        String filter = r.param("filter_by") == null ? "" : r.param("filter_by");
        boolean newestFirst = "reviewed_date".equals(r.param("order_by"));
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject review : reviews(topicId)) {
            if ("owner".equals(filter) && review.get("user_id").getAsInt() != topic.get("user_id").getAsInt()) {
                continue;
            }
            if ("image".equals(filter) && array(review, "images").size() == 0) {
                continue;
            }
            all.add(review);
        }
        if (newestFirst) {
            Collections.reverse(all);
        }
        int from = 0;
        int to = Math.min(all.size(), REVIEW_PAGE);
        boolean paged = false;
        int last = number(r.param("last_review_id"));
        int before = number(r.param("before_review_id"));
        int target = number(r.param("review_id"));
        int floor = number(r.param("floor"));
        for (int i = 0; i < all.size(); i++) {
            int id = all.get(i).get("id").getAsInt();
            if (last > 0 && id == last) {
                from = i + 1;
                to = Math.min(all.size(), from + REVIEW_PAGE);
                paged = true;
            } else if (before > 0 && id == before) {
                to = i;
                from = Math.max(0, to - REVIEW_PAGE);
                paged = true;
            } else if ((target > 0 && id == target) || (floor > 0 && all.get(i).get("floor_no").getAsInt() == floor)) {
                from = i / REVIEW_PAGE * REVIEW_PAGE;
                to = Math.min(all.size(), from + REVIEW_PAGE);
            }
        }
        JsonArray reviews = new JsonArray();
        for (int i = from; i < to; i++) {
            reviews.add(reviewView(all.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("topic", topicView(topic));
        data.add("reviews", reviews);
        data.addProperty("total_review", reviews(topicId).size());
        data.addProperty("is_more", to < all.size());
        if (!paged && filter.length() == 0) {
            data.add("hot_reviews", hotReviews(topicId));
            data.add("recommend_topic", recommended(topic));
        }
        return envelope(data);
    }

    private JsonArray hotReviews(int topicId) {
        List<JsonObject> praised = new ArrayList<JsonObject>();
        for (JsonObject review : reviews(topicId)) {
            if (list(community.getAsJsonObject("praises"), "review:" + review.get("id").getAsInt()).size() > 0) {
                praised.add(review);
            }
        }
        Collections.sort(praised, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return list(community.getAsJsonObject("praises"), "review:" + b.get("id").getAsInt()).size()
                        - list(community.getAsJsonObject("praises"), "review:" + a.get("id").getAsInt()).size();
            }
        });
        JsonArray hot = new JsonArray();
        for (int i = 0; i < praised.size() && i < 3; i++) {
            hot.add(reviewView(praised.get(i)));
        }
        return hot;
    }

    private JsonObject recommended(JsonObject topic) {
        JsonArray list = new JsonArray();
        for (JsonObject other : forumTopics(topic.get("forum_id").getAsInt())) {
            if (other.get("id").getAsInt() != topic.get("id").getAsInt() && list.size() < 5) {
                JsonObject row = new JsonObject();
                row.addProperty("type", 0);
                row.addProperty("id", String.valueOf(other.get("id").getAsInt()));
                row.addProperty("title", str(other, "title"));
                row.add("images", array(other, "images"));
                row.add("publisher", user(other.get("user_id").getAsInt()));
                row.addProperty("total_review", reviews(other.get("id").getAsInt()).size());
                row.addProperty("reviewed_date", str(other, "reviewed_date"));
                row.addProperty("forum_id", String.valueOf(other.get("forum_id").getAsInt()));
                JsonObject link = new JsonObject();
                link.addProperty("type", 3);
                row.add("link", link);
                row.addProperty("algorithm", "same_forum");
                list.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("num", 3);
        answer.add("list", list);
        return answer;
    }

    private Reply publish(Request r) {
        if (needUser()) {
            return Reply.error(401, "login first");
        }
        int forumId = number(r.param("forum_id"));
        if (forum(forumId) == null) {
            return Reply.error(404, "no such circle");
        }
        if (!contains(joined(), forumId)) {
            return Reply.error(400, "加入圈子后才能发布话题哦~");
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("id", nextId(community.getAsJsonArray("topics")));
        topic.addProperty("forum_id", forumId);
        topic.addProperty("user_id", uid);
        topic.addProperty("title", r.param("title"));
        topic.addProperty("content", r.param("content"));
        topic.add("images", new JsonArray());
        topic.addProperty("published_date", now());
        topic.addProperty("reviewed_date", now());
        topic.addProperty("for_help", "1".equals(r.param("for_help")));
        topic.addProperty("tag", r.param("tag"));
        community.getAsJsonArray("topics").add(topic);
        addScore(uid, 5);
        return Reply.json(topicView(topic));
    }

    /**
     * A review of the topic (quoting referenced_id when above 0); the answer is the reviews after
     * last_review_id, the topic's review count in Topic-Review-Count and the score earned in
     * X-MY-SCORE. A banned user gets 431.
     */
    private Reply reply(Request r) {
        if (needUser()) {
            return Reply.error(401, "login first");
        }
        if (contains(community.getAsJsonArray("banned"), uid)) {
            return Reply.error(431, "你已被禁言");
        }
        String[] parts = r.getPath().split("/");
        JsonObject topic = topic(number(parts[parts.length - 2]));
        if (topic == null || bool(topic, "deleted")) {
            return Reply.error(404, "no such topic");
        }
        String content = r.param("content") == null ? "" : r.param("content").trim();
        if (content.length() == 0) {
            return Reply.error(400, "回复内容不能为空");
        }
        int topicId = topic.get("id").getAsInt();
        int floor = 0;
        for (JsonObject review : allReviews(topicId)) {
            floor = Math.max(floor, review.get("floor_no").getAsInt());
        }
        JsonObject review = new JsonObject();
        review.addProperty("id", nextId(community.getAsJsonArray("reviews")));
        review.addProperty("topic_id", topicId);
        review.addProperty("user_id", uid);
        review.addProperty("content", content);
        review.addProperty("published_date", now());
        review.addProperty("floor_no", floor + 1);
        review.addProperty("referenced_id", Math.max(0, number(r.param("referenced_id"))));
        JsonArray images = new JsonArray();
        if (r.param("image") != null && r.param("image").length() > 0) {
            images.add("http://img.appdomain.example/review" + r.param("image"));
        }
        review.add("images", images);
        community.getAsJsonArray("reviews").add(review);
        topic.addProperty("reviewed_date", now());
        addScore(uid, 1);
        int last = number(r.param("last_review_id"));
        JsonArray after = new JsonArray();
        for (JsonObject other : reviews(topicId)) {
            if (other.get("id").getAsInt() > last) {
                after.add(reviewView(other));
            }
        }
        return Reply.json(after).header("Topic-Review-Count", String.valueOf(reviews(topicId).size()))
                .header("X-MY-SCORE", "1");
    }

    private Reply deleteTopic(int topicId) {
        if (needUser()) {
            return Reply.error(401, "login first");
        }
        JsonObject topic = topic(topicId);
        if (topic == null || bool(topic, "deleted")) {
            return Reply.error(404, "no such topic");
        }
        if (topic.get("user_id").getAsInt() != uid && !contains(array(forum(topic.get("forum_id").getAsInt()), "managers"), uid)) {
            return Reply.error(403, "只能删除自己的话题");
        }
        topic.addProperty("deleted", true);
        return ok();
    }

    private Reply deleteReview(int reviewId) {
        if (needUser()) {
            return Reply.error(401, "login first");
        }
        for (JsonElement e : community.getAsJsonArray("reviews")) {
            JsonObject review = e.getAsJsonObject();
            if (review.get("id").getAsInt() == reviewId && !bool(review, "deleted")) {
                JsonObject topic = topic(review.get("topic_id").getAsInt());
                if (review.get("user_id").getAsInt() != uid && (topic == null || topic.get("user_id").getAsInt() != uid)) {
                    return Reply.error(403, "只能删除自己的回复");
                }
                review.addProperty("deleted", true);
                return ok();
            }
        }
        return Reply.error(404, "no such review");
    }

    /** The poll's options with their shares, for the user asking. */
    private JsonObject voteView(JsonObject topic) {
        JsonObject vote = topic.getAsJsonObject("vote").deepCopy();
        JsonObject ballots = community.getAsJsonObject("votes").has(topic.get("id").getAsString())
                ? community.getAsJsonObject("votes").getAsJsonObject(topic.get("id").getAsString()) : new JsonObject();
        int total = 0;
        for (String voter : ballots.keySet()) {
            total += ballots.getAsJsonArray(voter).size();
        }
        JsonArray mine = ballots.has(String.valueOf(uid)) ? ballots.getAsJsonArray(String.valueOf(uid)) : new JsonArray();
        for (JsonElement e : vote.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            int count = 0;
            for (String voter : ballots.keySet()) {
                count += contains(ballots.getAsJsonArray(voter), item.get("id").getAsInt()) ? 1 : 0;
            }
            item.addProperty("rate", total == 0 ? 0 : Math.round(count * 100f / total));
            item.addProperty("is_selected", contains(mine, item.get("id").getAsInt()));
        }
        vote.addProperty("is_voted", mine.size() > 0);
        return vote;
    }

    private Reply vote(Request r) {
        if (needUser()) {
            return Reply.error(401, "login first");
        }
        JsonObject topic = topic(number(r.param("topic_id")));
        if (topic == null || !topic.has("vote")) {
            return Reply.error(404, "no such poll");
        }
        JsonObject votes = community.getAsJsonObject("votes");
        if (!votes.has(topic.get("id").getAsString())) {
            votes.add(topic.get("id").getAsString(), new JsonObject());
        }
        JsonObject ballots = votes.getAsJsonObject(topic.get("id").getAsString());
        if (ballots.has(String.valueOf(uid))) {
            return Reply.error(400, "你已经投过票了");
        }
        JsonObject poll = topic.getAsJsonObject("vote");
        List<Integer> picked = ids(r.param("item_ids"));
        int most = poll.get("vote_type").getAsInt() == 1 ? 1 : poll.get("most_choose").getAsInt();
        if (picked.isEmpty() || picked.size() > most) {
            return Reply.error(400, "选项数目不对");
        }
        JsonArray ballot = new JsonArray();
        for (int id : picked) {
            ballot.add(id);
        }
        ballots.add(String.valueOf(uid), ballot);
        JsonObject answer = voteView(topic);
        answer.addProperty("vote_result", 1);
        return Reply.json(answer);
    }

    // ------------------------------------------------------------------ the user's own

    private Reply favorites(Request r) {
        if (needUser()) {
            return Reply.error(401, "login first");
        }
        JsonArray favorites = userList("favorites");
        if ("GET".equals(r.getMethod())) {
            JsonArray rows = new JsonArray();
            String last = r.param("last") == null ? "" : r.param("last");
            for (int i = favorites.size() - 1; i >= 0; i--) {
                JsonObject favorite = favorites.get(i).getAsJsonObject();
                JsonObject topic = topic(favorite.get("topic_id").getAsInt());
                if (topic == null || (last.length() > 0 && str(favorite, "at").compareTo(last) >= 0)) {
                    continue;
                }
                JsonObject row = myRow(topic, 2);
                row.addProperty("published_date", str(favorite, "at"));
                if (rows.size() < 20) {
                    rows.add(row);
                }
            }
            return envelope(rows);
        }
        for (int id : ids(r.param("topic_ids"))) {
            int index = favoriteIndex(id);
            if ("DELETE".equals(r.getMethod())) {
                if (index >= 0) {
                    favorites.remove(index);
                }
            } else if (index < 0) {
                if (topic(id) == null) {
                    return Reply.error(404, "no such topic");
                }
                JsonObject favorite = new JsonObject();
                favorite.addProperty("topic_id", id);
                favorite.addProperty("at", now() + String.format(Locale.US, ".%03d", favorites.size()));
                favorites.add(favorite);
            }
        }
        return envelope(new JsonArray());
    }

    private int favoriteIndex(int topicId) {
        JsonArray favorites = userList("favorites");
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getAsJsonObject().get("topic_id").getAsInt() == topicId) {
                return i;
            }
        }
        return -1;
    }

    /** A row of the user's own lists (type 2 a topic). */
    private JsonObject myRow(JsonObject topic, int type) {
        JsonObject view = topicView(topic);
        JsonObject row = new JsonObject();
        row.addProperty("topic_id", topic.get("id").getAsInt());
        row.addProperty("type", type);
        for (String name : new String[]{"title", "forum_name", "published_date", "is_elite", "is_recommended", "is_feeds"}) {
            if (view.has(name)) {
                row.add(name, view.get(name));
            }
        }
        row.add("images", array(topic, "images"));
        row.addProperty("total_review", reviews(topic.get("id").getAsInt()).size());
        String params = "{\"topicID\":" + topic.get("id").getAsInt() + "}";
        row.addProperty("uri", "oblatia:///circles/group/topic?params="
                + Base64.getUrlEncoder().withoutPadding().encodeToString(params.getBytes(StandardCharsets.UTF_8)));
        return row;
    }

    /** The topics the user published (or replied to), newest first, before since_id. */
    private JsonObject myTopics(boolean replied, int sinceId) {
        JsonArray rows = new JsonArray();
        JsonArray hidden = list(userObject("records"), replied ? "2" : "3");
        List<JsonElement> topics = new ArrayList<JsonElement>();
        for (JsonElement e : community.getAsJsonArray("topics")) {
            topics.add(e);
        }
        Collections.reverse(topics);
        for (JsonElement e : topics) {
            JsonObject topic = e.getAsJsonObject();
            int id = topic.get("id").getAsInt();
            boolean mine = replied ? repliedBy(id, uid) : topic.get("user_id").getAsInt() == uid;
            if (uid > 0 && mine && !bool(topic, "deleted") && !contains(hidden, id) && (sinceId <= 0 || id < sinceId) && rows.size() < 20) {
                rows.add(myRow(topic, replied ? 2 : 3));
            }
        }
        JsonObject page = new JsonObject();
        page.add("topics", rows);
        return page;
    }

    /** {"delIds": "type:topic_id,..."}: takes records out of the user's lists. */
    private Reply hideRecords(String body) {
        if (needUser()) {
            return Reply.error(401, "login first");
        }
        String delIds = com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("delIds").getAsString();
        for (String pair : delIds.split(",")) {
            String[] typeAndId = pair.split(":");
            if (typeAndId.length == 2) {
                list(userObject("records"), typeAndId[0]).add(number(typeAndId[1]));
            }
        }
        return envelope(new JsonArray());
    }

    /**
     * The praises the user's topics and reviews received, latest first, 20 a page after the one
     * whose _id is sinceId; with the topics (by data_id) and reviews (by info_id) of the page.
     */
    private JsonObject praiseList(String sinceId) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        JsonObject praised = community.getAsJsonObject("praises");
        for (String key : praised.keySet()) {
            boolean isTopic = key.startsWith("topic:");
            int id = number(key.substring(key.indexOf(':') + 1));
            JsonObject target = isTopic ? topic(id) : reviewById(id);
            if (uid <= 0 || target == null || target.get("user_id").getAsInt() != uid) {
                continue;
            }
            for (JsonElement who : praised.getAsJsonArray(key)) {
                JsonObject u = user(who.getAsInt());
                JsonObject praise = new JsonObject();
                praise.addProperty("_id", key + ":" + who.getAsInt());
                praise.addProperty("data_id", String.valueOf(isTopic ? id : target.get("topic_id").getAsInt()));
                praise.addProperty("info_id", isTopic ? "" : String.valueOf(id));
                praise.addProperty("user_id", who.getAsInt());
                praise.addProperty("user_screen_name", str(u, "screen_name"));
                praise.addProperty("avatar", u.getAsJsonObject("user_avatar").get("small").getAsString());
                all.add(praise);
            }
        }
        Collections.reverse(all);
        int start = 0;
        for (int i = 0; sinceId != null && sinceId.length() > 0 && i < all.size(); i++) {
            if (sinceId.equals(str(all.get(i), "_id"))) {
                start = i + 1;
            }
        }
        JsonArray praises = new JsonArray();
        JsonArray topics = new JsonArray();
        JsonArray reviews = new JsonArray();
        List<String> listed = new ArrayList<String>();
        for (int i = start; i < all.size() && praises.size() < 20; i++) {
            JsonObject praise = all.get(i);
            praises.add(praise);
            String topicId = str(praise, "data_id");
            if (!listed.contains(topicId)) {
                listed.add(topicId);
                JsonObject topicRow = new JsonObject();
                topicRow.addProperty("data_id", topicId);
                topicRow.addProperty("title", str(topic(number(topicId)), "title"));
                topics.add(topicRow);
            }
            String reviewId = str(praise, "info_id");
            if (reviewId.length() > 0 && !listed.contains("review:" + reviewId)) {
                listed.add("review:" + reviewId);
                JsonObject reviewRow = new JsonObject();
                reviewRow.addProperty("info_id", reviewId);
                reviewRow.addProperty("content", str(reviewById(number(reviewId)), "content"));
                reviews.add(reviewRow);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("praise_list", praises);
        answer.add("topics", topics);
        answer.add("reviews", reviews);
        return answer;
    }

    private Reply pushBlacklist(Request r) {
        if (needUser()) {
            return Reply.error(401, "login first");
        }
        JsonArray blacklist = userList("push_blacklist");
        int topicId = number(r.param("topic_id"));
        if ("GET".equals(r.getMethod())) {
            if (blacklist.size() == 0) {
                return new Reply(204, "");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement id : blacklist) {
                JsonObject row = new JsonObject();
                row.addProperty("topic_id", id.getAsInt());
                rows.add(row);
            }
            return Reply.json(rows);
        } else if ("DELETE".equals(r.getMethod())) {
            remove(blacklist, topicId);
        } else if (!contains(blacklist, topicId)) {
            blacklist.add(topicId);
        }
        return ok();
    }

    // ------------------------------------------------------------------ search and feed

    private JsonObject associate(String keyword) {
        JsonArray words = new JsonArray();
        if (keyword != null && keyword.length() > 0) {
            List<String> candidates = new ArrayList<String>();
            for (JsonElement word : community.getAsJsonArray("hot_words")) {
                candidates.add(word.getAsString());
            }
            for (JsonElement e : community.getAsJsonArray("forums")) {
                candidates.add(str(e.getAsJsonObject(), "name"));
            }
            for (String word : candidates) {
                if (word.contains(keyword)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("word", word);
                    words.add(item);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("search_type", 0);
        answer.add("associate", words);
        return answer;
    }

    /**
     * Topics whose title or content holds the keyword (within forum_id for search_type 1), a page
     * of 20; the first page also lists the circles found and the related hot words.
     */
    private JsonObject searchContent(Request r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword");
        int page = Math.max(1, number(r.param("page")));
        int forumId = "1".equals(r.param("search_type")) ? number(r.param("forum_id")) : 0;
        JsonArray rows = new JsonArray();
        for (JsonElement e : community.getAsJsonArray("topics")) {
            JsonObject topic = e.getAsJsonObject();
            if (keyword.length() > 0 && !bool(topic, "deleted") && (forumId == 0 || topic.get("forum_id").getAsInt() == forumId)
                    && (str(topic, "title").contains(keyword) || str(topic, "content").contains(keyword))) {
                JsonObject view = topicView(topic);
                JsonObject data = new JsonObject();
                for (String name : new String[]{"id", "title", "content", "forum_name", "published_date", "images", "is_elite", "for_help"}) {
                    if (view.has(name)) {
                        data.add(name, view.get(name));
                    }
                }
                data.addProperty("title", str(view, "title").replace(keyword, "<font color='#ff5073'>" + keyword + "</font>"));
                data.addProperty("user_screen_name", str(view.getAsJsonObject("publisher"), "screen_name"));
                data.addProperty("total_review", reviews(topic.get("id").getAsInt()).size());
                data.addProperty("type", bool(topic, "for_help") ? 1 : 2);
                JsonObject row = new JsonObject();
                row.addProperty("type", "topic");
                row.add("data", data);
                rows.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", page(rows, (page - 1) * 20, 20));
        answer.addProperty("has_more", rows.size() > page * 20);
        if (page == 1) {
            JsonArray related = new JsonArray();
            for (JsonElement word : community.getAsJsonArray("hot_words")) {
                if (!word.getAsString().equals(keyword) && keyword.length() > 0
                        && word.getAsString().contains(keyword.substring(0, 1))) {
                    related.add(word);
                }
            }
            if (related.size() > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("type", "relates");
                row.add("data", related);
                answer.getAsJsonArray("list").add(row);
            }
            JsonArray forums = new JsonArray();
            if (forumId == 0) {
                for (JsonElement e : findForums(keyword, 0)) {
                    JsonObject block = e.getAsJsonObject();
                    JsonObject forum = new JsonObject();
                    forum.addProperty("id", String.valueOf(block.get("id").getAsInt()));
                    forum.addProperty("name", str(block, "name").replace("<em>", "<font color='#ff5073'>").replace("</em>", "</font>"));
                    forum.addProperty("introduction", str(block, "introduction"));
                    forum.addProperty("icon2", str(block, "icon2"));
                    forum.addProperty("is_joined", block.get("is_joined").getAsBoolean());
                    forums.add(forum);
                }
            }
            answer.add("forums", forums);
        }
        return answer;
    }

    /**
     * The topics of the joined circles, newest first: the newest page ("prev", or no direction)
     * or the page older than updated_date ("next").
     */
    private JsonObject feed(String updatedDate, String direction) {
        JsonArray items = new JsonArray();
        List<JsonObject> topics = new ArrayList<JsonObject>();
        for (JsonElement id : joined()) {
            topics.addAll(forumTopics(id.getAsInt()));
        }
        Collections.sort(topics, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "reviewed_date").compareTo(str(a, "reviewed_date"));
            }
        });
        for (JsonObject topic : topics) {
            if ("next".equals(direction) && updatedDate != null && str(topic, "reviewed_date").compareTo(updatedDate) >= 0) {
                continue;
            }
            if (items.size() < 20) {
                JsonObject item = new JsonObject();
                item.addProperty("id", topic.get("id").getAsInt());
                item.addProperty("type", 1);
                item.addProperty("title", str(topic, "title"));
                item.addProperty("forum_id", topic.get("forum_id").getAsInt());
                item.addProperty("forum_name", str(forum(topic.get("forum_id").getAsInt()), "name"));
                item.addProperty("updated_date", str(topic, "reviewed_date"));
                items.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("topics", items);
        JsonObject config = new JsonObject();
        config.addProperty("show_forum_num", 3);
        answer.add("community_forum_config", config);
        return answer;
    }

    // ------------------------------------------------------------------ state helpers

    private boolean needUser() {
        return uid <= 0;
    }

    private JsonArray joined() {
        return list(community.getAsJsonObject("joined"), String.valueOf(uid));
    }

    /** The user's array in a section keyed by user id (made when missing). */
    private JsonArray userList(String section) {
        return list(community.getAsJsonObject(section), String.valueOf(uid));
    }

    /** The user's object in a section keyed by user id (made when missing). */
    private JsonObject userObject(String section) {
        JsonObject all = community.getAsJsonObject(section);
        if (!all.has(String.valueOf(uid))) {
            all.add(String.valueOf(uid), new JsonObject());
        }
        return all.getAsJsonObject(String.valueOf(uid));
    }

    private static JsonArray list(JsonObject owner, String key) {
        if (!owner.has(key)) {
            owner.add(key, new JsonArray());
        }
        return owner.getAsJsonArray(key);
    }

    private JsonObject forum(int id) {
        for (JsonElement e : community.getAsJsonArray("forums")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject topic(int id) {
        for (JsonElement e : community.getAsJsonArray("topics")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> forumTopics(int forumId) {
        List<JsonObject> topics = new ArrayList<JsonObject>();
        for (JsonElement e : community.getAsJsonArray("topics")) {
            JsonObject topic = e.getAsJsonObject();
            if (topic.get("forum_id").getAsInt() == forumId && !bool(topic, "deleted")) {
                topics.add(topic);
            }
        }
        return topics;
    }

    /** A topic's reviews in floor order, deleted ones too. */
    private List<JsonObject> allReviews(int topicId) {
        List<JsonObject> reviews = new ArrayList<JsonObject>();
        for (JsonElement e : community.getAsJsonArray("reviews")) {
            if (e.getAsJsonObject().get("topic_id").getAsInt() == topicId) {
                reviews.add(e.getAsJsonObject());
            }
        }
        return reviews;
    }

    private List<JsonObject> reviews(int topicId) {
        List<JsonObject> reviews = new ArrayList<JsonObject>();
        for (JsonObject review : allReviews(topicId)) {
            if (!bool(review, "deleted")) {
                reviews.add(review);
            }
        }
        return reviews;
    }

    private JsonObject reviewById(int id) {
        for (JsonElement e : community.getAsJsonArray("reviews")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean repliedBy(int topicId, int userId) {
        for (JsonObject review : reviews(topicId)) {
            if (review.get("user_id").getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    /** A user as authors are shown (one with no name is named after its number). */
    private JsonObject user(int id) {
        JsonObject u = Accounts.userById(state, id);
        u = u == null ? new JsonObject() : u;
        JsonObject view = new JsonObject();
        view.addProperty("id", String.valueOf(id));
        view.addProperty("screen_name", str(u, "screen_name").isEmpty() ? "用户" + id : str(u, "screen_name"));
        JsonObject avatar = new JsonObject();
        avatar.addProperty("small", str(u, "avatar"));
        avatar.addProperty("medium", str(u, "avatar"));
        avatar.addProperty("large", str(u, "avatar"));
        view.add("user_avatar", avatar);
        view.addProperty("isvip", u.has("isvip") ? u.get("isvip").getAsInt() : 0);
        view.addProperty("score_level", 1 + (u.has("score") ? u.get("score").getAsInt() : 0) / 100);
        return view;
    }

    private void addScore(int userId, int score) {
        JsonObject u = Accounts.userById(state, userId);
        if (u != null) {
            u.addProperty("score", (u.has("score") ? u.get("score").getAsInt() : 0) + score);
        }
    }

    private static void addTo(JsonObject scores, int userId, int points) {
        String key = String.valueOf(userId);
        scores.addProperty(key, (scores.has(key) ? scores.get(key).getAsInt() : 0) + points);
    }

    private static JsonArray array(JsonObject owner, String key) {
        return owner != null && owner.has(key) ? owner.getAsJsonArray(key) : new JsonArray();
    }

    private static boolean bool(JsonObject owner, String key) {
        return owner != null && owner.has(key) && owner.get(key).getAsBoolean();
    }

    private static String str(JsonObject owner, String key) {
        return owner != null && owner.has(key) && !owner.get(key).isJsonNull() ? owner.get(key).getAsString() : "";
    }

    private static boolean contains(JsonArray array, int value) {
        return array.contains(new JsonPrimitive(value));
    }

    private static void remove(JsonArray array, int value) {
        array.remove(new JsonPrimitive(value));
    }

    private static int number(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<Integer>();
        if (text != null) {
            for (String id : text.split(",")) {
                if (number(id) > 0) {
                    ids.add(number(id));
                }
            }
        }
        return ids;
    }

    private static int nextId(JsonArray items) {
        int max = 0;
        for (JsonElement e : items) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    static JsonArray page(JsonArray all, int offset, int size) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, offset); i < all.size() && page.size() < size; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static Reply ok() {
        return Reply.json(new JsonObject());
    }

    private static Reply envelope(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return Reply.json(answer);
    }
}
