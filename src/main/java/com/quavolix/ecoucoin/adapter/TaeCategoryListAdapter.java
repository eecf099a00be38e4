/*
 * Adapts a list of product models into rows for a list view, in either a one-per-row large-image
 * style or a two-per-row grid style. getView inflates or recycles a row, caches its child views in
 * a ViewHolder stored as the view's tag, and then runs the style-specific layout. It then binds
 * the image, and for items with a positive id also the title, prices, countdown, tags and click
 * handler. Every public and private method first checks a static ChangeQuickRedirect and, when
 * PatchProxy accepts it, hands the call to the redirect instead of running its own body. The first
 * row's tip anchor is captured during binding, and showFirstItemTip can show a one-time popup next
 * to it once that row is on screen.
 */
package com.quavolix.ecoucoin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.TaeChildItemModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.SpannableUtil;
import com.oblatia.ecobase.utils.TodaySaleNotifyADView;
import com.oblatia.ecobase.view.SpecialConcertCountDownTimerView;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.biz.ui.webview.EcoUtil;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * Sizes are computed once in the constructor from the screen width, so rows are sized in pixels
 * rather than by weights in the layouts.
 */
public class TaeCategoryListAdapter extends BaseAdapter {

    /**
     * When non-null and accepted by PatchProxy.isSupport, every method body below is skipped and
     * the call goes to PatchProxy.accessDispatch instead; each method passes its own constant and
     * its arguments boxed into an Object array.
     */
    public static ChangeQuickRedirect changeRedirect;
    private List<TaeChildItemModel> items;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Pixel width of the device screen, read once; the grid and list image sizes are derived from
     * it.
     */
    private int screenWidth;
    /**
     * Pixel size of the extra-small text dimension, used only to offset the first-item tip popup.
     */
    private int textSizeXs;
    /**
     * Left and right page margin in pixels (10dp), subtracted twice when sizing grid cells.
     */
    private int horizontalMargin;
    private int spacing;  // 格子间的间隔距离
    /**
     * Square edge of a grid-style image: half of the screen width left after both margins and one
     * gap.
     */
    private int gridItemSize;
    /**
     * Square edge of a list-style image: two fifths of the screen width.
     */
    private int listItemSize;
    private final int styleOne = 1; // 1 行 1 个 列表大图样式
    private final int styleTwo = 2; // 1 行 2 个方格样式
    /**
     * Only ever 1 or 2, because setListStyle folds every other value into 2.
     */
    private int listStyle = styleOne;
    private final static int defaultColumns = 4; // 每行默认列数
    private OnCallBackListener callBackListener;
    /**
     * When true, binding position 0 records firstItemView so showFirstItemTip has an anchor.
     */
    boolean notifyFirstItem = false;
    /**
     * Anchor view for the tip: the right-bottom tag in grid style or the first product tip in list
     * style, taken from the row at position 0.
     */
    View firstItemView;
    private boolean isFirstSpecial = false;
    private String source = "";
    private String sourceTag = "";
    /**
     * Set once the tip has been shown, so this adapter instance shows it at most once.
     */
    boolean hasShownTip = false;

    /**
     * The items list is kept by reference rather than copied; getCount and getView read it
     * directly. The style goes through setListStyle, so it is normalized to 1 or 2.
     */
    public TaeCategoryListAdapter(List<TaeChildItemModel> items, Activity activity, int style, boolean notifyFirstItem) {
        this.activity = activity;
        this.items = items;
        inflater = ViewFactory.from(activity.getApplicationContext()).getLayoutInflater();
        screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
        horizontalMargin = DeviceUtils.dip2px(activity.getApplicationContext(), 10.0F);
        spacing = DeviceUtils.dip2px(activity.getApplicationContext(), 10.0F);
        // Example: screenWidth 1080 and 10dp = 30px gives (1080 - 60 - 30) / 2 = 495px per cell.
        gridItemSize = (screenWidth - horizontalMargin * 2 - spacing) / 2;
        // Example: 1080 * 2 / 5 = 432px. Integer multiplication happens before division, so little
        // precision is lost.
        listItemSize = screenWidth * 2 / 5;
        textSizeXs = activity.getResources().getDimensionPixelOffset(R.dimen.text_size_xs);
        setListStyle(style);
        this.notifyFirstItem = notifyFirstItem;
    }

