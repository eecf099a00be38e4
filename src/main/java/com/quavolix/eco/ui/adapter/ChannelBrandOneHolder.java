/*
 * Binds a brand row of holder type 1. The row has a header with name, remaining time and an
 * optional description, up to two corner tags shown as icons or text, one wide picture whose
 * height follows the image's aspect ratio, and a popularity count with a custom tag. computeSizes
 * must run first, because it stores the content width and default picture height that bindPicture
 * reads and then overwrites. bindData runs the four bind steps in order, then gives the picture
 * and the header the same click data, both using left_item_id.
 */
package com.quavolix.eco.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.quavolix.ecoucoin.model.BrandItemModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

public class ChannelBrandOneHolder extends ChannelBrandHolder<SaleBrandViewAdapter> {
    /**
     * Separate from the base class's patchRedirect; every method in this class checks only this
     * field.
     */
    public static ChangeQuickRedirect patchRedirect2;
    RelativeLayout headerLayout;
    LinearLayout leftUpTagLayout;
    LoaderImageView leftUpTagImage1;
    LoaderImageView leftUpTagImage2;
    TextView discountText;
    TextView customTagText;
    RelativeLayout picturesOneLayout;
    LoaderImageView picImage;
    ImageView popularityIcon;
    TextView popularityText;
    LinearLayout popularLayout;
    TextView descText;
    TextView titleText;
    TextView leftUpTagText1;
    TextView leftUpTagText2;
    /**
     * Set by computeSizes and then overwritten by bindPicture with the size it applied, so a later
     * bind starts from the last row's values unless computeSizes runs again.
     */
    private int contentWidth;
    private int picHeight;
    private int screenWidth;
    private int horizontalMargin;

    public ChannelBrandOneHolder(View view) {
        super(view);
        // 1 matches TYPE_ONE in ChannelBrandHolder.
        setHolderType(1);
    }

