/*
 * Opens coupon, cart and order pages through AliTaeUtil for the three paths it stores in its
 * constructor. The inherited handleUri parses the uri and calls handle, which dispatches on the
 * exact path string. Cart and order take their title from the JSON's "tltle" field. The coupon
 * path reads several coupon fields and uses the date range to choose between the coupon page and
 * the item page.
 */
package com.oblatia.ecobase.proxy;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.utils.EcoStringUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Handles TAE_COUPON, MY_CART and MY_ORDER and registers under typeNone (0).
 */
public class EcoBaseProxyHandle extends AbsHandle {
    public static ChangeQuickRedirect changeRedirect;

    public EcoBaseProxyHandle() {
        super();
        // Keys 0, 1 and 2 are contiguous, so findHandle, which probes keys below count(), sees all
        // three paths.
        setPath(0, EcoProxyUtil.TAE_COUPON);
        setPath(1, EcoProxyUtil.MY_CART);
        setPath(2, EcoProxyUtil.MY_ORDER);
    }

    @Override
    public String getName() {
        // getSimpleName gives "EcoBaseProxyHandle" here, or a subclass's own name if the class is
        // extended.
        return changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 3691) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 3691) : getClass().getSimpleName();
    }

    @Override
    public int getType() {
        return typeNone;
    }

    @Override
    public void handle(Context context, String path, Map<String, String> params, JSONObject json) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{context, path, params, json}, this, changeRedirect, false, 3692)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, path, params, json}, this, changeRedirect, false, 3692);
            return;
        }
        // Any other path is ignored. A null path would throw here, but
        // EcoProxyStubImp only passes non-empty paths.
        switch (path) {
            case EcoProxyUtil.TAE_COUPON:
                handleCoupon(context, params, json);
                break;
            case EcoProxyUtil.MY_CART:
                // getParam returns "" when no JSON came with the uri, so the title is then empty
                // rather than null.
                AliTaeUtil.openMyCart(context, getParam(json, "tltle"));
                break;
            case EcoProxyUtil.MY_ORDER:
                AliTaeUtil.openMyOrders(context, 0, true, getParam(json, "tltle"));
                break;
            default:
                break;
        }
    }

    private void handleCoupon(Context context, Map<String, String> params, JSONObject json) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{context, params, json}, this, changeRedirect, false, 3693)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, params, json}, this, changeRedirect, false, 3693);
        } else if (json != null) {
            String coupon_start_at = EcoStringUtils.getJsonString(json, "coupon_start_at");
            String coupon_end_at = EcoStringUtils.getJsonString(json, "coupon_end_at");
            String item_id = EcoStringUtils.getJsonString(json, "item_id");
            long couponId = EcoStringUtils.getJsonLong(json, "coupon_id");
            int coupon_type = EcoStringUtils.getJsonInt(json, "coupon_type");
            String coupon_url = EcoStringUtils.getJsonString(json, "coupon_url");
            boolean isPlatformCoupon = false;
            // Inside the start/end window the coupon opens, with coupon_type 1 marking it as a
            // platform coupon and any other value, such as 2, passing false. Outside the window
            // the item detail page opens for item_id, tagged with this class's simple name.
            if (AliTaeUtil.isInDateRange(coupon_start_at, coupon_end_at)) {
                if (coupon_type == 1) {
                    isPlatformCoupon = true;
                }
                AliTaeUtil.openCoupon(context, coupon_url, item_id, couponId, isPlatformCoupon);
            } else {
                //过期
                AliTaeUtil.openItemDetail(context, item_id, 2, 1, "", getClass().getSimpleName(), true);
            }
        }
    }
}
