/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoint: `bottom_tab`.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The bottom tab bar (BottomTabDataManager parses it into BottomTabs): {"code": 0, "msg",
 * "status": true, "data": [tab...]}, the tabs of state section "bottom_tabs" meant for the
 * request (see {@link Request#isFor}), in the order of their "index".
 */
public class BottomTab implements Endpoint {

    @Override
    public Reply handle(Request request, JsonObject state) {
        List<JsonObject> tabs = new ArrayList<JsonObject>();
        for (JsonElement e : state.getAsJsonArray("bottom_tabs")) {
            if (request.isFor(e.getAsJsonObject())) {
                tabs.add(Request.shown(e.getAsJsonObject()));
            }
        }
        Collections.sort(tabs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(a.get("index").getAsInt(), b.get("index").getAsInt());
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject tab : tabs) {
            data.add(tab);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.addProperty("status", true);
        answer.add("data", data);
        return Reply.json(answer);
    }
}
