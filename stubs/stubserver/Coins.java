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
 * The user's coins, in his account of the daily sign-in ({@link CoinSign#account}: a sign-in shows
 * in every answer here; nobody signed in: HTTP 401): "history" (newest first), "exchanges",
 * "luck_draw" ({product id: chances}) and "task_done" ({task id: completions}); what all users
 * share is in section "coins": {"tasks", "layout_data", "products", "mall"}. A shared task adds coins
 * and a history line.
 * <ul>
 * <li>{@link Kind#TASKS} `currency-tasks`: {"tasks" (each with the user's "total_completion"),
 * "user_currency"}.</li>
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
        JsonObject user = CoinSign.account(request, state);
        if (user == null) {
            return CoinSign.notSignedIn();
        }
        switch (kind) {
            case TASKS: {
                JsonArray tasks = new JsonArray();
                for (JsonElement e : coins.getAsJsonArray("tasks")) {
                    JsonObject task = e.getAsJsonObject().deepCopy();
                    task.addProperty("total_completion", done(user, task));
                    tasks.add(task);
                }
                JsonObject answer = new JsonObject();
                answer.add("tasks", tasks);
                answer.addProperty("user_currency", user.get("total_currency").getAsInt());
                return Reply.json(answer);
            }
            case MY_COIN:
                return myCoin(request, user);
            case SHARE_LOG:
                return shareLog(request, coins, user);
            default:
                return mall(request, coins, user);
        }
    }

    private static int done(JsonObject user, JsonObject task) {
        JsonObject done = user.getAsJsonObject("task_done");
        String id = task.get("id").getAsString();
        return done.has(id) ? done.get(id).getAsInt() : 0;
    }

    private static void addHistory(JsonObject user, String remark, int score) {
        JsonObject line = new JsonObject();
        line.addProperty("date", today());
        line.addProperty("remark", remark);
        line.addProperty("score", (score >= 0 ? "+" : "") + score);
        JsonArray history = new JsonArray();
        history.add(line);
        history.addAll(user.getAsJsonArray("history"));
        user.add("history", history);
    }

    private Reply myCoin(Request request, JsonObject user) {
        JsonArray all = "2".equals(request.param("type")) ? user.getAsJsonArray("exchanges") : user.getAsJsonArray("history");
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
        JsonObject draws = user.getAsJsonObject("luck_draw");
        int chances = (draws.has(product) ? draws.get(product).getAsInt() : 0) + 1;
        draws.addProperty(product, chances);
        String taskId = log.has("currency_task_id") ? log.get("currency_task_id").getAsString() : "";
        for (JsonElement e : coins.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            int times = task.get("total_times").getAsInt();
            int done = done(user, task);
            if (task.get("id").getAsString().equals(taskId) && (times < 0 || done < times)) {
                user.getAsJsonObject("task_done").addProperty(taskId, done + 1);
                int award = task.get("award").getAsInt();
                user.addProperty("total_currency", user.get("total_currency").getAsInt() + award);
                addHistory(user, task.get("name").getAsString(), award);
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
