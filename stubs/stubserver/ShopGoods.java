/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints: the shop's goods lists (category goods, search results, related Taobao goods).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Goods lists computed from the catalogue of state section "shop_goods" ({"categories": [{"id",
 * "name", "list_style"}], "items": [goods with their "category_id"]}), each in the shop's
 * envelope {"status", "code", "msg", "data"}; a request the list cannot answer gets status
 * false and a msg.
 * <ul>
 * <li>{@link Kind#CATEGORY} `tae_category_client_item_list?category_id=` (MainHttpHelp
 * .fetchSecondClassify): data {"total", "list_style" (the category's), "item_list"}, every
 * goods item of the category (the app sorts them itself).</li>
 * <li>{@link Kind#SEARCH} `tae_search_item_list?keyword=&category_ids=&sort_type=&page=`
 * (MainHttpHelp.searchProducts): the goods whose name holds the keyword, in the categories
 * listed (comma-separated; none = all), sorted (0 catalogue order, 1 price up, 2 price down,
 * 3 sales), one page of {@link #PAGE_SIZE}: data {"item_data": {"page", "total", "has_more",
 * "data"}, "category_data": [{"id", "name"}] (the categories of all the keyword's goods)}.</li>
 * <li>{@link Kind#RELATED} `tae_search_tb_item_list?keyword=&page=`
 * (MainHttpHelp.searchTaobaoProducts): the Taobao and Tmall goods (shop_type 1, 2) that do not
 * hold the keyword, those sharing more of its characters first, then by sales: data {"page",
 * "total", "has_more", "data"}.</li>
 * </ul>
 */
public class ShopGoods implements Endpoint {

    public enum Kind { CATEGORY, SEARCH, RELATED }

    static final int PAGE_SIZE = 10;

    private final Kind kind;

    public ShopGoods(Kind kind) {
        this.kind = kind;
    }

    @Override
    public Reply handle(Request request, JsonObject state) {
        JsonObject shop = state.getAsJsonObject("shop_goods");
        switch (kind) {
            case CATEGORY:
                return category(request, shop);
            case SEARCH:
                return search(request, shop);
            default:
                return related(request, shop);
        }
    }

    private Reply category(Request request, JsonObject shop) {
        String id = request.param("category_id");
        JsonObject category = null;
        for (JsonElement e : shop.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                category = e.getAsJsonObject();
            }
        }
        if (category == null) {
            return envelope(null, "没有这个分类");
        }
        JsonArray items = new JsonArray();
        for (JsonObject item : items(shop)) {
            if (item.get("category_id").getAsString().equals(id)) {
                items.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", items.size());
        data.addProperty("list_style", category.get("list_style").getAsInt());
        data.add("item_list", items);
        return envelope(data, "");
    }

    private Reply search(Request request, JsonObject shop) {
        String keyword = request.param("keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            return envelope(null, "请输入搜索词");
        }
        Set<String> chosen = new HashSet<String>();
        String ids = request.param("category_ids");
        if (ids != null && !ids.trim().isEmpty() && !ids.equals("null")) {
            for (String id : ids.split(",")) {
                chosen.add(id.trim());
            }
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        Set<String> categoryIds = new HashSet<String>();
        for (JsonObject item : items(shop)) {
            if (!item.get("name").getAsString().toLowerCase().contains(keyword.trim().toLowerCase())) {
                continue;
            }
            String category = item.get("category_id").getAsString();
            categoryIds.add(category);
            if (chosen.isEmpty() || chosen.contains(category)) {
                found.add(item);
            }
        }
        sort(found, number(request.param("sort_type"), 0));
        JsonArray categories = new JsonArray();
        for (JsonElement e : shop.getAsJsonArray("categories")) {
            if (categoryIds.contains(e.getAsJsonObject().get("id").getAsString())) {
                JsonObject c = new JsonObject();
                c.add("id", e.getAsJsonObject().get("id"));
                c.add("name", e.getAsJsonObject().get("name"));
                categories.add(c);
            }
        }
        JsonObject data = new JsonObject();
        data.add("item_data", page(found, number(request.param("page"), 1)));
        data.add("category_data", categories);
        return envelope(data, "");
    }

    private Reply related(Request request, JsonObject shop) {
        final String keyword = request.param("keyword") == null ? "" : request.param("keyword").trim().toLowerCase();
        List<JsonObject> taobao = new ArrayList<JsonObject>();
        for (JsonObject item : items(shop)) {
            int shopType = item.get("shop_type").getAsInt();
            boolean holdsKeyword = !keyword.isEmpty() && item.get("name").getAsString().toLowerCase().contains(keyword);
            if ((shopType == 1 || shopType == 2) && !holdsKeyword) {
                taobao.add(item);
            }
        }
        Collections.sort(taobao, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int shared = Integer.compare(shared(b, keyword), shared(a, keyword));
                return shared != 0 ? shared : Integer.compare(sales(b), sales(a));
            }
        });
        return envelope(page(taobao, number(request.param("page"), 1)), "");
    }

    /** How many distinct characters of the keyword the goods' name holds. */
    private static int shared(JsonObject item, String keyword) {
        String name = item.get("name").getAsString().toLowerCase();
        Set<Character> chars = new HashSet<Character>();
        for (char c : keyword.toCharArray()) {
            if (name.indexOf(c) >= 0) {
                chars.add(c);
            }
        }
        return chars.size();
    }

    private static void sort(List<JsonObject> items, final int sortType) {
        if (sortType < 1 || sortType > 3) {
            return;
        }
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (sortType == 3) {
                    return Integer.compare(sales(b), sales(a));
                }
                int up = Double.compare(a.get("vip_price").getAsDouble(), b.get("vip_price").getAsDouble());
                return sortType == 1 ? up : -up;
            }
        });
    }

    private static int sales(JsonObject item) {
        return item.get("tb_order_count").getAsInt();
    }

    /** One page of the list: {"page", "total", "has_more", "data"}. */
    private static JsonObject page(List<JsonObject> items, int page) {
        JsonArray data = new JsonArray();
        int from = Math.max(page - 1, 0) * PAGE_SIZE;
        for (int i = from; i < Math.min(from + PAGE_SIZE, items.size()); i++) {
            data.add(items.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.addProperty("total", items.size());
        answer.addProperty("has_more", from + PAGE_SIZE < items.size());
        answer.add("data", data);
        return answer;
    }

    private static List<JsonObject> items(JsonObject shop) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : shop.getAsJsonArray("items")) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The shop's envelope: status true with data, or false with msg when data is null. */
    private static Reply envelope(JsonElement data, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", data != null);
        answer.addProperty("code", data != null ? 0 : 1);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return Reply.json(answer);
    }
}
