/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. Endpoints: phone-credit recharge orders.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Phone-credit recharge orders, kept in state section "recharge" ({"skus": {sku_id: {"price"}},
 * "orders": {order_sn: order}, "next_sn"}), each answer in the shop's envelope
 * {"status", "code", "msg", "data"} (RechargeModel through DataManager).
 * <ul>
 * <li>{@link Kind#CREATE} `recharge_phone_create?sku_id=&recharge_phone=&pay_method=&...`: a new
 * unpaid order of a known sku for an 11-digit phone: data {"order_sn", "pay_method", "order_amount",
 * "alipayOrderInfo"}.</li>
 * <li>{@link Kind#CANCEL} `order_cancel?order_sn=`: an unpaid order becomes cancelled.</li>
 * <li>{@link Kind#REPORT} `recharge_report` (body {"order_sn", "data": the pay result
 * "resultStatus={code};..."}): the order keeps the result and is paid when the code is 9000.</li>
 * </ul>
 */
public class Recharge implements Endpoint {

    public enum Kind { CREATE, CANCEL, REPORT }

    private final Kind kind;

    public Recharge(Kind kind) {
        this.kind = kind;
    }

    @Override
    public Reply handle(Request request, JsonObject state) {
        JsonObject recharge = state.getAsJsonObject("recharge");
        JsonObject orders = recharge.getAsJsonObject("orders");
        if (kind == Kind.CREATE) {
            JsonObject sku = recharge.getAsJsonObject("skus").getAsJsonObject(String.valueOf(request.param("sku_id")));
            String phone = request.param("recharge_phone");
            if (sku == null) {
                return ShopPages.envelope(null, 400, "没有这个面额");
            }
            if (phone == null || !phone.matches("1\\d{10}")) {
                return ShopPages.envelope(null, 400, "手机号不对");
            }
            int sn = recharge.get("next_sn").getAsInt();
            recharge.addProperty("next_sn", sn + 1);
            JsonObject order = new JsonObject();
            order.addProperty("order_sn", String.valueOf(sn));
            order.addProperty("pay_method", request.param("pay_method") == null ? 1 : Integer.parseInt(request.param("pay_method")));
            order.addProperty("recharge_phone", phone);
            order.add("order_amount", sku.get("price"));
            order.addProperty("alipayOrderInfo", "out_trade_no=\"" + sn + "\"&total_fee=\"" + sku.get("price") + "\"");
            order.addProperty("state", "unpaid");
            orders.add(String.valueOf(sn), order);
            return ShopPages.envelope(order, 0, "");
        }
        String sn;
        String result = null;
        if (kind == Kind.CANCEL) {
            sn = request.param("order_sn");
        } else {
            JsonObject body = JsonParser.parseString(request.getBody()).getAsJsonObject();
            sn = body.has("order_sn") ? body.get("order_sn").getAsString() : null;
            result = body.has("data") ? body.get("data").getAsString() : "";
        }
        JsonObject order = sn == null ? null : orders.getAsJsonObject(sn);
        if (order == null) {
            return ShopPages.envelope(null, 404, "没有这个订单");
        }
        if (!"unpaid".equals(order.get("state").getAsString())) {
            return ShopPages.envelope(null, 409, "订单已" + order.get("state").getAsString());
        }
        if (kind == Kind.CANCEL) {
            order.addProperty("state", "cancelled");
        } else {
            order.addProperty("pay_result", result);
            order.addProperty("state", result.startsWith("resultStatus={9000}") ? "paid" : "unpaid");
        }
        return ShopPages.envelope(order, 0, "");
    }
}
