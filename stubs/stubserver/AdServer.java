/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints: the ad server of the ad SDK (crsdk.http.API), and third parties' ad trackers.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The ad server, on state section "ad_server": "config" (the SDK's settings), "positions" (the
 * places the server wants reported: page_id, pos_id, ordinal "1,3"), "check_rule" ({"sources",
 * "keywords"}), "ads" (each ad with the "page_id" it is served on, its slot "position", its
 * "ordinal" and what it shows; an ad may name the "forum_id" or "topic_id" it is for, and a
 * "long_tail" ad is served only to the list's later pages) and "received" (what the app reported,
 * a list per report).
 * <ul>
 * <li>{@link Kind#ADS} GET `/getad?page_id=&forum_id=&topic_id=&paging=`: the page's ads that are for
 * that forum and topic and were not closed (`/ad_close`), as a JSON array. A long-tail request
 * (paging "gap_count_size") gets only the long-tail ads, their ordinals moved on by the gap. The
 * request's parameters are kept in received "requests".</li>
 * <li>{@link Kind#CONFIG} GET `/config`, {@link Kind#POSITIONS} GET `/ad/positions`.</li>
 * <li>{@link Kind#VALIDATION} `/ad_validation`: GET the check rule; POST a check log (kept in
 * received "validations").</li>
 * <li>{@link Kind#REPORT} POST a JSON report, kept in the received list the route names:
 * `/ad_statistics` (shows and clicks: also counted per ad and action in "counts"), `/ad_close`
 * (also marks the ad closed), `/statistics/start`, `/statistics/position`,
 * `/statistics_exposure`, `/statistics/image`, `/statistics_arrival`,
 * `/statistics_reportfail`. A report without a JSON object body answers 400. Answers
 * {"status": true, "count": the reports of that kind so far}.</li>
 * <li>{@link Kind#IMAGE} `img.example/ad.png?n=&s=WxH`: an ad's picture, a plain grey PNG of that
 * size (each side at most 1000).</li>
 * <li>{@link Kind#VIDEO} `video.example/ad.mp4?n=`: an ad's video file (4 KiB naming it).</li>
 * <li>{@link Kind#TRACKER} any path on `track.example` (the trackers the ads name in show_ping,
 * click_ping, load_ping): kept in received "pings" ({"path", "query"}); a tracker address whose
 * query holds "fail" answers 500, as a tracker that is down.</li>
 * </ul>
 */
public class AdServer implements Endpoint {

    /** The ad server's host (crsdk.http.API "SERVER_AD" in production). */
    static final String HOST = "ad.example";
    /** The third-party trackers' host. */
    static final String TRACKER = "track.example";

    public enum Kind { ADS, CONFIG, POSITIONS, VALIDATION, REPORT, TRACKER, IMAGE, VIDEO }

    /** The ads' videos' host. */
    static final String VIDEOS = "video.example";

    /** The ads' pictures' host. */
    static final String IMAGES = "img.example";

    private final Kind kind;
    private final String list;

    public AdServer(Kind kind) {
        this(kind, null);
    }

    /** A report kept in received list (REPORT). */
    public AdServer(Kind kind, String list) {
        this.kind = kind;
        this.list = list;
    }

    /** Adds the ad server's routes and the trackers'. */
    static void addRoutes(StubServer server) {
        server.route(HOST, "/getad", new AdServer(Kind.ADS));
        server.route(HOST, "/config", new AdServer(Kind.CONFIG));
        server.route(HOST, "/ad/positions", new AdServer(Kind.POSITIONS));
        server.route(HOST, "/ad_validation", new AdServer(Kind.VALIDATION));
        server.route(HOST, "/ad_statistics", new AdServer(Kind.REPORT, "statistics"));
        server.route(HOST, "/ad_close", new AdServer(Kind.REPORT, "closes"));
        server.route(HOST, "/statistics/start", new AdServer(Kind.REPORT, "starts"));
        server.route(HOST, "/statistics/position", new AdServer(Kind.REPORT, "positions"));
        server.route(HOST, "/statistics_exposure", new AdServer(Kind.REPORT, "exposures"));
        server.route(HOST, "/statistics/image", new AdServer(Kind.REPORT, "images"));
        server.route(HOST, "/statistics_arrival", new AdServer(Kind.REPORT, "arrivals"));
        server.route(HOST, "/statistics_reportfail", new AdServer(Kind.REPORT, "ping_fails"));
        for (String path : new String[]{"/show", "/click", "/load"}) {
            server.route(TRACKER, path, new AdServer(Kind.TRACKER));
        }
        server.route(IMAGES, "/ad.png", new AdServer(Kind.IMAGE));
        server.route(VIDEOS, "/ad.mp4", new AdServer(Kind.VIDEO));
    }

    @Override
    public Reply handle(Request request, JsonObject state) throws Exception {
        JsonObject ads = state.getAsJsonObject("ad_server");
        JsonObject received = ads.getAsJsonObject("received");
        switch (kind) {
            case ADS:
                return Reply.json(pageAds(request, ads, received));
            case CONFIG:
                return Reply.json(ads.get("config"));
            case POSITIONS:
                return Reply.json(ads.get("positions"));
            case VALIDATION:
                if ("GET".equals(request.getMethod())) {
                    return Reply.json(ads.get("check_rule"));
                }
                return report(request, ads, "validations");
            case IMAGE:
                return Reply.binary("image/png", picture(request.param("s")));
            case VIDEO:
                // the video file: its name, repeated to 4 KiB (players are the host's; the app
                // only downloads it)
                byte[] name = ("video " + request.param("n") + "\n").getBytes("UTF-8");
                byte[] video = new byte[4096];
                for (int i = 0; i < video.length; i++) {
                    video[i] = name[i % name.length];
                }
                return Reply.binary("video/mp4", video);
            case TRACKER:
                JsonObject ping = new JsonObject();
                ping.addProperty("path", request.getPath());
                ping.addProperty("query", request.params().toString());
                received.getAsJsonArray("pings").add(ping);
                return request.params().containsKey("fail") ? Reply.error(500, "tracker down") : new Reply(200, "");
            default:
                return report(request, ads, list);
        }
    }

    private static JsonArray pageAds(Request request, JsonObject ads, JsonObject received) {
        JsonObject asked = new JsonObject();
        for (Map.Entry<String, String> param : request.params().entrySet()) {
            asked.addProperty(param.getKey(), param.getValue());
        }
        received.getAsJsonArray("requests").add(asked);
        int page = Coins.number(request.param("page_id"), 0);
        int forum = Coins.number(request.param("forum_id"), 0);
        int topic = Coins.number(request.param("topic_id"), 0);
        String paging = request.param("paging");
        int gap = paging == null ? 0 : Coins.number(paging.split("_")[0], 0);
        JsonArray closed = ads.getAsJsonArray("closed");
        JsonArray answer = new JsonArray();
        for (JsonElement e : ads.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            boolean longTail = ad.has("long_tail") && ad.get("long_tail").getAsBoolean();
            if (ad.get("page_id").getAsInt() != page || closed.contains(ad.get("id"))
                    || (ad.has("forum_id") && ad.get("forum_id").getAsInt() != forum)
                    || (ad.has("topic_id") && ad.get("topic_id").getAsInt() != topic)
                    || longTail != (paging != null)) {
                continue;
            }
            JsonObject shown = ad.deepCopy();
            shown.remove("page_id");
            shown.remove("long_tail");
            if (longTail && shown.has("ordinal")) {
                shown.addProperty("ordinal", shown.get("ordinal").getAsInt() + gap);
            }
            answer.add(shown);
        }
        return answer;
    }

    private static Reply report(Request request, JsonObject ads, String list) {
        String body = request.getBody().trim();
        JsonElement json = body.isEmpty() ? null : JsonParser.parseString(body);
        if (json == null || !json.isJsonObject()) {
            return Reply.error(400, "not a JSON object");
        }
        JsonObject report = json.getAsJsonObject();
        JsonArray kept = ads.getAsJsonObject("received").getAsJsonArray(list);
        kept.add(report);
        if ("statistics".equals(list) && report.has("id") && report.has("action")) {
            JsonObject counts = ads.getAsJsonObject("counts");
            String key = report.get("id").getAsString() + "/" + report.get("action").getAsString();
            counts.addProperty(key, (counts.has(key) ? counts.get(key).getAsInt() : 0) + 1);
        }
        if ("closes".equals(list) && report.has("id")) {
            ads.getAsJsonArray("closed").add(report.get("id"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("count", kept.size());
        return Reply.json(answer);
    }

    /** A grey PNG of size "WxH" (16x16 without one). */
    private static byte[] picture(String size) throws IOException {
        int width = 16;
        int height = 16;
        if (size != null && size.matches("\\d+x\\d+")) {
            width = Math.min(1000, Math.max(1, Integer.parseInt(size.split("x")[0])));
            height = Math.min(1000, Math.max(1, Integer.parseInt(size.split("x")[1])));
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D paint = image.createGraphics();
        paint.setColor(new Color(0xC0C0C0));
        paint.fillRect(0, 0, width, height);
        paint.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
