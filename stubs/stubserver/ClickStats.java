/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoint: `tae_click_stats`, the shop's exposure and click reports.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Takes a report (EcoExposureManager.sendExposure): a POST whose query names the "action" and the
 * page "path" (with the page's own keys, e.g. catalog_id or keyword) and whose JSON body is
 * {"exposure_list": [records]}. Each report is kept in state section "click_stats" as {"action",
 * "path", "params" (the query), "records"}; the answer is the shop's envelope with data
 * {"count": the number of reports kept}. A report without action or path, or whose body is not
 * such JSON, gets status false.
 */
public class ClickStats implements Endpoint {

    @Override
    public Reply handle(Request request, JsonObject state) {
        JsonObject answer = new JsonObject();
        JsonElement body = null;
        try {
            body = JsonParser.parseString(request.getBody());
        } catch (RuntimeException e) {
            // not JSON: refused below
        }
        if (!"POST".equals(request.getMethod()) || request.param("action") == null || request.param("path") == null
                || body == null || !body.isJsonObject() || !body.getAsJsonObject().has("exposure_list")) {
            answer.addProperty("status", false);
            answer.addProperty("code", 1);
            answer.addProperty("msg", "not a report");
            return Reply.json(answer);
        }
        if (!state.has("click_stats")) {
            state.add("click_stats", new JsonArray());
        }
        JsonArray reports = state.getAsJsonArray("click_stats");
        JsonObject report = new JsonObject();
        report.addProperty("action", request.param("action"));
        report.addProperty("path", request.param("path"));
        JsonObject params = new JsonObject();
        for (java.util.Map.Entry<String, String> e : request.params().entrySet()) {
            params.addProperty(e.getKey(), e.getValue());
        }
        report.add("params", params);
        report.add("records", body.getAsJsonObject().get("exposure_list"));
        reports.add(report);
        JsonObject data = new JsonObject();
        data.addProperty("count", reports.size());
        answer.addProperty("status", true);
        answer.addProperty("code", 0);
        answer.addProperty("msg", "");
        answer.add("data", data);
        return Reply.json(answer);
    }
}
