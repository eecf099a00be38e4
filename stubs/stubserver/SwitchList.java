/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoint: a list of server switches.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The switches of one state section, as the app reads them: a JSON array of {"type", "status",
 * "data"}, holding the entries meant for the request's app_id, platform and version (see
 * {@link Request#isFor}). Serves `door` (section "app_settings": WelcomeController.applyAppSettings)
 * and `tae_config` (section "tae_config": EcoTeaConfigHelper.parseTaeConfig).
 */
public class SwitchList implements Endpoint {
    private final String section;

    public SwitchList(String section) {
        this.section = section;
    }

    @Override
    public Reply handle(Request request, JsonObject state) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : state.getAsJsonArray(section)) {
            if (request.isFor(e.getAsJsonObject())) {
                answer.add(Request.shown(e.getAsJsonObject()));
            }
        }
        return Reply.json(answer);
    }
}
