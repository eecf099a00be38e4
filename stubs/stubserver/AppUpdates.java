/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoint: `app-updates` (the data server).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET app-updates?platform=&v=: the newest version in state section "app_versions" meant for the
 * request's platform ({"version_name", "title", "description", "level", "download_url"}), or 404
 * when there is none. The app itself compares it with its own version ("v").
 */
public class AppUpdates implements Endpoint {

    @Override
    public Reply handle(Request request, JsonObject state) {
        JsonObject newest = null;
        for (JsonElement e : state.getAsJsonArray("app_versions")) {
            JsonObject version = e.getAsJsonObject();
            if (request.isFor(version) && (newest == null || Request.compareVersions(
                    version.get("version_name").getAsString(), newest.get("version_name").getAsString()) > 0)) {
                newest = version;
            }
        }
        return newest == null ? Reply.error(404, "no version for " + request.param("platform")) : Reply.json(Request.shown(newest));
    }
}
