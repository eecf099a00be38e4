/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints: the logged-in user's bindings, profile, address and password; the accounts of a
 * device; the hospitals of a city.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * On the account server (friends host): GET /getUserBindInfo (the user's platform accounts,
 * phone and main account), GET /mymobile_account (the accounts used on the requesting device),
 * PUT /me (the profile: a nickname another user has is refused with code 11111001 and a
 * suggestion), PUT /address (the delivery address), GET /change-password (answers a new
 * token), GET/DELETE /v2/protect (the devices account protection lets in) and PUT /usersettings
 * ({"is_protect"}; or the parameters notify, sound, vibrate, privacy: "1" or "0"). On the data host: GET /gethospitals (the hospitals of "city_id", state
 * "account.hospitals").
 */
public class AccountProfile implements Endpoint {

    @Override
    public Reply handle(Request request, JsonObject state) {
        String path = request.getPath();
        if (path.equals("/gethospitals")) {
            JsonObject hospitals = Accounts.map(state, "hospitals");
            String city = request.param("city_id");
            return Reply.json(city != null && hospitals.has(city) ? hospitals.get(city) : new JsonArray());
        } else if (path.equals("/mymobile_account")) {
            JsonObject devices = Accounts.map(state, "devices");
            String device = request.header("device_id");
            return Reply.json(device != null && devices.has(device) ? devices.get(device) : new JsonArray());
        }
        JsonObject user = Accounts.currentUser(request, state);
        if (user == null) {
            return Accounts.fail(Accounts.NOT_LOGGED_IN, "请先登录");
        }
        if (path.equals("/v2/protect")) {
            return protectedDevices(request, user);
        } else if (path.equals("/usersettings")) {
            if (request.param("notify") != null) {
                // the app's notice switches (the shell's settings screen)
                for (String key : new String[]{"notify", "sound", "vibrate", "privacy"}) {
                    user.addProperty(key, "1".equals(request.param(key)));
                }
                return Accounts.ok(null);
            }
            user.addProperty("is_protect", parse(request.getBody()).has("is_protect")
                    && parse(request.getBody()).get("is_protect").getAsBoolean());
            return Accounts.ok(null);
        } else if (path.equals("/getUserBindInfo")) {
            return Reply.json(bindInfo(user));
        } else if (path.equals("/me")) {
            return updateProfile(request, state, user);
        } else if (path.equals("/address")) {
            return updateAddress(request, user);
        }
        String old = request.param("old_password");
        if (Accounts.empty(old) || !old.equals(Accounts.str(user, "password"))) {
            return Accounts.fail(Accounts.WRONG_PASSWORD, "原密码错误");
        }
        user.addProperty("password", request.param("new_password"));
        JsonObject data = new JsonObject();
        data.addProperty("authentication_token", Accounts.issueToken(state, user));
        return Accounts.ok(data);
    }

    /** GET: the devices account protection lets in (one "openudid", or all); DELETE: removes one. */
    private static Reply protectedDevices(Request request, JsonObject user) {
        if (!user.has("protected_devices")) {
            user.add("protected_devices", new JsonArray());
        }
        JsonArray devices = user.getAsJsonArray("protected_devices");
        String openudid = request.param("openudid");
        JsonArray answer = new JsonArray();
        for (int i = devices.size() - 1; i >= 0; i--) {
            JsonObject device = devices.get(i).getAsJsonObject();
            if (!Accounts.empty(openudid) && !openudid.equals(Accounts.str(device, "openudid"))) {
                continue;
            }
            if ("DELETE".equals(request.getMethod())) {
                devices.remove(i);
            } else {
                answer.add(device);
            }
        }
        return Accounts.ok(answer);
    }

    private static JsonObject bindInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> e : user.getAsJsonObject("bindings").entrySet()) {
            info.add(e.getKey(), e.getValue());
        }
        if (!Accounts.empty(Accounts.str(user, "phone"))) {
            info.addProperty("phone", Accounts.str(user, "phone"));
            info.addProperty("nation_code", Accounts.str(user, "nation_code"));
        }
        String main = Accounts.str(user, "main");
        if (!Accounts.empty(main)) {
            info.addProperty("main", main);
        } else if (!Accounts.empty(Accounts.str(user, "email"))) {
            JsonObject username = new JsonObject();
            username.addProperty("username", Accounts.str(user, "email"));
            info.add("main", username);
        }
        return info;
    }

    private static final String[] PROFILE = {"birthday", "height", "location", "hospital", "hospital_id", "hospital_city_id", "avatar"};

    private Reply updateProfile(Request request, JsonObject state, JsonObject user) {
        String nickname = request.param("screen_name");
        if (!Accounts.empty(nickname)) {
            JsonObject holder = Accounts.findUser(state, "screen_name", nickname);
            if (holder != null && holder != user) {
                String suggestion = nickname + Accounts.digits(3);
                while (Accounts.findUser(state, "screen_name", suggestion) != null) {
                    suggestion = nickname + Accounts.digits(3);
                }
                JsonObject message = new JsonObject();
                message.addProperty("title", "昵称已被使用");
                message.addProperty("tip", "换成这个怎么样：");
                message.addProperty("tip_dislike", "不喜欢可以再想一个哦~");
                message.addProperty("screen_name", suggestion);
                return Accounts.fail(Accounts.NICKNAME_TAKEN, message.toString());
            }
            user.addProperty("screen_name", nickname);
        }
        for (String key : PROFILE) {
            if (request.param(key) != null) {
                user.addProperty(key, request.param(key));
            }
        }
        if (request.param("is_married") != null) {
            user.addProperty("is_married", "1".equals(request.param("is_married")));
        }
        return Accounts.ok(Accounts.userJson(user));
    }

    private Reply updateAddress(Request request, JsonObject user) {
        String phone = request.param("phone_number");
        String postcode = request.param("postcode");
        if (Accounts.empty(request.param("recipient")) || Accounts.empty(request.param("detail"))) {
            return Accounts.fail(Accounts.NO_ACCOUNT, "请填写收货人和详细地址");
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Accounts.fail(Accounts.NO_ACCOUNT, "手机号有误");
        }
        if (postcode == null || !postcode.matches("\\d{6}")) {
            return Accounts.fail(Accounts.NO_ACCOUNT, "邮编有误");
        }
        JsonObject address = new JsonObject();
        for (String key : new String[]{"recipient", "detail", "postcode", "phone_number", "province", "city", "area"}) {
            address.addProperty(key, request.param(key));
        }
        user.add("address", address);
        return Accounts.ok(address);
    }

    static JsonObject parse(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }
}
