/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints of the app shell on the shop API: `show_markus`, `main_menu`, `ucenter_item`, `client_info`.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * State section "shell": "mark_us" (the rate-us prompts, each for some app_ids), "main_menu" (the
 * left menu's catalog groups), "ucenter_items" (the "Mine" page's entry groups) and
 * "client_infos" (what devices posted, by device id).
 * <ul>
 * <li>GET show_markus: the first prompt meant for the request (see {@link Request#isFor}), else
 * {"status": false};</li>
 * <li>GET main_menu: the groups meant for the request, as a JSON array;</li>
 * <li>GET ucenter_item: {"ucenter_item": [[entry...], ...]}, each group holding its entries meant
 * for the request (an emptied group stays as []);</li>
 * <li>POST client_info (JSON body with "userID", "clientID", "devicetoken"...): kept under the
 * device id header (else the clientID); the answer {"code": 0, "count"} counts what that device
 * posted so far. No body, or no JSON: 400.</li>
 * </ul>
 */
public class ShellPages implements Endpoint {

    @Override
    public Reply handle(Request request, JsonObject state) {
        JsonObject shell = state.getAsJsonObject("shell");
        String path = request.getPath();
        if (path.equals("/show_markus")) {
            for (JsonElement e : shell.getAsJsonArray("mark_us")) {
                if (request.isFor(e.getAsJsonObject())) {
                    return Reply.json(Request.shown(e.getAsJsonObject()));
                }
            }
            JsonObject off = new JsonObject();
            off.addProperty("status", false);
            return Reply.json(off);
        } else if (path.equals("/main_menu")) {
            return Reply.json(meantFor(request, shell.getAsJsonArray("main_menu")));
        } else if (path.equals("/ucenter_item")) {
            JsonArray groups = new JsonArray();
            for (JsonElement group : shell.getAsJsonArray("ucenter_items")) {
                groups.add(meantFor(request, group.getAsJsonArray()));
            }
            JsonObject answer = new JsonObject();
            answer.add("ucenter_item", groups);
            return Reply.json(answer);
        }
        return clientInfo(request, shell);
    }

    private static JsonArray meantFor(Request request, JsonArray entries) {
        JsonArray shown = new JsonArray();
        for (JsonElement e : entries) {
            if (request.isFor(e.getAsJsonObject())) {
                shown.add(Request.shown(e.getAsJsonObject()));
            }
        }
        return shown;
    }

    private static Reply clientInfo(Request request, JsonObject shell) {
        JsonObject info;
        try {
            info = JsonParser.parseString(request.getBody()).getAsJsonObject();
        } catch (Exception e) {
            return Reply.error(400, "client info must be a JSON object");
        }
        String device = request.header("device_id");
        if (device == null || device.isEmpty()) {
            device = info.has("clientID") && !info.get("clientID").isJsonNull() ? info.get("clientID").getAsString() : "";
        }
        JsonObject infos = shell.getAsJsonObject("client_infos");
        if (!infos.has(device)) {
            infos.add(device, new JsonArray());
        }
        infos.getAsJsonArray(device).add(info);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("count", infos.getAsJsonArray(device).size());
        return Reply.json(answer);
    }
}