    public void setFirstSpecial(boolean isFirstSpecial) {
        this.isFirstSpecial = isFirstSpecial;
    }

    /**
     * Replaces the backing list and calls notifyDataSetChanged so the list view re-queries
     * getCount and getView.
     */
    public void setItems(List<TaeChildItemModel> items) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{items}, this, changeRedirect, false, 439)) {
            PatchProxy.accessDispatchVoid(new Object[]{items}, this, changeRedirect, false, 439);
        } else {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void setNotifyFirstItem(boolean notifyFirstItem) {
        this.notifyFirstItem = notifyFirstItem;
    }

    /**
     * Any value other than 1 selects the grid style; for example, 0 or 3 both become 2. getView
     * only reads this when it builds or lays out a row.
     */
    public void setListStyle(int style) {
        this.listStyle = style == styleOne ? styleOne : styleTwo;
    }

    /**
     * Returns the size of the current list; a null list would throw here.
     */
    @Override
    public int getCount() {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 440)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 440)).intValue();
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, 441)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, 441);
        } else {
            return items.get(position);
        }
    }

    /**
     * The id is the row position, so ids are not stable across setItems calls.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView only when it carries a ViewHolder tag; otherwise it inflates a new row
     * for the current style and binds its holder. The style-specific part runs next, then image,
     * text and click binding. Any exception during the last three is printed and the row is still
     * returned.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeRedirect, false, 442)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeRedirect, false, 442);
        } else {
            // 基本控件。
            final TaeChildItemModel model = items.get(position);
            View view = null;

            ViewHolder holder = null;
            // The holder was bound for the style in effect when the view was inflated, so its
            // style-specific fields match that layout.
            if (convertView != null && convertView.getTag() != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                View item = null;
                holder = new ViewHolder();
                // Style 2 inflates the grid row layout, and any other value inflates the list row
                // layout, matching the branch in ViewHolder.bindViews.
                if (listStyle == 2) {
                    item = (View) inflater.inflate(R.layout.category_list_item_euc, null);
                } else {
                    item = (View) inflater.inflate(R.layout.category_list_item_style2_euc, null);
                }
                holder.bindViews(activity.getApplicationContext(), item, listStyle);
                view = item;
                view.setTag(holder);
            }

            // Grid style: only baseLayoutAlt is looked up for this style, so the margins are set
            // on it and requestLayout applies them to the recycled params.
            if (listStyle == 2) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.baseLayoutAlt
                        .getLayoutParams();
                // Odd positions are the right cell of a pair. Example: position 1 gives (1 + 1) %
                // 2 == 0, so it gets 10dp on the right and 5dp on the left. Position 0 gets the
                // mirror, so the two inner 5dp margins make one 10dp gap.
                if ((position + 1) % 2 == 0) {
                    params.rightMargin = DeviceUtils.dip2px(activity.getApplicationContext(), 10.0F);
                    params.leftMargin = DeviceUtils.dip2px(activity.getApplicationContext(), 5.0F);
                } else {
                    params.leftMargin = DeviceUtils.dip2px(activity.getApplicationContext(), 10.0F);
                    params.rightMargin = DeviceUtils.dip2px(activity.getApplicationContext(), 5.0F);
                }
                params.bottomMargin = DeviceUtils.dip2px(activity.getApplicationContext(), 10.0F);
                holder.baseLayoutAlt.requestLayout();

            } else // 大图列表样式
            {
                // Promotion type 0 shows the button text without a background drawable; 1 and 2
                // pick their tag drawable and red text. Other values leave the visibility and
                // background as the recycled view had them.
                if (model.promotion_type == 0) {
                    holder.panicBuyingText.setVisibility(View.VISIBLE);
                    holder.panicBuyingText.setBackgroundResource(0);
                } else if (model.promotion_type == 1) {
                    holder.panicBuyingText.setVisibility(View.VISIBLE);
                    holder.panicBuyingText.setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
                    holder.panicBuyingText.setTextColor(activity.getResources().getColor(R.color.red_b));
                } else if (model.promotion_type == 2) {
                    holder.panicBuyingText.setVisibility(View.VISIBLE);
                    holder.panicBuyingText.setBackgroundResource(R.drawable.apk_b2c_tag_baokuan);
                    holder.panicBuyingText.setTextColor(activity.getResources().getColor(R.color.red_b));
                }
                holder.panicBuyingText.setText(model.purchase_btn);
                // With exactly one promotion text, the second tip is INVISIBLE rather than GONE,
                // so it keeps its space; the first tip is also hidden when its text is empty. With
                // two or more texts, only the first two are shown. With none, both tips are GONE.
                if (model.promotion_text_arr != null && model.promotion_text_arr.size() > 0) {
                    if (model.promotion_text_arr.size() == 1) {
                        holder.productTipOne.setVisibility(View.VISIBLE);
                        holder.productTipTwo.setVisibility(View.INVISIBLE);
                        if (StringUtils.isNull(model.promotion_text_arr.get(0))) {
                            holder.productTipOne.setVisibility(View.INVISIBLE);
                        } else {
                            holder.productTipOne.setVisibility(View.VISIBLE);
                            holder.productTipOne.setText(model.promotion_text_arr.get(0));
                        }
                    } else {
                        holder.productTipOne.setVisibility(View.VISIBLE);
                        holder.productTipTwo.setVisibility(View.VISIBLE);
                        holder.productTipOne.setText(model.promotion_text_arr.get(0));
                        holder.productTipTwo.setText(model.promotion_text_arr.get(1));
                    }
                } else {
                    holder.productTipOne.setVisibility(View.GONE);
                    holder.productTipTwo.setVisibility(View.GONE);
                }

            }

            // bindImage runs for every row, including rows whose id is not positive, so those
            // still size and load their picture.
            try {
                bindImage(holder, model, position, listStyle);
                // Items with a non-positive id keep their slot but hide the container (INVISIBLE,
                // not GONE). They get no text, prices or click listener.
                if (model.id > 0) {
                    holder.container.setVisibility(View.VISIBLE);
                    bindPriceAndName(holder, model, position);
                    bindClickListener(holder, model, position);
                } else {
                    holder.container.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    public void setCallBackListener(OnCallBackListener listener) {
        this.callBackListener = listener;
    }

    public void setSource(String source, String sourceTag) {
        this.source = source;
        this.sourceTag = sourceTag;
    }

    /**
     * The listener closes over this model and position, so each bind replaces the previous
     * listener on a recycled container.
     */
    private void bindClickListener(ViewHolder holder, final TaeChildItemModel model, final int position) { // 绑定点击事件
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{holder, model, new Integer(position)}, this, changeRedirect, false, 443)) {
            PatchProxy.accessDispatchVoid(new Object[]{holder, model, new Integer(position)}, this, changeRedirect, false, 443);
        } else {
            holder.container.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void onClick(View v) {
                    if (changeRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 434)) {
                        PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeRedirect, false, 434);
                    } else {
                        // Logs an analytics event, then builds the click statistics parameters
                        // from the model id.
                        MobclickAgent.onEvent(activity, "ppzc-spxq");
                        Log.d(getClass().getSimpleName(), "sends ecoucoin Adapter  : isFirstSpecial = " + isFirstSpecial + "   mSource = "
                                + source);

                        EcoStatisticsManager.getInstance().selectController("003");
                        // 商品点击统计
                        Map<String, String> paramters = (Map) EcoStatisticsManager.getInstance().createClickParams(
                                model.id + "");
                        // Statistics are sent only when the tag type is not 6; the page is still
                        // opened for type 6.
                        if (model.sttag_type != 6) {
                            paramters.put("brand_area_id", model.brand_area_id + "");
                            paramters.put("item_id", model.item_id + "");
                            EcoStatisticsManager.getInstance().sendStatistics("002000", position, paramters);
                        }
                        // Navigation always happens last, after any statistics call, using the
                        // model's redirect URL.
                        EcoUcoinGlobalListener.getInstance().openUri(activity, model.redirect_url);
                    }
                }
            });
        }
    }

    /**
     * Chooses a title decoration from shop_type, item_type and sttag_type, in the order checked
     * here. It then shows either a struck-through original price plus the VIP price, or a coin
     * amount when item_type is 3. It ends by delegating to bindCountDown and bindTags.
     */
    private void bindPriceAndName(ViewHolder holder, TaeChildItemModel model, int position) { // 绑定 name & price
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{holder, model, new Integer(position)}, this, changeRedirect, false, 444)) {
            PatchProxy.accessDispatchVoid(new Object[]{holder, model, new Integer(position)}, this, changeRedirect, false, 444);
        } else {
            // item_type 3 skips both shop-type image tags; for it, only sttag_type 5 adds the
            // rounded tag, and everything else gets plain text.
            if (model.shop_type == 2 && model.item_type != 3) {
                SpannableUtil.setImageTag(activity, holder.titleText, model.name, R.drawable.tmail_icon, "");
            } else if (model.shop_type == 1 && model.item_type != 3) {
                SpannableUtil.setImageTag(activity, holder.titleText, model.name, R.drawable.taobao_icon, "");
            } else if (model.item_type == 3
                    && model.sttag_type == 5) {
                SpannableUtil.setRoundedTag(activity, holder.titleText, model.name, "新品", R.color.red_b,
                        R.color.xiyou_tag_today_bg, 8);
            } else {
                holder.titleText.setText(model.name);
            }

            // Both prices are prefixed with the yuan sign and passed through formatPrice and then
            // subZeroAndDot. The original price also gets the strike-through and anti-alias paint
            // flags.
            if (model.item_type != 3) { // 原价
                holder.originalPriceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice(
                        "" + model.original_price)));
                holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.originalPriceText.getPaint().setAntiAlias(true);
                holder.originalPriceText.setVisibility(View.VISIBLE);
                holder.ucoinIcon.setVisibility(View.GONE);
                holder.priceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice(
                        "" + model.vip_price)));
            } else {
                // Coin-priced items show the coin icon with need_coin_amount as the price and hide
                // the original price.
                holder.ucoinIcon.setVisibility(View.VISIBLE);
                holder.originalPriceText.setVisibility(View.GONE);
                holder.priceText.setText(model.need_coin_amount + "");
            }

            // bindCountDown runs before bindTags, so the tag binding below decides the final text
            // and visibility of leftTopTag.
            bindCountDown(holder, model, position);
            // 打标
            bindTags(holder, model);

        }
    }

    /**
     * Shows the countdown only when timer_type is non-zero and down_count is positive. Otherwise
     * it hides the time layout, and an expired timer also relabels the top-left tag.
     */
    private void bindCountDown(ViewHolder holder, TaeChildItemModel model, int position) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{holder, model, new Integer(position)}, this, changeRedirect, false, 445)) {
            PatchProxy.accessDispatchVoid(new Object[]{holder, model, new Integer(position)}, this, changeRedirect, false, 445);
        } else {
            // timer_type 1 labels the countdown as time until start; every other non-zero type
            // labels it as time until end.
            if (model.timer_type != 0) {
                if (model.down_count > 0) {
                    holder.timeLayout.setVisibility(View.VISIBLE);
                    holder.countDownTimer.setTime(model.down_count);

                    if (model.timer_type == 1) { // 距离开始
                        holder.timeTagText.setText("距开始");
                    } else { // 距离结束
                        holder.timeTagText.setText("距结束");
                    }
                } else {
                    // An expired timed item gets the ended text on a black tab. bindTags then
                    // replaces that text with sttag_text, or hides the tag when sttag_text is
                    // empty.
                    holder.leftTopTag.setText("结束");
                    SkinManager.getInstance().setDrawable((View) holder.leftTopTag, R.drawable.apk_bg_b2c_blacktab);
                    holder.timeLayout.setVisibility(View.GONE);
                }
            } else {
                holder.timeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the shade, the top-left tag, the bottom-right tag and the price color for a recycled
     * row. For non-coin items it then applies sttag_type 1 to 6 as overrides; other types keep the
     * defaults set here.
     */
    public void bindTags(ViewHolder holder, TaeChildItemModel model) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{holder, model}, this, changeRedirect, false, 446)) {
            PatchProxy.accessDispatchVoid(new Object[]{holder, model}, this, changeRedirect, false, 446);
        } else {
            // Every bind starts with the shade hidden; only sttag_type 3, 4 and 6 turn it back on.
            holder.shadeLayout.setVisibility(View.GONE);

            if (StringUtils.isNull(model.sttag_text)) {
                holder.leftTopTag.setVisibility(View.GONE);
            } else {
                holder.leftTopTag.setVisibility(View.VISIBLE);
                holder.leftTopTag.setText(model.sttag_text);
            }
            // A null list, an empty list or an empty first text all blank the bottom-right tag and
            // make it INVISIBLE, so it still takes space.
            if (model.promotion_text_arr == null) { // 右下标签内容
                holder.rightBottomTag.setText("");
                holder.rightBottomTag.setVisibility(View.INVISIBLE);
            } else if (model.promotion_text_arr.size() < 1) {
                holder.rightBottomTag.setText("");
                holder.rightBottomTag.setVisibility(View.INVISIBLE);
            } else if (StringUtils.isNull(model.promotion_text_arr.get(0))) {
                holder.rightBottomTag.setText("");
                holder.rightBottomTag.setVisibility(View.INVISIBLE);
            } else {
                holder.rightBottomTag.setVisibility(View.VISIBLE);
                holder.rightBottomTag.setText(model.promotion_text_arr.get(0));
                // In grid style for non-coin items, a first promotion text of 5 or more trimmed
                // characters hides the original price to make room. Example: "ABCDE" hides it, and
                // "ABCD" shows it.
                if (listStyle == 2 && model.item_type != 3) { // 方格样式
                    // 标签过长时隐藏原价
                    if (model.promotion_text_arr.get(0).trim().length() >= 5) {
                        holder.originalPriceText.setVisibility(View.GONE);
                    } else {
                        holder.originalPriceText.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The offline label always mirrors sttag_text, even when it is empty.
            holder.offLineText.setText(model.sttag_text);
            // Reset to red on each bind because sttag_type 6 turns the price black, and a recycled
            // view would otherwise keep that color.
            holder.priceText.setTextColor(activity.getResources().getColor(R.color.red_b)); // 价格颜色
            // Coin-priced items (item_type 3) skip these overrides and keep the tag visibility
            // chosen above.
            if (model.item_type != 3) {
                switch (model.sttag_type) {
                    case 1:
                        holder.shadeLayout.setVisibility(View.GONE);
                        holder.leftTopTag.setVisibility(View.VISIBLE);
                        holder.rightBottomTag.setVisibility(View.VISIBLE);
                        SkinManager.getInstance().setDrawable((View) holder.leftTopTag, R.drawable.apk_bg_b2c_redprice);
                        break;
                    case 2:
                        holder.leftTopTag.setVisibility(View.VISIBLE);
                        holder.rightBottomTag.setVisibility(View.VISIBLE);
                        holder.shadeLayout.setVisibility(View.GONE);
                        SkinManager.getInstance().setDrawable((View) holder.leftTopTag, R.drawable.apk_bg_b2c_redprice);
                        break;
                    case 3:
                        holder.shadeLayout.setVisibility(View.VISIBLE);
                        holder.leftTopTag.setVisibility(View.GONE);
                        holder.rightBottomTag.setVisibility(View.VISIBLE);
                        SkinManager.getInstance().setDrawable((View) holder.leftTopTag, R.drawable.apk_bg_b2c_redprice);
                        break;
                    case 4:
                        holder.leftTopTag.setVisibility(View.GONE);
                        holder.shadeLayout.setVisibility(View.VISIBLE);
                        holder.rightBottomTag.setVisibility(View.INVISIBLE);
                        SkinManager.getInstance().setDrawable((View) holder.leftTopTag, R.drawable.apk_bg_b2c_redprice);
                        break;
                    case 5:
                        holder.leftTopTag.setVisibility(View.VISIBLE);
                        holder.rightBottomTag.setVisibility(View.VISIBLE);
                        holder.shadeLayout.setVisibility(View.GONE);
                        SkinManager.getInstance().setDrawable((View) holder.leftTopTag, R.drawable.apk_bg_b2c_redprice);
                        break;
                    // Type 6 covers the image with the shade, hides both tags' visibility and
                    // switches the price to a dark color instead of setting the tag background.
                    case 6:
                        holder.shadeLayout.setVisibility(View.VISIBLE);
                        holder.leftTopTag.setVisibility(View.GONE);
                        holder.rightBottomTag.setVisibility(View.INVISIBLE);
                        SkinManager.getInstance().setTextColor(holder.priceText, R.color.black_a);
                        break;
                }
            }
        }
    }

    /**
     * Sizes the image square for the given style and gives the shade and time bar matching sizes.
     * It then requests a thumbnail at that exact pixel size and, on position 0, records the tip
     * anchor.
     */
    public void bindImage(ViewHolder holder, TaeChildItemModel model, int position, int style) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{holder, model, new Integer(position), new Integer(style)}, this, changeRedirect, false, 447)) {
            PatchProxy.accessDispatchVoid(new Object[]{holder, model, new Integer(position), new Integer(style)}, this, changeRedirect, false, 447);
        } else {
            // The image's params are edited in place; requestLayout makes the new size take effect
            // on a recycled view.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            int width = 0;
            int height = 0;
            if (style == styleTwo) { // 宫格模式
                width = gridItemSize;
                height = gridItemSize;
            } else {
                width = listItemSize;
                height = listItemSize;
            }

            layoutParams.width = width;
            layoutParams.height = height;
            holder.imageView.requestLayout();
            // The shade receives the image's params so it overlays the picture at the same size.
            holder.shadeLayout.setLayoutParams(layoutParams);
            holder.timeLayout.getLayoutParams().width = width;
            // The thumbnail is requested at the on-screen pixel size. Example: grid style at 495px
            // asks for a 495x495 thumbnail.
            String url = UrlUtil.getThumbnailUrl(activity.getApplicationContext(), model.picture, width,
                    layoutParams.height);

            ImageLoader.getInstance()
                    .loadImage(activity.getApplicationContext(), holder.imageView, url, R.color.bg_transparent,
                            R.color.bg_transparent, R.color.bg_transparent, R.color.black_f, false, width,
                            layoutParams.height, null);

            // Captured on every bind of position 0, so the anchor follows whichever view currently
            // shows the first row.
            if (notifyFirstItem && position == 0) {
                if (style == styleTwo) // 显示第一项tip
                {
                    firstItemView = holder.rightBottomTag;
                } else {
                    firstItemView = holder.productTipOne;
                }
            }
        }
    }

    /**
     * Must be called after position 0 has been bound, or firstItemView is still null and nothing
     * happens.
     */
    public void showFirstItemTip() {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 448)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeRedirect, false, 448);
        } else {
            if (notifyFirstItem && firstItemView != null) {
                showTipOnView(firstItemView);
            }
        }
    }

    /**
     * Reads the anchor's screen position and shows the popup a little above it, at most once per
     * adapter.
     */
    private void showTipOnView(View view) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, changeRedirect, false, 449)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeRedirect, false, 449);
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // A position of (0, 0) is treated as not on screen yet. It returns without setting
            // hasShownTip, so a later call can still show the tip.
            if (location[0] == 0 && location[1] == 0) {
                return;
            }
            // Checked after the location so that an off-screen attempt never uses up the single
            // showing.
            if (hasShownTip) {
                return;
            }
            // List style shifts the popup left by 2.5 text sizes and up by 2. Example: anchor at
            // (500, 800) with textSizeXs 24 gives (440, 752). Grid style keeps x and only shifts
            // y.
            if (listStyle == 1) // 列表样式
            {
                new TodaySaleNotifyADView().show(activity, listStyle, (int) (location[0] - textSizeXs * 2.5),
                        location[1] - textSizeXs * 2);
            } else {
                new TodaySaleNotifyADView().show(activity, listStyle, location[0],
                        location[1] - textSizeXs * 2);
            }
            // Marked only after a popup was actually created, which blocks later calls.
            hasShownTip = true;
        }
    }

    // 减少findviewBYId的次数,把findviewById结果缓存在ViewHolder中,加快程序速度
    class ViewHolder {
        public static ChangeQuickRedirect changeRedirect;
        /**
         * Views cached by bindViews; only one of baseLayout and baseLayoutAlt is set, depending on
         * the style passed at bind time.
         */
        private RelativeLayout baseLayout;
        private LoaderImageView imageView;
        private TextView titleText;
        private View divider, hideDivider; // 分隔线
        private TextView priceText, originalPriceText;
        private TextView leftTopTag, rightBottomTag; // 左上右下tag
        private LinearLayout timeLayout, container; // 活动时间
        private SpecialConcertCountDownTimerView countDownTimer; // 活动时间
        private TextView timeTagText; // 倒计时标签
        private RelativeLayout shadeLayout;
        private RelativeLayout baseLayoutAlt;
        private TextView offLineText;
        private TextView panicBuyingText;
        private TextView productTipOne;
        private TextView productTipTwo;
        private View ucoinIcon;


        /**
         * INVISIBLE keeps the tag's space in the layout, unlike GONE.
         */
        public void hideRightBottomTag() {
            if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 435)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeRedirect, false, 435);
            } else {
                rightBottomTag.setVisibility(View.INVISIBLE);
            }
        }

        public void showRightBottomTag() {
            if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 436)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeRedirect, false, 436);
            } else {
                rightBottomTag.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Looks up every child view once per inflated row; getView reuses the result through the
         * view tag. Style 2 fills baseLayoutAlt and any other style fills baseLayout.
         */
        public void bindViews(Context context, View layout, int style) {
            if (changeRedirect != null && PatchProxy.isSupport(new Object[]{context, layout, new Integer(style)}, this, changeRedirect, false, 437)) {
                PatchProxy.accessDispatchVoid(new Object[]{context, layout, new Integer(style)}, this, changeRedirect, false, 437);
            } else {
                if (style == 2) {
                    baseLayoutAlt = (RelativeLayout) layout.findViewById(R.id.ll_adapter_base_rly1);
                } else {
                    baseLayout = (RelativeLayout) layout.findViewById(R.id.ll_adapter_base_rly);
                }
                container = (LinearLayout) layout.findViewById(R.id.llContainer);
                offLineText = (TextView) layout.findViewById(R.id.tv_off_line);

                timeLayout = (LinearLayout) layout.findViewById(R.id.rl_time);
                timeTagText = (TextView) layout.findViewById(R.id.tvTimeTags);
                countDownTimer = (SpecialConcertCountDownTimerView) layout.findViewById(R.id.countdown_timer);
                shadeLayout = (RelativeLayout) layout.findViewById(R.id.rl_shade);
                imageView = (LoaderImageView) layout.findViewById(R.id.iv_image_pic);
                leftTopTag = (TextView) layout.findViewById(R.id.tvTagsLeftTop);
                divider = layout.findViewById(R.id.divider);
                hideDivider = layout.findViewById(R.id.hide_divider);
                titleText = (TextView) layout.findViewById(R.id.title);
                priceText = (TextView) layout.findViewById(R.id.price);
                originalPriceText = (TextView) layout.findViewById(R.id.original_price);
                ucoinIcon = layout.findViewById(R.id.t3_ucion_iv);
                rightBottomTag = (TextView) layout.findViewById(R.id.tvTagsRightBottom);
                panicBuyingText = (TextView) layout.findViewById(R.id.panic_buying_btv);
                productTipOne = (TextView) layout.findViewById(R.id.t3_product_tip_tv1);
                productTipTwo = (TextView) layout.findViewById(R.id.t3_product_tip_tv2);
                // Skin colors and backgrounds are applied once here, at inflation, not on each
                // bind.
                applySkin(context);
            }
        }

        /**
         * Applies skin backgrounds and text colors to the cached views. Both base layouts are
         * passed, although one of them is unset for the current style.
         */
        @SuppressLint("ResourceAsColor")
        private void applySkin(Context context) {
            if (changeRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, 438)) {
                PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeRedirect, false, 438);
            } else {
                // Any exception from a skin call is printed, and the skin calls after it in this
                // block are skipped.
                try {
                    SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), baseLayoutAlt, R.drawable.apk_all_white_selector);
                    SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), baseLayout, R.drawable.apk_all_white_selector);
                    SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), shadeLayout, R.color.count_down_timer_layout_background);
                    SkinEngine.getInstance().setTextColor(context.getApplicationContext(), offLineText, R.color.white_a);
                    SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), (View) leftTopTag, R.drawable.apk_bg_b2c_blacktab);
                    SkinEngine.getInstance().setTextColor(context.getApplicationContext(), leftTopTag, R.color.white_a);
                    SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), timeLayout, R.color.count_down_timer_layout_background);
                    SkinEngine.getInstance().setTextColor(context.getApplicationContext(), timeTagText, R.color.white_a);
                    SkinEngine.getInstance().setTextColor(context.getApplicationContext(), titleText, R.color.black_at);
                    SkinEngine.getInstance().setTextColor(context.getApplicationContext(), originalPriceText, R.color.black_b);
                    SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), divider, R.drawable.apk_all_lineone);
                    SkinEngine.getInstance().setTextColor(context.getApplicationContext(), panicBuyingText, R.color.black_b);
                    SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), (View) productTipOne, R.drawable.red_round_stroke);
                    SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), (View) productTipTwo, R.drawable.red_round_stroke);
                    SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), hideDivider, R.drawable.apk_all_lineone);
                    SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), (View) rightBottomTag, R.drawable.red_round_stroke);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
