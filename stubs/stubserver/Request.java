/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. A request as the endpoints see it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Method, original host (Host header without port), path, parameters (query, and a form body's)
 * and body.
 */
public class Request {
    private final String method;
    private final String host;
    private final String path;
    private final String body;
    private final Map<String, String> params = new HashMap<String, String>();
    private final Headers headers;

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        headers = exchange.getRequestHeaders();
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "");
        path = exchange.getRequestURI().getPath();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        body = bytes.toString("UTF-8");
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
    }

    private void parse(String query) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    public String getMethod() {
        return method;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getBody() {
        return body;
    }

    /** A request header (the app's business headers: "Authorization", "device_id"...), or null. */
    public String header(String name) {
        return headers.getFirst(name);
    }

    /** A query or form parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** All query and form parameters. */
    public Map<String, String> params() {
        return params;
    }


    /**
     * Whether an entry of the state is meant for this request. An entry may limit itself with
     * "app_ids" (the request's app_id must be listed), "platforms" (its platform must be listed)
     * and "min_version" (its version "v" must be at least that); an entry without them is for
     * every request.
     */
    public boolean isFor(JsonObject entry) {
        return listed(entry, "app_ids", param("app_id"))
                && listed(entry, "platforms", param("platform"))
                && (!entry.has("min_version") || param("v") != null
                && compareVersions(param("v"), entry.get("min_version").getAsString()) >= 0);
    }

    /** The entry as the app sees it: without the keys that say whom it is for. */
    public static JsonObject shown(JsonObject entry) {
        JsonObject copy = entry.deepCopy();
        copy.remove("app_ids");
        copy.remove("platforms");
        copy.remove("min_version");
        return copy;
    }

    private static boolean listed(JsonObject entry, String key, String value) {
        if (!entry.has(key)) {
            return true;
        }
        JsonArray list = entry.getAsJsonArray(key);
        for (JsonElement e : list) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Compares dotted versions number by number ("7.10" is above "7.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
