/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints: the app's own feedback (question reports) and picture uploads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * On the data host: GET /question_report answers a page (10, newest first; "direction" "next"
 * with "created_at": those older than it) of the asker's feedback and replies (state
 * "account.feedbacks", by user id, or by device for a guest) with the contacts last given and the
 * type tags; POST /question_report saves one ("content", "qq", "telephone", "tag_id",
 * "channel", "images": uploaded names) and answers it. On the upload host: POST /upload keeps the
 * uploaded picture's name ("account.uploads") and answers it (a picture sent with a token only when
 * {@link UploadTokens} gave that token out for its name, else 403).
 */
public class AccountFeedback implements Endpoint {

    static final int PAGE = 10;
    static final String IMAGE_HOST = "https://image.appdomain.example/";

    @Override
    public Reply handle(Request request, JsonObject state) {
        if (request.getPath().equals("/upload")) {
            return upload(request, state);
        }
        JsonObject user = Accounts.currentUser(request, state);
        String asker = user != null ? user.get("id").getAsString() : "device-" + request.header("device_id");
        JsonObject all = Accounts.map(state, "feedbacks");
        if (!all.has(asker)) {
            all.add(asker, new JsonArray());
        }
        JsonArray list = all.getAsJsonArray(asker);
        JsonObject contacts = Accounts.map(state, "feedback_contacts");
        if ("POST".equals(request.getMethod())) {
            return send(request, state, list, contacts, asker);
        }
        List<JsonObject> entries = new ArrayList<JsonObject>();
        for (JsonElement e : list) {
            entries.add(e.getAsJsonObject());
        }
        entries.sort(new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(time(b), time(a));
            }
        });
        String after = request.param("created_at");
        boolean next = "next".equals(request.param("direction")) && !Accounts.empty(after);
        JsonArray page = new JsonArray();
        for (JsonObject entry : entries) {
            if (page.size() < PAGE && (!next || time(entry) < parse(after))) {
                page.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        JsonObject given = contacts.has(asker) ? contacts.getAsJsonObject(asker) : new JsonObject();
        answer.addProperty("qq", Accounts.str(given, "qq"));
        answer.addProperty("telephone", Accounts.str(given, "telephone"));
        answer.add("data", page);
        answer.add("ftags", Accounts.section(state).get("feedback_tags"));
        return Reply.json(answer);
    }

    private Reply send(Request request, JsonObject state, JsonArray list, JsonObject contacts, String asker) {
        String content = request.param("content");
        if (Accounts.empty(content)) {
            return Accounts.fail(Accounts.NO_ACCOUNT, "请写下反馈意见");
        }
        boolean tagKnown = false;
        for (JsonElement tag : Accounts.section(state).getAsJsonArray("feedback_tags")) {
            tagKnown |= tag.getAsJsonObject().get("id").getAsString().equals(request.param("tag_id"));
        }
        if (!tagKnown) {
            return Accounts.fail(Accounts.NO_ACCOUNT, "请选择问题类型");
        }
        JsonObject given = new JsonObject();
        given.addProperty("qq", request.param("qq"));
        given.addProperty("telephone", request.param("telephone"));
        contacts.add(asker, given);
        JsonObject entry = new JsonObject();
        entry.addProperty("idx", String.valueOf(list.size() + 1));
        entry.addProperty("content", content);
        entry.addProperty("created_at", new SimpleDateFormat("yyyy-M-d HH:mm:ss").format(new Date()));
        entry.addProperty("type", 1);
        entry.addProperty("tag_id", request.param("tag_id"));
        entry.addProperty("channel", request.param("channel"));
        JsonArray images = new JsonArray();
        String names = request.param("images");
        if (!Accounts.empty(names)) {
            for (String name : names.split(",")) {
                images.add(IMAGE_HOST + name);
            }
        }
        entry.add("images", images);
        list.add(entry);
        return Reply.json(entry);
    }

    private Reply upload(Request request, JsonObject state) {
        String key = formField(request.getBody(), "key");
        if (key == null) {
            return Accounts.fail(Accounts.NO_ACCOUNT, "no key");
        }
        String token = formField(request.getBody(), "token");
        if (token != null && !UploadTokens.allows(state, token, key)) {
            return Reply.error(403, "bad upload token");
        }
        if (!Accounts.section(state).has("uploads")) {
            Accounts.section(state).add("uploads", new JsonArray());
        }
        Accounts.section(state).getAsJsonArray("uploads").add(key);
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        return Reply.json(answer);
    }

    /** The value of a multipart form's field, null without one. */
    private static String formField(String body, String name) {
        int at = body.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", at) + 4;
        return body.substring(start, body.indexOf("\r\n", start));
    }

    private static long time(JsonObject entry) {
        return parse(Accounts.str(entry, "created_at"));
    }

    private static long parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-M-d HH:mm:ss").parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
