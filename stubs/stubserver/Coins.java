/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints: the coin server's tasks, coin history and exchanges, share log and coin mall.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;

/**
 * The user's coins: the total is the one of the daily sign-in (state section "coin_sign",
 * {@link CoinSign}), so a sign-in shows in every answer here; the rest is kept in section "coins":
 * {"tasks", "history" (newest first), "exchanges", "luck_draw" ({product id: chances}),
 * "layout_data", "products", "mall"}. A shared task adds coins and a history line.
 * <ul>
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

    public enum Kind { TASKS, MY_COIN, SHARE_LOG, MALL }

    static final int PAGE_SIZE = 10;
    static final int MALL_PAGE_SIZE = 4;

    private final Kind kind;

    public Coins(Kind kind) {
        this.kind = kind;
    }

    @Override
    public Reply handle(Request request, JsonObject state) {
        JsonObject coins = state.getAsJsonObject("coins");
        JsonObject user = state.getAsJsonObject("coin_sign");
        switch (kind) {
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

    static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
