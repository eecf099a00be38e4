/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. An endpoint's answer.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A status and a JSON (or empty) body.
 */
public class Reply {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String body;
    final java.util.Map<String, String> headers = new java.util.LinkedHashMap<String, String>();
    /** A body that is not text (e.g. a zip), or null. */
    final byte[] bytes;
    final String contentType;

    public Reply(int status, String body) {
        this(status, body, null, "application/json; charset=utf-8");
    }

    private Reply(int status, String body, byte[] bytes, String contentType) {
        this.status = status;
        this.body = body;
        this.bytes = bytes;
        this.contentType = contentType;
    }

    /** Adds a response header. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** A text body of the given type (e.g. a script). */
    public static Reply text(String contentType, String text) {
        return new Reply(200, text, null, contentType);
    }

    /** A binary body of the given type. */
    public static Reply binary(String contentType, byte[] bytes) {
        return new Reply(200, "", bytes, contentType);
    }


    /** Bytes with another status than 200 (e.g. 206, a part of a file). */
    public static Reply binary(int status, String contentType, byte[] bytes) {
        return new Reply(status, "", bytes, contentType);
    }

    public static Reply json(JsonElement json) {
        return new Reply(200, GSON.toJson(json));
    }

    /** A failure as {"code", "msg"}. */
    public static Reply error(int status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", status);
        json.addProperty("msg", message);
        return new Reply(status, GSON.toJson(json));
    }
}
