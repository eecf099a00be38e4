/*
 * Feeds an Android list with two kinds of rows, brand areas and sale items, merged from wrapper
 * models into one display list whose order is set by a caption or display mode. The constructors
 * and resetData wrap or copy the input into brandItems and saleItems. initWithActivity then builds
 * displayItems, derives pixel sizes from the screen width and records countdown row positions
 * through refreshTimers. getView inflates one shared layout, caches its views in a ViewHolder and
 * switches between the sale section and two brand styles, filling the row through helpers for
 * tags, pictures, prices, countdowns and click handlers. Clicks send statistics events and then
 * open a URI or a brand page.
 */
package com.quavolix.ecoucoin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.controller.TimerController;
import com.quavolix.ecoucoin.model.BrandItemModel;
import com.quavolix.ecoucoin.model.TodaySaleItemModel;
import com.quavolix.ecoucoin.model.TodaySaleTempModel;
import com.quavolix.ecoucoin.ui.SpecialConcertActivity;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.util.Helper;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.SpannableUtil;
import com.oblatia.ecobase.view.CountDownTimerView;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.biz.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 品牌区域adapter
 */
public class BrandItemListAdapter extends BaseAdapter {

    private static final String LOG_TAG = "BrandItemListAdapter";

    /**
     * Row type of a wrapper that holds a BrandItemModel; as a caption or display mode it also
     * means brand rows only.
     */
    public final static int TYPE_BRAND = 0; // 品牌区域标示
    /**
     * Row type of a wrapper that holds a TodaySaleItemModel; as a mode it means sale rows only.
     */
    public final static int TYPE_SALE_ITEM = 1; // 精品区域标示
    /**
     * In initWithActivity this mode puts sale rows before brand rows, but setDisplayMode handles
     * it in its default branch, which puts brands first. findPositionByIds uses it to search sale
     * rows by item id.
     */
    public final static int MODE_SALE_ONLY = 2; // 精品排在品牌前面
    /**
     * Falls into the default branch of initWithActivity, so brands come first; findPositionByIds
     * uses it to search brand rows by brand_area_id.
     */
    public final static int MODE_BRAND_ONLY = 3; // 品牌排在精品前面

    /**
     * Rows the list actually shows, rebuilt from brandItems and saleItems on every mode change;
     * getCount, getView and the timer scans all index into this list.
     */
    private List<TodaySaleTempModel> displayItems = new ArrayList<TodaySaleTempModel>();
    /**
     * Wrapped brand rows kept apart from the display order, so a mode switch can rebuild
     * displayItems without the caller passing the data again.
     */
    private List<TodaySaleTempModel> brandItems = new ArrayList<TodaySaleTempModel>();
    /**
     * Wrapped sale rows, filled by addSaleItems or copied directly by the second constructor.
     */
    private List<TodaySaleTempModel> saleItems = new ArrayList<TodaySaleTempModel>();
    private Activity activity;
    /**
     * Size of brandItems, set at the end of initWithActivity. getView compares positions with it
     * to offset sale click positions and to drop the dividers under one brand row. setDisplayMode
     * does not update it, so it keeps the value from the last init.
     */
    private int brandCount = 0;
    /**
     * Count of sale items with sttag_type 5, rebuilt by addSaleItems whenever a non-null sale list
     * arrives.
     */
    private int newTagCount = 0;
    /**
     * Count of sale items with promotion_type 4. bindSaleClick subtracts it from the row index it
     * reports: sale index 7 with 2 such items is reported as 5.
     */
    private int promotionCount = 0;

    /**
     * Size of the style-1 main picture. initWithActivity sets it first, and each style-1 getView
     * call overwrites it, so it holds the size of the last bound brand row.
     */
    private int itemWidth;
    private int itemHeight;
    private int screenWidth;
    private int horizontalPadding; // 左右边距
    /**
     * Side of the square sale picture, 150dp in pixels; loadPicture also gives it to the shade
     * overlay and the time bar.
     */
    private int bigPictureSize; // 方形大图
    /**
     * Side of the square style-2 left picture: two thirds of the content width minus the gap
     * between pictures. Each right picture is half of it.
     */
    private int leftPictureWidth;
    private int rightPictureWidth;
    private int pictureSpacing;
    /**
     * Pixel size read from R.dimen.text_size_s during initWithActivity.
     */
    private int titleTextSize;
    /**
     * Sent as activity_id in sale click statistics. Nothing in this class assigns it, so sale
     * clicks report its default value of 0.
     */
    private long sessionId;
    private String source = "";

    /**
     * Display indices of up to four sale rows with timer_type 1 or 2. refreshTimers refills it
     * only when the network is available and a timer is active.
     */
    private ArrayList<Integer> timerPositions = new ArrayList<>();


    /**
     * Wraps each BrandItemModel and TodaySaleItemModel in a TodaySaleTempModel tagged with its row
     * type, then lets initWithActivity order the rows by captionMode and measure the screen. A
     * null list counts as empty. context must be non-null because its resources and display
     * metrics are read at once.
     */
    public BrandItemListAdapter(List<BrandItemModel> brandItems, List<TodaySaleItemModel> saleItems, Activity context,
                                int captionMode) {
        this.brandItems.clear();
        this.saleItems.clear();
        displayItems.clear();
        if (brandItems != null) {
            for (int i = 0; i < brandItems.size(); i++) {
                TodaySaleTempModel temp = new TodaySaleTempModel();
                temp.type = TYPE_BRAND;
                temp.brandItemModel = brandItems.get(i);
                this.brandItems.add(temp);
            }
        }
        addSaleItems(saleItems);
        initWithActivity(context, captionMode);
    }

    /**
     * Takes rows that are already wrapped and adds the same wrapper objects to the adapter's own
     * lists. The flag argument only tells this overload apart from the first constructor.
     * addSaleItems is not called, so newTagCount, promotionCount and the models' visible flags
     * stay as they were.
     */
    public BrandItemListAdapter(List<TodaySaleTempModel> brandItems, List<TodaySaleTempModel> saleItems, Activity context,
                                int captionMode, int flag) {
        this.brandItems.clear();
        this.saleItems.clear();
        displayItems.clear();
        if (brandItems != null) {
            this.brandItems.addAll(brandItems);
        }
        if (saleItems != null) {
            this.saleItems.addAll(saleItems);
        }
        initWithActivity(context, captionMode);
    }

    /**
     * Rebuilds the adapter from fresh models the same way as the first constructor. It calls
     * notifyDataSetChanged only through refreshTimers when offline, so online the caller must
     * notify the list itself.
     */
    public void resetData(Activity context, List<BrandItemModel> brandItems, List<TodaySaleItemModel> saleItems, int captionMode) {
        this.brandItems.clear();
        this.saleItems.clear();
        // Clearing is required because initWithActivity appends to displayItems instead of
        // replacing it; without the clear, old rows would remain ahead of the new ones.
        displayItems.clear();
        if (brandItems != null) {
            for (int i = 0; i < brandItems.size(); i++) {
                TodaySaleTempModel temp = new TodaySaleTempModel();
                temp.type = TYPE_BRAND;
                temp.brandItemModel = brandItems.get(i);
                this.brandItems.add(temp);
            }
        }
        addSaleItems(saleItems);
        initWithActivity(context, captionMode);
    }

    /**
     * 添加精品列表
     */
    private void addSaleItems(List<TodaySaleItemModel> saleItems) {
        if (saleItems != null) {
            // The counters restart on each call so that a reset does not add to the totals of the
            // previous data.
            this.newTagCount = 0;
            this.promotionCount = 0;
            Log.e("AAA", "sList size:" + saleItems.size());

            for (int i = 0; i < saleItems.size(); i++) {
                TodaySaleTempModel temp = new TodaySaleTempModel();
                temp.type = TYPE_SALE_ITEM;
                temp.todaySaleItemModel = saleItems.get(i);
                if (temp.todaySaleItemModel.sttag_type == 5) {
                    this.newTagCount++;
                }
                if (temp.todaySaleItemModel.promotion_type == 4) {
                    this.promotionCount++;
                }

                // Only items from index 10 on get the flag. It is true exactly when this item is
                // not sttag_type 5 but the one before it is, which marks the first row after a run
                // of type-5 items. For example, sttag types 5, 5, 1 at indices 10 to 12 give
                // false, false, true. Items 0 to 9 keep whatever flag the model already had.
                if (i > 9) {
                    if (temp.todaySaleItemModel.sttag_type != 5 && saleItems.get(i - 1).sttag_type == 5) {
                        temp.todaySaleItemModel.setIsVisible(true);
                    } else {
                        temp.todaySaleItemModel.setIsVisible(false);
                    }
                }

                this.saleItems.add(temp);
            }
        }
    }

