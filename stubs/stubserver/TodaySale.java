/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints: today's sale (its home, brand areas, activities, item categories, recommended goods).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Today's sale, computed from state section "today_sale" ({"home": the page's texts, "banners",
 * "categories", "brand_areas": [{"id", "name", ..., "start_at", "end_at", "items": [goods ids]}],
 * "activities": [{"id", "name", "brand_areas": [ids]}], "item_categories": [{"id", "name",
 * "list_style", "items": [ids]}], "recommend": {"title", "size", "limit", "limit_tip", "end_at",
 * "items": [ids]}}); the goods are those of section "shop_goods". A brand area is on sale while now
 * lies between its "start_at" and "end_at".
 * <ul>
 * <li>{@link Kind#HOME} `tae_brand_list?path=&brand_area_id=`: the home: its texts, "timestamp" (now),
 * "banner_list", "category_list", "brand_list" (one group of the brand areas on sale) and
 * "item_list" (their goods, those of brand_area_id first).</li>
 * <li>{@link Kind#BRAND_AREA} `tae_item_list?brand_area_id=&page=`: a brand area's page of goods
 * ({@link #PAGE_SIZE}, page 1 first) with its name, times, the next area on sale and the home's
 * side tabs ("layer_tab"); an area that does not exist or is not on sale answers "code" 400 and
 * "message".</li>
 * <li>{@link Kind#ACTIVITY} `tae_activity_list?activity_id=&page=`: a page of the activity's brand
 * areas on sale ("name", "page", "has_more" 0/1, "list"); an unknown activity: an empty list.</li>
 * <li>{@link Kind#CATEGORY} `tae_category_item_list?category_id=&page=`: a page of the category's
 * goods ("category_name", "list_style", "items"); without a category (0 or none), the goods of all
 * the item categories.</li>
 * <li>{@link Kind#RECOMMEND} `tae_good_recommend?page=`: batch page (0 first; past the last, the
 * first again) of the recommended goods, in the shop's envelope: {"title", "next_page", "end_at",
 * "limit", "limit_tip", "item_list" (rows: "id", "main_title", "sub_title", "picture",
 * "redirect_url")}.</li>
 * </ul>
 */
public class TodaySale implements Endpoint {

    public enum Kind { HOME, BRAND_AREA, ACTIVITY, CATEGORY, RECOMMEND }

    static final int PAGE_SIZE = 10;

    private final Kind kind;

    public TodaySale(Kind kind) {
        this.kind = kind;
    }

    @Override
    public Reply handle(Request request, JsonObject state) throws Exception {
        JsonObject sale = state.getAsJsonObject("today_sale");
        JsonArray goods = state.getAsJsonObject("shop_goods").getAsJsonArray("items");
        int page = Coins.number(request.param("page"), kind == Kind.RECOMMEND ? 0 : 1);
        if (kind != Kind.RECOMMEND) {
            page = Math.max(1, page);
        }
        switch (kind) {
            case HOME:
                return home(sale, goods, request.param("brand_area_id"));
            case BRAND_AREA:
                return brandArea(sale, goods, request.param("brand_area_id"), page);
            case ACTIVITY: {
                JsonObject activity = byId(sale.getAsJsonArray("activities"), request.param("activity_id"));
                JsonArray areas = new JsonArray();
                if (activity != null) {
                    for (JsonElement id : activity.getAsJsonArray("brand_areas")) {
                        JsonObject area = byId(sale.getAsJsonArray("brand_areas"), id.getAsString());
                        if (area != null && ShopPages.inForce(area)) {
                            areas.add(shownArea(area));
                        }
                    }
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("name", activity == null ? "" : activity.get("name").getAsString());
                answer.addProperty("page", page);
                answer.addProperty("has_more", page * PAGE_SIZE < areas.size() ? 1 : 0);
                answer.add("list", page(areas, page));
                return Reply.json(answer);
            }
            case CATEGORY: {
                JsonObject category = byId(sale.getAsJsonArray("item_categories"), request.param("category_id"));
                JsonArray ids = new JsonArray();
                if (category != null) {
                    ids = category.getAsJsonArray("items");
                } else if (Coins.number(request.param("category_id"), 0) == 0) {
                    for (JsonElement e : sale.getAsJsonArray("item_categories")) {
                        ids.addAll(e.getAsJsonObject().getAsJsonArray("items"));
                    }
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("category_name", category == null ? "" : category.get("name").getAsString());
                answer.addProperty("list_style", category == null ? 2 : category.get("list_style").getAsInt());
                answer.add("items", page(items(goods, ids, 0), page));
                return Reply.json(answer);
            }
            default:
                return recommend(sale.getAsJsonObject("recommend"), goods, page);
        }
    }

    private static Reply home(JsonObject sale, JsonArray goods, String firstArea) throws Exception {
        JsonObject answer = sale.getAsJsonObject("home").deepCopy();
        answer.addProperty("timestamp", Community.now());
        answer.add("banner_list", sale.getAsJsonArray("banners"));
        answer.add("category_list", sale.getAsJsonArray("categories"));
        JsonArray areas = new JsonArray();
        JsonArray first = new JsonArray();
        JsonArray rest = new JsonArray();
        for (JsonElement e : sale.getAsJsonArray("brand_areas")) {
            JsonObject area = e.getAsJsonObject();
            if (ShopPages.inForce(area)) {
                areas.add(shownArea(area));
                boolean wanted = area.get("id").getAsString().equals(firstArea);
                (wanted ? first : rest).addAll(items(goods, area.getAsJsonArray("items"), area.get("id").getAsLong()));
            }
        }
        first.addAll(rest);
        JsonObject group = new JsonObject();
        group.addProperty("id", 1);
        group.addProperty("name", answer.get("head_title").getAsString());
        group.addProperty("type", 1);
        group.add("list", areas);
        JsonArray groups = new JsonArray();
        groups.add(group);
        answer.add("brand_list", groups);
        answer.add("item_list", first);
        return Reply.json(answer);
    }

    private static Reply brandArea(JsonObject sale, JsonArray goods, String id, int page) throws Exception {
        JsonArray areas = sale.getAsJsonArray("brand_areas");
        JsonObject area = byId(areas, id);
        JsonObject answer = new JsonObject();
        if (area == null || !ShopPages.inForce(area)) {
            answer.addProperty("code", 400);
            answer.addProperty("message", "这个专场已经结束了");
            return Reply.json(answer);
        }
        JsonArray all = items(goods, area.getAsJsonArray("items"), area.get("id").getAsLong());
        answer.addProperty("code", 0);
        answer.addProperty("brand_area_id", area.get("id").getAsLong());
        answer.addProperty("name", area.get("name").getAsString());
        answer.addProperty("description", area.get("description").getAsString());
        answer.addProperty("brand_picture", area.has("one_item_pic") ? area.get("one_item_pic").getAsString() : "");
        answer.addProperty("start_time", area.get("start_at").getAsString());
        answer.addProperty("end_time", area.get("end_at").getAsString());
        answer.addProperty("curr_time", Community.now());
        answer.addProperty("is_timer", 1);
        answer.addProperty("list_style", 2);
        answer.add("layer_tab", sale.getAsJsonObject("home").get("layer_tab"));
        answer.addProperty("page", page);
        answer.addProperty("has_more", page * PAGE_SIZE < all.size() ? 1 : 0);
        long next = 0;
        int at = areas.asList().indexOf(area);
        for (int i = 1; i < areas.size(); i++) {
            JsonObject other = areas.get((at + i) % areas.size()).getAsJsonObject();
            if (ShopPages.inForce(other)) {
                next = other.get("id").getAsLong();
                break;
            }
        }
        answer.addProperty("next_brand_area_id", next);
        answer.add("items", page(all, page));
        return Reply.json(answer);
    }

    private static Reply recommend(JsonObject recommend, JsonArray goods, int page) {
        int size = recommend.get("size").getAsInt();
        JsonArray ids = recommend.getAsJsonArray("items");
        int batches = (ids.size() + size - 1) / size;
        int batch = page < 0 || page >= batches ? 0 : page;
        JsonArray rows = new JsonArray();
        for (int i = batch * size; i < Math.min(ids.size(), (batch + 1) * size); i++) {
            JsonObject good = byId(goods, ids.get(i).getAsString());
            JsonObject row = new JsonObject();
            row.add("id", good.get("id"));
            row.add("main_title", good.get("name"));
            row.addProperty("sub_title", "¥" + good.get("vip_price").getAsString());
            row.add("picture", good.get("picture"));
            row.addProperty("redirect_url", "http://h5.shop.example/item/" + good.get("id").getAsString());
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("title", recommend.get("title"));
        data.addProperty("next_page", (batch + 1) % batches);
        data.add("end_at", recommend.get("end_at"));
        data.add("limit", recommend.get("limit"));
        data.add("limit_tip", recommend.get("limit_tip"));
        data.add("item_list", rows);
        return ShopPages.envelope(data, 0, "");
    }

    /** The goods of these ids as the sale pages show them, in the brand area (0: none). */
    private static JsonArray items(JsonArray goods, JsonArray ids, long brandArea) {
        JsonArray items = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject good = byId(goods, id.getAsString());
            if (good == null) {
                continue;
            }
            JsonObject item = good.deepCopy();
            item.addProperty("item_id", good.get("id").getAsString());
            item.addProperty("brand_area_id", brandArea);
            item.addProperty("vip_price", good.get("vip_price").getAsString());
            item.addProperty("redirect_url", "http://h5.shop.example/item/" + good.get("id").getAsString());
            items.add(item);
        }
        return items;
    }

    /** A brand area as the lists show it (without its goods' ids and times). */
    private static JsonObject shownArea(JsonObject area) {
        JsonObject shown = area.deepCopy();
        shown.remove("items");
        shown.addProperty("brand_area_id", area.get("id").getAsLong());
        return shown;
    }

    /** Page (from 1) of {@link #PAGE_SIZE}. */
    private static JsonArray page(JsonArray all, int page) {
        return Community.page(all, (page - 1) * PAGE_SIZE, PAGE_SIZE);
    }

    static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
