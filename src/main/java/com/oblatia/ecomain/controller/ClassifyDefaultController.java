/*
 * Binds SecondClassifyItemModel data onto single-column (DefaultSingleHolder) and two-column
 * (DefaultDoubleHolder) list holders. Each public method fills in one part of a row from the
 * model, and none of them keeps state beyond the Context given to the constructor. That Context
 * supplies colours and drawables, and its application context goes to the dimension, skin and
 * image helpers. When a branch leaves a view's visibility unset, the view keeps whatever an
 * earlier bind on the same holder gave it.
 */
package com.oblatia.ecomain.controller;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.utils.SpannableUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.DefaultDoubleHolder;
import com.oblatia.ecomain.holder.DefaultSingleHolder;
import com.oblatia.ecomain.model.SecondClassifyModle.SecondClassifyItemModel;
import com.oblatia.framework.biz.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

public class ClassifyDefaultController{

	/**
	 * Resources and colours come from this Context; dip2px, SkinEngine and ImageLoader receive its
	 * application context instead.
	 */
	private Context context;

	public ClassifyDefaultController(Context context) {
		this.context = context;
	}

	/**
	 * Gives a two-column grid outer margins of dip2px(10f) and inner margins of dip2px(5f), so the
	 * shared gutter totals 10. Position 0 gives (0+1)%2 = 1, so left 10 and right 5. Position 1
	 * gives 2%2 = 0, so right 10 and left 5. The cast requires rootLayout to sit inside a
	 * LinearLayout.
	 */
	public void setItemMargins(DefaultDoubleHolder Holder, int position) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)Holder.rootLayout.getLayoutParams();
		if ((position+1)%2 ==0) {
			layoutParams.rightMargin = DeviceUtils.dip2px(context.getApplicationContext(), 10f);
			layoutParams.leftMargin = DeviceUtils.dip2px(context.getApplicationContext(), 5f);
		} else {
			layoutParams.leftMargin = DeviceUtils.dip2px(context.getApplicationContext(), 10f);
			layoutParams.rightMargin = DeviceUtils.dip2px(context.getApplicationContext(), 5f);
		}
		layoutParams.bottomMargin = DeviceUtils.dip2px(context.getApplicationContext(), 10f);
		// The params object was changed in place, so requestLayout is what applies the new
		// margins.
		Holder.rootLayout.requestLayout();
	}

	/**
	 * promotion_type decides three things: the badge drawable, the purchase-text colour, and which
	 * of the badge, purchase text and countdown views show. A value outside 0 to 5 matches no
	 * branch, so only the text at the end is written and every visibility stays as before.
	 */
	public void bindPromotionTag(final DefaultSingleHolder holder, final SecondClassifyItemModel entity, final int itemPosition) {
		if(entity.promotion_type == 0 || entity.promotion_type == 4){
			holder.secondKillImage.setVisibility(View.VISIBLE);
			holder.panicBuyingText.setVisibility(View.VISIBLE);

			// Passing 0 to both setters removes the background and the image, so types 0 and 4
			// show a visible but empty badge view.
			holder.secondKillImage.setBackgroundResource(0);
			holder.secondKillImage.setImageResource(0);
			holder.panicBuyingText.setBackgroundResource(0);
			holder.panicBuyingText.setTextColor(context.getResources().getColor(R.color.black_b));

			holder.secondCountDownTimer.setVisibility(View.GONE);
		}else if(entity.promotion_type == 1){
			holder.panicBuyingText.setVisibility(View.VISIBLE);
			holder.secondKillImage.setVisibility(View.VISIBLE);
			holder.secondCountDownTimer.setVisibility(View.GONE);

			holder.secondKillImage.setImageResource(0);
			holder.secondKillImage.setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
			holder.panicBuyingText.setTextColor(context.getResources().getColor(R.color.red_b));
		}else if(entity.promotion_type == 2){
			holder.panicBuyingText.setVisibility(View.VISIBLE);
			holder.secondCountDownTimer.setVisibility(View.GONE);
			holder.secondKillImage.setVisibility(View.VISIBLE);

			holder.secondKillImage.setImageResource(0);
			holder.secondKillImage.setBackgroundResource(R.drawable.apk_b2c_tag_baokuan);
			holder.panicBuyingText.setTextColor(context.getResources().getColor(R.color.red_b));
		}else if(entity.promotion_type ==3){
			// Type 3 swaps the purchase text for secondCountDownTimer. bindCountDown also sets
			// this badge background, so whichever of the two runs last decides the drawable.
			holder.timeLayout.setVisibility(View.GONE);
			holder.panicBuyingText.setVisibility(View.GONE);
			holder.secondCountDownTimer.setVisibility(View.VISIBLE);
			holder.secondKillImage.setVisibility(View.VISIBLE);

			holder.secondKillImage.setImageResource(0);
			holder.secondKillImage.setBackgroundResource(R.drawable.apk_b2c_tag_jijiang);
			holder.panicBuyingText.setTextColor(context.getResources().getColor(R.color.black_b));
		}else if(entity.promotion_type == 5){

			holder.panicBuyingText.setVisibility(View.GONE);
			holder.secondCountDownTimer.setVisibility(View.GONE);

			holder.secondKillImage.setVisibility(View.VISIBLE);
			holder.secondKillImage.setBackgroundResource(0);
			ImageLoadParams imageLoadParams = new ImageLoadParams();

			holder.panicBuyingText.setTextColor(context.getResources().getColor(R.color.red_b));

		}
		// This runs for every type, even when a branch above made the text GONE.
		holder.panicBuyingText.setText(entity.purchase_btn);
	}

	/**
	 * Type 4 hides the struck-through original price with INVISIBLE, which keeps its space; every
	 * other type shows it prefixed with ¥.
	 */
	public void bindOriginalPrice(DefaultSingleHolder holder, SecondClassifyItemModel entity, int itemPosition) {
		if(entity.promotion_type == 4){
			holder.originalPriceText.setVisibility(View.INVISIBLE);
		}else{
			holder.originalPriceText.setVisibility(View.VISIBLE);
			holder.originalPriceText.setText("¥" + EcoUtil.subZeroAndDot(StringUtils.formatPrice("" + entity.original_price)));
			// setFlags replaces the whole flag set with strike-through alone, so anti-aliasing has
			// to be re-enabled afterwards; swapping these two calls would lose it.
			holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.originalPriceText.getPaint().setAntiAlias(true);
		}

	}

	/**
	 * Shows up to two promotion texts. A null or empty list hides both. One element fills only the
	 * first slot, and that slot is hidden if StringUtils.isNull reports it. Two or more elements
	 * fill both slots from elements 0 and 1 and ignore the rest.
	 */
	public void bindPromotionTexts(DefaultSingleHolder holder, SecondClassifyItemModel entity, int itemPosition) {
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
				// With two or more elements neither text goes through isNull, so an empty entry
				// still yields a visible, blank view.
				holder.discountText.setVisibility(View.VISIBLE);
				holder.discountText2.setVisibility(View.VISIBLE);
				holder.discountText.setText(entity.promotion_text_arr.get(0));
				holder.discountText2.setText(entity.promotion_text_arr.get(1));
			}

		} else {
			holder.discountText.setVisibility(View.INVISIBLE);
			holder.discountText2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * For promotion_type 3, timeLayout is hidden and the countdown runs in secondCountDownTimer.
	 * For other types it runs in countDownTimer inside timeLayout, which shows only when
	 * timer_type is non-zero and down_count is positive. timer_type 2 in the first branch and any
	 * value other than 1 in the second get the same label string. As a result, timer_type 1 and 2
	 * are labelled alike in both branches.
	 */
	public void bindCountDown(DefaultSingleHolder holder, SecondClassifyItemModel entity, int itemPosition) {
		if (entity.promotion_type == 3) {
			holder.timeLayout.setVisibility(View.GONE);
			// A zero or negative down_count is passed as 0, so the timer never receives a negative
			// time.
			if(entity.down_count<=0){
				holder.secondKillImage.setVisibility(View.VISIBLE);
				holder.secondCountDownTimer.setTime(0);
			}else{
				holder.secondKillImage.setVisibility(View.VISIBLE);
				holder.secondCountDownTimer.setTime(entity.down_count);

				if (entity.timer_type == 2) {
					// The background goes through SkinEngine instead of setBackgroundResource. If
					// this runs after bindPromotionTag, it replaces the type-3 drawable chosen
					// there.
					SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), (View) holder.secondKillImage, R.drawable.apk_b2c_tag_miaosha);
					holder.timeTagText.setText("剩余");
				} else {
					SkinEngine.getInstance().setViewBackground(context.getApplicationContext(), (View) holder.secondKillImage, R.drawable.apk_b2c_tag_jijiang);
					holder.timeTagText.setText("距开始");
				}
			}
		} else {
			if (entity.timer_type == 0) {
				holder.timeLayout.setVisibility(View.GONE);
			} else {
				// Gravity, visibility and background colour are set before down_count is checked.
				// A zero or negative count therefore configures the layout and then hides it in
				// the branch below.
				holder.timeLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				holder.timeLayout.setVisibility(View.VISIBLE);
				holder.countDownTimer.setVisibility(View.VISIBLE);
				holder.timeLayout.setBackgroundColor(this.context.getResources().getColor(R.color.count_down_timer_layout_background));

				if(entity.down_count<=0){
					holder.timeLayout.setVisibility(View.GONE);
				}else{
					holder.timeLayout.setVisibility(View.VISIBLE);
					holder.countDownTimer.setTime(entity.down_count);
					if (entity.timer_type == 1) {
						holder.timeTagText.setText("距开始");
					} else {
						holder.timeTagText.setText("剩余");
					}
				}
			}
		}
	}

	/**
	 * sttag_type 5 takes priority over shop_type and prefixes the title with a rounded text tag.
	 * Otherwise shop_type 1, 2 and 5 each prefix a different icon through setImageTag, and any
	 * other value shows the plain name.
	 */
	public void bindShopTag(DefaultSingleHolder holder, SecondClassifyItemModel entity) {
		if (entity.sttag_type == 5) {
			SpannableUtil.setRoundedTag(context, holder.titleText, entity.name, "今日", R.color.red_b, R.color.xiyou_tag_today_bg, 8);
		} else {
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
	}

	/**
	 * The image size is half of what remains of the screen width after two outer margins and one
	 * gutter, matching the spacing from setItemMargins. If dip2px(10f) returns 30 on a
	 * 1080-pixel-wide screen, the size is (1080 - 30*2 - 30) / 2 = 495. The cast requires picImage
	 * to sit inside a RelativeLayout.
	 */
	public void bindImage(DefaultDoubleHolder holder, SecondClassifyItemModel entity) {
		RelativeLayout.LayoutParams picLayoutParams = (RelativeLayout.LayoutParams) holder.picImage.getLayoutParams();
		// 图片宽高与图片间距的调整
		int itemImageSize = (DeviceUtils.getScreenWidth(context.getApplicationContext()) - DeviceUtils.dip2px(context.getApplicationContext(), 10f) * 2
				- DeviceUtils.dip2px(context.getApplicationContext(), 10f)) / 2;
		picLayoutParams.width = itemImageSize;
		picLayoutParams.height = itemImageSize;
		holder.picImage.requestLayout();
		// shadeLayout receives the same LayoutParams object, so the overlay matches the image's
		// size and rules, and later edits to these params affect both views.
		holder.shadeLayout.setLayoutParams(picLayoutParams);
		// The thumbnail is requested at the displayed size, and loadImage receives the same width
		// and height.
		String imageUrl = UrlUtil.getThumbnailUrl(context.getApplicationContext(), entity.picture, itemImageSize, picLayoutParams.height);
        ImageLoader.getInstance().loadImage(context.getApplicationContext(), holder.picImage, imageUrl, R.color.bg_transparent
                , R.color.bg_transparent, R.color.bg_transparent, R.color.black_f, false, itemImageSize, picLayoutParams.height, null);
	}

	/**
	 * Unlike bindShopTag, only shop_type 2 and 1 get an icon here; shop_type 5 and all other
	 * values show the plain name. Both prices become strings by concatenation with "" before
	 * formatPrice.
	 */
	public void bindPrices(DefaultDoubleHolder holder, SecondClassifyItemModel entity) {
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
	 * Shows the first promotion text in rightBottomTagText. A null list, an empty list or an
	 * isNull first element each clear and hide it. A first text of 5 or more characters after trim
	 * hides originalPriceText with GONE, while 4 or fewer show it. The three hiding branches leave
	 * originalPriceText as an earlier bind set it.
	 */
	public void bindPromotion(DefaultDoubleHolder holder, SecondClassifyItemModel entity) {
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
			if(entity.promotion_text_arr.get(0).trim().length() >= 5){
				holder.originalPriceText.setVisibility(View.GONE);
			}else{
				holder.originalPriceText.setVisibility(View.VISIBLE);
			}
		}
		// The price colour is set on every call, independent of the branches above.
		holder.priceText.setTextColor(context.getResources().getColor(R.color.red_b));
	}
}
