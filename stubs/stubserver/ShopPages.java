/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints: what the shop pages show (top notice, coupon tips, sale channels).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import java.util.Date;
import java.util.List;

/**
 * The shop pages' content, computed from state section "shop_pages" ({"top_notifies": [notices
 * with "start_at"/"end_at" ("yyyy-MM-dd HH:mm:ss") and the {@link Request#isFor} keys], "tips":
 * {"text_tips", "image_tips"}, "channels": [{"id", "channel_type", "channel_name", "position",
 * ..., "market": {...}, "brands": [...], "common": {...}}]}).
 * <ul>
 * <li>{@link Kind#TOP_NOTIFY} `tae_top_notify` (TaeTopNotifyManager): the first notice in force
 * now and meant for the request, as a plain object; an empty body when there is none.</li>
 * <li>{@link Kind#TIPS} `tae_tips_list` (EcoHttpModelHelper.fetchTaeTips): {"text_tips",
 * "image_tips"}.</li>
 * <li>{@link Kind#CHANNEL_LIST} `tae_channel_list`: {"version", "channel_list"} (the channels by
 * position, without their pages).</li>
 * <li>{@link Kind#CHANNEL_MARKET} `tae_channel_market?channel_id=|channel_type=`: the channel's
 * "market" (banners, categories, shop windows).</li>
 * <li>{@link Kind#CHANNEL_BRAND} `tae_channel_brand?page=&channel_id=|channel_type=`: one page
 * of {@link #PAGE_SIZE} of its "brands": {"page", "total", "has_more", "item_list"}.</li>
 * <li>{@link Kind#CHANNEL_COMMON} `tae_channel_common`: the "common" section with its
 * "notify_list" cut to the notices in force.</li>
 * </ul>
 * The channel answers come in the shop's envelope {"status", "code", "msg", "data"}; a channel that
 * does not exist gets status false, code 404.
 */
public class ShopPages implements Endpoint {

    public enum Kind { TOP_NOTIFY, TIPS, CHANNEL_LIST, CHANNEL_MARKET, CHANNEL_BRAND, CHANNEL_COMMON }

    static final int PAGE_SIZE = 10;

    private final Kind kind;

    public ShopPages(Kind kind) {
        this.kind = kind;
    }

    @Override
    public Reply handle(Request request, JsonObject state) throws Exception {
        JsonObject pages = state.getAsJsonObject("shop_pages");
        switch (kind) {
            case TOP_NOTIFY:
                for (JsonElement e : pages.getAsJsonArray("top_notifies")) {
                    if (request.isFor(e.getAsJsonObject()) && inForce(e.getAsJsonObject())) {
                        return Reply.json(Request.shown(e.getAsJsonObject()));
                    }
                }
                return new Reply(200, "");
            case TIPS:
                return Reply.json(pages.getAsJsonObject("tips"));
            case CHANNEL_LIST:
                return channelList(pages);
            case CHANNEL_COMMON:
                JsonObject common = pages.getAsJsonObject("common").deepCopy();
                JsonArray notifies = new JsonArray();
                for (JsonElement e : common.getAsJsonArray("notify_list")) {
                    if (inForce(e.getAsJsonObject())) {
                        notifies.add(e);
                    }
                }
                common.add("notify_list", notifies);
                return envelope(common, 0, "");
            default:
                JsonObject channel = findChannel(request, pages);
                if (channel == null) {
                    return envelope(null, 404, "没有这个频道");
                }
                return kind == Kind.CHANNEL_MARKET ? envelope(channel.get("market"), 0, "")
                        : brandPage(channel, request.param("page"));
        }
    }

    private static Reply channelList(JsonObject pages) {
        List<JsonObject> channels = new ArrayList<JsonObject>();
        for (JsonElement e : pages.getAsJsonArray("channels")) {
            JsonObject channel = e.getAsJsonObject().deepCopy();
            channel.remove("market");
            channel.remove("brands");
            channels.add(channel);
        }
        Collections.sort(channels, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return a.get("position").getAsInt() - b.get("position").getAsInt();
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject channel : channels) {
            list.add(channel);
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", list.toString().hashCode() & 0x7fffffff);
        data.add("channel_list", list);
        return envelope(data, 0, "");
    }

    /** By channel_type when the request gives one above 1, else by channel_id. */
    private static JsonObject findChannel(Request request, JsonObject pages) {
        String type = request.param("channel_type");
        String id = request.param("channel_id");
        for (JsonElement e : pages.getAsJsonArray("channels")) {
            JsonObject channel = e.getAsJsonObject();
            if (type != null ? channel.get("channel_type").getAsString().equals(type)
                    : channel.get("id").getAsString().equals(id)) {
                return channel;
            }
        }
        return null;
    }

    private static Reply brandPage(JsonObject channel, String pageParam) {
        JsonArray brands = channel.getAsJsonArray("brands");
        int page = Math.max(1, pageParam == null ? 1 : Integer.parseInt(pageParam));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(brands.size(), page * PAGE_SIZE); i++) {
            items.add(brands.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("total", brands.size());
        data.addProperty("has_more", page * PAGE_SIZE < brands.size());
        data.add("item_list", items);
        return envelope(data, 0, "");
    }

    /** Whether now lies between the entry's "start_at" and "end_at" (either may be missing). */
    static boolean inForce(JsonObject entry) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        return (!entry.has("start_at") || !format.parse(entry.get("start_at").getAsString()).after(now))
                && (!entry.has("end_at") || format.parse(entry.get("end_at").getAsString()).after(now));
    }

    static Reply envelope(JsonElement data, int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", code == 0);
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return Reply.json(answer);
    }
}
