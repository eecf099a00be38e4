/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoint: `feedback` of the app shell's feedback (the data server).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The signed-in user's feedback conversation (state section "shell_feedback", by user id; the user
 * from the request's token, see {@link Accounts#currentUser}). Answers come as {"error_code": 0,
 * "mode": 0, "data": "&lt;JSON text&gt;"}:
 * <ul>
 * <li>GET feedback?last_id=&amp;completely=: data {"completely": 1 when nothing older is left,
 * "data": [message...]}, the 10 messages before last_id ("" for the newest), oldest first;</li>
 * <li>POST feedback (content, qq, phone, type, images): data is the new message {"id",
 * "content", "type": 1, "created_at", "images"}; without content, or with a type below 0, 400
 * {"code", "message"}.</li>
 * </ul>
 * Not signed in: 401 {"code", "message"}.
 */
public class ShellFeedback implements Endpoint {

    private static final int PAGE = 10;

    @Override
    public Reply handle(Request request, JsonObject state) {
        JsonObject user = Accounts.currentUser(request, state);
        if (user == null) {
            return refusal(401, Accounts.NOT_LOGGED_IN, "请先登录");
        }
        JsonObject all = state.getAsJsonObject("shell_feedback");
        String key = user.get("id").getAsString();
        if (!all.has(key)) {
            all.add(key, new JsonArray());
        }
        JsonArray messages = all.getAsJsonArray(key);
        if (request.getMethod().equals("POST")) {
            String content = request.param("content");
            int type = parseInt(request.param("type"), -1);
            if (Accounts.empty(content) || type < 0) {
                return refusal(400, 1, "请填写反馈内容和问题类型");
            }
            JsonObject message = new JsonObject();
            message.addProperty("id", String.valueOf(messages.size() + 1));
            message.addProperty("content", content);
            message.addProperty("type", 1);
            message.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JsonArray images = new JsonArray();
            String names = request.param("images");
            if (!Accounts.empty(names)) {
                for (String name : names.split(",")) {
                    images.add(name);
                }
            }
            message.add("images", images);
            messages.add(message);
            return encoded(message);
        }
        int end = messages.size();
        String lastId = request.param("last_id");
        if (!Accounts.empty(lastId)) {
            end = Math.min(end, Math.max(0, parseInt(lastId, end + 1) - 1));
        }
        int start = Math.max(0, end - PAGE);
        JsonArray page = new JsonArray();
        for (int i = start; i < end; i++) {
            page.add(messages.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("completely", start == 0 ? 1 : 0);
        data.add("data", page);
        return encoded(data);
    }

    private static Reply encoded(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", 0);
        answer.addProperty("mode", 0);
        answer.addProperty("data", data.toString());
        return Reply.json(answer);
    }

    private static Reply refusal(int status, int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        return new Reply(status, json.toString());
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }
}
