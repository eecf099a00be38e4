/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints: the daily sign-in and the coin total.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;

/**
 * The users' daily sign-in and coins, kept in state section "coin_sign" ({"earn_coin": [the coins
 * of each day of a full streak], "extra_coin" (already in the streak's last day), "new_user": a new
 * account, "users": {user id: account}}); an account is {"total_currency", "continuous",
 * "last_check" (a date, "" never), and for {@link Coins} "history", "exchanges", "luck_draw",
 * "task_done"}. The user is the one whose token the request carries ({@link Accounts#currentUser});
 * his account is made from "new_user" on his first request. Without a signed-in user every coin
 * request is refused (HTTP 401). The streak grows by one a day, starts over after a missed day and
 * after a full streak.
 * <ul>
 * <li>{@link Kind#CHECK_IN} `check_in` (coin service and data host): signs in for today
 * ("status" true, "code" 0); a second sign-in the same day answers status false, code 409. The
 * answer holds the sign-in state ("result": today is signed), the coins earned today
 * ("today_coin") and "message".</li>
 * <li>{@link Kind#HOME} `commerce_home` (body: the wanted sections, e.g. ["check_data"]):
 * {"check_data": the state with "today_check"} for each wanted section it knows.</li>
 * <li>{@link Kind#TOTAL} `users_total_currency`: {"total_currency"}.</li>
 * </ul>
 */
public class CoinSign implements Endpoint {

    public enum Kind { CHECK_IN, HOME, TOTAL }

    private final Kind kind;

    public CoinSign(Kind kind) {
        this.kind = kind;
    }

    /** The asking user's account (made on his first request), null when nobody is signed in. */
    static JsonObject account(Request request, JsonObject state) {
        JsonObject user = Accounts.currentUser(request, state);
        if (user == null) {
            return null;
        }
        JsonObject sign = state.getAsJsonObject("coin_sign");
        JsonObject users = sign.getAsJsonObject("users");
        String id = user.get("id").getAsString();
        if (!users.has(id)) {
            users.add(id, sign.getAsJsonObject("new_user").deepCopy());
        }
        return users.getAsJsonObject(id);
    }

    static Reply notSignedIn() {
        return Reply.error(401, "not signed in");
    }

    @Override
    public Reply handle(Request request, JsonObject state) {
        JsonObject config = state.getAsJsonObject("coin_sign");
        JsonObject sign = account(request, state);
        if (sign == null) {
            return notSignedIn();
        }
        switch (kind) {
            case CHECK_IN:
                return checkIn(config, sign);
            case HOME:
                JsonObject answer = new JsonObject();
                String body = request.getBody();
                JsonArray wanted = body.isEmpty() ? new JsonArray() : JsonParser.parseString(body).getAsJsonArray();
                for (JsonElement e : wanted) {
                    if ("check_data".equals(e.getAsString())) {
                        answer.add("check_data", checkData(config, sign));
                    }
                }
                return Reply.json(answer);
            default:
                JsonObject total = new JsonObject();
                total.add("total_currency", sign.get("total_currency"));
                return Reply.json(total);
        }
    }

    private static Reply checkIn(JsonObject config, JsonObject sign) {
        LocalDate today = LocalDate.now();
        JsonObject answer = checkData(config, sign);
        answer.addProperty("result", true);
        if (answer.get("today_check").getAsBoolean()) {
            answer.addProperty("status", false);
            answer.addProperty("code", 409);
            answer.addProperty("message", "今天已经签过到了");
            return Reply.json(answer);
        }
        JsonArray coins = config.getAsJsonArray("earn_coin");
        boolean yesterday = today.minusDays(1).toString().equals(sign.get("last_check").getAsString());
        int continuous = yesterday ? sign.get("continuous").getAsInt() % coins.size() + 1 : 1;
        int coin = coins.get(continuous - 1).getAsInt();
        sign.addProperty("continuous", continuous);
        sign.addProperty("last_check", today.toString());
        sign.addProperty("total_currency", sign.get("total_currency").getAsInt() + coin);
        answer = checkData(config, sign);
        answer.addProperty("status", true);
        answer.addProperty("code", 0);
        answer.addProperty("result", true);
        answer.addProperty("today_coin", coin);
        answer.addProperty("message", "签到成功，获得" + coin + "柚币");
        return Reply.json(answer);
    }

    private static JsonObject checkData(JsonObject config, JsonObject sign) {
        JsonArray coins = config.getAsJsonArray("earn_coin");
        boolean todayCheck = LocalDate.now().toString().equals(sign.get("last_check").getAsString());
        boolean alive = todayCheck
                || LocalDate.now().minusDays(1).toString().equals(sign.get("last_check").getAsString());
        int continuous = alive ? sign.get("continuous").getAsInt() : 0;
        JsonObject data = new JsonObject();
        data.addProperty("continuous", continuous);
        data.addProperty("real_continuous", continuous);
        data.add("total_currency", sign.get("total_currency"));
        data.addProperty("continuous_check", coins.size());
        data.add("normal_check_coin", coins.get(0));
        data.add("earn_coin", coins);
        data.add("extra_coin", config.get("extra_coin"));
        data.addProperty("today_check", todayCheck);
        return data;
    }
}
