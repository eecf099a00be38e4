/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints: the logs and statistics the shop reports, and the share links it asks for.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;


/**
 * What the shop reports is kept in state section "shop_logs" ({"pay_logs", "error_logs",
 * "click_stats", "statistics": lists}); a report answers {"status": true, "count": the entries kept
 * so far}.
 * <ul>
 * <li>{@link Kind#PAY_LOG} `pay_log` (EcoTaeOrderLogMapUtil; body: the order log object).</li>
 * <li>{@link Kind#ERROR_LOG} `client_error_log` (the failed item checks; body: {"item_id",
 * ...}).</li>
 * <li>{@link Kind#CLICK_STATS} `tae_click_stats?action=&path=&...` (exposure and click
 * statistics; the query and, for POSTs, the body's JSON are kept together).</li>
 * <li>{@link Kind#STATISTICS} `statistics` (AppStatisticsController's posts, at the config's
 * statistics-url; body: the path {"pages", "events", ...}).</li>
 * <li>{@link Kind#SHARE} `share_do?params=` (URL-safe Base64 of {"urlString", "title", "type"}):
 * the share of that page, from state section "share" ({"content", "image_url", "link"}):
 * {"title", "content", "imageURL", "fromURL" (the link with the page's url)}.</li>
 * </ul>
 */
public class ShopLogs implements Endpoint {

    public enum Kind { PAY_LOG, ERROR_LOG, CLICK_STATS, STATISTICS, SHARE }

    private final Kind kind;

    public ShopLogs(Kind kind) {
        this.kind = kind;
    }

    @Override
    public Reply handle(Request request, JsonObject state) throws Exception {
        if (kind == Kind.SHARE) {
            return share(request, state.getAsJsonObject("share"));
        }
        JsonObject logs = state.getAsJsonObject("shop_logs");
        String list = kind == Kind.PAY_LOG ? "pay_logs" : kind == Kind.ERROR_LOG ? "error_logs"
                : kind == Kind.STATISTICS ? "statistics" : "click_stats";
        JsonObject entry = new JsonObject();
        if (kind == Kind.CLICK_STATS) {
            for (Map.Entry<String, String> param : request.params().entrySet()) {
                entry.addProperty(param.getKey(), param.getValue());
            }
        }
        String body = request.getBody().trim();
        if (!body.isEmpty()) {
            JsonElement json = JsonParser.parseString(body);
            if (kind == Kind.CLICK_STATS) {
                entry.add("body", json);
            } else if (json.isJsonObject()) {
                entry = json.getAsJsonObject();
            } else {
                return Reply.error(400, "not a JSON object");
            }
        }
        logs.getAsJsonArray(list).add(entry);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("count", logs.getAsJsonArray(list).size());
        return Reply.json(answer);
    }

    private static Reply share(Request request, JsonObject share) {
        String params = request.param("params");
        if (params == null || params.isEmpty()) {
            return Reply.error(400, "no params");
        }
        JsonObject page = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(params.replaceAll("\\s", "")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        String title = page.has("title") ? page.get("title").getAsString() : "";
        String url = page.has("urlString") ? page.get("urlString").getAsString() : "";
        JsonObject answer = new JsonObject();
        answer.addProperty("title", title);
        answer.addProperty("content", String.format(share.get("content").getAsString(), title));
        answer.add("imageURL", share.get("image_url"));
        try {
            answer.addProperty("fromURL", share.get("link").getAsString() + URLEncoder.encode(url, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return Reply.json(answer);
    }
}