    @Override
    protected void initView(View view) {
        // Inverse form of the check used in the other methods: a supported call is dispatched and
        // returns early, otherwise the views are looked up.
        if (patchRedirect2 != null && PatchProxy.isSupport(new Object[]{view}, this, patchRedirect2, false, 2486)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, patchRedirect2, false, 2486);
            return;
        }
        // Each view is found once here, so binding only reads fields; the casts require the layout
        // to use these widget types for these ids.
        this.headerLayout = (RelativeLayout) view.findViewById(R.id.channel_brand_one_header);
        this.titleText = (TextView) view.findViewById(R.id.channel_brand_one_header_title);
        this.discountText = (TextView) view.findViewById(R.id.channel_brand_one_header_discount);
        this.descText = (TextView) view.findViewById(R.id.channel_brand_one_header_des);
        this.picturesOneLayout = (RelativeLayout) view.findViewById(R.id.channel_brand_one_pictures_one);
        this.leftUpTagLayout = (LinearLayout) view.findViewById(R.id.channel_brand_one_left_up_tag);
        this.leftUpTagText1 = (TextView) view.findViewById(R.id.channel_brand_one_left_up_tag_1);
        this.leftUpTagText2 = (TextView) view.findViewById(R.id.channel_brand_one_left_up_tag_2);
        this.leftUpTagImage1 = (LoaderImageView) view.findViewById(R.id.channel_brand_one_left_up_tag_img1);
        this.leftUpTagImage2 = (LoaderImageView) view.findViewById(R.id.channel_brand_one_left_up_tag_img2);
        this.picImage = (LoaderImageView) view.findViewById(R.id.channel_brand_one_pic);
        this.popularityText = (TextView) view.findViewById(R.id.channel_brand_one_ren_qi);
        this.popularityIcon = (ImageView) view.findViewById(R.id.channel_brand_one_ren_qi_tip);
        this.customTagText = (TextView) view.findViewById(R.id.channel_brand_one_choazhi);
        this.popularLayout = (LinearLayout) view.findViewById(R.id.channel_brand_one_popular_ly);
    }

    @Override // com.quavolix.eco.ui.adapter.ChannelBrandHolder
    protected void computeSizes(SaleBrandViewAdapter adapter, int position) {
        if (patchRedirect2 == null || !PatchProxy.isSupport(new Object[]{adapter, new Integer(position)}, this, patchRedirect2, false, 2487)) {
            setAdapter(adapter);
            setSized(true);
            // Worked example, if dip2px gives 3 px per dp on a 1080 px wide screen: the margin is
            // 30 px, contentWidth is 1080 - 2*30 = 1020, and picHeight is 330 px.
            this.horizontalMargin = DeviceUtils.dip2px(CalendarUtil.context.getApplicationContext(), 10.0f);
            this.screenWidth = DeviceUtils.getScreenWidth(CalendarUtil.context.getApplicationContext());
            this.contentWidth = this.screenWidth - (this.horizontalMargin * 2);
            this.picHeight = DeviceUtils.dip2px(CalendarUtil.context.getApplicationContext(), 110.0f);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{adapter, new Integer(position)}, this, patchRedirect2, false, 2487);
    }

    @Override // com.quavolix.eco.ui.adapter.ChannelBrandHolder
    protected void bindData(SaleBrandViewAdapter adapter, int position) {
        if (patchRedirect2 == null || !PatchProxy.isSupport(new Object[]{adapter, new Integer(position)}, this, patchRedirect2, false, 2488)) {
            // The cast requires the adapter item at this position to be a BrandItemModel.
            BrandItemModel itemModel = (BrandItemModel) adapter.getItem(position);
            bindTexts(itemModel);
            bindTags(itemModel);
            bindPicture(itemModel);
            bindPopularity(itemModel);
            // Both the picture and the header get identical listener data, so tapping either one
            // reports the same index and opens the item given by left_item_id.
            bindStatClick(getContext(), itemModel.id, this.picImage, itemModel.brand_area_id, itemModel.activity_id, itemModel.left_item_id, position);
            bindStatClick(getContext(), itemModel.id, this.headerLayout, itemModel.brand_area_id, itemModel.activity_id, itemModel.left_item_id, position);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{adapter, new Integer(position)}, this, patchRedirect2, false, 2488);
    }

    private void bindTexts(BrandItemModel item) {
        if (patchRedirect2 == null || !PatchProxy.isSupport(new Object[]{item}, this, patchRedirect2, false, 2489)) {
            this.descText.setText(item.remain_time);
            this.titleText.setText(item.name);
            // A null or empty description hides discountText with GONE so the header closes up;
            // otherwise the view is made visible again, which matters when a recycled row had
            // hidden it.
            if (StringUtils.isNull(item.description)) {
                this.discountText.setVisibility(View.GONE);
                return;
            }
            this.discountText.setVisibility(View.VISIBLE);
            this.discountText.setText(item.description);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{item}, this, patchRedirect2, false, 2489);
    }

    private void bindTags(BrandItemModel item) {
        if (patchRedirect2 == null || !PatchProxy.isSupport(new Object[]{item}, this, patchRedirect2, false, 2490)) {
            // Icon tags take priority: when tag_icons has any entry, the text tags are hidden.
            // tag_icons must be non-null, and tag must be non-null whenever tag_icons is
            // empty. Only the first two entries of either list are shown.
            if (item.tag_icons.size() > 0) {
                this.leftUpTagText1.setVisibility(View.GONE);
                this.leftUpTagText2.setVisibility(View.GONE);
                // A single icon is shown only if its URL is non-empty, and the second icon view is
                // hidden in this branch either way.
                if (item.tag_icons.size() == 1) {
                    if (StringUtils.isNull(item.tag_icons.get(0))) {
                        this.leftUpTagImage1.setVisibility(View.GONE);
                    } else {
                        this.leftUpTagImage1.setVisibility(View.VISIBLE);
                        // getImageSize returns [width, height], which is written straight into the
                        // icon's layout params as pixels.
                        int[] wh = UrlUtil.getImageSize(item.tag_icons.get(0));
                        if (wh != null && wh.length == 2) {
                            this.leftUpTagImage1.getLayoutParams().width = wh[0];
                            this.leftUpTagImage1.getLayoutParams().height = wh[1];
                            this.leftUpTagImage1.requestLayout();
                        }
                        // Zeros are passed where loadBrandImage passes colour resources and a
                        // target size.
                        ImageLoader.getInstance().loadImage(CalendarUtil.context.getApplicationContext(), this.leftUpTagImage1, item.tag_icons.get(0), 0, 0, 0, 0, false, 0, 0, null);
                    }
                    this.leftUpTagImage2.setVisibility(View.GONE);
                    return;
                }
                // With two or more icons, the first two are shown without an empty-URL check, and
                // each is sized from its own URL.
                this.leftUpTagImage1.setVisibility(View.VISIBLE);
                this.leftUpTagImage2.setVisibility(View.VISIBLE);
                int[] wh2 = UrlUtil.getImageSize(item.tag_icons.get(0));
                if (wh2 != null && wh2.length == 2) {
                    this.leftUpTagImage1.getLayoutParams().width = wh2[0];
                    this.leftUpTagImage1.getLayoutParams().height = wh2[1];
                    this.leftUpTagImage1.requestLayout();
                }
                int[] wh3 = UrlUtil.getImageSize(item.tag_icons.get(1));
                if (wh3 != null && wh3.length == 2) {
                    this.leftUpTagImage2.getLayoutParams().width = wh3[0];
                    this.leftUpTagImage2.getLayoutParams().height = wh3[1];
                    this.leftUpTagImage2.requestLayout();
                }
                ImageLoader.getInstance().loadImage(CalendarUtil.context.getApplicationContext(), this.leftUpTagImage1, item.tag_icons.get(0), 0, 0, 0, 0, false, 0, 0, null);
                ImageLoader.getInstance().loadImage(CalendarUtil.context.getApplicationContext(), this.leftUpTagImage2, item.tag_icons.get(1), 0, 0, 0, 0, false, 0, 0, null);
                return;
            }
            this.leftUpTagImage1.setVisibility(View.GONE);
            this.leftUpTagImage2.setVisibility(View.GONE);
            // Text tags follow the same split by count: none hides both views, one is shown only
            // if non-empty, and two or more show the first two unchecked.
            if (item.tag.size() == 0) {
                this.leftUpTagText1.setVisibility(View.GONE);
                this.leftUpTagText2.setVisibility(View.GONE);
            } else if (item.tag.size() == 1) {
                if (StringUtils.isNull(item.tag.get(0))) {
                    this.leftUpTagText1.setVisibility(View.GONE);
                } else {
                    this.leftUpTagText1.setText(item.tag.get(0));
                    this.leftUpTagText1.setVisibility(View.VISIBLE);
                }
                this.leftUpTagText2.setVisibility(View.GONE);
            } else {
                this.leftUpTagText1.setText(item.tag.get(0));
                this.leftUpTagText2.setText(item.tag.get(1));
                this.leftUpTagText1.setVisibility(View.VISIBLE);
                this.leftUpTagText2.setVisibility(View.VISIBLE);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{item}, this, patchRedirect2, false, 2490);
        }
    }

    private void bindPicture(BrandItemModel item) {
        if (patchRedirect2 == null || !PatchProxy.isSupport(new Object[]{item}, this, patchRedirect2, false, 2491)) {
            // The cast requires picImage's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.picImage.getLayoutParams();
            int[] imageWH = UrlUtil.getImageSize(item.one_item_pic);
            // Without a usable [width, height] from the URL, the width becomes -1 (MATCH_PARENT in
            // Android layout params) and the height falls back to 110 dp; these values then also
            // go to loadBrandImage.
            if (imageWH == null || imageWH.length != 2) {
                this.contentWidth = -1;
                this.picHeight = DeviceUtils.dip2px(CalendarUtil.context.getApplicationContext(), 110.0f);
                lp.width = this.contentWidth;
                lp.height = this.picHeight;
            } else {
                LogUtils.log("获取图片宽高为：" + imageWH[0] + "<-->" + imageWH[1]);
                lp.width = this.contentWidth;
                // Keeps the image's aspect ratio at the content width. For example, a 1020 px
                // width and a 750x300 image give 1020*300/750 = 408 px; integer division rounds
                // down.
                lp.height = (this.contentWidth * imageWH[1]) / imageWH[0];
                LogUtils.log("转换后图片宽高为：" + lp.width + "<-->" + lp.height);
                this.contentWidth = lp.width;
                this.picHeight = lp.height;
            }
            // loadBrandImage writes these sizes again onto picImage and its parent, then loads a
            // thumbnail of that size.
            loadBrandImage(getContext(), this.contentWidth, this.picHeight, this.picImage, item.one_item_pic, item);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{item}, this, patchRedirect2, false, 2491);
    }

    private void bindPopularity(BrandItemModel item) {
        if (patchRedirect2 == null || !PatchProxy.isSupport(new Object[]{item}, this, patchRedirect2, false, 2492)) {
            // A popularity of exactly "0" is treated like a missing one and hides the whole
            // popularity row.
            if (StringUtils.isNull(item.popularity) || item.popularity.equals("0")) {
                this.popularLayout.setVisibility(View.GONE);
            } else {
                this.popularLayout.setVisibility(View.VISIBLE);
                this.popularityText.setText(item.popularity);
            }
            if (StringUtils.isNull(item.custom_tag)) {
                // INVISIBLE rather than GONE keeps the custom tag's space in the layout when there
                // is no text.
                this.customTagText.setVisibility(View.INVISIBLE);
                return;
            } else {
                this.customTagText.setVisibility(View.VISIBLE);
                this.customTagText.setText(item.custom_tag);
                return;
            }
        }
        PatchProxy.accessDispatchVoid(new Object[]{item}, this, patchRedirect2, false, 2492);
    }
}
