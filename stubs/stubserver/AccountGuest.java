/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints of the account server for the app shell: `nologin`, `forget_account`.
 */
package stubserver;

import com.google.gson.JsonObject;

/**
 * On the account server (friends host):
 * <ul>
 * <li>POST nologin (session): signs in the device's guest account (state "account"."guests":
 * device id → user id), made on the device's first request; the answer is a login's (see
 * {@link Accounts#loginData}). A session off the server's time: the refusal of
 * {@link Accounts#checkSession}; no "device_id" header: 400.</li>
 * <li>POST forget_account (phone): the account registered with the phone, {"account",
 * "screen_name"} (account: its email, else the phone); none: 400.</li>
 * </ul>
 */
public class AccountGuest implements Endpoint {

    @Override
    public Reply handle(Request request, JsonObject state) {
        if (request.getPath().equals("/forget_account")) {
            JsonObject user = Accounts.findUser(state, "phone", request.param("phone"));
            if (user == null) {
                return Accounts.fail(Accounts.NO_ACCOUNT, "该手机号未注册");
            }
            JsonObject data = new JsonObject();
            String email = Accounts.str(user, "email");
            data.addProperty("account", Accounts.empty(email) ? Accounts.str(user, "phone") : email);
            data.addProperty("screen_name", Accounts.str(user, "screen_name"));
            return Accounts.ok(data);
        }
        Reply stale = Accounts.checkSession(request.param("session"));
        if (stale != null) {
            return stale;
        }
        String device = request.header("device_id");
        if (Accounts.empty(device)) {
            return Accounts.fail(Accounts.NO_ACCOUNT, "缺少设备号");
        }
        JsonObject guests = Accounts.map(state, "guests");
        JsonObject guest = guests.has(device) ? Accounts.userById(state, guests.get(device).getAsInt()) : null;
        if (guest == null) {
            guest = Accounts.newUser(state);
            guest.addProperty("guest", true);
            guests.addProperty(device, guest.get("id").getAsInt());
        }
        return Accounts.ok(Accounts.loginData(state, guest));
    }
}
