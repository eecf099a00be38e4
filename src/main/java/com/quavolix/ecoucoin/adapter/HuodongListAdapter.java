/*
 * Builds the rows of a list of brand sale areas from a list of BrandItemModel, drawing each row in
 * one of two layouts chosen by area_style. getView inflates one shared layout only when no
 * recycled view is given, and caches its child views in a ViewHolder stored as the view's tag. On
 * every bind it re-skins the row, shows the parts for the row's style, fills text, sizes and loads
 * images through loadImage, and sets click listeners that send a statistics event and open
 * SpecialConcertActivity. Pixel sizes are worked out once from the screen width in the
 * constructor. Style-1 rows then overwrite itemWidth and itemHeight, and the next row reads those
 * values.
 */
package com.quavolix.ecoucoin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.BrandItemModel;
import com.quavolix.ecoucoin.ui.SpecialConcertActivity;
import com.oblatia.app.common.util.Helper;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.biz.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 专场列表页适配器
 */
public class HuodongListAdapter extends BaseAdapter {

    /**
     * Log tag passed to LogUtils.debug in getView.
     */
    private static final String TAG = "BrandItemListAdapter";
    /**
     * Replaced by the constructor's list reference, so getCount, getItem and getItemId read the
     * caller's list directly.
     */
    private List<BrandItemModel> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    // 宽度基础尺寸
    private int screenWidth;
    /**
     * Size used for the style-1 picture. getView rewrites it on each style-1 row, so the values
     * last written carry over to later rows.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Side of the large square image in style 2. The small images are half of this, so one large
     * image sits beside two stacked small ones.
     */
    private int bigImageSize;
    private int smallImageSize;
    private int spacing;
    private int gap;

    /**
     * Read only by bindDetailClick; bindStatisticsClick always passes an empty source instead.
     */
    private String source = "";

    /**
     * Stays 0 unless the three-argument constructor is used. It is passed to
     * SpecialConcertActivity on every click.
     */
    private long pageId;

    public HuodongListAdapter(List<BrandItemModel> list, Context context) {
        this.items = list;
        this.context = context;
        // Uses the application context, so the inflater does not depend on the activity passed in.
        inflater = ViewFactory.from(this.context.getApplicationContext()).getLayoutInflater();

        gap = DeviceUtils.dip2px(this.context.getApplicationContext(), 10);
        screenWidth = DeviceUtils.getScreenWidth(this.context.getApplicationContext());
        // A 10 dp margin on each side: with a 1080 px screen at 3x density, gap is 30 and
        // itemWidth is 1020.
        itemWidth = screenWidth - gap * 2;
        itemHeight = DeviceUtils.dip2px(this.context.getApplicationContext(), 110);

        spacing = DeviceUtils.dip2px(this.context.getApplicationContext(), 6);
        // The screen width minus both margins and the spacing, split two-thirds to the large
        // image. With 1080 px and 3x density: (1080 - 60 - 18) * 2 / 3 = 668, and smallImageSize
        // is then 334.
        bigImageSize = (screenWidth - 2 * gap - spacing) * 2 / 3;
        smallImageSize = bigImageSize / 2;
    }

