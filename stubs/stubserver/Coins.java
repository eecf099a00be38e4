/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints: the coin server (daily sign-in, the user's coins, coin tasks, coin history and
 * exchanges, the share log, the coin mall).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;

/**
 * The user's coins, kept in state section "coins": {"user": {"total_currency", "continuous" (days
 * signed in a row), "real_continuous", "last_check_in" (ISO date or ""), "continuous_check" (days of a
 * full streak), "normal_check_coin", "extra_coin" (added on the last day of a streak)}, "tasks",
 * "history" (newest first), "exchanges", "luck_draw" ({product id: chances}), "layout_data",
 * "products", "mall"}. A sign-in or a shared task adds coins and a history line, which every later
 * answer shows.
 * <ul>
 * <li>{@link Kind#CHECK_IN} `check_in`: signs today in. The streak goes on from yesterday (starting
 * over after a full streak) or starts at 1; today's coins are normal_check_coin, plus extra_coin on
 * the streak's last day. Answer: code 0, status/result true, message, the streak fields, today_coin,
 * total_currency and earn_coin (the coins of each day of a streak). A second sign-in the same day:
 * code 1, status/result false, nothing changes.</li>
 * <li>{@link Kind#TOTAL} `users_total_currency`: {"total_currency"}.</li>
 * <li>{@link Kind#CHECK_DATA} `commerce_home` (POST ["check_data"]): {"check_data": {"today_check",
 * the streak (0 once broken), "total_currency", "earn_coin"...}}.</li>
 * <li>{@link Kind#TASKS} `currency-tasks`: {"tasks", "user_currency"}.</li>
 * <li>{@link Kind#MY_COIN} `users/me/my_coin?type=&page=`: one page ({@link #PAGE_SIZE}, page 0
 * first) of the history (type 1) or of the exchanges (type 2), as an array.</li>
 * <li>{@link Kind#SHARE_LOG} `currency-log` (POST JSON {"currency_task_id", "product_id",
 * "sns_name", ...}): a share; the product gets one more lucky-draw chance, and the task, while it has
 * times left, one more completion and its award. Answer {"code", "product_id", "chances",
 * "total_currency"}.</li>
 * <li>{@link Kind#MALL} `coin_mall?page=`: the coin mall and U-coin home: one page of "products"
 * ({@link #MALL_PAGE_SIZE}, page 1 first) with "page" and "user_currency"; page 1 also carries the
 * banner rows ("layout_data") and the mall's sections ("banner_list", "category_list",
 * "shopwindow_list", "item_list", "header_title").</li>
 * </ul>
 */
public class Coins implements Endpoint {

    public enum Kind { CHECK_IN, TOTAL, CHECK_DATA, TASKS, MY_COIN, SHARE_LOG, MALL }

    static final int PAGE_SIZE = 10;
    static final int MALL_PAGE_SIZE = 4;

    private final Kind kind;

    public Coins(Kind kind) {
        this.kind = kind;
    }

    @Override
    public Reply handle(Request request, JsonObject state) {
        JsonObject coins = state.getAsJsonObject("coins");
        JsonObject user = coins.getAsJsonObject("user");
        switch (kind) {
            case CHECK_IN:
                return checkIn(coins, user);
            case TOTAL: {
                JsonObject answer = new JsonObject();
                answer.addProperty("total_currency", user.get("total_currency").getAsInt());
                return Reply.json(answer);
            }
            case CHECK_DATA: {
                JsonObject data = streak(user);
                data.addProperty("today_check", today().equals(user.get("last_check_in").getAsString()));
                if (!data.get("today_check").getAsBoolean() && !yesterday().equals(user.get("last_check_in").getAsString())) {
                    data.addProperty("continuous", 0);
                    data.addProperty("real_continuous", 0);
                }
                JsonObject answer = new JsonObject();
                answer.add("check_data", data);
                return Reply.json(answer);
            }
            case TASKS: {
                JsonObject answer = new JsonObject();
                answer.add("tasks", coins.getAsJsonArray("tasks"));
                answer.addProperty("user_currency", user.get("total_currency").getAsInt());
                return Reply.json(answer);
            }
            case MY_COIN:
                return myCoin(request, coins);
            case SHARE_LOG:
                return shareLog(request, coins, user);
            default:
                return mall(request, coins, user);
        }
    }

