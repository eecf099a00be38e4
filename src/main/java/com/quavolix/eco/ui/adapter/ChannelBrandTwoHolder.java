/*
 * Binds a brand row of holder type 2. The row has a header with name, optional description and
 * remaining time, one large square picture on the left and two small squares stacked on the right,
 * each with a price label. computeSizes must run first, because it derives bigSize and smallSize
 * from the screen width, and bindData passes those to loadBrandImage. Each picture gets its own
 * click through bindStatClick with its own item id, while the header click from bindItemClick
 * passes 0 as the item id.
 */
package com.quavolix.eco.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.quavolix.ecoucoin.model.BrandItemModel;
import com.quavolix.ecoucoin.ui.SpecialConcertActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.framework.biz.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class ChannelBrandTwoHolder extends ChannelBrandHolder<SaleBrandViewAdapter> {
    /**
     * This class checks only patchRedirect3, never the base class's patchRedirect.
     */
    public static ChangeQuickRedirect patchRedirect3;
    RelativeLayout headerLayout;
    TextView titleTopText;
    TextView titleBottomText;
    LinearLayout picturesLayout;
    RelativeLayout leftLayout;
    LoaderImageView leftImage;
    TextView leftPriceText;
    LinearLayout rightLayout;
    RelativeLayout right1Layout;
    LoaderImageView right1Image;
    TextView rightTopPriceText;
    RelativeLayout right2Layout;
    LoaderImageView right2Image;
    TextView rightBottomPriceText;
    TextView rightDescText;
    /**
     * Square side lengths in pixels set by computeSizes; smallSize is half of bigSize, so two
     * small squares stack beside one big one.
     */
    private int bigSize;
    private int smallSize;
    private int screenWidth;
    private int horizontalMargin;
    private int gap;

    public ChannelBrandTwoHolder(View view) {
        super(view);
        // 2 matches TYPE_TWO in ChannelBrandHolder.
        setHolderType(2);
    }

    @Override
    protected void initView(View view) {
        if (patchRedirect3 != null && PatchProxy.isSupport(new Object[]{view}, this, patchRedirect3, false, 2497)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, patchRedirect3, false, 2497);
            return;
        }
        // Views are looked up once here; the casts require the layout to use these widget types
        // for these ids.
        this.headerLayout = (RelativeLayout) view.findViewById(R.id.channel_brand_two_header);
        this.titleTopText = (TextView) view.findViewById(R.id.channel_brand_two_title_top);
        this.titleBottomText = (TextView) view.findViewById(R.id.channel_brand_two_title_bottom);
        this.picturesLayout = (LinearLayout) view.findViewById(R.id.channel_brand_two_pictures);
        this.leftLayout = (RelativeLayout) view.findViewById(R.id.channel_brand_two_rl_left);
        this.leftImage = (LoaderImageView) view.findViewById(R.id.channel_brand_two_rl_left_iv);
        this.leftPriceText = (TextView) view.findViewById(R.id.channel_brand_two_left_price_tv);
        this.rightLayout = (LinearLayout) view.findViewById(R.id.channel_brand_two_right);
        this.right1Layout = (RelativeLayout) view.findViewById(R.id.channel_brand_two_right1);
        this.right1Image = (LoaderImageView) view.findViewById(R.id.channel_brand_two_right_1_iv);
        this.rightTopPriceText = (TextView) view.findViewById(R.id.channel_brand_two_right_top_price_tv);
        this.right2Layout = (RelativeLayout) view.findViewById(R.id.channel_brand_two_right2);
        this.right2Image = (LoaderImageView) view.findViewById(R.id.channel_brand_two_right_2_iv_2);
        this.rightBottomPriceText = (TextView) view.findViewById(R.id.channel_brand_two_right_bottom_price_tv);
        this.rightDescText = (TextView) view.findViewById(R.id.channel_brand_two_title_right_des);
    }

    @Override // com.quavolix.eco.ui.adapter.ChannelBrandHolder
    protected void computeSizes(SaleBrandViewAdapter adapter, int position) {
        if (patchRedirect3 == null || !PatchProxy.isSupport(new Object[]{adapter, new Integer(position)}, this, patchRedirect3, false, 2498)) {
            setAdapter(adapter);
            setSized(true);
            this.horizontalMargin = DeviceUtils.dip2px(CalendarUtil.context.getApplicationContext(), 10.0f);
            this.screenWidth = DeviceUtils.getScreenWidth(CalendarUtil.context.getApplicationContext());
            this.gap = DeviceUtils.dip2px(CalendarUtil.context.getApplicationContext(), 6.0f);
            // Two thirds of the width left after both margins and the gap. For example, a 1080 px
            // screen at 3 px per dp gives (1080 - 60 - 18) * 2 = 2004, then 2004 / 3 = 668 for
            // bigSize and 334 for smallSize. Multiplying before dividing keeps integer rounding to
            // a single step.
            this.bigSize = ((this.screenWidth - (this.horizontalMargin * 2)) - this.gap) * 2;
            this.bigSize /= 3;
            this.smallSize = this.bigSize / 2;
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{adapter, new Integer(position)}, this, patchRedirect3, false, 2498);
    }

    @Override // com.quavolix.eco.ui.adapter.ChannelBrandHolder
    protected void bindData(SaleBrandViewAdapter adapter, int position) {
        if (patchRedirect3 == null || !PatchProxy.isSupport(new Object[]{adapter, new Integer(position)}, this, patchRedirect3, false, 2499)) {
            // The cast requires the adapter item at this position to be a BrandItemModel.
            BrandItemModel itemModel = (BrandItemModel) adapter.getItem(position);
            bindTexts(itemModel, position);
            // Each loadBrandImage call is paired with a bindStatClick on the same image, passing
            // left_item_id, rt_item_id or rb_item_id so that each picture's tap carries its own
            // item.
            loadBrandImage(getContext(), this.bigSize, this.bigSize, this.leftImage, itemModel.left_item_pic, itemModel);
            bindStatClick(getContext(), itemModel.id, this.leftImage, itemModel.brand_area_id, itemModel.activity_id, itemModel.left_item_id, position);
            loadBrandImage(getContext(), this.smallSize, this.smallSize, this.right1Image, itemModel.rt_item_pic, itemModel);
            bindStatClick(getContext(), itemModel.id, this.right1Image, itemModel.brand_area_id, itemModel.activity_id, itemModel.rt_item_id, position);
            loadBrandImage(getContext(), this.smallSize, this.smallSize, this.right2Image, itemModel.rb_item_pic, itemModel);
            bindStatClick(getContext(), itemModel.id, this.right2Image, itemModel.brand_area_id, itemModel.activity_id, itemModel.rb_item_id, position);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{adapter, new Integer(position)}, this, patchRedirect3, false, 2499);
    }

    private void bindTexts(BrandItemModel item, int position) {
        if (patchRedirect3 == null || !PatchProxy.isSupport(new Object[]{item, new Integer(position)}, this, patchRedirect3, false, 2500)) {
            int icon_size = (int) CalendarUtil.context.getResources().getDimension(R.dimen.list_icon_height_80);
            int icon_org_Size = (int) CalendarUtil.context.getResources().getDimension(R.dimen.space_xxl);
            UrlUtil.getThumbnailUrl(CalendarUtil.context.getApplicationContext(), item.logo, icon_size, icon_org_Size);
            // The header listener is set again on every bind, replacing the one from the
            // previously bound item.
            bindItemClick(this.headerLayout, item, position);
            this.rightDescText.setText(item.remain_time);
            this.titleTopText.setText(item.name);
            // A null or empty description hides the bottom title with GONE; otherwise it is made
            // visible again, which matters for recycled rows.
            if (StringUtils.isNull(item.description)) {
                this.titleBottomText.setVisibility(View.GONE);
            } else {
                this.titleBottomText.setVisibility(View.VISIBLE);
                this.titleBottomText.setText(item.description);
            }
            // Each price is turned into a string with "" +, run through StringUtils.formatPrice
            // and then EcoUtil.subZeroAndDot, and prefixed with ¥. Only the left label also gets
            // left_item_tag in front.
            this.leftPriceText.setText(item.left_item_tag + "¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice("" + item.left_item_price)));
            this.rightTopPriceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice("" + item.rt_item_price)));
            this.rightBottomPriceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice("" + item.rb_item_price)));
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{item, new Integer(position)}, this, patchRedirect3, false, 2500);
    }

    private void bindItemClick(View v, final BrandItemModel item, final int position) {
        if (patchRedirect3 == null || !PatchProxy.isSupport(new Object[]{v, item, new Integer(position)}, this, patchRedirect3, false, 2501)) {
            v.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v2) {
                    if (patchRedirect == null || !PatchProxy.isSupport(new Object[]{v2}, this, patchRedirect, false, 2496)) {
                        // Uses the static CalendarUtil.context for the event and the activity
                        // start, whereas bindStatClick uses the holder's getContext().
                        MobclickAgent.onEvent(CalendarUtil.context, "zxtm-pp");
                        EcoStatisticsManager.getInstance().selectController("002");
                        // Unlike bindStatClick, the brand id goes into createClickParams, and
                        // sendStatistics is called without a separate id argument.
                        Map params = EcoStatisticsManager.getInstance().createClickParams(item.id + "");
                        params.put("brand_area_id", item.brand_area_id + "");
                        params.put("activity_id", item.activity_id + "");
                        EcoStatisticsManager.getInstance().sendStatistics("003000", position, params);
                        EventsUtils.getInstance().onEvent(CalendarUtil.context, "zxtm-pp", -334, "");
                        // Passes 0L as the item id, where the picture clicks pass that picture's
                        // item id.
                        SpecialConcertActivity.startWithExtras(CalendarUtil.context, item.brand_area_id, item.activity_id, 0L, "", "brand_area");
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[]{v2}, this, patchRedirect, false, 2496);
                }
            });
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{v, item, new Integer(position)}, this, patchRedirect3, false, 2501);
        }
    }
}
