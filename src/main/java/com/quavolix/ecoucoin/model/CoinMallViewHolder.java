/*
 * Binds one sale item from a recycler adapter to a product tile with an image, title tag, price,
 * discount labels, promotion badge and sold-out shade, and wires the tile's click. `updateView` is
 * the entry point. It calls `initParams` first, because `handleImage` needs the size that
 * `initParams` computes. The other handlers then run in a fixed order over shared view fields.
 * Later handlers overwrite what earlier ones set: `handleIvTagsBackGround` decides the final
 * `tvOriginalPrice` state after `handleGoodsPrice`, and `handleCountDownTimerView` can replace the
 * badge background chosen by `handleGoodsSecondKill`. A recycled holder keeps the previous item's
 * view state, so handlers set visibility and colour explicitly rather than relying on layout
 * defaults.
 */
package com.quavolix.ecoucoin.model;

import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.SpannableUtil;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.framework.biz.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * View holder for one sale tile; the view fields below are looked up once in `initView` and reused
 * on every bind.
 */
public class CoinMallViewHolder<Ad extends BaseRecyclerAdapter> extends BaseViewHolder {
    /**
     * Hot-patch hook read by every method's guard; while it is null, each method runs its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RelativeLayout rlRoot;
    private RelativeLayout rlMain;
    private LoaderImageView ivMain;
    private RelativeLayout rlOffLineShade;
    /**
     * Pixel size of the square product image and its shade, recomputed on every bind by
     * `initParams`.
     */
    private int mT3ImageViewWidth;
    private TextView tvOffLine;
    private TextView tvTitle;
    private TextView tvPrice;
    private ImageView ivCoin;
    private TextView tvDiscount;
    private TextView tvDiscount2;
    private TextView tvOriginalPrice;
    private RelativeLayout counttimeRly;
    private TextView tvPanicBuying;

    public CoinMallViewHolder(View convertView) {
        super(convertView);
    }