    /**
     * Appends rows to displayItems in the order chosen by captionMode, derives layout sizes from
     * the screen width in pixels, recomputes timer positions and records brandCount. Any
     * captionMode other than 0, 1 or 2 puts brands before sale items.
     */
    private void initWithActivity(Activity context, int captionMode) {
        if (captionMode == TYPE_BRAND) {
            displayItems.addAll(brandItems);
        } else if (captionMode == TYPE_SALE_ITEM) {
            displayItems.addAll(saleItems);
        } else if (captionMode == MODE_SALE_ONLY) {
            displayItems.addAll(saleItems);
            displayItems.addAll(brandItems);
        } else {
            displayItems.addAll(brandItems);
            displayItems.addAll(saleItems);
        }
        this.activity = context;
        // dip2px converts dp values to pixels for the device density, using the application
        // context.
        horizontalPadding = DeviceUtils.dip2px(activity.getApplicationContext(), 10.0F);
        screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
        itemWidth = screenWidth - horizontalPadding * 2;
        itemHeight = DeviceUtils.dip2px(activity.getApplicationContext(), 110.0F);
        pictureSpacing = DeviceUtils.dip2px(activity.getApplicationContext(), 6.0F);
        // Example: if dip2px gives 30 for the padding and 18 for the spacing on a 1080px screen,
        // then (1080 - 60 - 18) * 2 / 3 = 668 for the left picture and 668 / 2 = 334 for each
        // right picture. Integer division drops remainders.
        leftPictureWidth = (screenWidth - horizontalPadding * 2 - pictureSpacing) * 2 / 3;
        rightPictureWidth = leftPictureWidth / 2;
        bigPictureSize = DeviceUtils.dip2px(activity.getApplicationContext(), 150.0F);
        titleTextSize = context.getResources().getDimensionPixelOffset(R.dimen.text_size_s);
        // This runs after displayItems is filled above, because refreshTimers scans it. brandCount
        // is only set afterwards, and the timer code does not read it.
        refreshTimers();
        brandCount = brandItems.size();
    }

    /**
     * Returns the live list, not a copy, so changes made through it appear in getView after the
     * next notifyDataSetChanged.
     */
    public List<TodaySaleTempModel> getDisplayItems() {
        return displayItems;
    }

    /**
     * Shows only brand rows, whatever value dataType has.
     */
    public void showBrandsOnly(final int dataType) {
        setDisplayMode(TYPE_BRAND);
    }

    public void showSaleItemsOnly() {
        setDisplayMode(TYPE_SALE_ITEM);
    }

    /**
     * Passes MODE_SALE_ONLY, which setDisplayMode handles in its default branch, so all rows
     * appear with brands first.
     */
    public void showAllItems() {
        setDisplayMode(MODE_SALE_ONLY);
    }

    /**
     * Rebuilds displayItems for the given mode, notifies the list, then recomputes timer
     * positions. Unlike initWithActivity, every mode other than 0 and 1 puts brands before sale
     * items. brandCount keeps its earlier value.
     */
    public void setDisplayMode(final int dataType) {
        displayItems.clear();
        if (dataType == TYPE_BRAND) {
            displayItems.addAll(brandItems);
        } else if (dataType == TYPE_SALE_ITEM) {
            displayItems.addAll(saleItems);
        } else {
            displayItems.addAll(brandItems);
            displayItems.addAll(saleItems);
        }
        // The list is notified before refreshTimers. When offline, refreshTimers zeroes the
        // countdowns and notifies a second time so the rows show as ended.
        notifyDataSetChanged();
        refreshTimers();
    }


    @Override
    public int getCount() {
        return displayItems.size();
    }

