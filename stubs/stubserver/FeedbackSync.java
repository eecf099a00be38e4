/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoint: the Umeng feedback sync (stubs/com/umeng/fb/model/Conversation).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * POST {"conversation_id", "since"}: answers {"dev_replies": [...]}, the developer replies of that
 * conversation (state section "feedback", "conversations") newer than "since". A new conversation
 * starts with the "greeting" replies, dated when it starts.
 */
public class FeedbackSync implements Endpoint {

    @Override
    public Reply handle(Request request, JsonObject state) {
        if (!"POST".equals(request.getMethod())) {
            return Reply.error(405, "POST only");
        }
        JsonObject sync = JsonParser.parseString(request.getBody()).getAsJsonObject();
        JsonObject feedback = state.getAsJsonObject("feedback");
        JsonObject conversations = feedback.getAsJsonObject("conversations");
        String id = sync.get("conversation_id").getAsString();
        JsonObject conversation = conversations.getAsJsonObject(id);
        if (conversation == null) {
            conversation = new JsonObject();
            JsonArray devReplies = new JsonArray();
            long now = System.currentTimeMillis();
            for (JsonElement greeting : feedback.getAsJsonArray("greeting")) {
                JsonObject reply = new JsonObject();
                reply.add("content", greeting);
                reply.addProperty("created_at", now);
                devReplies.add(reply);
            }
            conversation.add("dev_replies", devReplies);
            conversations.add(id, conversation);
        }
        long since = sync.has("since") ? sync.get("since").getAsLong() : 0;
        JsonArray newer = new JsonArray();
        for (JsonElement e : conversation.getAsJsonArray("dev_replies")) {
            if (e.getAsJsonObject().get("created_at").getAsLong() > since) {
                newer.add(e);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("dev_replies", newer);
        return Reply.json(answer);
    }
}
