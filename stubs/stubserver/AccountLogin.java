/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints: the account server's logins and registrations.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * On the account server (friends host): POST /v2/userlogin (email or phone + password), POST
 * /v2/logins (a platform account: login, making the account on the first one; "action" 11 links
 * it to the logged-in user, "unbind" unlinks it), POST /reg (an email account, or a phone account
 * with its SMS code) and GET /reset-password (a new password with the SMS code). A login answers
 * a new token and the user (see {@link Accounts#loginData}) and is remembered for the device.
 * Also QQ's open API (graph.qq.com) GET /user/get_user_info, for the QQ accounts bound here,
 * WeChat's (api.weixin.qq.com) GET /sns/userinfo and Weibo's (api.weibo.com) GET
 * /2/users/show.json.
 */
public class AccountLogin implements Endpoint {

    @Override
    public Reply handle(Request request, JsonObject state) {
        String path = request.getPath();
        if (path.equals("/v2/userlogin")) {
            return passwordLogin(request, state);
        } else if (path.equals("/v2/logins")) {
            String action = request.param("action");
            return Accounts.empty(action) ? platformLogin(request, state) : link(request, state, action);
        } else if (path.equals("/reg")) {
            return register(request, state);
        } else if (path.equals("/user/get_user_info")) {
            return qqProfile(request, state);
        } else if (path.equals("/sns/userinfo")) {
            return wechatProfile(request, state);
        } else if (path.equals("/2/users/show.json")) {
            return weiboProfile(request, state);
        }
        return resetPassword(request, state);
    }

    private Reply passwordLogin(Request request, JsonObject state) {
        String email = request.param("email");
        String phone = request.param("phone");
        JsonObject user = Accounts.empty(email) ? Accounts.findUser(state, "phone", phone) : Accounts.findUser(state, "email", email);
        if (user == null) {
            return Accounts.fail(Accounts.NO_ACCOUNT, "账号不存在");
        }
        String password = request.param("password");
        if (Accounts.empty(password) || !password.equals(Accounts.str(user, "password"))) {
            return Accounts.fail(Accounts.WRONG_PASSWORD, "密码错误");
        }
        Accounts.recordDevice(request, state, Accounts.empty(email) ? 4 : 3, Accounts.empty(email) ? phone : email);
        return Accounts.ok(Accounts.loginData(state, user));
    }

    private Reply platformLogin(Request request, JsonObject state) {
        Reply stale = Accounts.checkSession(request.param("session"));
        if (stale != null) {
            return stale;
        }
        String platform = Accounts.platform(request.param("type"));
        String uid = request.param("uid");
        if (platform == null || Accounts.empty(uid)) {
            return Accounts.fail(Accounts.NO_ACCOUNT, "授权信息不全");
        }
        JsonObject user = boundUser(state, platform, uid);
        if (user == null) {
            user = Accounts.newUser(state);
            JsonObject info = parse(request.param("user_info"));
            user.addProperty("screen_name", Accounts.str(info, "name"));
            user.addProperty("avatar", Accounts.str(info, "avatar"));
            user.addProperty("main", platform);
            bind(user, platform, request, Accounts.str(info, "name"));
        }
        int loginType = platform.equals("qq") ? 1 : platform.equals("sina") ? 2 : 0;
        if (loginType > 0) {
            Accounts.recordDevice(request, state, loginType, Accounts.str(user, "screen_name"));
        }
        return Accounts.ok(Accounts.loginData(state, user));
    }

    private Reply link(Request request, JsonObject state, String action) {
        JsonObject user = Accounts.currentUser(request, state);
        String platform = Accounts.platform(request.param("type"));
        if (user == null) {
            return Accounts.fail(Accounts.NOT_LOGGED_IN, "请先登录");
        }
        if (platform == null) {
            return Accounts.fail(Accounts.NO_ACCOUNT, "未知的平台");
        }
        JsonObject bindings = user.getAsJsonObject("bindings");
        if (action.equals("unbind")) {
            if (platform.equals(Accounts.str(user, "main"))) {
                return Accounts.fail(Accounts.BOUND_ELSEWHERE, "该账号为注册账号，无法解绑");
            }
            bindings.remove(platform);
            return Accounts.ok(null);
        }
        JsonObject owner = boundUser(state, platform, request.param("uid"));
        if (owner != null && owner != user) {
            return Accounts.fail(Accounts.BOUND_ELSEWHERE, "该账号已绑定其他账号");
        }
        bind(user, platform, request, Accounts.str(parse(request.param("user_info")), "name"));
        return Accounts.ok(null);
    }

    private Reply register(Request request, JsonObject state) {
        String email = request.param("email");
        String phone = request.param("phone");
        String password = request.param("password");
        if (Accounts.empty(password) || password.length() < 6 || password.length() > 16) {
            return Accounts.fail(Accounts.WRONG_PASSWORD, "密码为6-16位");
        }
        if (Accounts.empty(email)) {
            Reply stale = Accounts.checkSession(request.param("session"));
            if (stale != null) {
                return stale;
            }
            if (Accounts.findUser(state, "phone", phone) != null) {
                return Accounts.fail(Accounts.ACCOUNT_EXISTS, "该手机号已注册");
            }
            if (!Accounts.useCode(state, phone, "register", request.param("code"))) {
                return Accounts.fail(Accounts.WRONG_CODE, "验证码错误");
            }
        } else if (Accounts.findUser(state, "email", email) != null) {
            return Accounts.fail(Accounts.ACCOUNT_EXISTS, "该邮箱已注册");
        }
        JsonObject user = Accounts.newUser(state);
        user.addProperty("password", password);
        if (Accounts.empty(email)) {
            user.addProperty("phone", phone);
            user.addProperty("nation_code", request.param("nation_code"));
            user.addProperty("main", "phone");
            Accounts.recordDevice(request, state, 4, phone);
        } else {
            user.addProperty("email", email);
            Accounts.recordDevice(request, state, 3, email);
        }
        return Accounts.ok(Accounts.loginData(state, user));
    }

    private Reply resetPassword(Request request, JsonObject state) {
        String phone = request.param("phone");
        JsonObject user = Accounts.findUser(state, "phone", phone);
        if (user == null) {
            return Accounts.fail(Accounts.NO_ACCOUNT, "该手机号未注册");
        }
        if (!Accounts.useCode(state, phone, "reset", request.param("code"))) {
            return Accounts.fail(Accounts.WRONG_CODE, "验证码错误");
        }
        user.addProperty("password", request.param("password"));
        Accounts.recordDevice(request, state, 4, phone);
        return Accounts.ok(Accounts.loginData(state, user));
    }

    /** {"ret": 0, "nickname"} of a QQ account bound to a user here, for its token; else a refusal. */
    private Reply qqProfile(Request request, JsonObject state) {
        JsonObject user = boundUser(state, "qq", request.param("openid"));
        JsonObject qq = user == null ? null : user.getAsJsonObject("bindings").getAsJsonObject("qq");
        JsonObject answer = new JsonObject();
        // Only the openid and access_token are checked, and only the nickname is answered. QQ's
        // get_user_info also requires oauth_consumer_key and answers more profile fields, such as
        // the avatar URLs.
        if (qq == null || !Accounts.str(qq, "token").equals(request.param("access_token"))) {
            answer.addProperty("ret", 100016);
            answer.addProperty("msg", "access token check failed");
        } else {
            answer.addProperty("ret", 0);
            answer.addProperty("nickname", Accounts.str(qq, "nickname"));
        }
        return Reply.json(answer);
    }

    /**
     * {"openid", "unionid", "nickname"} of the WeChat user of the token (the user's one id across
     * WeChat apps, made from the openid; the nickname of a WeChat account bound here); without
     * openid or token, an errcode.
     */
    private Reply wechatProfile(Request request, JsonObject state) {
        String openid = request.param("openid");
        JsonObject answer = new JsonObject();
        // Any non-empty token passes here. WeChat's own endpoint rejects a token that is invalid
        // or expired, with its errcode.
        if (Accounts.empty(openid) || Accounts.empty(request.param("access_token"))) {
            answer.addProperty("errcode", 41001);
            answer.addProperty("errmsg", "access_token missing");
            return Reply.json(answer);
        }
        JsonObject user = boundUser(state, "wechat", openid);
        answer.addProperty("openid", openid);
        answer.addProperty("unionid", "union-" + openid);
        // A WeChat user with no binding here gets an empty nickname. WeChat itself answers the
        // nickname of whichever account the token belongs to.
        answer.addProperty("nickname", user == null ? "" : Accounts.str(user.getAsJsonObject("bindings").getAsJsonObject("wechat"), "nickname"));
        return Reply.json(answer);
    }

    /**
     * {"id", "name"} of the Weibo account bound here for the uid, when the token is its own; else an
     * error_code.
     */
    private Reply weiboProfile(Request request, JsonObject state) {
        JsonObject user = boundUser(state, "sina", request.param("uid"));
        JsonObject sina = user == null ? null : user.getAsJsonObject("bindings").getAsJsonObject("sina");
        JsonObject answer = new JsonObject();
        // Only uid lookups of accounts bound here are answered, with just id and name. Weibo's
        // users/show also accepts screen_name and returns the full user object.
        if (sina == null || !Accounts.str(sina, "token").equals(request.param("access_token"))) {
            answer.addProperty("error_code", 21332);
            answer.addProperty("error", "invalid_access_token");
        } else {
            answer.addProperty("id", Accounts.str(sina, "id"));
            answer.addProperty("name", Accounts.str(sina, "nickname"));
        }
        return Reply.json(answer);
    }

    private static JsonObject boundUser(JsonObject state, String platform, String uid) {
        if (Accounts.empty(uid)) {
            return null;
        }
        for (com.google.gson.JsonElement e : Accounts.section(state).getAsJsonArray("users")) {
            JsonObject bindings = e.getAsJsonObject().getAsJsonObject("bindings");
            if (bindings != null && bindings.has(platform) && uid.equals(Accounts.str(bindings.getAsJsonObject(platform), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void bind(JsonObject user, String platform, Request request, String nickname) {
        JsonObject binding = new JsonObject();
        binding.addProperty("id", request.param("uid"));
        binding.addProperty("token", request.param("access_token"));
        binding.addProperty("expires", "7776000");
        binding.addProperty("nickname", nickname);
        user.getAsJsonObject("bindings").add(platform, binding);
    }

    private static JsonObject parse(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }
}