    /**
     * Same as the two-argument constructor, but also sets the page id sent with clicks.
     */
    public HuodongListAdapter(List<BrandItemModel> list, Context context, long pageId) {
        this(list, context);
        this.pageId = pageId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LogUtils.debug(TAG, "getView position:" + position);

        // position must be within the list, or items.get throws.
        final BrandItemModel brandItemModel = items.get(position);
        BrandItemModel nextBrandItemModel = null;
        // For the last row there is no next item, so nextBrandItemModel stays null.
        if (position + 1 < getCount()){
            nextBrandItemModel = items.get(position + 1);
        }

        ViewHolder holder;
        // A recycled view already holds its ViewHolder as its tag, so findViewById runs only once
        // for each inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ecu_today_sale_style, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind, including recycled rows, so each row picks up the current skin.
        applySkin(holder);

        LogUtils.debug(TAG, "area_style:" + brandItemModel.area_style);
        // 样式1
        if (brandItemModel.area_style == 1) {
            holder.showStyleOne();

            // 上新显示
            if (brandItemModel.isShowShangxin) {
                // Both branches set visibility, because a recycled row may still show the shangxin
                // bar from an earlier item.
                holder.shangxinText.setText(brandItemModel.shangxinName);
                holder.shangxinLayout.setVisibility(View.VISIBLE);
            } else {
                holder.shangxinLayout.setVisibility(View.GONE);
            }

            holder.headerDescription.setText(brandItemModel.remain_time);
            holder.headerTitle.setText(brandItemModel.name);
            holder.headerDiscount.setText(brandItemModel.description);

            // No tags hides both labels. One tag shows only the first label. Two or more tags show
            // the first two, and any further tags are not shown.
            if (brandItemModel.tag.size() == 0) {
                holder.leftUpTagOne.setVisibility(View.GONE);
                holder.leftUpTagTwo.setVisibility(View.GONE);
            } else if (brandItemModel.tag.size() == 1) {
                holder.leftUpTagOne.setText(brandItemModel.tag.get(0));
                holder.leftUpTagOne.setVisibility(View.VISIBLE);
                holder.leftUpTagTwo.setVisibility(View.GONE);
            } else {
                holder.leftUpTagOne.setText(brandItemModel.tag.get(0));
                holder.leftUpTagTwo.setText(brandItemModel.tag.get(1));
                holder.leftUpTagOne.setVisibility(View.VISIBLE);
                holder.leftUpTagTwo.setVisibility(View.VISIBLE);
            }

            // This cast needs the picture's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.picture.getLayoutParams();

            // Expects a two-element array read from the image URL. A null result or one of any
            // other length falls back to the default 110 dp height.
            int[] maximum = UrlUtil.getImageSize(brandItemModel.one_item_pic);
            if (maximum == null || maximum.length != 2) {
                // Resets both fields, because an earlier style-1 row may have changed them.
                itemWidth = screenWidth - gap * 2;
                itemHeight = DeviceUtils.dip2px(context.getApplicationContext(), 110);
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
            } else {
                LogUtils.debug("获取图片宽高为：" + maximum[0] + "<-->" + maximum[1]);

                layoutParams.width = itemWidth;
                // Keeps the image's aspect ratio at the full item width. For example, a 750x300
                // source at width 1020 gives 1020 * 300 / 750 = 408.
                layoutParams.height = itemWidth * maximum[1] / maximum[0];

                LogUtils.debug("转换后图片宽高为：" + layoutParams.width + "<-->" + layoutParams.height);
                // Stored so that loadImage below requests the same size that was just computed.
                itemWidth = layoutParams.width;
                itemHeight = layoutParams.height;
            }

            // An empty value or the literal "0" hides the popularity badge.
            if (StringUtils.isEmpty(brandItemModel.popularity) || brandItemModel.popularity.equals("0")) {
                holder.popularityLayout.setVisibility(View.GONE);
            } else {
                holder.popularityLayout.setVisibility(View.VISIBLE);
                holder.popularityText.setText(brandItemModel.popularity);
            }

            if (StringUtils.isEmpty(brandItemModel.custom_tag)) {
                // INVISIBLE rather than GONE, so the tag's space stays reserved in the layout.
                holder.customTagText.setVisibility(View.INVISIBLE);
            } else {
                holder.customTagText.setVisibility(View.VISIBLE);
                holder.customTagText.setText(brandItemModel.custom_tag);
            }

            // loadImage sets the picture's layout params again, and also its parent's, to this
            // size.
            loadImage(itemWidth, itemHeight, holder.picture, brandItemModel.one_item_pic, brandItemModel, nextBrandItemModel);

            // 第一种样式图片点击统计
            bindStatisticsClick(holder.picture, brandItemModel.brand_area_id, brandItemModel.activity_id, brandItemModel.left_item_id, position, brandItemModel.id);

            // The header click sends the left item's id, the same one the picture click sends.
            bindStatisticsClick(holder.headerOneLayout, brandItemModel.brand_area_id, brandItemModel.activity_id, brandItemModel.left_item_id, position, brandItemModel.id);
            // 样式2
        } else if (brandItemModel.area_style == 2) {
            holder.showStyleTwo();

            // 上新显示
            if (brandItemModel.isShowShangxin) {
                holder.shangxinText.setText(brandItemModel.shangxinName);
                holder.shangxinLayout.setVisibility(View.VISIBLE);
            } else {
                holder.shangxinLayout.setVisibility(View.GONE);
            }

            int iconMarginLeft = (int) context.getResources().getDimension(R.dimen.list_icon_height_80);
            int iconMarginRight = (int) context.getResources().getDimension(R.dimen.space_xxl);

            holder.rightDescription.setText(brandItemModel.remain_time);
            holder.titleTop.setText(brandItemModel.name);
            holder.titleBottom.setText(brandItemModel.description);

            // 商品价格
            holder.leftPrice.setText(brandItemModel.left_item_tag + "¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice(brandItemModel.left_item_price + "")));
            holder.rightTopPrice.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice(brandItemModel.rt_item_price + "")));
            holder.rightBottomPrice.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice(brandItemModel.rb_item_price + "")));

            // The left image is the large square. The two right images below use the half-size
            // square.
            loadImage(bigImageSize, bigImageSize, holder.leftImage, brandItemModel.left_item_pic, brandItemModel, nextBrandItemModel);
            // 第二种样式点击统计
            bindStatisticsClick(holder.leftImage, brandItemModel.brand_area_id, brandItemModel.activity_id, brandItemModel.left_item_id, position, brandItemModel.id);
            loadImage(smallImageSize, smallImageSize, holder.rightOneImage, brandItemModel.rt_item_pic, brandItemModel, nextBrandItemModel);
            // 第二种样式图片点击统计
            bindStatisticsClick(holder.rightOneImage, brandItemModel.brand_area_id, brandItemModel.activity_id, brandItemModel.rt_item_id, position, brandItemModel.id);

            loadImage(smallImageSize, smallImageSize, holder.rightTwoImage, brandItemModel.rb_item_pic, brandItemModel, nextBrandItemModel);
            // 第二种样式图片点击统计
            bindStatisticsClick(holder.rightTwoImage, brandItemModel.brand_area_id, brandItemModel.activity_id, brandItemModel.rb_item_id, position, brandItemModel.id);


            //标题信息点击统计
            bindStatisticsClick(holder.headerTwoLayout, brandItemModel.brand_area_id, brandItemModel.activity_id, brandItemModel.left_item_id, position, brandItemModel.id);
        }

        return convertView;
    }

    /**
     * Only the listener set by bindDetailClick uses this value.
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Opens the area with the stored source and 0 in the place where bindStatisticsClick passes an
     * item id.
     */
    private void bindDetailClick(View holder, final BrandItemModel brandItemModel, int area_style) {
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpecialConcertActivity.startWithExtras(context, brandItemModel.brand_area_id, pageId, 0, source, "");
            }
        });
    }

    /**
     * Setting a new listener replaces the old one on a recycled view, so each click reports the
     * row it is bound to now. The statistics event "001000" is sent with the row position before
     * the activity starts, and uuid is passed on as the item to open.
     */
    private void bindStatisticsClick(View view, final long brand_area_id, final long activity_id, final long uuid, final int position, final long itemId) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = EcoStatisticsManager.getInstance().createParams();
                params.put("brand_area_id", brand_area_id + "");
                params.put("activity_id", activity_id + "");
                EcoStatisticsManager.getInstance().sendStatistics("001000", position, params);
                SpecialConcertActivity.startWithExtras(context, brand_area_id, pageId, uuid, "", "");
            }
        });
    }

    /**
     * Holds references to every child view of one inflated row, for both styles, so switching
     * style only changes visibility.
     */
    private class ViewHolder {
        // 第一种布局样式
        LinearLayout styleOneLayout;
        RelativeLayout headerOneLayout;
        TextView headerTitle;
        TextView headerDiscount;
        TextView headerDescription;

        RelativeLayout picturesOneLayout;
        LinearLayout leftUpTagLayout;
        TextView leftUpTagOne;
        TextView leftUpTagTwo;
        LoaderImageView picture;

        View dividerOne;
        TextView popularityText; // 人气
        ImageView popularityTip;
        TextView customTagText; // 标签
        LinearLayout popularityLayout;

        RelativeLayout headerTwoLayout;
        TextView titleTop;
        TextView titleBottom;

        LinearLayout picturesTwoLayout;
        RelativeLayout leftLayout;
        LoaderImageView leftImage;
        TextView leftPrice;
        View dividerLine3;

        LinearLayout rightLayout;
        RelativeLayout rightOneLayout;
        LoaderImageView rightOneImage;
        TextView rightTopPrice;
        View dividerLine4;

        RelativeLayout rightTwoLayout;
        LoaderImageView rightTwoImage;
        TextView rightBottomPrice;
        View dividerTwo;

        // 最右边的剩余时间
        TextView rightDescription;

        RelativeLayout shangxinLayout;
        ImageView shangxinIcon;
        TextView shangxinText;
        View shangxinDivider;

        LinearLayout itemLayout;

        /**
         * Styles are switched by visibility inside the same inflated view. Both methods set all
         * six views, so a row recycled from the other style is fully reset.
         */
        public void showStyleOne() {
            headerTwoLayout.setVisibility(View.GONE);
            picturesTwoLayout.setVisibility(View.GONE);
            dividerTwo.setVisibility(View.GONE);

            dividerOne.setVisibility(View.VISIBLE);
            headerOneLayout.setVisibility(View.VISIBLE);
            picturesOneLayout.setVisibility(View.VISIBLE);
        }

        public void showStyleTwo() {
            headerTwoLayout.setVisibility(View.VISIBLE);
            picturesTwoLayout.setVisibility(View.VISIBLE);
            dividerTwo.setVisibility(View.VISIBLE);

            headerOneLayout.setVisibility(View.GONE);
            picturesOneLayout.setVisibility(View.GONE);
            dividerOne.setVisibility(View.GONE);
        }

        /**
         * Each cast must match the view type in the layout, or a ClassCastException is thrown at
         * inflate time for that row.
         */
        private void bindViews(View convertView) {

            styleOneLayout = (LinearLayout) convertView.findViewById(R.id.brand_item_style1);

            headerOneLayout = (RelativeLayout) convertView.findViewById(R.id.brand_item_header_one);
            headerTitle = (TextView) convertView.findViewById(R.id.brand_item_header_title);
            headerDiscount = (TextView) convertView.findViewById(R.id.brand_item_header_discount);
            headerDescription = (TextView) convertView.findViewById(R.id.brand_item_header_des);

            picturesOneLayout = (RelativeLayout) convertView.findViewById(R.id.brand_item_pictures_one);
            leftUpTagLayout = (LinearLayout) convertView.findViewById(R.id.left_up_tag);
            leftUpTagOne = (TextView) convertView.findViewById(R.id.left_up_tag_1);
            leftUpTagTwo = (TextView) convertView.findViewById(R.id.left_up_tag_2);
            picture = (LoaderImageView) convertView.findViewById(R.id.pic);

            dividerOne = convertView.findViewById(R.id.divider_item_one);
            popularityText = (TextView) convertView.findViewById(R.id.ren_qi);
            popularityTip = (ImageView) convertView.findViewById(R.id.ren_qi_tip);
            customTagText = (TextView) convertView.findViewById(R.id.choazhi);
            popularityLayout = (LinearLayout) convertView.findViewById(R.id.popular_ly);

            headerTwoLayout = (RelativeLayout) convertView.findViewById(R.id.brand_item_header_two);
            titleTop = (TextView) convertView.findViewById(R.id.title_top);
            titleBottom = (TextView) convertView.findViewById(R.id.title_bottom);

            picturesTwoLayout = (LinearLayout) convertView.findViewById(R.id.brand_item_pictures_two);

            leftLayout = (RelativeLayout) convertView.findViewById(R.id.rl_left);
            leftImage = (LoaderImageView) convertView.findViewById(R.id.rl_left_iv);
            leftPrice = (TextView) convertView.findViewById(R.id.left_price_tv);
            dividerLine3 = convertView.findViewById(R.id.line3);

            rightLayout = (LinearLayout) convertView.findViewById(R.id.right);
            rightOneLayout = (RelativeLayout) convertView.findViewById(R.id.right1);
            rightOneImage = (LoaderImageView) convertView.findViewById(R.id.right_1_iv);
            rightTopPrice = (TextView) convertView.findViewById(R.id.right_top_price_tv);
            dividerLine4 = convertView.findViewById(R.id.line4);

            rightTwoLayout = (RelativeLayout) convertView.findViewById(R.id.right2);
            rightTwoImage = (LoaderImageView) convertView.findViewById(R.id.right_2_iv_2);
            rightBottomPrice = (TextView) convertView.findViewById(R.id.right_bottom_price_tv);
            dividerTwo = convertView.findViewById(R.id.divider_item_two);

            rightDescription = (TextView) convertView.findViewById(R.id.title_right_des);

            shangxinLayout = (RelativeLayout) convertView.findViewById(R.id.rl_shangxin);
            shangxinIcon = (ImageView) convertView.findViewById(R.id.iv_shangxin_red);
            shangxinText = (TextView) convertView.findViewById(R.id.tv_shagnxin);
            shangxinDivider = convertView.findViewById(R.id.divider_shangxin);

            itemLayout = (LinearLayout) convertView.findViewById(R.id.brand_item_ly);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the model's own id, not the position.
        return items.get(position).id;
    }

    /**
     * 处理子字符串颜色
     */
    private void setHighlightedText(final TextView textView, String discount) {
        // Highlights only the first run of digits. For example, "Up to 50% off" gets "50" drawn in
        // R.color.red_b, while text with no digits is set unchanged.
        String num = extractFirstNumber(discount);
        if (StringUtils.isEmpty(num)) {
            textView.setText(discount);
        } else {
            textView.setText(Helper.highlightText(context, discount, num, R.color.red_b));
        }
    }

    public String extractFirstNumber(String input) {
        String number = "";
        // Matches the first run of one or more digits. For example, "12 of 300" gives "12". The
        // result is empty when no digit is found, and a null input throws from Pattern.matcher.
        Matcher matcher = Pattern.compile("\\d+").matcher(input);
        if (matcher.find()) {
            number = matcher.group(0);
        }
        return number;
    }

    /**
     * 设置图片尺寸并加载图片
     */
    public void loadImage(int width, int height, LoaderImageView imageView, String url, BrandItemModel brandItemModel, BrandItemModel nextBrandItemModel) {
        // The parent is resized to the same size so that its container fits the image. A view with
        // no parent only gets its own size set.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).getLayoutParams().width = width;
            ((ViewGroup) imageView.getParent()).getLayoutParams().height = height;
            ((ViewGroup) imageView.getParent()).requestLayout();
        }

        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        imageView.requestLayout();

        // The thumbnail URL is built for the same pixel size that the view is given.
        url = UrlUtil.getThumbnailUrl(context.getApplicationContext(), url, width, height);
        // Loads through the application context, and passes the width and height again so the
        // loader works at the size the view was given.
        ImageLoader.getInstance().loadImage(context.getApplicationContext(), imageView, url,
                R.drawable.apk_quavolix_two,
                R.drawable.apk_remind_noimage,
                R.drawable.apk_quavolix_two,
                R.color.black_f, false, width, height, null);
    }

    /**
     * Wrapped in a catch-all so that a skin error is only printed and the row still binds. Because
     * getView calls this on every bind, each view of both styles is re-skinned each time.
     */
    @SuppressLint("ResourceAsColor")
    private void applySkin(ViewHolder holder) {

        try {
            SkinManager.getInstance().setDrawable(holder.styleOneLayout, R.drawable.apk_all_white);
            SkinManager.getInstance().setDrawable(holder.shangxinDivider, R.drawable.apk_all_lineone);
            SkinManager.getInstance().setTextColor(holder.headerTitle, R.color.black_a);
            holder.shangxinIcon.setImageResource(R.drawable.apk_mall_redline);
            SkinManager.getInstance().setTextColor(holder.leftUpTagOne, R.color.white_a);
            SkinManager.getInstance().setDrawable(holder.leftUpTagOne, R.drawable.apk_bg_b2c_redad);
            SkinManager.getInstance().setTextColor(holder.leftUpTagTwo, R.color.white_a);
            SkinManager.getInstance().setDrawable(holder.leftUpTagTwo, R.drawable.apk_bg_b2c_orangead);

            SkinManager.getInstance().setDrawable(holder.dividerOne, R.drawable.apk_all_lineone);
            SkinManager.getInstance().setDrawable(holder.popularityTip, R.drawable.apk_ic_b2c_moods);
            SkinManager.getInstance().setTextColor(holder.customTagText, R.color.white_a);
            SkinManager.getInstance().setDrawable(holder.customTagText, R.drawable.apk_bg_b2c_redflag);
            SkinManager.getInstance().setDrawable(holder.popularityLayout, R.drawable.apk_bg_b2c_moods);

            SkinManager.getInstance().setTextColor(holder.titleTop, R.color.black_a);

            SkinManager.getInstance().setDrawable(holder.dividerLine3, R.drawable.apk_all_lineone);
            SkinManager.getInstance().setDrawable(holder.dividerLine4, R.drawable.apk_all_lineone);
            SkinManager.getInstance().setDrawable(holder.dividerTwo, R.drawable.apk_all_lineone);

            SkinManager.getInstance().setDrawable(holder.itemLayout, R.drawable.apk_all_white);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