    private Reply checkIn(JsonObject coins, JsonObject user) {
        String last = user.get("last_check_in").getAsString();
        if (today().equals(last)) {
            JsonObject answer = streak(user);
            answer.addProperty("code", 1);
            answer.addProperty("status", false);
            answer.addProperty("result", false);
            answer.addProperty("message", "今天已经签到过了");
            answer.addProperty("today_coin", 0);
            return Reply.json(answer);
        }
        int full = user.get("continuous_check").getAsInt();
        int continuous = 1;
        int real = 1;
        if (yesterday().equals(last)) {
            continuous = user.get("continuous").getAsInt() % full + 1;
            real = user.get("real_continuous").getAsInt() + 1;
        }
        int todayCoin = coinsOfDay(user, continuous);
        int total = user.get("total_currency").getAsInt() + todayCoin;
        user.addProperty("continuous", continuous);
        user.addProperty("real_continuous", real);
        user.addProperty("last_check_in", today());
        user.addProperty("total_currency", total);
        addHistory(coins, "每日签到", todayCoin);

        JsonObject answer = streak(user);
        answer.addProperty("code", 0);
        answer.addProperty("status", true);
        answer.addProperty("result", true);
        answer.addProperty("message", "签到成功，+" + todayCoin + "柚币");
        answer.addProperty("today_coin", todayCoin);
        return Reply.json(answer);
    }

    /** The streak fields and coins of the user, as the sign-in answers carry them. */
    private static JsonObject streak(JsonObject user) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"continuous", "real_continuous", "continuous_check", "normal_check_coin",
                "extra_coin", "total_currency"}) {
            data.addProperty(key, user.get(key).getAsInt());
        }
        JsonArray earn = new JsonArray();
        for (int day = 1; day <= user.get("continuous_check").getAsInt(); day++) {
            earn.add(coinsOfDay(user, day));
        }
        data.add("earn_coin", earn);
        return data;
    }

    private static int coinsOfDay(JsonObject user, int day) {
        int coins = user.get("normal_check_coin").getAsInt();
        return day == user.get("continuous_check").getAsInt() ? coins + user.get("extra_coin").getAsInt() : coins;
    }

    private static void addHistory(JsonObject coins, String remark, int score) {
        JsonObject line = new JsonObject();
        line.addProperty("date", today());
        line.addProperty("remark", remark);
        line.addProperty("score", (score >= 0 ? "+" : "") + score);
        JsonArray history = new JsonArray();
        history.add(line);
        history.addAll(coins.getAsJsonArray("history"));
        coins.add("history", history);
    }

    private Reply myCoin(Request request, JsonObject coins) {
        JsonArray all = "2".equals(request.param("type")) ? coins.getAsJsonArray("exchanges") : coins.getAsJsonArray("history");
        int page = number(request.param("page"), 0);
        JsonArray answer = new JsonArray();
        for (int i = page * PAGE_SIZE; i < all.size() && i < (page + 1) * PAGE_SIZE; i++) {
            answer.add(all.get(i));
        }
        return Reply.json(answer);
    }

    private Reply shareLog(Request request, JsonObject coins, JsonObject user) {
        JsonObject log;
        try {
            log = JsonParser.parseString(request.getBody()).getAsJsonObject();
        } catch (Exception e) {
            return Reply.error(400, "the share log is JSON");
        }
        if (!log.has("product_id")) {
            return Reply.error(400, "no product_id");
        }
        String product = log.get("product_id").getAsString();
        JsonObject draws = coins.getAsJsonObject("luck_draw");
        int chances = (draws.has(product) ? draws.get(product).getAsInt() : 0) + 1;
        draws.addProperty(product, chances);
        String taskId = log.has("currency_task_id") ? log.get("currency_task_id").getAsString() : "";
        for (JsonElement e : coins.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            int times = task.get("total_times").getAsInt();
            int done = task.get("total_completion").getAsInt();
            if (task.get("id").getAsString().equals(taskId) && (times < 0 || done < times)) {
                task.addProperty("total_completion", done + 1);
                int award = task.get("award").getAsInt();
                user.addProperty("total_currency", user.get("total_currency").getAsInt() + award);
                addHistory(coins, task.get("name").getAsString(), award);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("product_id", product);
        answer.addProperty("chances", chances);
        answer.addProperty("total_currency", user.get("total_currency").getAsInt());
        return Reply.json(answer);
    }

    private Reply mall(Request request, JsonObject coins, JsonObject user) {
        int page = Math.max(1, number(request.param("page"), 1));
        JsonArray all = coins.getAsJsonArray("products");
        JsonArray products = new JsonArray();
        for (int i = (page - 1) * MALL_PAGE_SIZE; i < all.size() && i < page * MALL_PAGE_SIZE; i++) {
            products.add(all.get(i));
        }
        JsonObject answer = page == 1 ? coins.getAsJsonObject("mall").deepCopy() : new JsonObject();
        answer.add("layout_data", page == 1 ? coins.getAsJsonArray("layout_data") : new JsonArray());
        answer.add("products", products);
        answer.addProperty("page", page);
        answer.addProperty("user_currency", user.get("total_currency").getAsInt());
        return Reply.json(answer);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String yesterday() {
        return LocalDate.now().minusDays(1).toString();
    }

    static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