    @Override
    protected void initView(View view) {
        // PatchProxy guard: when a redirect is installed and reports support for this method
        // index, the call is dispatched there and the body below is skipped.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 602)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 602);
            return;
        }
        rlRoot = (RelativeLayout) view.findViewById(R.id.item_coin);
        rlMain = (RelativeLayout) view.findViewById(R.id.rl_main);
        ivMain = (LoaderImageView) view.findViewById(R.id.iv_coin_pic);
        rlOffLineShade = (RelativeLayout) view.findViewById(R.id.rl_coin_off_line_shade);
        tvOffLine = (TextView) view.findViewById(R.id.tv_coin_off_line);
        tvTitle = (TextView) view.findViewById(R.id.tv_coin_title);
        tvPrice = (TextView) view.findViewById(R.id.tv_coin_price);
        ivCoin = (ImageView) view.findViewById(R.id.iv_coin_tag);
        tvDiscount = (TextView) view.findViewById(R.id.tv_good_discount);
        tvDiscount2 = (TextView) view.findViewById(R.id.tv_good_discount2);
        tvOriginalPrice = (TextView) view.findViewById(R.id.tv_coin_original_price);
        counttimeRly = (RelativeLayout) view.findViewById(R.id.counttime_rly);
        tvPanicBuying = (TextView) view.findViewById(R.id.tv_panic_buying);
    }

    /**
     * Binds the item at `position`; the adapter item must be a `TodaySaleItemModel` or the cast
     * fails.
     */
    public void updateView(BaseRecyclerAdapter mAdapter, final int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mAdapter, new Integer(position)}, this, changeQuickRedirect, false, 603)) {
            PatchProxy.accessDispatchVoid(new Object[]{mAdapter, new Integer(position)}, this, changeQuickRedirect, false, 603);
            return;
        }
        final TodaySaleItemModel model = (TodaySaleItemModel) mAdapter.getItem(position);
        // Must run before `handleImage`, which sizes the image and builds the thumbnail URL from
        // `mT3ImageViewWidth`.
        initParams();
        handleImage(model);
        handleGoodsTag(model);
        handleGoodsPrice(model);
        handleGoodsSecondKill(model);
        handleGoodsDsicount(model);
        // Runs after `handleGoodsPrice` and rewrites the original-price view, so its rules decide
        // what that view finally shows.
        handleIvTagsBackGround(model);
        handleCountDownTimerView(model);
        setListener(model, position);
    }

    /**
     * Sets a click listener on the whole tile. The listener captures this bind's model and
     * position, so a rebind replaces it with the new item's values.
     */
    private void setListener(final TodaySaleItemModel model, final int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{model, new Integer(position)}, this, changeQuickRedirect, false, 604)) {
            PatchProxy.accessDispatchVoid(new Object[]{model, new Integer(position)}, this, changeQuickRedirect, false, 604);
            return;
        }
        rlRoot.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 601)) {
                    PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 601);
                    return;
                }
                // Statistics parameters always start with `brand_area_id`; the URL path then picks
                // `item_type` and extra fields.
                Map<String, Object> params = null;
                EcoStatisticsManager.getInstance().selectController("017");
                params = getGoodsType(model.brand_area_id, "");
                // A session URL reports `item_type` "2" plus the query parameters parsed from the
                // URL. A recharge URL reports `item_type` "1" plus the item id as `click_id`. Any
                // other URL, including a null one, reports `item_type` "2" plus parsed URL
                // parameters under a different click event.
                if (model.redirect_url != null && model.redirect_url.contains("/youbi/session")) {
                    MobclickAgent.onEvent(getContext(), "zxtm-zc");
                    params.put("item_type", String.valueOf(2));
                    params.putAll(EcoStringUtils.parseParamsSorted(model.redirect_url));
                    EcoStatisticsManager.getInstance().sendStatistics("004000", position, params);
                } else if (model.redirect_url != null && model.redirect_url.contains("/youbi/recharge")) {
                    MobclickAgent.onEvent(getContext(), "zxtm-zc");
                    params.put("item_type", String.valueOf(1));
                    params.put("click_id", "" + model.id);
                    EcoStatisticsManager.getInstance().sendStatistics("004000", position, params);
                } else {
                    // 一般的统计
                    MobclickAgent.onEvent(getContext(), "zxtm-spxq");
                    params.put("item_type", String.valueOf(2));
                    params.putAll(EcoStringUtils.parseParamsSorted(model.redirect_url));
                    EcoStatisticsManager.getInstance().sendStatistics("004000", position, params);
                }
                // Navigation happens after the statistics are sent, whatever branch was taken.
                EcoUcoinGlobalListener.getInstance().openUri(getContext(), model.redirect_url);
            }
        });
    }

    /**
     * Builds a fresh statistics map with the area id as a string; for example, area 12 gives
     * `brand_area_id` = "12". `item_id` is added only when non-empty, and the only caller in this
     * class passes "".
     */
    private Map<String, Object> getGoodsType(long area_id, String item_id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(area_id), item_id}, this, changeQuickRedirect, false, 605)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{new Long(area_id), item_id}, this, changeQuickRedirect, false, 605);
        }
        Map<String, Object> params;
        params = EcoStatisticsManager.getInstance().createParams();
        params.put("brand_area_id", "" + area_id);
        if (!TextUtils.isEmpty(item_id))
            params.put("item_id", item_id);
        return params;
    }

    private void initParams() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 606)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 606);
            return;
        }
        // Converts 150 dp to pixels for the current screen; at density 2.0 that is about 300 px.
        mT3ImageViewWidth = DeviceUtils.dip2px(getContext().getApplicationContext(), 150.0F);
    }

    public void handleImage(TodaySaleItemModel model) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 607)) {
            PatchProxy.accessDispatchVoid(new Object[]{model}, this, changeQuickRedirect, false, 607);
            return;
        }
        // Forces the image into a square of `mT3ImageViewWidth` by editing its existing layout
        // params; `requestLayout` applies the change.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivMain.getLayoutParams();
        params.height = mT3ImageViewWidth;
        params.width = mT3ImageViewWidth;
        ivMain.requestLayout();
        // The shade is given the very same LayoutParams object, so it always covers exactly the
        // image's square.
        rlOffLineShade.setLayoutParams(params);
        // The thumbnail URL asks for the same width and height as the view, so the image is
        // fetched at the size it is drawn.
        String url = UrlUtil.getThumbnailUrl(getContext().getApplicationContext(), model.picture, params.width, params.height);
        // On API 21 and later, the loader takes an `ImageLoadParams` with transparent
        // placeholders, no fade, a resize to the square and FIT_XY scaling.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImageLoadParams loadParams = new ImageLoadParams();
            loadParams.defaultHolder = R.drawable.bg_transparent;
            loadParams.loadingHolder = R.drawable.bg_transparent;
            loadParams.failHolder = R.drawable.bg_transparent;
            loadParams.bgHolder = R.color.black_f;
            loadParams.fadeEnabled = false;
            loadParams.resizeWidth = mT3ImageViewWidth;
            loadParams.resizeHeight = mT3ImageViewWidth;
            loadParams.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().loadImage(getContext().getApplicationContext(), ivMain, url, loadParams, null);
        } else {
            // Older API levels use the positional overload with the same placeholders, background
            // colour, fade flag and size, but no explicit scale type.
            ImageLoader.getInstance().loadImage(getContext().getApplicationContext(), ivMain, url, R.drawable.bg_transparent, R.drawable.bg_transparent, R.drawable.bg_transparent, R.color.black_f, false, params.width, params.height, null);
        }
    }

    /**
     * Chooses the title decoration: the shop type is checked first, so a shop item with
     * `sttag_type` 5 gets the shop icon, not the "新品" tag.
     */
    private void handleGoodsTag(TodaySaleItemModel model) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 608)) {
            PatchProxy.accessDispatchVoid(new Object[]{model}, this, changeQuickRedirect, false, 608);
            return;
        }
        if (model.shop_type == 2) {
            SpannableUtil.setImageTag(getContext(), tvTitle, model.name, R.drawable.tmail_icon, "");
        } else if (model.shop_type == 1) {
            SpannableUtil.setImageTag(getContext(), tvTitle, model.name, R.drawable.taobao_icon, "");
        } else if (model.sttag_type == 5) {
            SpannableUtil.setRoundedTag(getContext(), tvTitle, model.name, "新品", R.color.red_b, R.color.xiyou_tag_today_bg, 8);
        } else {
            tvTitle.setText(model.name);
        }
    }

    /**
     * Fills the original price and the current price. The original-price view is rewritten later
     * by `handleIvTagsBackGround` in the same bind.
     */
    private void handleGoodsPrice(TodaySaleItemModel model) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 609)) {
            PatchProxy.accessDispatchVoid(new Object[]{model}, this, changeQuickRedirect, false, 609);
            return;
        }
        // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift for
        // promotion type 4.
        if (model.promotion_type == 4) {
            tvOriginalPrice.setVisibility(View.INVISIBLE);
        } else {
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvOriginalPrice.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice("" + model.original_price)));
            // `setFlags` replaces every paint flag, which clears anti-aliasing, so it is switched
            // back on in the next line.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.getPaint().setAntiAlias(true);
        }
        // Types 3 and 5 show a coin amount beside the coin icon. For example, `need_coin_amount`
        // 500 shows "500" with the icon. Other types show a "¥" price and hide the icon.
        if (model.item_type == 3) { // 积分兑换类型
            ivCoin.setVisibility(View.VISIBLE);
            tvPrice.setText(model.need_coin_amount + "");
        } else if (model.item_type == 5) {
            ivCoin.setVisibility(View.VISIBLE);
            tvPrice.setText(model.display_price + "");
        } else {
            ivCoin.setVisibility(View.GONE);
            tvPrice.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice("" + model.vip_price)));
        }
    }

    /**
     * Chooses the promotion badge background and the purchase button's state. Promotion values
     * outside 0 to 4 leave both views as the previous bind left them, apart from the button text.
     */
    private void handleGoodsSecondKill(TodaySaleItemModel model) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 610)) {
            PatchProxy.accessDispatchVoid(new Object[]{model}, this, changeQuickRedirect, false, 610);
            return;
        }
        // Types 0 and 4 keep the badge visible but clear both backgrounds, which removes any badge
        // art left from a recycled row.
        if (model.promotion_type == 0 || model.promotion_type == 4) {
            counttimeRly.setVisibility(View.VISIBLE);
            tvPanicBuying.setVisibility(View.VISIBLE);
            counttimeRly.setBackgroundResource(0);
            tvPanicBuying.setBackgroundResource(0);
        } else if (model.promotion_type == 1) {
            tvPanicBuying.setVisibility(View.VISIBLE);
            counttimeRly.setVisibility(View.VISIBLE);
            counttimeRly.setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
            tvPanicBuying.setTextColor(getContext().getResources().getColor(R.color.red_b));
        } else if (model.promotion_type == 2) {
            tvPanicBuying.setVisibility(View.VISIBLE);
            counttimeRly.setVisibility(View.VISIBLE);
            counttimeRly.setBackgroundResource(R.drawable.apk_b2c_tag_baokuan);
            tvPanicBuying.setTextColor(getContext().getResources().getColor(R.color.red_b));
        } else if (model.promotion_type == 3) {    // 即将开始
            // For an upcoming sale the button is hidden, and the badge background may be replaced
            // later by `handleCountDownTimerView`.
            tvPanicBuying.setVisibility(View.GONE);
            counttimeRly.setVisibility(View.VISIBLE);
            counttimeRly.setBackgroundResource(R.drawable.apk_b2c_tag_jijiang);
        }
        // The button text is set for every promotion type, even when the button is hidden.
        tvPanicBuying.setText(model.purchase_btn);
    }

    /**
     * Shows up to two discount labels from `promotion_text_arr`. A null or empty list hides both,
     * and entries past the second are ignored: ["A","B","C"] shows "A" and "B".
     */
    private void handleGoodsDsicount(TodaySaleItemModel model) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 611)) {
            PatchProxy.accessDispatchVoid(new Object[]{model}, this, changeQuickRedirect, false, 611);
            return;
        }
        if (model.promotion_text_arr != null && model.promotion_text_arr.size() > 0) {
            // With one entry the second label is hidden, and the first is shown only when its text
            // is non-empty.
            if (model.promotion_text_arr.size() == 1) {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount2.setVisibility(View.INVISIBLE);
                if (StringUtils.isEmpty(model.promotion_text_arr.get(0))) {
                    tvDiscount.setVisibility(View.INVISIBLE);
                } else {
                    tvDiscount.setVisibility(View.VISIBLE);
                    tvDiscount.setText(model.promotion_text_arr.get(0));
                }
            } else {
                // With two or more entries both labels are shown without the empty check used in
                // the one-entry case.
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount2.setVisibility(View.VISIBLE);
                tvDiscount.setText(model.promotion_text_arr.get(0));
                tvDiscount2.setText(model.promotion_text_arr.get(1));
                LogUtils.debug("model.promotion_text_arr.get(1)" + model.promotion_text_arr.get(1));
            }
        } else {
            // INVISIBLE keeps both label slots reserved, so rows line up whether or not they carry
            // discounts.
            tvDiscount.setVisibility(View.INVISIBLE);
            tvDiscount2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Settles the original-price text and the shade that covers the image. The shade starts
     * hidden, and only a non-coin item with `sttag_type` 3, 4 or 6 turns it on.
     */
    public void handleIvTagsBackGround(TodaySaleItemModel model) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 612)) {
            PatchProxy.accessDispatchVoid(new Object[]{model}, this, changeQuickRedirect, false, 612);
            return;
        }
        rlOffLineShade.setVisibility(View.GONE);
        // For type 3 with tag text, the view shows that text with all paint flags cleared, so
        // there is no strikethrough. Its visibility stays as `handleGoodsPrice` left it.
        if (model.item_type == 3 && !StringUtils.isEmpty(model.sttag_text)) {
            tvOriginalPrice.setText(model.sttag_text);
            tvOriginalPrice.getPaint().setFlags(0);
            tvOriginalPrice.getPaint().setAntiAlias(true);
        } else if (model.item_type == 3 && StringUtils.isEmpty(model.sttag_text)) {
            // Coin items without tag text, and type 5 items (next branch), drop the original-price
            // view entirely with GONE.
            tvOriginalPrice.setVisibility(View.GONE);
        } else if (model.item_type == 5) {
            tvOriginalPrice.setVisibility(View.GONE);
        } else {
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvOriginalPrice.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice("" + model.original_price)));
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.getPaint().setAntiAlias(true);
        }
        // The shade label defaults to the tag text, and the price colour is reset to red on each
        // bind. This undoes the grey a recycled sold-out row may carry.
        tvOffLine.setText(model.sttag_text);
        tvPrice.setTextColor(getContext().getResources().getColor(R.color.red_b));
        if (model.item_type == 3) {
            rlOffLineShade.setVisibility(View.GONE);
        } else {    // 普通的物品类型
            // `sttag_type` 3 shows the shade with the fixed label "已抢光", replacing the tag text.
            // Types 4 and 6 show the shade with the tag text and grey the price through the skin
            // engine.
            if (model.sttag_type == 3) {
                rlOffLineShade.setVisibility(View.VISIBLE);
                tvOffLine.setText("已抢光");
                rlOffLineShade.setVisibility(View.VISIBLE);
            } else if (model.sttag_type == 4 || model.sttag_type == 6) {
                rlOffLineShade.setVisibility(View.VISIBLE);
                SkinEngine.getInstance().setTextColor(getContext().getApplicationContext(),tvPrice, R.color.black_a);
            } else {
                rlOffLineShade.setVisibility(View.GONE);
            }
            if (model.item_type == 3 && !TextUtils.isEmpty(model.sttag_text)) {
                tvOriginalPrice.setText(model.sttag_text);
                tvOriginalPrice.getPaint().setFlags(0);
                tvOriginalPrice.getPaint().setAntiAlias(true);
            }
        }
    }

    /**
     * Refines the badge for upcoming sales and hides the shade for coin items. It runs last among
     * the view handlers, so its choices win.
     */
    private void handleCountDownTimerView(TodaySaleItemModel model) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 613)) {
            PatchProxy.accessDispatchVoid(new Object[]{model}, this, changeQuickRedirect, false, 613);
            return;
        }
        if (model.promotion_type == 3) {// 3表示即将开始
            // Whether or not the countdown is positive, the badge stays visible; only a positive
            // `down_count` changes its background.
            if (model.down_count <= 0) {
                counttimeRly.setVisibility(View.VISIBLE);
            } else {
                counttimeRly.setVisibility(View.VISIBLE);
                // `timer_type` 2 uses the same background as promotion type 1; any other value
                // uses the upcoming-sale background. Either replaces what `handleGoodsSecondKill`
                // set.
                if (model.timer_type == 2) {
                    SkinEngine.getInstance().setViewBackground(getContext().getApplicationContext(), counttimeRly, R.drawable.apk_b2c_tag_miaosha);
                } else {
                    SkinEngine.getInstance().setViewBackground(getContext().getApplicationContext(), counttimeRly, R.drawable.apk_b2c_tag_jijiang);
                }
            }
        }
        // Type 5 items can have the shade turned on in `handleIvTagsBackGround` by `sttag_type` 3,
        // 4 or 6; this hides it again, so coin items never show the shade.
        if (model.item_type == 3 || model.item_type == 5) {
            rlOffLineShade.setVisibility(View.GONE);
        }
    }
}
