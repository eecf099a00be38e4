/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints: SMS codes, the picture check, and binding a phone.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * On the account server (friends host):
 * <ul>
 * <li>POST /v2/phone sends the phone an SMS code ("codes" keeps it) of a kind: "register" (a
 * phone not yet used), "reset" (an account's phone), "bind" (for the logged-in user; data
 * "needpass" 1 when the user has no password yet), "change" (with the "ticket" of the old phone's
 * check, or the app's own "TICKET_TAG_CHANGE_PHONE" from the account screen) and "validate" (the
 * user's bound phone; with its "code", answers a "ticket" instead). The third code sent to one
 * phone needs the picture check passed ("verify_code"), else code 11000110. Data "time": the
 * seconds until another code may be sent.</li>
 * <li>PUT /v2/phone binds the phone with its code (with a ticket: changes it, answering a new
 * token), or with "unbind" 1 removes it.</li>
 * <li>GET /v2/image makes a picture check for the phone (data "image": Base64 PNG of its four
 * digits, "key"); POST /v2/image checks the digits typed.</li>
 * </ul>
 */
public class AccountPhone implements Endpoint {

    static final String CHANGE_TICKET_TAG = "TICKET_TAG_CHANGE_PHONE";
    static final int RESEND_SECONDS = 60;
    /** codes a phone gets before the picture check is needed */
    static final int FREE_CODES = 2;

    @Override
    public Reply handle(Request request, JsonObject state) throws Exception {
        if (request.getPath().equals("/v2/image")) {
            return "GET".equals(request.getMethod()) ? newPicture(request, state) : checkPicture(request, state);
        }
        return "PUT".equals(request.getMethod()) ? bind(request, state) : sendCode(request, state);
    }

    private Reply sendCode(Request request, JsonObject state) {
        String kind = request.param("type");
        String phone = request.param("phone");
        if (Accounts.empty(phone)) {
            return Accounts.fail(Accounts.NO_ACCOUNT, "请输入手机号");
        }
        JsonObject owner = Accounts.findUser(state, "phone", phone);
        JsonObject user = Accounts.currentUser(request, state);
        JsonObject data = new JsonObject();
        if ("register".equals(kind)) {
            if (owner != null) {
                return Accounts.fail(Accounts.ACCOUNT_EXISTS, "该手机号已注册");
            }
        } else if ("reset".equals(kind)) {
            if (owner == null) {
                return Accounts.fail(Accounts.NO_ACCOUNT, "该手机号未注册");
            }
        } else if (user == null) {
            return Accounts.fail(Accounts.NOT_LOGGED_IN, "请先登录");
        } else if ("validate".equals(kind)) {
            if (owner != user) {
                return Accounts.fail(Accounts.NO_ACCOUNT, "不是你绑定的手机号");
            }
            String code = request.param("code");
            if (!Accounts.empty(code)) {
                if (!Accounts.useCode(state, phone, kind, code)) {
                    return Accounts.fail(Accounts.WRONG_CODE, "验证码错误");
                }
                String ticket = "ticket-" + Accounts.digits(8);
                Accounts.map(state, "tickets").addProperty(ticket, user.get("id").getAsInt());
                data.addProperty("ticket", ticket);
                return Accounts.ok(data);
            }
        } else if (owner != null && owner != user) {
            return Accounts.fail(Accounts.BOUND_ELSEWHERE, "该手机号已被其他账号绑定");
        } else if ("change".equals(kind) && !ticketValid(state, user, request.param("ticket"))) {
            return Accounts.fail(Accounts.WRONG_CODE, "请先验证原手机号");
        } else if ("bind".equals(kind)) {
            data.addProperty("needpass", Accounts.empty(Accounts.str(user, "password")) ? 1 : 0);
        }
        JsonObject codes = Accounts.map(state, "codes");
        int count = codes.has(phone) ? codes.getAsJsonObject(phone).get("count").getAsInt() : 0;
        if (count >= FREE_CODES && !pictureCleared(state, phone, request.param("verify_code"))) {
            return Accounts.fail(Accounts.NEED_IMAGE_CODE, "请先输入图中字符");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("type", kind);
        sent.addProperty("code", Accounts.digits(6));
        sent.addProperty("count", count + 1);
        codes.add(phone, sent);
        data.addProperty("time", RESEND_SECONDS);
        return Accounts.ok(data);
    }

    private Reply bind(Request request, JsonObject state) {
        JsonObject user = Accounts.currentUser(request, state);
        if (user == null) {
            return Accounts.fail(Accounts.NOT_LOGGED_IN, "请先登录");
        }
        String phone = request.param("phone");
        if ("1".equals(request.param("unbind"))) {
            if ("phone".equals(Accounts.str(user, "main"))) {
                return Accounts.fail(Accounts.BOUND_ELSEWHERE, "该手机号为注册账号，无法解绑");
            }
            user.addProperty("phone", "");
            return Accounts.ok(null);
        }
        String ticket = request.param("ticket");
        String kind = Accounts.empty(ticket) ? "bind" : "change";
        JsonObject owner = Accounts.findUser(state, "phone", phone);
        if (owner != null && owner != user) {
            return Accounts.fail(Accounts.BOUND_ELSEWHERE, "该手机号已被其他账号绑定");
        }
        if (!Accounts.empty(ticket) && !ticketValid(state, user, ticket)) {
            return Accounts.fail(Accounts.WRONG_CODE, "请先验证原手机号");
        }
        if (!Accounts.useCode(state, phone, kind, request.param("code"))) {
            return Accounts.fail(Accounts.WRONG_CODE, "验证码错误");
        }
        String password = request.param("password");
        if (!Accounts.empty(password)) {
            user.addProperty("password", password);
        }
        user.addProperty("phone", phone);
        user.addProperty("nation_code", request.param("nation_code"));
        JsonObject data = new JsonObject();
        if (kind.equals("change")) {
            Accounts.map(state, "tickets").remove(ticket);
            data.addProperty("authentication_token", Accounts.issueToken(state, user));
        }
        return Accounts.ok(data);
    }

    private static boolean ticketValid(JsonObject state, JsonObject user, String ticket) {
        if (CHANGE_TICKET_TAG.equals(ticket)) {
            return true;
        }
        JsonObject tickets = Accounts.map(state, "tickets");
        return !Accounts.empty(ticket) && tickets.has(ticket) && tickets.get(ticket).getAsInt() == user.get("id").getAsInt();
    }

    /** Whether the phone's picture check was passed with these digits (which it then uses up). */
    private static boolean pictureCleared(JsonObject state, String phone, String digits) {
        JsonObject captchas = Accounts.map(state, "captchas");
        if (!captchas.has(phone)) {
            return false;
        }
        JsonObject captcha = captchas.getAsJsonObject(phone);
        boolean cleared = captcha.get("passed").getAsBoolean() && Accounts.str(captcha, "code").equals(digits);
        if (cleared) {
            captchas.remove(phone);
        }
        return cleared;
    }

    private Reply newPicture(Request request, JsonObject state) throws Exception {
        String phone = request.param("phone");
        JsonObject captcha = new JsonObject();
        captcha.addProperty("code", Accounts.digits(4));
        captcha.addProperty("key", "img-" + Accounts.digits(8));
        captcha.addProperty("passed", false);
        Accounts.map(state, "captchas").add(phone, captcha);
        JsonObject data = new JsonObject();
        data.addProperty("image", png(Accounts.str(captcha, "code")));
        data.addProperty("key", Accounts.str(captcha, "key"));
        return Accounts.ok(data);
    }

    private Reply checkPicture(Request request, JsonObject state) {
        JsonObject captchas = Accounts.map(state, "captchas");
        String phone = request.param("phone");
        JsonObject captcha = captchas.has(phone) ? captchas.getAsJsonObject(phone) : null;
        if (captcha == null || !Accounts.str(captcha, "key").equals(request.param("key"))
                || !Accounts.str(captcha, "code").equals(request.param("code"))) {
            return Accounts.fail(Accounts.WRONG_IMAGE_CODE, "请输入正确字符");
        }
        captcha.addProperty("passed", true);
        return Accounts.ok(null);
    }

    /** 3x5 dot shapes of the digits 0-9, row by row. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** The digits drawn black on white, as a Base64 PNG. */
    private static String png(String digits) throws Exception {
        int scale = 6;
        BufferedImage image = new BufferedImage((digits.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xffffff);
            }
        }
        for (int i = 0; i < digits.length(); i++) {
            String dots = DIGITS[digits.charAt(i) - '0'];
            for (int d = 0; d < 15; d++) {
                if (dots.charAt(d) == '1') {
                    for (int dx = 0; dx < scale; dx++) {
                        for (int dy = 0; dy < scale; dy++) {
                            image.setRGB((1 + i * 4 + d % 3) * scale + dx, (1 + d / 3) * scale + dy, 0);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}
