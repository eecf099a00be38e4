/*
 * Binds SearchResultItemModel data onto single-column SearchSingleHolder and two-column
 * SearchDoubleHolder views, using the same margin, image-size and price rules as
 * ClassifyDefaultController. The only state is the Context from the constructor. Its resources
 * supply colours, and its application context goes to dip2px and ImageLoader. Compared with the
 * category version, the badge logic never touches a countdown view, the shop tag has no sttag_type
 * override, and a second promotion text is also written to the log. When a branch leaves a view's
 * visibility unset, the view keeps what an earlier bind on the same holder gave it.
 */
package com.oblatia.ecomain.controller;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.utils.SpannableUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.SearchDoubleHolder;
import com.oblatia.ecomain.holder.SearchSingleHolder;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.framework.biz.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

public class SeachDefaultController {

	private Context context;

	public SeachDefaultController(Context context) {
		this.context = context;
	}

	/**
	 * Odd positions (1, 3, …) satisfy (position+1)%2 == 0 and get right dip2px(10f) and left
	 * dip2px(5f); even positions get the mirror image. Outer edges therefore get 10 and the shared
	 * gutter 5 + 5. rootLayout must sit inside a LinearLayout for the cast to hold.
	 */
	public void setItemMargins(SearchDoubleHolder Holder, int position) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)Holder.rootLayout.getLayoutParams();
		if ((position+1)%2 ==0) {
			layoutParams.rightMargin = DeviceUtils.dip2px(context.getApplicationContext(), 10f);
			layoutParams.leftMargin = DeviceUtils.dip2px(context.getApplicationContext(), 5f);
		} else {
			layoutParams.leftMargin = DeviceUtils.dip2px(context.getApplicationContext(), 10f);
			layoutParams.rightMargin = DeviceUtils.dip2px(context.getApplicationContext(), 5f);
		}
		layoutParams.bottomMargin = DeviceUtils.dip2px(context.getApplicationContext(), 10f);
		// The margins were changed on the existing params object, so requestLayout is needed to
		// apply them.
		Holder.rootLayout.requestLayout();
	}

	/**
	 * Uses the same promotion_type-to-drawable mapping as the category controller. Here, type 3
	 * only hides the purchase text and type 5 only clears the badge background. A value outside 0
	 * to 5 changes nothing except the text set at the end.
	 */
	public void bindPromotionTag(final SearchSingleHolder holder, final SearchResultItemModel entity, final int itemPosition) {
		if(entity.promotion_type == 0 || entity.promotion_type == 4){
			holder.secondKillImage.setVisibility(View.VISIBLE);
			holder.panicBuyingText.setVisibility(View.VISIBLE);

			// Passing 0 removes both background and image, leaving an empty but visible badge for
			// types 0 and 4.
			holder.secondKillImage.setBackgroundResource(0);
			holder.secondKillImage.setImageResource(0);
			holder.panicBuyingText.setBackgroundResource(0);
			holder.panicBuyingText.setTextColor(context.getResources().getColor(R.color.black_b));
		}else if(entity.promotion_type == 1){
			holder.panicBuyingText.setVisibility(View.VISIBLE);
			holder.secondKillImage.setVisibility(View.VISIBLE);

			holder.secondKillImage.setImageResource(0);
			holder.secondKillImage.setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
			holder.panicBuyingText.setTextColor(context.getResources().getColor(R.color.red_b));
		}else if(entity.promotion_type == 2){
			holder.panicBuyingText.setVisibility(View.VISIBLE);
			holder.secondKillImage.setVisibility(View.VISIBLE);

			holder.secondKillImage.setImageResource(0);
			holder.secondKillImage.setBackgroundResource(R.drawable.apk_b2c_tag_baokuan);
			holder.panicBuyingText.setTextColor(context.getResources().getColor(R.color.red_b));
		}else if(entity.promotion_type ==3){
			holder.panicBuyingText.setVisibility(View.GONE);
			holder.secondKillImage.setVisibility(View.VISIBLE);

			holder.secondKillImage.setImageResource(0);
			holder.secondKillImage.setBackgroundResource(R.drawable.apk_b2c_tag_jijiang);
			holder.panicBuyingText.setTextColor(context.getResources().getColor(R.color.black_b));
		}else if(entity.promotion_type == 5){
			holder.panicBuyingText.setVisibility(View.GONE);

			holder.secondKillImage.setVisibility(View.VISIBLE);
			holder.secondKillImage.setBackgroundResource(0);

		}
		// The text is written for every type, including when a branch above hid it.
		holder.panicBuyingText.setText(entity.purchase_btn);
	}

	public void bindOriginalPrice(SearchSingleHolder holder, SearchResultItemModel entity, int itemPosition) {
		// Type 4 uses INVISIBLE, so the price slot keeps its width while empty.
		if(entity.promotion_type == 4){
			holder.originalPriceText.setVisibility(View.INVISIBLE);
		}else{
			holder.originalPriceText.setVisibility(View.VISIBLE);
			holder.originalPriceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice("" + entity.original_price)));
			// setFlags overwrites every paint flag with strike-through only, so anti-aliasing must
			// be turned back on afterwards.
			holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.originalPriceText.getPaint().setAntiAlias(true);
		}

	}

	/**
	 * A null or empty list hides both slots. One element fills the first slot unless isNull
	 * rejects it. Two or more fill both slots from elements 0 and 1, with no isNull check and with
	 * later elements ignored.
	 */
	public void bindPromotionTexts(SearchSingleHolder holder, SearchResultItemModel entity, int itemPosition) {
		if (entity.promotion_text_arr != null && entity.promotion_text_arr.size() > 0) {
			if (entity.promotion_text_arr.size() == 1) {
				holder.discountText.setVisibility(View.VISIBLE);
				holder.discountText2.setVisibility(View.INVISIBLE);
				if (StringUtils.isNull(entity.promotion_text_arr.get(0))) {
					holder.discountText.setVisibility(View.INVISIBLE);
				} else {
					holder.discountText.setVisibility(View.VISIBLE);
					holder.discountText.setText(entity.promotion_text_arr.get(0));
				}
			} else {
				holder.discountText.setVisibility(View.VISIBLE);
				holder.discountText2.setVisibility(View.VISIBLE);
				holder.discountText.setText(entity.promotion_text_arr.get(0));
				holder.discountText2.setText(entity.promotion_text_arr.get(1));
				// Logged each time two or more promotion texts are bound.
				LogUtils.log("model.promotion_text_arr.get(1)"+entity.promotion_text_arr.get(1));
			}

		} else {
			holder.discountText.setVisibility(View.INVISIBLE);
			holder.discountText2.setVisibility(View.INVISIBLE);
		}
	}

    public void bindPlaceholder(SearchSingleHolder holder, SearchResultItemModel entity) {
        // Intentionally does nothing for search results.
    }

	/**
	 * shop_type alone picks the title prefix here: 1, 2 and 5 each add a different icon through
	 * setImageTag, and any other value sets the plain name.
	 */
	public void bindShopTag(SearchSingleHolder holder, SearchResultItemModel entity) {
			if (entity.shop_type == 2) {
				SpannableUtil.setImageTag(context, holder.titleText, entity.name, R.drawable.tmail_icon, "");
			} else if (entity.shop_type == 1) {
				SpannableUtil.setImageTag(context, holder.titleText, entity.name, R.drawable.taobao_icon, "");
			}else if(entity.shop_type == 5){
				SpannableUtil.setImageTag(context, holder.titleText, entity.name, R.drawable.jd_icon, "");
			}
		else {
				holder.titleText.setText(entity.name);
			}
	}

	/**
	 * Same sizing as setItemMargins implies: if dip2px(10f) returns 30 on a 1080-pixel screen,
	 * (1080 - 60 - 30) / 2 = 495 for both width and height. picImage must sit inside a
	 * RelativeLayout for the cast to hold.
	 */
	public void bindImage(SearchDoubleHolder holder, SearchResultItemModel entity) {
		RelativeLayout.LayoutParams picLayoutParams = (RelativeLayout.LayoutParams) holder.picImage.getLayoutParams();
		// 图片宽高与图片间距的调整
		int itemImageSize = (DeviceUtils.getScreenWidth(context.getApplicationContext()) - DeviceUtils.dip2px(context.getApplicationContext(), 10f) * 2
				- DeviceUtils.dip2px(context.getApplicationContext(), 10f)) / 2;
		picLayoutParams.width = itemImageSize;
		picLayoutParams.height = itemImageSize;
		holder.picImage.requestLayout();
		// shadeLayout shares this params instance with picImage, so the overlay has the same size
		// and any later change to it moves both views.
		holder.shadeLayout.setLayoutParams(picLayoutParams);
		String imageUrl = UrlUtil.getThumbnailUrl(context.getApplicationContext(), entity.picture, itemImageSize, picLayoutParams.height);
        ImageLoader.getInstance().loadImage(context.getApplicationContext(), holder.picImage, imageUrl, R.color.bg_transparent
                , R.color.bg_transparent, R.color.bg_transparent, R.color.black_f, false, itemImageSize, picLayoutParams.height, null);
	}

	/**
	 * Only shop_type 2 and 1 get an icon in the two-column title; shop_type 5 falls through to the
	 * plain name, unlike bindShopTag. Both prices are turned into strings by concatenation before
	 * formatting.
	 */
	public void bindPrices(SearchDoubleHolder holder, SearchResultItemModel entity) {
		if (entity.shop_type == 2) {
			SpannableUtil.setImageTag(context, holder.titleText, entity.name, R.drawable.tmail_icon, "");
		} else if (entity.shop_type == 1) {
			SpannableUtil.setImageTag(context, holder.titleText, entity.name, R.drawable.taobao_icon, "");
		} else {
			holder.titleText.setText(entity.name);
		}
		holder.originalPriceText.setText("¥"+EcoUtil.subZeroAndDot(StringUtils.formatPrice("" + entity.original_price)));
		holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.originalPriceText.getPaint().setAntiAlias(true);
		holder.priceText.setText("¥"+EcoUtil.subZeroAndDot(StringUtils.formatPrice("" + entity.vip_price)));
	}

	/**
	 * rightBottomTagText shows the first promotion text. A null list, an empty list or an isNull
	 * first element clear and hide it.
	 */
	public void bindPromotion(SearchDoubleHolder holder, SearchResultItemModel entity) {
		holder.shadeLayout.setVisibility(View.GONE);
		if (entity.promotion_text_arr == null) {
			holder.rightBottomTagText.setText("");
			holder.rightBottomTagText.setVisibility(View.INVISIBLE);
		}else if(entity.promotion_text_arr.size() < 1){
			holder.rightBottomTagText.setText("");
			holder.rightBottomTagText.setVisibility(View.INVISIBLE);
		}else if (StringUtils.isNull(entity.promotion_text_arr.get(0))) {
			holder.rightBottomTagText.setText("");
			holder.rightBottomTagText.setVisibility(View.INVISIBLE);
		} else {
			holder.rightBottomTagText.setVisibility(View.VISIBLE);
			holder.rightBottomTagText.setText(entity.promotion_text_arr.get(0));
			// A trimmed first text of 5 characters or more hides the original price with GONE,
			// while 4 or fewer show it. The hiding branches above leave originalPriceText
			// untouched.
			if(entity.promotion_text_arr.get(0).trim().length() >= 5){
				holder.originalPriceText.setVisibility(View.GONE);
			}else{
				holder.originalPriceText.setVisibility(View.VISIBLE);
			}
		}
		// Applied on every call, regardless of which promotion branch ran.
		holder.priceText.setTextColor(context.getResources().getColor(R.color.red_b));
	}
}
