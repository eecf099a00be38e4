/*
 * Builds the single-row product cell for a SecondClassifyModle.SecondClassifyItemModel.
 * createItemView inflates R.layout.default_single and stores each child in a public field. onBind
 * then loads item.picture into picImage and writes item.vip_price as a ¥ price. onBind reads
 * picImage and priceText, so createItemView must already have run on the same instance. Both
 * methods first offer the call to a Robust patch, which replaces the body when it handles it. Only
 * the picture and the price are bound here, and the other fields are left to callers.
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
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.framework.biz.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

/**
 * 单视图样式，默认
 */
public class DefaultSingleHolder extends BaseViewHolder<SecondClassifyModle.SecondClassifyItemModel> {

    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    public RelativeLayout rootLayout;
    public RelativeLayout mainLayout;
    public LoaderImageView picImage;
    public RelativeLayout offLineShadeLayout;
    public TextView offLineText;
    public LinearLayout timeLayout;
    /**
     * countDownTimer and secondCountDownTimer are two separate timer views with different ids.
     * This class neither starts nor updates either of them.
     */
    public CountDownTimerView countDownTimer;
    public TextView timeTagText;
    public LinearLayout countLayout;
    public TextView countText;
    public TextView titleText;
    public TextView priceText;
    public TextView discountText;
    public TextView discountText2;
    public TextView originalPriceText;
    public CountDownTimerView secondCountDownTimer;
    public TextView panicBuyingText;
    public LoaderImageView secondKillImage;

    public DefaultSingleHolder(Context context) {
        super(context);
    }

    @Override
    protected View createItemView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 44)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 44);
        }
        // Inflated with no parent, so the view is returned unattached for the caller to place.
        View convertView = ViewUtil.getInflater(context).inflate(R.layout.default_single, null);
        rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_single_root);
        mainLayout = (RelativeLayout) convertView.findViewById(R.id.rl_single_main);
        picImage = (LoaderImageView) convertView.findViewById(R.id.iv_single_pic);
        offLineShadeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_single_off_line_shade);
        offLineText = (TextView) convertView.findViewById(R.id.tv_single_off_line);
        timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_single_time);
        countDownTimer = (CountDownTimerView) convertView.findViewById(R.id.countdown_timer);
        timeTagText = (TextView) convertView.findViewById(R.id.tv_single_time_tag);
        countLayout = (LinearLayout) convertView.findViewById(R.id.ll_single_count);
        countText = (TextView) convertView.findViewById(R.id.tv_single_count);
        titleText = (TextView) convertView.findViewById(R.id.tv_single_title);
        priceText = (TextView) convertView.findViewById(R.id.tv_single_price);
        discountText = (TextView) convertView.findViewById(R.id.tv_good_discount);
        discountText2 = (TextView) convertView.findViewById(R.id.tv_good_discount2);
        originalPriceText = (TextView) convertView.findViewById(R.id.tv_single_original_price);
        secondCountDownTimer = (CountDownTimerView) convertView.findViewById(R.id.counttime_ctv);
        panicBuyingText = (TextView) convertView.findViewById(R.id.tv_panic_buying);
        secondKillImage = (LoaderImageView) convertView.findViewById(R.id.second_kill_img);
        return convertView;
    }

    @Override
    protected void onBind(SecondClassifyModle.SecondClassifyItemModel item) {
        // The patch receives the item in an argument array. When the patch handles the call, the
        // return skips the default binding.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 45)) {
            PatchProxy.accessDispatchVoid(new Object[]{item}, this, changeQuickRedirect, false, 45);
            return;
        }
        // A new ImageLoadParams with its defaults is built on each bind. It is handed to the
        // shared ImageLoader instance together with the target view and item.picture.
        ImageLoadParams loadParams = new ImageLoadParams();
        ImageLoader.getInstance().loadImage(context, picImage, item.picture, loadParams, null);
        // vip_price is turned into a string by concatenation, passed through
        // StringUtils.formatPrice and then EcoUtil.subZeroAndDot, and prefixed with the ¥ sign.
        // The text is replaced on every bind, so a reused cell shows the new item's price.
        priceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice(item.vip_price + "")));
    }
}