    @Override
    public Object getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so the same model gets a different id after a mode switch
        // reorders the rows.
        return position;
    }

    /**
     * Linear search of displayItems. With MODE_BRAND_ONLY it matches brand rows by brand_area_id,
     * and with MODE_SALE_ONLY it matches sale rows by item id. Any other type, or no match,
     * returns -1. The first match wins, so duplicate ids resolve to the earliest row.
     */
    public int findPositionByIds(int id, int type) {
        for (int i = 0; i < displayItems.size(); i++) {
            if (type == BrandItemListAdapter.MODE_BRAND_ONLY && displayItems.get(i) != null) {
                if (displayItems.get(i).getBrandItemModel() != null
                        && displayItems.get(i).getBrandItemModel().brand_area_id == id) {
                    return i;
                }
            } else if (type == BrandItemListAdapter.MODE_SALE_ONLY && displayItems.get(i) != null) {
                if (displayItems.get(i).getTodaySaleItemModel() != null
                        && displayItems.get(i).getTodaySaleItemModel().id == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取当前位置的状态
     */
    public int getSttagType(int position) {
        if (displayItems == null || displayItems.size() == 0) {
            return -1;
        }
        TodaySaleItemModel model = displayItems.get(position).getTodaySaleItemModel();
        int type = model == null ? -1 : model.sttag_type;
        return type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Every row uses one inflated layout that holds both the sale and the brand views, and the
     * holder's show methods choose which part is visible. A recycled view therefore keeps whatever
     * the branch that binds it does not reset. Sale rows are bound inside a try block that prints
     * and swallows any exception. Brand rows are drawn only for area_style 1 or 2. Dividers are
     * set last because they depend on the row's place in the list.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtils.debug(LOG_TAG, "getView position:" + position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent and attachToRoot false, the inflater does not apply the root
            // element's layout parameters from the XML.
            convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.ecoucoin_area_style_1, null, false);
            viewHolder = new ViewHolder();
            // bindBrandViews also calls bindSaleViews, so one holder caches the views of both row
            // kinds.
            viewHolder.bindBrandViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each wrapper carries its own type, so the branch taken depends on the row itself, not on
        // its position relative to brandCount.
        final TodaySaleTempModel item = displayItems.get(position);
        // 显示精品区域
        if (item.type == TYPE_SALE_ITEM) {
            // Switches the shared layout to the sale section before any of its fields are bound.
            viewHolder.showSaleLayout();
            try {
                final TodaySaleItemModel tempModel = item.todaySaleItemModel;

                // Needs the real display position because it looks at the neighbouring rows in
                // displayItems.
                updatePromotionTag(viewHolder, position, tempModel);

                // The picture is sized before the text is bound, so the shade and time bar already
                // match the square when the later helpers show them.
                loadPicture(viewHolder, tempModel);
                viewHolder.baseLayout.setVisibility(View.VISIBLE);

                bindSaleItem(viewHolder, tempModel, position);

                if (position == brandCount) {
                    viewHolder.t3ShangxinDivider.setVisibility(View.GONE);
                } else {
                    viewHolder.t3ShangxinDivider.setVisibility(View.GONE);
                }

                // Sale rows after the brands get an index relative to the first sale row. For
                // example, with 3 brands, row 5 becomes 2, and bindSaleClick then subtracts
                // promotionCount before reporting it.
                if (position >= brandCount) {
                    bindSaleClick(viewHolder, tempModel, position - brandCount);
                } else {
                    bindSaleClick(viewHolder, tempModel, position);
                }

                // 更新倒计时，商品状态
                updateCountdown(viewHolder, tempModel, position);
                // Runs after updateCountdown, so an item count message replaces the countdown in
                // the same timeLayout. bindSaleItem has already called it once.
                updateItemCountView(viewHolder, tempModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // 品牌区域
            final BrandItemModel model = item.brandItemModel;
            LogUtils.debug(LOG_TAG, "area_style:" + model.area_style);
            // Style 1: one header with a single full-width picture whose height follows the
            // picture's aspect ratio.
            if (model.area_style == 1) {
                viewHolder.showStyle1Layout();
                if (model.isShowShangxin && !StringUtils.isNull(model.shangxinName)) {
                    viewHolder.shangxinText.setText(model.shangxinName);
                    viewHolder.shangxinLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.shangxinLayout.setVisibility(View.GONE);
                }

                // remain_time is shown as plain text; brand rows use no countdown view.
                viewHolder.headerDescText.setText(model.remain_time);
                viewHolder.headerTitle.setText(model.name);
                if (StringUtils.isNull(model.description)) {
                    viewHolder.headerDiscountText.setVisibility(View.GONE);
                } else {
                    viewHolder.headerDiscountText.setVisibility(View.VISIBLE);
                    viewHolder.headerDiscountText.setText(model.description);
                }

                // 角标
                if (model.tag_icons.size() > 0) {
                    // Icon tags take priority over text tags. When tag_icons has any entry, both
                    // text badges are hidden and up to two icons are shown. tag_icons and tag are
                    // read without a null check.
                    viewHolder.leftUpTagText1.setVisibility(View.GONE);
                    viewHolder.leftUpTagText2.setVisibility(View.GONE);
                    if (model.tag_icons.size() == 1) {
                        if (StringUtils.isNull(model.tag_icons.get(0))) {
                            viewHolder.leftUpTagImage1.setVisibility(View.GONE);
                        } else {
                            viewHolder.leftUpTagImage1.setVisibility(View.VISIBLE);
                            // When UrlUtil.getImageSize returns a width and height pair for the
                            // icon URL, the icon view is sized to it before loading; otherwise the
                            // layout's own size is kept.
                            int[] picSize = UrlUtil.getImageSize(model.tag_icons.get(0));
                            if (picSize != null && picSize.length == 2) {
                                viewHolder.leftUpTagImage1.getLayoutParams().width = picSize[0];
                                viewHolder.leftUpTagImage1.getLayoutParams().height = picSize[1];
                                viewHolder.leftUpTagImage1.requestLayout();
                            }
                            ImageLoader.getInstance().loadImage(activity.getApplicationContext(), viewHolder.leftUpTagImage1, model.tag_icons.get(0),
                                    0, 0, 0, 0, false, 0, 0, null);
                        }
                        viewHolder.leftUpTagImage2.setVisibility(View.GONE);
                    } else {
                        // With two or more icons, only the first two entries are used and both
                        // icon views are shown.
                        viewHolder.leftUpTagImage1.setVisibility(View.VISIBLE);
                        viewHolder.leftUpTagImage2.setVisibility(View.VISIBLE);

                        int[] picSize = UrlUtil.getImageSize(model.tag_icons.get(0));
                        if (picSize != null && picSize.length == 2) {
                            viewHolder.leftUpTagImage1.getLayoutParams().width = picSize[0];
                            viewHolder.leftUpTagImage1.getLayoutParams().height = picSize[1];
                            viewHolder.leftUpTagImage1.requestLayout();
                        }

                        int[] picSize1 = UrlUtil.getImageSize(model.tag_icons.get(1));
                        if (picSize1 != null && picSize1.length == 2) {
                            viewHolder.leftUpTagImage2.getLayoutParams().width = picSize1[0];
                            viewHolder.leftUpTagImage2.getLayoutParams().height = picSize1[1];
                            viewHolder.leftUpTagImage2.requestLayout();
                        }

                        ImageLoader.getInstance().loadImage(activity.getApplicationContext(), viewHolder.leftUpTagImage1, model.tag_icons.get(0),
                                0, 0, 0, 0, false, 0, 0, null);
                        ImageLoader.getInstance().loadImage(activity.getApplicationContext(), viewHolder.leftUpTagImage2, model.tag_icons.get(1),
                                0, 0, 0, 0, false, 0, 0, null);
                    }
                } else {
                    // Without icons, the text tags in model.tag decide the badges: none, a single
                    // one that is hidden when empty, or the first two entries.
                    viewHolder.leftUpTagImage1.setVisibility(View.GONE);
                    viewHolder.leftUpTagImage2.setVisibility(View.GONE);
                    if (model.tag.size() == 0) {
                        // 隐藏角标
                        viewHolder.leftUpTagText1.setVisibility(View.GONE);
                        viewHolder.leftUpTagText2.setVisibility(View.GONE);
                    } else if (model.tag.size() == 1) {
                        // 第一个角标不是空，显示第一个角标
                        if (StringUtils.isNull(model.tag.get(0))) {
                            viewHolder.leftUpTagText1.setVisibility(View.GONE);
                        } else {
                            viewHolder.leftUpTagText1.setText(model.tag.get(0));
                            viewHolder.leftUpTagText1.setVisibility(View.VISIBLE);
                        }
                        viewHolder.leftUpTagText2.setVisibility(View.GONE);
                    } else {
                        viewHolder.leftUpTagText1.setText(model.tag.get(0));
                        viewHolder.leftUpTagText2.setText(model.tag.get(1));
                        viewHolder.leftUpTagText1.setVisibility(View.VISIBLE);
                        viewHolder.leftUpTagText2.setVisibility(View.VISIBLE);
                    }
                }

                // mainPicImage
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.mainPicImage.getLayoutParams();
                // Width is the full content width and height keeps the picture's ratio. A 750x375
                // picture on a 1020px content width gives 1020 * 375 / 750 = 510.
                int[] picture = UrlUtil.getImageSize(model.one_item_pic);
                if (picture != null && picture.length == 2) {
                    LogUtils.debug("获取图片宽高为：" + picture[0] + "<-->" + picture[1]);
                    // itemWidth and itemHeight are overwritten for each style-1 row and then
                    // passed to loadItemImage below, so they must be set in both branches.
                    itemWidth = screenWidth - horizontalPadding * 2;
                    layoutParams.width = itemWidth;
                    layoutParams.height = itemWidth * picture[1] / picture[0];
                    LogUtils.debug("转换后图片宽高为：" + layoutParams.width + "<-->" + layoutParams.height);
                    itemWidth = layoutParams.width;
                    itemHeight = layoutParams.height;
                } else {
                    // Without a known size the width becomes -1, which is
                    // ViewGroup.LayoutParams.MATCH_PARENT, and the height falls back to 110dp.
                    itemWidth = -1;
                    itemHeight = DeviceUtils.dip2px(activity.getApplicationContext(), 110.0F);
                    layoutParams.width = itemWidth;
                    layoutParams.height = itemHeight;
                }

                // A missing popularity value, or the text "0", hides the popularity badge.
                if (StringUtils.isNull(model.popularity) || model.popularity.equals("0")) {
                    viewHolder.popularityLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.popularityLayout.setVisibility(View.VISIBLE);
                    viewHolder.popularityText.setText(model.popularity);
                }

                if (StringUtils.isNull(model.custom_tag)) {
                    // INVISIBLE rather than GONE keeps the tag's space, so the layout around it
                    // does not shift between rows.
                    viewHolder.customTagText.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.customTagText.setVisibility(View.VISIBLE);
                    viewHolder.customTagText.setText(model.custom_tag);
                }

                // The main picture and the header share one kind of click handler, which carries
                // the brand's ids and the row position.
                loadItemImage(itemWidth, itemHeight, viewHolder.mainPicImage, model.one_item_pic, model);
                bindItemClick(model.id, viewHolder.mainPicImage, model.brand_area_id, model.activity_id, model.left_item_id, position, "");
                bindItemClick(model.id, viewHolder.headerOneLayout, model.brand_area_id, model.activity_id, model.left_item_id, position, "");
            } else if (model.area_style == 2) {
                viewHolder.showStyle2Layout();
                if (model.isShowShangxin && !StringUtils.isNull(model.shangxinName)) {
                    viewHolder.shangxinText.setText(model.shangxinName);
                    viewHolder.shangxinLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.shangxinLayout.setVisibility(View.GONE);
                }

                int picHeight = (int) activity.getResources().getDimension(R.dimen.list_icon_height_80);
                int priceBottom = (int) activity.getResources().getDimension(R.dimen.space_xxl);
                // The whole header opens the brand page through bindBrandClick, while each picture
                // gets its own item click.
                bindBrandClick(viewHolder.headerTwoLayout, model, position);

                viewHolder.rightDescription.setText(model.remain_time);
                viewHolder.titleTopText.setText(model.name);
                if (StringUtils.isNull(model.description)) {
                    viewHolder.titleBottomText.setVisibility(View.GONE);
                } else {
                    viewHolder.titleBottomText.setVisibility(View.VISIBLE);
                    viewHolder.titleBottomText.setText(model.description);
                }

                // Prices go through formatPrice and then subZeroAndDot before the ¥ sign is added.
                // The left price is also prefixed with left_item_tag.
                String leftPriceStr = model.left_item_tag + "¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice(model.left_item_price + ""));
                viewHolder.leftPriceText.setText(leftPriceStr);

                viewHolder.rightOneTitle.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice(model.rt_item_price + "")));
                viewHolder.rightBottomPrice.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice(model.rb_item_price + "")));

                // 左边图片处理
                loadItemImage(leftPictureWidth, leftPictureWidth, viewHolder.leftImage, model.left_item_pic, model);
                // Style-2 pictures pass null as the url that openUri receives on click, unlike
                // style 1.
                bindItemClick(model.id, viewHolder.leftImage, model.brand_area_id, model.activity_id, model.left_item_id, position, null);
                // 右边上图片处理
                loadItemImage(rightPictureWidth, rightPictureWidth, viewHolder.rightOneImage, model.rt_item_pic, model);
                // The three pictures differ only in view, image URL and the item id passed as
                // path; each one reports the brand model's id as its click id.
                bindItemClick(model.id, viewHolder.rightOneImage, model.brand_area_id, model.activity_id, model.rt_item_id, position, null);
                // 右边下图片处理
                loadItemImage(rightPictureWidth, rightPictureWidth, viewHolder.rightTwoImage, model.rb_item_pic, model);
                bindItemClick(model.id, viewHolder.rightTwoImage, model.brand_area_id, model.activity_id, model.rb_item_id, position, null);

            }
        }

        // the last divider needn't to be displayed
        if (position + 1 == this.getCount()) {
            // The last row hides its bottom dividers. INVISIBLE keeps their height, so the row
            // does not change size.
            viewHolder.dividerTwo.setVisibility(View.INVISIBLE);
            viewHolder.hideDivider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.dividerTwo.setVisibility(View.VISIBLE);
            viewHolder.hideDivider.setVisibility(View.VISIBLE);
        }

        // Applied after the last-row rule. A brand row at index brandCount - 1 loses both dividers
        // entirely (GONE). In brand-first order this is the last brand, for example row 3 with 4
        // brands.
        if (null != brandItems && brandItems.size() > 0) {
            if (item.type != TYPE_SALE_ITEM && position + 1 == brandCount) {
                viewHolder.dividerOne.setVisibility(View.GONE);
                viewHolder.dividerTwo.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    /**
     * 处理促销新品标签
     */
    private void updatePromotionTag(ViewHolder viewHolder, int position, TodaySaleItemModel model) {
        if (model != null && model.promotion_type == 4) {
            // 前一项也是促销新品时不再显示顶部标签
            if (position != 0 && displayItems.get(position - 1).type == TYPE_SALE_ITEM
                    && displayItems.get(position - 1).todaySaleItemModel.promotion_type == 4) {
                viewHolder.topTagLayout.setVisibility(View.GONE);
            } else {
                viewHolder.topTagLayout.setVisibility(View.VISIBLE);
            }
            viewHolder.newSpecTagIcon.setVisibility(View.VISIBLE);
            // position + 2 <= size simply means a next row exists. A next row without a sale model
            // hides the divider.
            if ((position + 2) <= displayItems.size()) {
                TodaySaleItemModel next = displayItems.get(position + 1).todaySaleItemModel;
                if (next != null && next.promotion_type != 4) {
                    viewHolder.newSpecHideDivider.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.newSpecHideDivider.setVisibility(View.GONE);
                }
            }
        } else {
            // 非促销新品时隐藏
            viewHolder.newSpecTagIcon.setVisibility(View.GONE);
            viewHolder.topTagLayout.setVisibility(View.GONE);
            viewHolder.newSpecHideDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 商品数量提示
     */
    private void updateItemCountView(ViewHolder viewHolder, TodaySaleItemModel temp) {
        if (!TextUtils.isEmpty(temp.item_count_msg)) {
            viewHolder.timeLayout.setVisibility(View.VISIBLE);
            viewHolder.timeLayout.setGravity(Gravity.CENTER);
            viewHolder.countdownTimerView.setVisibility(View.GONE);
            viewHolder.timeTagText.setVisibility(View.VISIBLE);
            viewHolder.timeTagText.setText(temp.item_count_msg);
            viewHolder.timeLayout.setBackgroundColor(activity.getResources().getColor(R.color.new_sepc_dialog_bg));
            SkinManager.getInstance().setDrawable(viewHolder.baseLayout, R.drawable.apk_all_white_stroke_selector);
        } else {
            SkinManager.getInstance().setDrawable(viewHolder.baseLayout, R.drawable.apk_all_white_selector);
        }
    }

    /**
     * 更新倒计时
     */
    private void updateCountdown(ViewHolder viewHolder, TodaySaleItemModel temp, int pos) {
        if (temp.promotion_type == 3) {
            viewHolder.timeLayout.setVisibility(View.GONE);
            // An ended badge item still shows the badge, with its timer set to 0.
            if (temp.down_count <= 0) {
                viewHolder.leftTopTagText.setText("结束");
                viewHolder.leftTopTagText.setVisibility(View.GONE);
                SkinManager.getInstance().setDrawable((View) viewHolder.leftTopTagText, R.drawable.apk_bg_b2c_blacktab);
                viewHolder.countTimeLayout.setVisibility(View.VISIBLE);
                viewHolder.countTimeView.setTime(0);
            } else {
                viewHolder.countTimeLayout.setVisibility(View.VISIBLE);
                viewHolder.countTimeView.setTime(temp.down_count);
                if (temp.timer_type == 2) {
                    SkinManager.getInstance().setDrawable(viewHolder.countTimeLayout, R.drawable.apk_b2c_tag_miaosha);
                    viewHolder.timeTagText.setText("剩余");
                } else {
                    SkinManager.getInstance().setDrawable(viewHolder.countTimeLayout, R.drawable.apk_b2c_tag_jijiang);
                    viewHolder.timeTagText.setText("距开始");
                }
            }
        } else {
            // 没有计时类型时不显示倒计时
            if (temp.timer_type == 0) {
                viewHolder.timeLayout.setVisibility(View.GONE);
            } else {
                viewHolder.timeLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                viewHolder.timeLayout.setVisibility(View.VISIBLE);
                viewHolder.countdownTimerView.setVisibility(View.VISIBLE);
                viewHolder.leftTopTagText.setVisibility(View.VISIBLE);
                viewHolder.timeLayout.setBackgroundColor(activity.getResources().getColor(R.color.count_down_timer_layout_background));
                // Ended items set the left tag to the ended text, but the whole timeLayout is then
                // hidden.
                if (temp.down_count <= 0) {
                    viewHolder.leftTopTagText.setText("结束");
                    SkinManager.getInstance().setDrawable((View) viewHolder.leftTopTagText, R.drawable.apk_bg_b2c_blacktab);
                    viewHolder.timeLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.timeLayout.setVisibility(View.VISIBLE);
                    viewHolder.countdownTimerView.setTime(temp.down_count);
                    if (temp.timer_type == 1) {
                        viewHolder.timeTagText.setText("距开始");
                    } else {
                        viewHolder.timeTagText.setText("剩余");
                    }
                }
            }
        }
        // item_type 为 3 或 5 时不显示左上标签和遮层
        if (temp.item_type == 3 || temp.item_type == 5) {
            // This runs last, so for item_type 3 and 5 it overrides the left tag that the timer
            // path may have shown.
            viewHolder.leftTopTagText.setVisibility(View.GONE);
            viewHolder.shadeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 是否有需要倒计时的商品
     */
    private boolean hasActiveTimer() {
        for (TodaySaleTempModel temp : getDisplayItems()) {
            if (temp.type == TYPE_SALE_ITEM) {
                TodaySaleItemModel tempModel = temp.todaySaleItemModel;
                if (tempModel.down_count != 0
                        && (tempModel.timer_type == 1 || tempModel.timer_type == 2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Offline, it stops the shared TimerController, zeroes down_count on every sale row in
     * displayItems and redraws, so all countdowns show as ended. Online with an active timer, it
     * records the first four sale row indices with timer_type 1 or 2 in timerPositions without
     * starting the controller. Online without one, it stops the controller and leaves
     * timerPositions as it was.
     */
    private void refreshTimers() {
        // Works on displayItems, so rows hidden by the current mode are neither recorded nor
        // zeroed.
        List<TodaySaleTempModel> saleList = getDisplayItems();

        Log.e(LOG_TAG, "isTimerStart());" + hasActiveTimer());
        if (NetWorkStatusUtil.isNetworkAvailable(activity)) {
            // 记录倒计时出现的位置
            if (hasActiveTimer()) {
                timerPositions.clear();
                for (int i = 0; i < saleList.size(); i++) {
                    TodaySaleTempModel temp = saleList.get(i);
                    if (temp.type == TYPE_SALE_ITEM) {
                        TodaySaleItemModel tempModel = temp.todaySaleItemModel;
                        if ((tempModel.timer_type == 1 || tempModel.timer_type == 2)) {
                            // The cap keeps only the earliest four positions. down_count is not
                            // checked here, so an ended timer row still takes a slot.
                            if (timerPositions.size() < 4) {
                                timerPositions.add(i);
                                LogUtils.debug("倒计时出现位置: " + i);
                            }
                        }
                    }
                }
            } else {
                //停止刷新
                TimerController.getInstance().stop();
            }
        } else {
            //停止刷新
            TimerController.getInstance().stop();
            // 无网络时清零倒计时
            for (TodaySaleTempModel temp : saleList) {
                if (temp.type == TYPE_SALE_ITEM) {
                    // This changes the shared model objects, so the zero remains after later mode
                    // switches, and after resets that pass the same model instances.
                    temp.todaySaleItemModel.down_count = 0;
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * 精品：加载图片
     */
    public void loadPicture(ViewHolder viewHolder, TodaySaleItemModel model) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.picImage.getLayoutParams();
        layoutParams.height = bigPictureSize;
        layoutParams.width = bigPictureSize;
        viewHolder.picImage.requestLayout();
        viewHolder.shadeLayout.setLayoutParams(layoutParams);
        viewHolder.timeLayout.getLayoutParams().width = bigPictureSize;
        String url = UrlUtil.getThumbnailUrl(activity.getApplicationContext(), model.picture, layoutParams.width, layoutParams.height);
        if (Build.VERSION.SDK_INT >= 21) {
            ImageLoadParams loaderParams = new ImageLoadParams();
            loaderParams.defaultHolder = R.drawable.bg_transparent;
            loaderParams.failHolder = R.drawable.bg_transparent;
            loaderParams.retryHolder = R.drawable.bg_transparent;
            loaderParams.bgHolder = R.color.black_f;
            loaderParams.fadeEnabled = false;
            loaderParams.resizeWidth = bigPictureSize;
            loaderParams.resizeHeight = bigPictureSize;
            loaderParams.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().displayImage(activity.getApplication(), viewHolder.picImage, url, loaderParams, null);
        } else {
            ImageLoader.getInstance().loadImage(activity.getApplicationContext(), viewHolder.picImage, url,
                    R.drawable.bg_transparent, R.drawable.bg_transparent, R.drawable.bg_transparent,
                    R.color.black_f, false, layoutParams.width, layoutParams.height, null);
        }
    }

    /**
     * Installs a click handler on the sale container that reports statistics under one event code
     * and then opens redirect_url. The URL decides the details: a session URL, and any URL that
     * matches neither check, send item_type 2 plus the URL's parsed parameters, while a recharge
     * URL sends item_type 1 with click_id. The reported index is pos minus promotionCount.
     */
    private void bindSaleClick(ViewHolder viewHolder, final TodaySaleItemModel temp, final int pos) {
        viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EcoStatisticsManager.getInstance().selectController("017");
                // The sale's brand_area_id and sessionId fill brand_area_id and activity_id; no
                // item_id is added.
                Map<String, Object> params = buildStatParams(temp.brand_area_id, sessionId, "");
                // A null redirect_url matches neither check and takes the last branch.
                if (temp.redirect_url != null && temp.redirect_url.contains("/youbi/session")) {
                    MobclickAgent.onEvent(activity, "zxtm-zc");
                    params.put("item_type", String.valueOf(2));
                    params.putAll(EcoStringUtils.parseParamsSorted(temp.redirect_url));
                    EcoStatisticsManager.getInstance().sendStatistics("004000", pos - promotionCount, params);
                } else if (temp.redirect_url != null && temp.redirect_url.contains("/youbi/recharge")) {
                    MobclickAgent.onEvent(activity, "zxtm-zc");
                    params.put("item_type", String.valueOf(1));
                    params.put("click_id", "" + temp.id);
                    EcoStatisticsManager.getInstance().sendStatistics("004000", pos - promotionCount, params);
                } else {
                    MobclickAgent.onEvent(activity, "zxtm-spxq");
                    params.put("item_type", String.valueOf(2));
                    params.putAll(EcoStringUtils.parseParamsSorted(temp.redirect_url));
                    EcoStatisticsManager.getInstance().sendStatistics("004000", pos - promotionCount, params);
                }
                EcoUcoinGlobalListener.getInstance().openUri(activity, temp.redirect_url);
            }
        });
    }

    /**
     * Puts the ids as strings into a new map from the statistics manager. item_id is added only
     * when itemId is non-empty.
     */
    private Map<String, Object> buildStatParams(long brandAreaId, long activityId, String itemId) {
        Map<String, Object> params = EcoStatisticsManager.getInstance().createParams();
        params.put("brand_area_id", "" + brandAreaId);
        params.put("activity_id", "" + activityId);
        if (!TextUtils.isEmpty(itemId)) {
            params.put("item_id", itemId);
        }
        return params;
    }

    /**
     * Fills the text, price and promotion widgets of a sale row, then finishes with
     * updateStatusTags and updateItemCountView, which may override originalPriceText and
     * timeLayout set earlier here. pos is the display position.
     */
    private void bindSaleItem(ViewHolder viewHolder, TodaySaleItemModel temp, int pos) {
        // The change banner can appear only on display row 0, so when brand rows come first no
        // sale row shows it.
        if (pos == 0 && !StringUtils.isNull(temp.update_msg)) {// 数据变更条显示
            viewHolder.shangxinOverlayLayout.setVisibility(View.VISIBLE);
            viewHolder.brandTitleText.setText(temp.update_msg);
            SkinManager.getInstance().setTextColor(viewHolder.brandTitleText, R.color.red_bt);
            SkinManager.getInstance().setDrawable(viewHolder.t3ShangxinRedIcon, R.drawable.apk_ic_mark);
        } else {
            viewHolder.shangxinOverlayLayout.setVisibility(View.GONE);
        }
        viewHolder.missText.setVisibility(View.GONE);
        if (StringUtils.isNull(temp.brand_area_tag)) {
            viewHolder.brandItemTagText.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.brandItemTagText.setText(temp.brand_area_tag);
            viewHolder.brandItemTagText.setVisibility(View.VISIBLE);
        }
        // 标题前的店铺图标或新品标签
        if (temp.shop_type == 2) {
            // Shop type takes precedence over the new-item tag. A shop icon is drawn whenever
            // shop_type is 1 or 2, and only otherwise does sttag_type 5 add the rounded tag.
            SpannableUtil.setImageTag(activity, viewHolder.titleText, temp.name, R.drawable.tmail_icon, "");
        } else if (temp.shop_type == 1) {
            SpannableUtil.setImageTag(activity, viewHolder.titleText, temp.name, R.drawable.taobao_icon, "");
        } else if (temp.sttag_type == 5) {
            SpannableUtil.setRoundedTag(activity, viewHolder.titleText, temp.name, "新品", R.color.red_b,
                    R.color.xiyou_tag_today_bg, 8);
        } else {
            viewHolder.titleText.setText(temp.name);
        }
        // promotion_type 4 hides the original price here, but updateStatusTags sets its visibility
        // again from item_type, and that later setting wins.
        if (temp.promotion_type == 4) {
            viewHolder.originalPriceText.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.originalPriceText.setVisibility(View.VISIBLE);
            viewHolder.originalPriceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice(temp.original_price + "")));
            viewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.originalPriceText.getPaint().setAntiAlias(true);
        }
        // 设置价格
        if (temp.item_type == 3) {
            // item_type 3 shows need_coin_amount and item_type 5 shows display_price, both with
            // the coin icon and no currency sign. Other types show vip_price with a ¥ prefix.
            viewHolder.ucoinIcon.setVisibility(View.VISIBLE);
            viewHolder.priceText.setText("" + temp.need_coin_amount);
        } else if (temp.item_type == 5) {
            viewHolder.ucoinIcon.setVisibility(View.VISIBLE);
            viewHolder.priceText.setText("" + temp.display_price);
        } else {
            viewHolder.ucoinIcon.setVisibility(View.GONE);
            viewHolder.priceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice(temp.vip_price + "")));
        }
        // promotion_type 1 and 2 show the buy button over a coloured badge without a timer. Type 3
        // shows the timer badge in place of the button. Types 0 and 4 clear both backgrounds. Any
        // other value changes nothing here.
        if (temp.promotion_type != 0 && temp.promotion_type != 4) {
            if (temp.promotion_type == 1) {
                viewHolder.buyButtonText.setVisibility(View.VISIBLE);
                viewHolder.countTimeLayout.setVisibility(View.VISIBLE);
                viewHolder.countTimeView.setVisibility(View.GONE);
                viewHolder.countTimeLayout.setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
                viewHolder.buyButtonText.setTextColor(activity.getResources().getColor(R.color.red_b));
            } else if (temp.promotion_type == 2) {
                viewHolder.buyButtonText.setVisibility(View.VISIBLE);
                viewHolder.countTimeView.setVisibility(View.GONE);
                viewHolder.countTimeLayout.setVisibility(View.VISIBLE);
                viewHolder.countTimeLayout.setBackgroundResource(R.drawable.apk_b2c_tag_baokuan);
                viewHolder.buyButtonText.setTextColor(activity.getResources().getColor(R.color.red_b));
            } else if (temp.promotion_type == 3) {
                viewHolder.timeLayout.setVisibility(View.GONE);
                viewHolder.buyButtonText.setVisibility(View.GONE);
                viewHolder.countTimeView.setVisibility(View.VISIBLE);
                viewHolder.countTimeLayout.setVisibility(View.VISIBLE);
                viewHolder.countTimeLayout.setBackgroundResource(R.drawable.apk_b2c_tag_jijiang);
            }
        } else {
            viewHolder.countTimeLayout.setVisibility(View.VISIBLE);
            viewHolder.buyButtonText.setVisibility(View.VISIBLE);
            viewHolder.countTimeLayout.setBackgroundResource(0);
            viewHolder.buyButtonText.setBackgroundResource(0);
            viewHolder.countTimeView.setVisibility(View.GONE);
        }
        // The label is set for every row, even when the button was hidden above.
        viewHolder.buyButtonText.setText(temp.purchase_btn);
        // 促销提示文案
        if (temp.promotion_text_arr != null && temp.promotion_text_arr.size() > 0) {
            // A single tip fills only the first slot and is hidden when empty. Two or more tips
            // fill both slots with the first two entries. INVISIBLE keeps the row height fixed.
            if (temp.promotion_text_arr.size() == 1) {
                viewHolder.productTipText1.setVisibility(View.VISIBLE);
                viewHolder.productTipText2.setVisibility(View.INVISIBLE);
                if (StringUtils.isNull(temp.promotion_text_arr.get(0))) {
                    viewHolder.productTipText1.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.productTipText1.setVisibility(View.VISIBLE);
                    viewHolder.productTipText1.setText(temp.promotion_text_arr.get(0));
                }
            } else {
                viewHolder.productTipText1.setVisibility(View.VISIBLE);
                viewHolder.productTipText2.setVisibility(View.VISIBLE);
                viewHolder.productTipText1.setText(temp.promotion_text_arr.get(0));
                viewHolder.productTipText2.setText(temp.promotion_text_arr.get(1));
                LogUtils.debug("model.promotion_text_arr.get(1)" + temp.promotion_text_arr.get(1));
            }
        } else {
            viewHolder.productTipText1.setVisibility(View.INVISIBLE);
            viewHolder.productTipText2.setVisibility(View.INVISIBLE);
        }
        updateStatusTags(viewHolder, temp);
        updateItemCountView(viewHolder, temp);
    }

    /**
     * Decides how the original price and the status overlay look for a sale row. item_type 3
     * replaces the struck-through original price with sttag_text in plain paint, or hides it when
     * there is no text. item_type 5 hides it, and other types show the struck price. For non-coin
     * rows, sttag_type picks the overlay: 3, 4 and 6 show the shade, 1 and 2 show the left-top
     * tag, and 6 also turns the price black.
     */
    public void updateStatusTags(ViewHolder viewHolder, final TodaySaleItemModel temp) {
        viewHolder.shadeLayout.setVisibility(View.GONE);
        if (temp.item_type == 3 && !StringUtils.isNull(temp.sttag_text)) {
            viewHolder.leftTopTagText.setVisibility(View.GONE);
            viewHolder.originalPriceText.setText(temp.sttag_text);
            // setFlags(0) clears the strike-through used for normal prices. Anti-aliasing is then
            // set again because setFlags replaced that flag as well.
            viewHolder.originalPriceText.getPaint().setFlags(0);
            viewHolder.originalPriceText.getPaint().setAntiAlias(true);
        } else if (temp.item_type == 3 && StringUtils.isNull(temp.sttag_text)) {
            viewHolder.originalPriceText.setVisibility(View.GONE);
        } else if (temp.item_type == 5) {
            viewHolder.originalPriceText.setVisibility(View.GONE);
        } else {
            viewHolder.originalPriceText.setVisibility(View.VISIBLE);
            viewHolder.originalPriceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice(temp.original_price + "")));
            viewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.originalPriceText.getPaint().setAntiAlias(true);
        }
        // The overlay text defaults to sttag_text; sttag_type 3 replaces it below.
        viewHolder.offLineText.setText(temp.sttag_text);
        // 设置价格颜色
        viewHolder.priceText.setTextColor(activity.getResources().getColor(R.color.red_b));
        // Coin items never show the overlay or the left tag, whatever sttag_type says.
        if (temp.item_type == 3) {
            viewHolder.leftTopTagText.setVisibility(View.GONE);
            viewHolder.shadeLayout.setVisibility(View.GONE);
        } else {
            switch (temp.sttag_type) {
                case 1:
                    viewHolder.shadeLayout.setVisibility(View.GONE);
                    viewHolder.leftTopTagText.setVisibility(View.VISIBLE);
                    SkinManager.getInstance().setDrawable((View) viewHolder.leftTopTagText, R.drawable.apk_bg_b2c_redprice);
                    break;
                case 2:
                    viewHolder.leftTopTagText.setVisibility(View.VISIBLE);
                    viewHolder.shadeLayout.setVisibility(View.GONE);
                    SkinManager.getInstance().setDrawable((View) viewHolder.leftTopTagText, R.drawable.apk_bg_b2c_redprice);
                    break;
                case 3:
                    //已抢光
                    viewHolder.shadeLayout.setVisibility(View.VISIBLE);
                    viewHolder.offLineText.setText("已抢光");
                    viewHolder.leftTopTagText.setVisibility(View.GONE);
                    viewHolder.shadeLayout.setVisibility(View.VISIBLE);
                    SkinManager.getInstance().setDrawable((View) viewHolder.leftTopTagText, R.drawable.apk_bg_b2c_redprice);
                    break;
                case 4:
                    viewHolder.leftTopTagText.setVisibility(View.GONE);
                    viewHolder.shadeLayout.setVisibility(View.VISIBLE);
                    SkinManager.getInstance().setDrawable((View) viewHolder.leftTopTagText, R.drawable.apk_bg_b2c_redprice);
                    break;
                case 5:
                    viewHolder.leftTopTagText.setVisibility(View.GONE);
                    viewHolder.shadeLayout.setVisibility(View.GONE);
                    SkinManager.getInstance().setDrawable((View) viewHolder.leftTopTagText, R.drawable.apk_bg_b2c_redprice);
                    break;
                case 6:
                    viewHolder.shadeLayout.setVisibility(View.VISIBLE);
                    viewHolder.leftTopTagText.setVisibility(View.GONE);
                    //价格设置成黑色
                    SkinManager.getInstance().setTextColor(viewHolder.priceText, R.color.black_a);
                    break;
                default:
                    viewHolder.shadeLayout.setVisibility(View.GONE);
                    viewHolder.leftTopTagText.setVisibility(View.GONE);
                    break;
            }
            if (temp.item_type == 3) {
                if (!TextUtils.isEmpty(temp.sttag_text)) {
                    viewHolder.leftTopTagText.setVisibility(View.GONE);
                    viewHolder.originalPriceText.setText(temp.sttag_text);
                    viewHolder.originalPriceText.getPaint().setFlags(0);
                    viewHolder.originalPriceText.getPaint().setAntiAlias(true);
                }
            }
        }
    }

    /**
     * Clicking the header reports a brand click with the model id, brand area and activity ids and
     * the row position, fires a second analytics event, and then opens SpecialConcertActivity for
     * that brand area and activity.
     */
    private void bindBrandClick(View view, final BrandItemModel model, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "zxtm-pp");
                EcoStatisticsManager.getInstance().selectController("017");
                Map<String, Object> params = EcoStatisticsManager.getInstance().createClickParams("" + model.id);
                params.put("brand_area_id", "" + model.brand_area_id);
                params.put("activity_id", "" + model.activity_id);
                EcoStatisticsManager.getInstance().sendStatistics("002000", position, params);
                EventsUtils.getInstance().onEvent(activity, "zxtm-pp", -334, "");
                SpecialConcertActivity.startWithExtras(activity, model.brand_area_id, model.activity_id, 0L, "", "brand_area");
            }
        });
    }

    /**
     * Sends the same reports as bindBrandClick, with itemId as the click id, but ends by opening
     * url through the global listener instead of starting an activity.
     */
    private void bindItemClick(final long itemId, View view, final long brandAreaId, final long activityId, final long path, final int position,
                               final String url) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "zxtm-pp");
                EcoStatisticsManager.getInstance().selectController("017");
                Map<String, Object> params = EcoStatisticsManager.getInstance().createClickParams("" + itemId);
                params.put("brand_area_id", "" + brandAreaId);
                params.put("activity_id", "" + activityId);
                EcoStatisticsManager.getInstance().sendStatistics("002000", position, params);
                EventsUtils.getInstance().onEvent(activity, "zxtm-pp", -334, "");
                EcoUcoinGlobalListener.getInstance().openUri(activity, url);
            }
        });
    }

    /**
     * Highlights the first run of digits in red: in "Spend 199 save 20" only 199 is coloured. Text
     * without digits is set unchanged.
     */
    private void setHighlightedText(TextView textView, String containString) {
        String high = extractNumber(containString);
        if (StringUtils.isNull(high)) {
            textView.setText(containString);
        } else {
            textView.setText(Helper.highlightText(activity, containString, high, R.color.red_b));
        }
    }

    /**
     * Returns the first run of ASCII digits, or an empty string when there is none. A null str
     * throws when the matcher is created.
     */
    public String extractNumber(String str) {
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(str);
        return m.find() ? m.group(0) : "";
    }

    /**
     * Sizes the parent and then the image to width by height, and requests a thumbnail URL of the
     * same size so the loaded bitmap matches the view. For example, the style-2 left picture asks
     * for 668x668 in the 1080px case. The parent's layout params must already exist.
     */
    public void loadItemImage(int width, int height, LoaderImageView view, String url, BrandItemModel model) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).getLayoutParams().width = width;
            ((ViewGroup) view.getParent()).getLayoutParams().height = height;
            ((ViewGroup) view.getParent()).requestLayout();
        }
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
        view.requestLayout();
        url = UrlUtil.getThumbnailUrl(activity.getApplicationContext(), url, width, height);
        ImageLoader.getInstance().loadImage(activity.getApplicationContext(), view, url, R.color.bg_transparent, R.color.bg_transparent,
                R.color.bg_transparent, R.color.black_f, false, width, height, null);
    }

    @SuppressLint("ResourceAsColor")
    private void applyColors(ViewHolder viewHolder) {
    }

    @SuppressLint("ResourceAsColor")
    private void applyColors(Context context, ViewHolder viewHolder) {
    }

    /**
     * Caches every view of the shared row layout once per inflated view, so getView skips
     * findViewById on recycled rows. Fields keep their last state until a bind path resets them,
     * so a new row kind must set every view it touches.
     */
    private class ViewHolder {
        /*包裹精品区域的布局*/
        private RelativeLayout baseLayout;
        private LinearLayout containerLayout;
        private LoaderImageView picImage;
        private RelativeLayout shadeLayout;
        private RelativeLayout shangxinOverlayLayout;
        private TextView offLineText;
        private TextView titleText;
        private View ucoinIcon;
        private TextView priceText;
        private LinearLayout infoLayout;
        private TextView brandItemTagText;
        private TextView originalPriceText;
        private LinearLayout t3ContentLayout;
        private TextView productTipText1;
        private TextView productTipText2;

        /**
         * Holds either the countdown or the item count message; loadPicture sets its width to the
         * picture size.
         */
        private LinearLayout timeLayout;
        private CountDownTimerView countdownTimerView;

        /**
         * Status tag on the picture. In getView, updateCountdown runs after updateStatusTags and
         * can override its visibility.
         */
        private TextView leftTopTagText;
        // 顶部新品标签的布局
        private LinearLayout topTagLayout;
        // 新品标签图标
        private View newSpecTagIcon;
        // 新品区域分割线
        private View newSpecHideDivider;

        private TextView timeTagText;
        /**
         * Promotion badge; bindSaleItem and updateCountdown both set its background, and
         * updateCountdown runs later.
         */
        private LinearLayout countTimeLayout;
        private CountDownTimerView countTimeView;
        private TextView brandTitleText;
        private TextView missText;
        private View divider;
        //底部分割线
        private View hideDivider;
        private View t3ShangxinDivider;


        private TextView buyButtonText;

        ImageView shangxinRedIcon;
        ImageView t3ShangxinRedIcon;
        TextView shangxinText;
        View brandShangxinDivider;


        private LinearLayout itemCountLayout;
        private TextView itemCountText;
        /**
         * 品牌区域
         */
        LinearLayout brandItemLayout;
        RelativeLayout headerOneLayout;
        TextView headerTitle;
        TextView headerDiscountText;
        TextView headerDescText;

        TextView popularityText;
        ImageView popularityIcon;
        TextView customTagText;
        LinearLayout popularityLayout;

        RelativeLayout picturesOneLayout;
        LinearLayout leftUpTagLayout;

        TextView leftUpTagText1;
        TextView leftUpTagText2;

        LoaderImageView leftUpTagImage1;
        LoaderImageView leftUpTagImage2;

        LoaderImageView mainPicImage;
        View dividerOne;
        RelativeLayout headerTwoLayout;
        TextView titleTopText;
        TextView titleBottomText;
        LinearLayout picturesTwoLayout;

        RelativeLayout leftLayout;
        LoaderImageView leftImage;
        TextView leftPriceText;
        View dividerThree;
        LinearLayout rightLayout;
        RelativeLayout rightOneLayout;
        LoaderImageView rightOneImage;
        TextView rightOneTitle;
        View secondRowDivider;
        RelativeLayout rightTwoLayout;
        LoaderImageView rightTwoImage;
        TextView rightBottomPrice;
        View dividerTwo;

        TextView rightDescription;
        LinearLayout brandStyle1Layout;
        RelativeLayout shangxinLayout;


        /**
         * Looks up the sale-section views. It is called from bindBrandViews, so it runs once per
         * inflated row, and countTimeView's skin is applied once here instead of on every bind.
         */
        public void bindSaleViews(View view) {
            topTagLayout = (LinearLayout) view.findViewById(R.id.t3_ll_new_spec_top_tag);
            newSpecTagIcon = view.findViewById(R.id.t3_new_spec_tag_iv);
            newSpecHideDivider = view.findViewById(R.id.t3_new_spec_hide_divider);
            t3ContentLayout = (LinearLayout) view.findViewById(R.id.t3_ly);
            infoLayout = (LinearLayout) view.findViewById(R.id.t3_infoly);
            offLineText = (TextView) view.findViewById(R.id.t3_tv_off_line);
            containerLayout = (LinearLayout) view.findViewById(R.id.t3_llContainer);
            baseLayout = (RelativeLayout) view.findViewById(R.id.t3_ll_adapter_base_rly);
            shangxinOverlayLayout = (RelativeLayout) view.findViewById(R.id.t3_rl_shangxin);
            shadeLayout = (RelativeLayout) view.findViewById(R.id.t3_rl_shade);
            picImage = (LoaderImageView) view.findViewById(R.id.t3_iv_image_pic);
            leftTopTagText = (TextView) view.findViewById(R.id.t3_tvTagsLeftTop);
            brandItemTagText = (TextView) view.findViewById(R.id.t3_brand_item_tag);
            divider = view.findViewById(R.id.t3_divider);
            t3ShangxinDivider = view.findViewById(R.id.t3_shangxin_divider);
            hideDivider = view.findViewById(R.id.t3_hide_divider);
            titleText = (TextView) view.findViewById(R.id.t3_title);
            priceText = (TextView) view.findViewById(R.id.t3_price);
            ucoinIcon = view.findViewById(R.id.t3_ucion_iv);
            originalPriceText = (TextView) view.findViewById(R.id.t3_original_price);
            productTipText1 = (TextView) view.findViewById(R.id.t3_product_tip_tv1);
            productTipText2 = (TextView) view.findViewById(R.id.t3_product_tip_tv2);
            buyButtonText = (TextView) view.findViewById(R.id.t3_panic_buying_btv);
            brandTitleText = (TextView) view.findViewById(R.id.t3_brand_title);
            missText = (TextView) view.findViewById(R.id.t3_miss_text);
            timeLayout = (LinearLayout) view.findViewById(R.id.rl_time);
            containerLayout = (LinearLayout) view.findViewById(R.id.t3_llContainer);
            timeTagText = (TextView) view.findViewById(R.id.tvTimeTags);
            countdownTimerView = (CountDownTimerView) view.findViewById(R.id.countdown_timer);
            countTimeLayout = (LinearLayout) view.findViewById(R.id.counttime_rly);
            countTimeView = (CountDownTimerView) view.findViewById(R.id.counttime_ctv);
            countTimeView.applySkin(R.color.count_time_color, R.dimen.count_timer_textsize_12);

            itemCountLayout = (LinearLayout) view.findViewById(R.id.ll_item_count);
            itemCountText = (TextView) view.findViewById(R.id.tv_item_count);
        }

        /**
         * Shows the brand container with the single-picture header and picture, and hides the
         * style-2 parts and the sale section. getView may later change dividerTwo based on the
         * row's position.
         */
        public void showStyle1Layout() {
            brandStyle1Layout.setVisibility(View.VISIBLE);
            headerTwoLayout.setVisibility(View.GONE);
            picturesTwoLayout.setVisibility(View.GONE);
            dividerTwo.setVisibility(View.VISIBLE);
            dividerOne.setVisibility(View.GONE);

            headerOneLayout.setVisibility(View.VISIBLE);
            picturesOneLayout.setVisibility(View.VISIBLE);

            t3ContentLayout.setVisibility(View.GONE);
            t3ShangxinDivider.setVisibility(View.GONE);
        }

        /**
         * Style-2 counterpart: the same brand container with the two-line header and the
         * three-picture block.
         */
        public void showStyle2Layout() {
            brandStyle1Layout.setVisibility(View.VISIBLE);
            headerTwoLayout.setVisibility(View.VISIBLE);
            picturesTwoLayout.setVisibility(View.VISIBLE);
            dividerTwo.setVisibility(View.VISIBLE);
            headerOneLayout.setVisibility(View.GONE);
            picturesOneLayout.setVisibility(View.GONE);
            dividerOne.setVisibility(View.GONE);

            t3ContentLayout.setVisibility(View.GONE);
            t3ShangxinDivider.setVisibility(View.GONE);
        }

        /**
         * Hides every brand part, including the brand container, and shows the sale content.
         */
        public void showSaleLayout() {
            brandStyle1Layout.setVisibility(View.GONE);
            headerTwoLayout.setVisibility(View.GONE);
            picturesTwoLayout.setVisibility(View.GONE);
            dividerTwo.setVisibility(View.GONE);

            headerOneLayout.setVisibility(View.GONE);
            picturesOneLayout.setVisibility(View.GONE);
            dividerOne.setVisibility(View.GONE);
            t3ContentLayout.setVisibility(View.VISIBLE);
        }


        /**
         * Looks up the brand views and then calls bindSaleViews, so one call fills the whole
         * holder.
         */
        private void bindBrandViews(View view) {
            brandStyle1Layout = (LinearLayout) view.findViewById(R.id.brand_item_style1);
            brandItemLayout = (LinearLayout) view.findViewById(R.id.brand_item_ly);
            headerOneLayout = (RelativeLayout) view.findViewById(R.id.brand_item_header_one);
            headerTitle = (TextView) view.findViewById(R.id.brand_item_header_title);
            headerDiscountText = (TextView) view.findViewById(R.id.brand_item_header_discount);
            headerDescText = (TextView) view.findViewById(R.id.brand_item_header_des);

            picturesOneLayout = (RelativeLayout) view.findViewById(R.id.brand_item_pictures_one);
            leftUpTagLayout = (LinearLayout) view.findViewById(R.id.left_up_tag);
            leftUpTagText1 = (TextView) view.findViewById(R.id.left_up_tag_1);
            leftUpTagText2 = (TextView) view.findViewById(R.id.left_up_tag_2);
            leftUpTagImage1 = (LoaderImageView) view.findViewById(R.id.left_up_tag_img1);
            leftUpTagImage2 = (LoaderImageView) view.findViewById(R.id.left_up_tag_img2);

            mainPicImage = (LoaderImageView) view.findViewById(R.id.pic);
            dividerOne = view.findViewById(R.id.divider_item_one);
            popularityText = (TextView) view.findViewById(R.id.ren_qi);
            popularityIcon = (ImageView) view.findViewById(R.id.ren_qi_tip);
            customTagText = (TextView) view.findViewById(R.id.choazhi);
            popularityLayout = (LinearLayout) view.findViewById(R.id.popular_ly);

            headerTwoLayout = (RelativeLayout) view.findViewById(R.id.brand_item_header_two);
            titleTopText = (TextView) view.findViewById(R.id.title_top);
            titleBottomText = (TextView) view.findViewById(R.id.title_bottom);

            picturesTwoLayout = (LinearLayout) view.findViewById(R.id.brand_item_pictures_two);
            leftLayout = (RelativeLayout) view.findViewById(R.id.rl_left);
            leftImage = (LoaderImageView) view.findViewById(R.id.rl_left_iv);
            leftPriceText = (TextView) view.findViewById(R.id.left_price_tv);
            dividerThree = view.findViewById(R.id.line3);
            rightLayout = (LinearLayout) view.findViewById(R.id.right);
            rightOneLayout = (RelativeLayout) view.findViewById(R.id.right1);
            rightOneImage = (LoaderImageView) view.findViewById(R.id.right_1_iv);
            rightOneTitle = (TextView) view.findViewById(R.id.right_top_price_tv);
            secondRowDivider = view.findViewById(R.id.line4);
            rightTwoLayout = (RelativeLayout) view.findViewById(R.id.right2);
            rightTwoImage = (LoaderImageView) view.findViewById(R.id.right_2_iv_2);
            rightBottomPrice = (TextView) view.findViewById(R.id.right_bottom_price_tv);
            dividerTwo = view.findViewById(R.id.divider_item_two);

            rightDescription = (TextView) view.findViewById(R.id.title_right_des);

            shangxinLayout = (RelativeLayout) view.findViewById(R.id.rl_shangxin);
            shangxinRedIcon = (ImageView) view.findViewById(R.id.iv_shangxin_red);
            t3ShangxinRedIcon = (ImageView) view.findViewById(R.id.t3_iv_shangxin_red);
            shangxinText = (TextView) view.findViewById(R.id.tv_shagnxin);
            brandShangxinDivider = view.findViewById(R.id.divider_shangxin);

            bindSaleViews(view);
        }
    }
}
