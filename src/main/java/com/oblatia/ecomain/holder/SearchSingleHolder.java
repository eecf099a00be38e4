/*
 * Builds the single-row cell for a SearchResultItemModel. createItemView inflates
 * R.layout.item_search_single and stores its children in public fields. onBind loads item.picture
 * into picImage and writes item.vip_price as a ¥ price, so it depends on createItemView having
 * filled picImage and priceText first. Both methods defer to a Robust patch when one is loaded and
 * claims them, skipping their own bodies. The other views are left to callers.
 */
package com.oblatia.ecomain.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.holder.BaseViewHolder;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.CountDownTimerView;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.framework.biz.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

/**
 * 单视图样式，SearchSingle
 */
public class SearchSingleHolder extends BaseViewHolder<SearchResultItemModel> {

    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    public RelativeLayout rootLayout; //根layout
    public RelativeLayout mainLayout; //主layout
    public LoaderImageView picImage; //图片
    public RelativeLayout shadeLayout; //遮阴layout
    public TextView lineText; //上线时间
    public LinearLayout timeLayout; //特价闪购时间layout
    public CountDownTimerView countDownTimer;  //特价闪购倒计时
    public TextView timeTagText; //特价闪购图标
    public LinearLayout countLayout; //剩余数量layout
    public TextView countText; //剩余数量
    public TextView titleText; //标题
    public TextView priceText; //特价
    public TextView discountText; //折扣
    public TextView discountText2; //折扣2
    public TextView originalPriceText; //原价
    public TextView panicBuyingText; //立即抢购
    public LoaderImageView secondKillImage; //秒杀图片

    public SearchSingleHolder(Context context) {
        super(context);
    }

    @Override
    protected View createItemView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 47)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 47);
        }
        // Inflated without a parent, so the caller receives a detached view.
        View convertView = ViewUtil.getInflater(context).inflate(R.layout.item_search_single, null);
        rootLayout = (RelativeLayout) convertView.findViewById(R.id.search_single_root);
        mainLayout = (RelativeLayout) convertView.findViewById(R.id.search_single_main);
        picImage = (LoaderImageView) convertView.findViewById(R.id.search_single_pic);
        shadeLayout = (RelativeLayout) convertView.findViewById(R.id.search_single_shade);
        lineText = (TextView) convertView.findViewById(R.id.search_single_line);
        // countDownTimer uses the countdown_timer id, the same id DefaultSingleHolder uses, while
        // most other ids here carry a search_single prefix. tv_panic_buying and second_kill_img
        // are also shared with that holder.
        countDownTimer = (CountDownTimerView) convertView.findViewById(R.id.countdown_timer);
        countLayout = (LinearLayout) convertView.findViewById(R.id.ll_search_single_count);
        countText = (TextView) convertView.findViewById(R.id.search_single_count);
        titleText = (TextView) convertView.findViewById(R.id.search_single_title);
        priceText = (TextView) convertView.findViewById(R.id.search_single_price);
        discountText = (TextView) convertView.findViewById(R.id.search_single_discount);
        discountText2 = (TextView) convertView.findViewById(R.id.search_single_discount2);
        originalPriceText = (TextView) convertView.findViewById(R.id.search_single_original_price);
        panicBuyingText = (TextView) convertView.findViewById(R.id.tv_panic_buying);
        secondKillImage = (LoaderImageView) convertView.findViewById(R.id.second_kill_img);
        return convertView;
    }

    @Override
    protected void onBind(SearchResultItemModel item) {
        // The patch gets the item in an argument array. When the patch handles the call, the
        // default binding below is skipped.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 48)) {
            PatchProxy.accessDispatchVoid(new Object[]{item}, this, changeQuickRedirect, false, 48);
            return;
        }
        // Each bind builds new default load parameters and asks the shared ImageLoader to put
        // item.picture into picImage.
        ImageLoadParams loadParams = new ImageLoadParams();
        ImageLoader.getInstance().loadImage(context, picImage, item.picture, loadParams, null);
        // The price text is rebuilt on every bind. vip_price is concatenated into a string, run
        // through StringUtils.formatPrice and EcoUtil.subZeroAndDot, then prefixed with ¥, so a
        // reused cell never keeps the previous item's price.
        priceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice(item.vip_price + "")));
    }
}
