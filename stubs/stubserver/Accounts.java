/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. What the account endpoints share: the "account" state section (users, tokens, SMS codes...).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

/**
 * The account server's state ("account" in data.json): "users" (id, email, phone, nation_code,
 * password, screen_name, profile fields, "bindings" {"qq"|"sina"|"wechat": {id, token, expires,
 * nickname}}, "main"), "tokens" (token: user id), "codes" (phone: the SMS code sent), "captchas",
 * "tickets", "devices" (device id: the accounts used there) and "next_user_id". Answers come as
 * {"code": 0, "message", "data"}; a refusal has an HTTP error status and its own code.
 */
final class Accounts {

    static final int NO_ACCOUNT = 11000101;
    static final int WRONG_PASSWORD = 11000102;
    static final int ACCOUNT_EXISTS = 11000103;
    static final int WRONG_CODE = 11000104;
    static final int NEED_IMAGE_CODE = 11000110;
    static final int WRONG_IMAGE_CODE = 11000111;
    static final int BOUND_ELSEWHERE = 11000120;
    static final int RETRY_WITH_TIME = 11001105;
    static final int NICKNAME_TAKEN = 11111001;
    static final int NOT_LOGGED_IN = 11000401;

    /** How long a request's session time may be off the server's clock, in seconds. */
    static final long SESSION_WINDOW = 300;

    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    static JsonObject section(JsonObject state) {
        return state.getAsJsonObject("account");
    }

    static JsonObject map(JsonObject state, String name) {
        JsonObject account = section(state);
        if (!account.has(name)) {
            account.add(name, new JsonObject());
        }
        return account.getAsJsonObject(name);
    }

    static Reply ok(JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", 0);
        json.addProperty("message", "");
        json.add("data", data == null ? new JsonObject() : data);
        return Reply.json(json);
    }

    static Reply fail(int code, String message) {
        return fail(code, message, null);
    }

    /** A refusal (HTTP 400) with the server's code, its message and, if any, data. */
    static Reply fail(int code, String message, JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        if (data != null) {
            json.add("data", data);
        }
        return new Reply(400, json.toString());
    }

    static String str(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The first user whose field has that value, or null. */
    static JsonObject findUser(JsonObject state, String field, String value) {
        if (empty(value)) {
            return null;
        }
        for (JsonElement e : section(state).getAsJsonArray("users")) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject userById(JsonObject state, int id) {
        for (JsonElement e : section(state).getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user whose token the request carries ("Authorization: XDS <token>"), or null. */
    static JsonObject currentUser(Request request, JsonObject state) {
        String auth = request.header("Authorization");
        if (auth == null || !auth.startsWith("XDS ")) {
            return null;
        }
        JsonObject tokens = map(state, "tokens");
        String token = auth.substring(4);
        return tokens.has(token) ? userById(state, tokens.get(token).getAsInt()) : null;
    }

    /** A new user with the next id and these fields. */
    static JsonObject newUser(JsonObject state) {
        JsonObject account = section(state);
        int id = account.get("next_user_id").getAsInt();
        account.addProperty("next_user_id", id + 1);
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("screen_name", "");
        user.addProperty("diary_number", 0);
        user.add("bindings", new JsonObject());
        account.getAsJsonArray("users").add(user);
        return user;
    }

    /** Gives the user a new token; the old ones stop working. */
    static String issueToken(JsonObject state, JsonObject user) {
        JsonObject tokens = map(state, "tokens");
        int id = user.get("id").getAsInt();
        for (String token : tokens.keySet().toArray(new String[0])) {
            if (tokens.get(token).getAsInt() == id) {
                tokens.remove(token);
            }
        }
        String token = "tok-" + id + "-" + Long.toHexString(RANDOM.nextLong() & 0xffffffffL);
        tokens.addProperty(token, id);
        return token;
    }

    /** The user as the app saves it after a login. */
    static JsonObject userJson(JsonObject user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.get("id").getAsInt());
        json.addProperty("email", str(user, "email"));
        json.addProperty("screen_name", str(user, "screen_name"));
        json.addProperty("nickname", str(user, "screen_name"));
        json.addProperty("avatar", str(user, "avatar"));
        json.addProperty("nation_code", str(user, "nation_code"));
        json.addProperty("phone_number", str(user, "phone"));
        json.addProperty("birthday", str(user, "birthday"));
        json.addProperty("height", str(user, "height"));
        json.addProperty("is_married", user.has("is_married") && user.get("is_married").getAsBoolean());
        json.addProperty("is_protect", user.has("is_protect") && user.get("is_protect").getAsBoolean());
        json.addProperty("location", str(user, "location"));
        json.addProperty("hospital", str(user, "hospital"));
        json.addProperty("hospital_city_id", user.has("hospital_city_id") ? user.get("hospital_city_id").getAsInt() : 0);
        return json;
    }

    /** A login's answer data: a new token and the user. */
    static JsonObject loginData(JsonObject state, JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("authentication_token", issueToken(state, user));
        data.addProperty("diary_number", user.has("diary_number") ? user.get("diary_number").getAsInt() : 0);
        data.addProperty("is_login", 1);
        data.add("user", userJson(user));
        return data;
    }

    /**
     * Remembers that the account was used on the requesting device (its "device_id" header).
     *
     * @param loginType 1 QQ, 2 Weibo, 3 email, 4 phone
     */
    static void recordDevice(Request request, JsonObject state, int loginType, String accountName) {
        String device = request.header("device_id");
        if (empty(device)) {
            return;
        }
        JsonObject devices = map(state, "devices");
        if (!devices.has(device)) {
            devices.add(device, new JsonArray());
        }
        JsonArray list = devices.getAsJsonArray(device);
        for (JsonElement e : list) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("login_type").getAsInt() == loginType && accountName.equals(str(entry, "account_name"))) {
                return;
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("login_type", loginType);
        entry.addProperty("account_name", accountName);
        list.add(entry);
    }

    /**
     * Checks a request's session (Base64 of "deviceid=…&client_version=…&time=T&token=…"): null
     * when its time T is within SESSION_WINDOW of the server's clock, else the refusal that
     * gives the server's time to retry with.
     */
    static Reply checkSession(String session) {
        long now = System.currentTimeMillis() / 1000;
        long time = -1;
        try {
            String text = new String(Base64.getDecoder().decode(session), StandardCharsets.UTF_8);
            for (String pair : text.split("&")) {
                if (pair.startsWith("time=")) {
                    time = Long.parseLong(pair.substring(5));
                }
            }
        } catch (Exception ignored) {
        }
        if (Math.abs(now - time) <= SESSION_WINDOW) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.addProperty("time", String.valueOf(now));
        return fail(RETRY_WITH_TIME, "time out of sync", data);
    }

    /**
     * Whether code is the SMS code of that kind last sent to the phone; a code that matches is
     * used up.
     */
    static boolean useCode(JsonObject state, String phone, String kind, String code) {
        JsonObject codes = map(state, "codes");
        if (empty(phone) || !codes.has(phone)) {
            return false;
        }
        JsonObject sent = codes.getAsJsonObject(phone);
        if (!kind.equals(str(sent, "type")) || empty(code) || !code.equals(str(sent, "code"))) {
            return false;
        }
        sent.addProperty("code", "");
        return true;
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** The platform name of a ShareType code: 1 sina, 2 wechat, 4 qq. */
    static String platform(String type) {
        if ("1".equals(type)) {
            return "sina";
        } else if ("2".equals(type)) {
            return "wechat";
        } else if ("4".equals(type)) {
            return "qq";
        }
        return null;
    }
}
