/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoint: `advertise`.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The splash ad (WelcomeController.fetchSplashScreen parses one SplashScreenModel): the first ad
 * of state section "splash_ads" that is meant for the request (see {@link Request#isFor}) and
 * runs now (start_at &lt;= now &lt; end_at, "yyyy-MM-dd HH:mm:ss"); an empty body when none does.
 */
public class SplashAdvertise implements Endpoint {

    @Override
    public Reply handle(Request request, JsonObject state) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        for (JsonElement e : state.getAsJsonArray("splash_ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (request.isFor(ad)
                    && !now.before(format.parse(ad.get("start_at").getAsString()))
                    && now.before(format.parse(ad.get("end_at").getAsString()))) {
                return Reply.json(Request.shown(ad));
            }
        }
        return new Reply(200, "");
    }
}
