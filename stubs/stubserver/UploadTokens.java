/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints: the upload tokens of the avatar and of other pictures (`avatar_token`, `upload_token`).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Tokens that let the signed-in user upload a picture to the upload host (POST /upload, see
 * {@link AccountFeedback}, which takes a picture with a token only when the token was given out
 * here; kept in state "account"."upload_tokens": token → the file name it is for):
 * <ul>
 * <li>GET avatar_token (friends host): {"upload_token", "filename": "avatar_&lt;user id&gt;.jpg"};</li>
 * <li>GET upload_token?filename= (upload host): ["&lt;token&gt;"] for that name.</li>
 * </ul>
 * Not signed in: 401; upload_token without a filename: 400.
 */
public class UploadTokens implements Endpoint {

    @Override
    public Reply handle(Request request, JsonObject state) {
        JsonObject user = Accounts.currentUser(request, state);
        if (user == null) {
            return Reply.error(401, "not signed in");
        }
        boolean avatar = request.getPath().equals("/avatar_token");
        String name = avatar ? "avatar_" + user.get("id").getAsInt() + ".jpg" : request.param("filename");
        if (Accounts.empty(name)) {
            return Reply.error(400, "no filename");
        }
        JsonObject tokens = Accounts.map(state, "upload_tokens");
        String token = "up-" + user.get("id").getAsInt() + "-" + (tokens.size() + 1);
        tokens.addProperty(token, name);
        if (!avatar) {
            JsonArray answer = new JsonArray();
            answer.add(token);
            return Reply.json(answer);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("upload_token", token);
        answer.addProperty("filename", name);
        return Reply.json(answer);
    }

    /** Whether the token was given out here for that file name. */
    static boolean allows(JsonObject state, String token, String name) {
        JsonObject tokens = Accounts.map(state, "upload_tokens");
        return tokens.has(token) && tokens.get(token).getAsString().equals(name);
    }
}
