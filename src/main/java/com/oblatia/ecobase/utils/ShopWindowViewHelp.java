/*
 * Builds rows of promotional image tiles inside a caller-supplied LinearLayout and wires each tile
 * to analytics reporting and navigation. Each ShopWindowModel carries a style number from 1 to 5
 * that picks a layout with one to four tiles, and each tile shows one ShopWindowActivityModel:
 * image, title, subtitle and sometimes a countdown timer. renderList rebuilds the whole container
 * as a vertical list of rows. renderStyle fills the container with a single row and, when the
 * style is unchanged, updates the existing child views in place instead of inflating new ones.
 * Every tile goes through loadImage for sizing and bindClickListener for clicks. The saleChannel
 * field is read only when a tile is clicked, and it changes both the analytics tags and the
 * statistics route.
 */
package com.oblatia.ecobase.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.ShopWindowActivityModel;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.statistics.UrlToLinkType;
import com.oblatia.ecobase.view.ShopWindowCountDownTimerView;
import com.oblatia.framework.biz.ui.photo.GifUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance is tied to one container and creates and changes views, so its methods must run on
 * the thread that owns that view hierarchy, normally the Android main thread.
 */
public class ShopWindowViewHelp {

	/**
	 * Target layout owned by the caller; renderList and renderStyle clear it and fill it, while
	 * createStyleView builds a separate row and leaves it alone.
	 */
	private LinearLayout container;
	private Activity activity;
	/**
	 * activity is used for resources and inflation; context is used for screen size, skinning,
	 * image loading and analytics events.
	 */
	private Context context;
	/**
	 * These values are matched against ShopWindowModel.style in createStyleView and against the
	 * style argument in renderStyle.
	 */
	private final static int styleOne = 1;
	private final static int styleTwo = 2;
	private final static int styleThree = 3;
	private final static int styleFour = 4;
	private final static int styleFive = 5;
	private final static int wrapContent = LinearLayout.LayoutParams.WRAP_CONTENT;
	private final static int matchParent = LinearLayout.LayoutParams.MATCH_PARENT;
	/**
	 * Stays 0 until the first renderStyle call; after that it holds the style last rendered, so a
	 * style change clears the container.
	 */
	private int currentStyle;
	private String source = "";
	/**
	 * Null unless setSaleChannel was called; onClick and handleLinkClick read it at click time,
	 * not at bind time.
	 */
	private SaleChannelTypeDo saleChannel;

	/**
	 * Can be called after tiles are built, because click listeners read the field only when a
	 * click happens.
	 */
	public void setSaleChannel(SaleChannelTypeDo saleChannel) {
		this.saleChannel = saleChannel;
	}

	public ShopWindowViewHelp(Activity activity, Context context,
			LinearLayout container, String source) {
		super();
		this.container = container;
		this.activity = activity;
		this.context = context;
		this.source = source;
	}

	/**
	 * Rebuilds the container from scratch, so every tile is inflated again on each call. A null or
	 * empty list leaves the container empty but does not hide it.
	 */
	public void renderList(List<ShopWindowModel> data) {
		container.setOrientation(LinearLayout.VERTICAL);
		container.removeAllViews();

		if (data == null || data.size() < 1)
			return;
		int len = data.size();
		for (int i = 0; i < len; i++) {
			ShopWindowModel datum = data.get(i);
			// Writes the row index into the model itself; createStyleView reads postionId back to
			// build tile ids, so this must happen before that call.
			datum.postionId = i;

			// A 1-pixel-high ImageView goes between rows. For three rows the container gets item,
			// line, item, line, item, which is five children.
			if (i != len - 1) {
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundResource(R.color.black_e);
				LayoutParams params = new LayoutParams(matchParent, 1);
				imageView.setLayoutParams(params);
				// indexclick is 1-based (i + 1) and becomes the suffix of the second analytics
				// event name in onClick.
				container.addView(createStyleView(datum, false, i + 1));
				// 非最后一个ITEM 添加分隔符
				container.addView(imageView);
			} else
				// 最后一个ITEM无需分隔符
				container.addView(createStyleView(datum, false, i + 1));
		}
	}

	/**
	 * 创建样式对应的事件橱窗view
	 */
	public View createStyleView(ShopWindowModel datum, boolean linefrist,
			int indexclick) {
		// A fresh horizontal row for each call; this local variable hides the container field, so
		// nothing is added to the caller's layout here.
		LinearLayout container = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(matchParent, wrapContent);
		container.setLayoutParams(lp);
		container.setOrientation(LinearLayout.HORIZONTAL);

		// A null model gives an empty visible row. A model with no activities gives an empty row
		// set to GONE.
		if (null == datum) {
			return container;
		}
		if (null == datum.activity_list
				|| datum.activity_list.size() == 0) {
			container.removeAllViews();
			container.setVisibility(View.GONE);
			return container;
		}
		// Each style reads a fixed number of activities: style 1 needs 1, style 2 needs 2, style 3
		// needs 3, styles 4 and 5 need 4. A shorter list throws IndexOutOfBoundsException, which
		// the catch below swallows.
		int style = datum.style;
		int postionId = datum.postionId;
		try {
			switch (style) {
			case styleOne: {
				int width = DeviceUtils.getScreenWidth(context);
				int color = activity.getResources().getColor(
						R.color.shop_window_title_one_column);
				// Tile ids combine row and slot as row * 10 + slot. Row 2, slot 3 gives 23;
				// createSizedItem recovers the slot with % 10, and handleLinkClick reports 22.
				View item = createTitledItem(postionId * 10 + 1,
						datum.activity_list.get(0), width, 0,
						datum.activity_list.get(0).timer_type != 0, color, false, indexclick);

				container.addView(item);
				break;
			}
			case styleTwo: {
				int ow = DeviceUtils.getScreenWidth(context);
				// Half the screen width only sizes the images here. On a 1080-pixel screen the
				// left image is 539 wide and the right one 540, while the tiles themselves are
				// sized by the weights below.
				int width = ow / 2;
				int color = activity.getResources().getColor(
						R.color.shop_window_title_two_one);
				int color2 = activity.getResources().getColor(
						R.color.shop_window_title_two_two);

				View item12 = createTitledItem(postionId * 10 + 1,
						datum.activity_list.get(0), width - 1, 0,
						datum.activity_list.get(0).timer_type != 0, color, false, indexclick);
				// Zero width with weights 0.4 and 0.6 splits the space that remains after the
				// 1-pixel divider, about 40/60 between the two tiles.
				LayoutParams layoutParams1 = new LayoutParams(0, matchParent);
				layoutParams1.weight = 0.4F;

				item12.setLayoutParams(layoutParams1);
				View view2 = new View(activity);
				SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), view2,
						R.drawable.apk_all_linetwo);
				LayoutParams lp22 = new LayoutParams(1, matchParent);
				View item2 = createTitledItem(postionId * 10 + 2,
						datum.activity_list.get(1), width, 0,
						datum.activity_list.get(1).timer_type != 0, color2, false, indexclick);
				LayoutParams layoutParams = new LayoutParams(0, matchParent);
				layoutParams.weight = 0.6F;

				item2.setLayoutParams(layoutParams);

				container.addView(item12);
				container.addView(view2, lp22);
				container.addView(item2);
				break;
			}
			case styleThree: {
				int ow = DeviceUtils.getScreenWidth(context);
				int width = ow / 2;
				// Left tile image is square (width by width) unless the URL carries a size; the
				// two right tiles get half that height. On a 1080-pixel screen that is 540 by 540
				// on the left and 540 by 270 for each right image.
				int height = width / 2;
				int[] whs = UrlUtil
						.getImageSize(datum.activity_list.get(0).picture_url);
				if (whs != null && whs.length == 2) {
					height = width / 2;
				}
				int color = activity.getResources().getColor(
						R.color.shop_window_title_three_one);
				int color2 = activity.getResources().getColor(
						R.color.shop_window_title_three_two);
				int color3 = activity.getResources().getColor(
						R.color.shop_window_title_three_three);

				View view1 = createTitledItem(postionId * 10 + 1,
						datum.activity_list.get(0), width, width,
						datum.activity_list.get(0).timer_type != 0, color, false, indexclick);
				LinearLayout subcontainer = new LinearLayout(activity);
				subcontainer.setOrientation(LinearLayout.VERTICAL);

				View v22 = new View(activity);
				SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), v22,
						R.drawable.apk_all_linetwo);
				LayoutParams lp22 = new LayoutParams(1, matchParent);
				View ct2 = createTitledItem(postionId * 10 + 2,
						datum.activity_list.get(1), width, height, false, color2, false, indexclick);
				// Right tiles are half the screen wide with wrap_content height, so their height
				// comes from the image height that loadImage sets.
				LayoutParams ctlp2 = new LayoutParams(width, wrapContent);

				ctlp2.topMargin = 0;
				ctlp2.bottomMargin = 0;
				subcontainer.addView(ct2, ctlp2);
				View line = new View(activity);
				SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), line,
						R.drawable.apk_all_linetwo);
				LayoutParams lineLayoutParams = new LayoutParams(matchParent, 1);
				subcontainer.addView(line, lineLayoutParams);
				View ct3 = createTitledItem(postionId * 10 + 3,
						datum.activity_list.get(2), width, height, false, color3, false, indexclick);
				LayoutParams ctlp3 = new LayoutParams(width, wrapContent);
				ctlp3.topMargin = 0;
				ctlp3.bottomMargin = 0;
				subcontainer.addView(ct3, ctlp3);
				// Row order is left tile, 1-pixel divider, then the vertical stack of two tiles
				// with a 1-pixel line between them.
				container.addView(view1, new LayoutParams(width, wrapContent));
				container.addView(v22, lp22);
				container.addView(subcontainer,
						new LayoutParams(width, wrapContent));
				break;
			}
			case styleFour: {
				int ow = DeviceUtils.getScreenWidth(context);
				// A quarter of the screen sizes each image (270 on a 1080-pixel screen); the tiles
				// share equal weight 1, so each gets a quarter of the space left after the three
				// 1-pixel dividers.
				int width = ow / 4;
				int color = activity.getResources().getColor(
						R.color.shop_window_title_one);
				int color2 = activity.getResources().getColor(
						R.color.shop_window_title_two);
				int color3 = activity.getResources().getColor(
						R.color.shop_window_title_three);
				int color4 = activity.getResources().getColor(
						R.color.shop_window_title_four);
				View ct1 = createFourStyleItem(postionId * 10 + 1,
						datum.activity_list.get(0), width, 0, color, indexclick);
				View ct2 = createFourStyleItem(postionId * 10 + 2,
						datum.activity_list.get(1), width, 0, color2, indexclick);
				View ct3 = createFourStyleItem(postionId * 10 + 3,
						datum.activity_list.get(2), width, 0, color3, indexclick);
				View ct4 = createFourStyleItem(postionId * 10 + 4,
						datum.activity_list.get(3), width, 0, color4, indexclick);
				// One LayoutParams object is shared by all four tiles, and lp22 below by all three
				// dividers, so changing either object changes every view that uses it.
				LayoutParams fourParam = new LayoutParams(0, wrapContent);
				fourParam.weight = 1;
				ct1.setLayoutParams(fourParam);
				ct2.setLayoutParams(fourParam);
				ct3.setLayoutParams(fourParam);
				ct4.setLayoutParams(fourParam);
				View v2 = new View(activity);
				View v22 = new View(activity);
				View v23 = new View(activity);
				SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), v2,
						R.drawable.apk_all_linetwo);
				SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), v22,
						R.drawable.apk_all_linetwo);
				SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), v23,
						R.drawable.apk_all_linetwo);
				LayoutParams lp22 = new LayoutParams(1, matchParent);
				container.addView(ct1);
				container.addView(v2, lp22);
				container.addView(ct2);
				container.addView(v22, lp22);
				container.addView(ct3);
				container.addView(v23, lp22);
				container.addView(ct4);
				break;
			}
			case styleFive: {
				// Style 5 comes from an inflated PercentRelativeLayout with four FrameLayout
				// slots. It returns early, so the row built above is discarded.
				PercentRelativeLayout fiveStyle = (PercentRelativeLayout) ViewUtil
						.getInflater(activity).inflate(
								R.layout.layout_shopwindow_style_five, null,
								false);
				int color = activity.getResources().getColor(
						R.color.shop_window_title_five_one);
				int color2 = activity.getResources().getColor(
						R.color.shop_window_title_five_two);
				int color3 = activity.getResources().getColor(
						R.color.shop_window_title_five_three);
				int color4 = activity.getResources().getColor(
						R.color.shop_window_title_five_four);

				FrameLayout view1 = (FrameLayout) fiveStyle
						.findViewById(R.id.view1);
				FrameLayout view2 = (FrameLayout) fiveStyle
						.findViewById(R.id.view2);
				FrameLayout view3 = (FrameLayout) fiveStyle
						.findViewById(R.id.view3);
				FrameLayout view4 = (FrameLayout) fiveStyle
						.findViewById(R.id.view4);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(matchParent,
						matchParent);
				// A slot that is missing from the layout is skipped. The slot's declared layout
				// width is passed on, and a width of 0 makes createSizedItem compute the size from
				// the screen.
				if (view1 != null) {
					view1.addView(createSizedItem(postionId * 10 + 1,
							datum.activity_list.get(0), view1.getLayoutParams().width,
							color, indexclick), params);
				}
				if (view2 != null) {
					view2.addView(createSizedItem(postionId * 10 + 2,
							datum.activity_list.get(1), view2.getLayoutParams().width,
							color2, indexclick), params);
				}
				if (view3 != null) {
					view3.addView(createSizedItem(postionId * 10 + 3,
							datum.activity_list.get(2), view3.getLayoutParams().width,
							color3, indexclick), params);
				}
				if (view4 != null) {
					view4.addView(createSizedItem(postionId * 10 + 4,
							datum.activity_list.get(3), view4.getLayoutParams().width,
							color4, indexclick), params);
				}
				// The whole style 5 row is a third of the screen height, for example 640 pixels on
				// a 1920-pixel-high screen.
				LayoutParams fourParam = new LayoutParams(matchParent,
						DeviceUtils.getScreenHeight(activity) / 3);
				fiveStyle.setLayoutParams(fourParam);
				return fiveStyle;
			}
			}
		} catch (Exception e) {
			// Any failure while building a row, including a too-short activity list or a view
			// cast, is printed and swallowed. The caller then gets the outer row with whatever was
			// added before the failure.
			e.printStackTrace();
		}
		// For a style outside 1 to 5, and for styles 1 to 4 after success, the horizontal row is
		// returned.
		return container;
	}

	/**
	 * Picks a pixel size for a style 5 slot and builds its tile. Only a width of exactly 0
	 * triggers the screen-based sizing; otherwise height stays 0.
	 */
	private View createSizedItem(int postionId, ShopWindowActivityModel data,
			int width, int color, int indexclick) {
		int height = 0;

		if (width == 0) {
			// The slot number comes from the last digit of the tile id. On a 1080x1920 screen,
			// slot 1 is 432x640, slot 2 is 648x320, and slots 3 and 4 are each 324x320; any other
			// digit leaves both values at 0.
			int num = postionId % 10;
			switch (num) {
			case 1: {
				width = DeviceUtils.getScreenWidth(activity) * 2 / 5;
				height = DeviceUtils.getScreenHeight(activity) / 3;
				break;
			}
			case 2: {
				width = DeviceUtils.getScreenWidth(activity) * 3 / 5;
				height = DeviceUtils.getScreenHeight(activity) / 6;
				break;
			}
			case 3: {
				width = DeviceUtils.getScreenWidth(activity) * 3 / 10;
				height = DeviceUtils.getScreenHeight(activity) / 6;
				break;
			}
			case 4: {
				width = DeviceUtils.getScreenWidth(activity) * 3 / 10;
				height = DeviceUtils.getScreenHeight(activity) / 6;
				break;
			}

			default:
				break;
			}
		}
		// Both values are already pixels. A height of 0 stays 0, so loadImage uses the URL size or
		// its 100dp default.
		return createFiveStyleItem(postionId, data, width, height, color, indexclick);
	}

	/**
	 * Shows only the first ShopWindowModel of the list as a single row in the container; position
	 * becomes indexclick for analytics. Styles 1, 2 and 3 are rendered; other values leave the
	 * container as it is after the checks below.
	 */
	public void renderStyle(List<ShopWindowModel> data, int yourStyle,
			int position) {
		try {
			// Empty input hides the container and clears currentStyle's effect on the next call
			// only through the style comparison that follows.
			if (data == null || data.size() == 0) {
				container.removeAllViews();
				container.setVisibility(View.GONE);
				return;
			}
			// 数据更新 类型变化 重新填充view
			if (currentStyle != 0 && currentStyle != yourStyle)
				container.removeAllViews();
			container.setVisibility(View.VISIBLE);
			// Children are cleared only when an earlier, different style was rendered, so the
			// update branches below expect the exact child layout that the same style's create
			// branch built.
			currentStyle = yourStyle;
			switch (yourStyle) {
			case styleOne: {

				int width = DeviceUtils.getScreenWidth(context);
				int color = activity.getResources().getColor(
						R.color.shop_window_left_title);
				// An empty container means a first build; otherwise the existing views are found
				// by child index and filled with the new data.
				if (container.getChildCount() == 0) {
					// An empty activity list hides the container and leaves the switch through
					// break, so nothing below runs.
					List<ShopWindowActivityModel> listData = data.get(0).activity_list;
					if (listData == null || listData.size() == 0) {
						container.removeAllViews();
						container.setVisibility(View.GONE);
						break;
					}
					View item = createTitledItem(1, listData.get(0), width, 0,
							listData.get(0).timer_type != 0, color, false, position);

					container.addView(item);
				} else {
					// Child 0 is the single tile built by the create branch.
					View cc1 = container.getChildAt(0);
					ShopWindowActivityModel cc0Data = data.get(0).activity_list
							.get(0);
					LoaderImageView cc0Pic = (LoaderImageView) cc1
							.findViewById(R.id.pic);
					ShopWindowCountDownTimerView cc0Timer = (ShopWindowCountDownTimerView) cc1
							.findViewById(R.id.countdown_timer);
					TextView cc0Tv = (TextView) cc1.findViewById(R.id.tv_title);
					TextView cc0Tv2 = (TextView) cc1
							.findViewById(R.id.tv_sub_title);
					cc0Tv.setText(cc0Data.title);
					cc0Tv.setTextColor(color);
					cc0Tv2.setText(cc0Data.sub_title);
					loadImage(width, 0, cc0Pic, cc0Data.picture_url);
					int downTime = cc0Data.down_count;
					// The timer is always stopped and given the new down_count, even when it ends
					// up hidden, so an earlier countdown does not keep running on this tile.
					cc0Timer.stopTimer();
					cc0Timer.setTime(downTime);
					// In this update path the timer is shown only when down_count is non-zero and
					// timer_type is non-zero; the create path checks timer_type alone.
					if (downTime != 0) {
						if (cc0Data.timer_type != 0) {
							cc0Timer.setVisibility(View.VISIBLE);
						} else {
							cc0Timer.setVisibility(View.GONE);
						}
					} else {
						cc0Timer.setVisibility(View.GONE);
					}
					bindClickListener(1, cc0Data.link_type, cc0Data.link_value,
							cc0Data.redirect_type, cc0Data.redirect_url, cc0Data.shop_type, cc0Pic, position);
				}
				break;
			}
			case styleTwo: {
				int ow = DeviceUtils.getScreenWidth(context);
				int width = ow / 2;
				// First build creates left tile, divider, right tile as children 0, 1 and 2, with
				// the same 0.4/0.6 weights as createStyleView.
				if (container.getChildCount() == 0) {
					int color = activity.getResources().getColor(
							R.color.shop_window_left_title);
					int color2 = activity.getResources().getColor(
							R.color.shop_window_right_top_title);

					View item11 = createTitledItem(1,
							data.get(0).activity_list.get(0), width - 1, 0,
							data.get(0).activity_list.get(0).timer_type != 0,
							color, false, position);

					LayoutParams layoutParams1 = new LayoutParams(0, matchParent);
					layoutParams1.weight = 0.4F;
					item11.setLayoutParams(layoutParams1);
					View view2 = new View(activity);
					SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), view2,
							R.drawable.apk_all_linetwo);
					LayoutParams lp22 = new LayoutParams(1, matchParent);
					View item2 = createTitledItem(2,
							data.get(0).activity_list.get(1), width, 0,
							data.get(0).activity_list.get(1).timer_type != 0,
							color2, false, position);
					LayoutParams layoutParams = new LayoutParams(0, matchParent);
					layoutParams.weight = 0.6F;
					item2.setLayoutParams(layoutParams);
					container.addView(item11);
					container.addView(view2, lp22);
					container.addView(item2);
				} else {
					ShopWindowActivityModel left0 = data.get(0).activity_list
							.get(0);
					// Children 0 and 2 are the two tiles; child 1 is the divider and is skipped.
					View left01 = container.getChildAt(0);
					LoaderImageView leftIv = (LoaderImageView) left01
							.findViewById(R.id.pic);
					ShopWindowCountDownTimerView left0Timer = (ShopWindowCountDownTimerView) left01
							.findViewById(R.id.countdown_timer);
					TextView leftTitle = (TextView) left01
							.findViewById(R.id.tv_title);
					TextView leftTitle2 = (TextView) left01
							.findViewById(R.id.tv_sub_title);
					leftTitle.setText(left0.title);
					int color = activity.getResources().getColor(
							R.color.shop_window_left_title);
					leftTitle.setTextColor(color);
					leftTitle2.setText(left0.sub_title);
					loadImage(width, 0, leftIv, left0.picture_url);
					int leftDowntime = left0.down_count;
					// The left timer is stopped and reset only when it will be shown; the right
					// timer below is reset whenever down_count is non-zero.
					if (leftDowntime != 0) {
						if (left0.timer_type != 0) {
							left0Timer.setVisibility(View.VISIBLE);
							left0Timer.stopTimer();
							left0Timer.setTime(leftDowntime);
						} else {
							left0Timer.setVisibility(View.GONE);
						}
					} else {
						left0Timer.setVisibility(View.GONE);
					}
					bindClickListener(1, left0.link_type, left0.link_value,
							left0.redirect_type, left0.redirect_url, left0.shop_type, leftIv, position);

					View cc2 = container.getChildAt(2);
					ShopWindowActivityModel cc2Data = data.get(0).activity_list
							.get(1);
					LoaderImageView cc2Pic = (LoaderImageView) cc2
							.findViewById(R.id.pic);
					ShopWindowCountDownTimerView cc2Timer = (ShopWindowCountDownTimerView) cc2
							.findViewById(R.id.countdown_timer);
					TextView cc2Tv = (TextView) cc2.findViewById(R.id.tv_title);
					TextView cc2Tv2 = (TextView) cc2
							.findViewById(R.id.tv_sub_title);
					cc2Tv.setText(cc2Data.title);
					cc2Tv.setTextColor(activity.getResources().getColor(
							R.color.shop_window_right_top_title));
					cc2Tv2.setText(cc2Data.sub_title);
					loadImage(width, 0, cc2Pic, cc2Data.picture_url);
					int downTime = cc2Data.down_count;
					if (downTime != 0) {
						if (cc2Data.timer_type != 0) {
							cc2Timer.setVisibility(View.VISIBLE);
							cc2Timer.stopTimer();
							cc2Timer.setTime(downTime);
						} else {
							cc2Timer.setVisibility(View.GONE);
							cc2Timer.stopTimer();
							cc2Timer.setTime(downTime);
						}
					} else {
						cc2Timer.setVisibility(View.GONE);
					}
					bindClickListener(2, cc2Data.link_type, cc2Data.link_value,
							cc2Data.redirect_type, cc2Data.redirect_url, cc2Data.shop_type, cc2Pic, position);
				}
				break;
			}
			case styleFour:
				break;
			case styleThree:
				// Sizes for style 3 come from the first activity's image URL. With width 540 and a
				// URL size of 400x600, heightField is 540 * 600 / 400 = 810 and each right tile is
				// 405 high; without a URL size they are 540 and 270.
				int ow = DeviceUtils.getScreenWidth(context);
				int width = ow / 2;
				int height = width / 2;
				int[] whs = UrlUtil
						.getImageSize(data.get(0).activity_list.get(0).picture_url);
				int heightField = width;
				if (whs != null && whs.length == 2) {
					heightField = (int) ((width * whs[1]) / whs[0]);
					height = heightField / 2;
				}
				if (container.getChildCount() == 0) {
					int color = activity.getResources().getColor(
							R.color.shop_window_left_title);
					int color2 = activity.getResources().getColor(
							R.color.shop_window_right_top_title);
					int color3 = activity.getResources().getColor(
							R.color.shop_window_right_bottom_title);

					View view1 = createTitledItem(1,
							data.get(0).activity_list.get(0), width, 0,
							data.get(0).activity_list.get(0).timer_type != 0,
							color, false, position);
					LinearLayout subcontainer = new LinearLayout(activity);
					subcontainer.setOrientation(LinearLayout.VERTICAL);

					View v22 = new View(activity);
					SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), v22,
							R.drawable.apk_all_linetwo);
					LayoutParams lp22 = new LayoutParams(1, matchParent);
					View ct2 = createTitledItem(2,
							data.get(0).activity_list.get(1), width, height,
							false, color2, false, position);
					// Unlike createStyleView, the right tiles here get a fixed height of half the
					// left column, so the two stacked tiles plus the 1-pixel line fill the row.
					LayoutParams ctlp2 = new LayoutParams(width, height);
					ctlp2.topMargin = 0;
					ctlp2.bottomMargin = 0;
					subcontainer.addView(ct2, ctlp2);
					View line = new View(activity);
					SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), line,
							R.drawable.apk_all_linetwo);
					LayoutParams lineLayoutParams = new LayoutParams(
							matchParent, 1);
					subcontainer.addView(line, lineLayoutParams);
					View ct3 = createTitledItem(3,
							data.get(0).activity_list.get(2), width, height,
							false, color3, false, position);
					LayoutParams ctlp3 = new LayoutParams(width, height);

					ctlp3.topMargin = 0;
					ctlp3.bottomMargin = 0;
					subcontainer.addView(ct3, ctlp3);
					// Both columns are fixed at heightField, so the row height follows the first
					// image's aspect ratio.
					LayoutParams p1 = new LayoutParams(width, heightField);
					container.addView(view1, p1);
					container.addView(v22, lp22);
					LayoutParams p2 = new LayoutParams(width, heightField);
					container.addView(subcontainer, p2);
				} else {
					ShopWindowActivityModel left0 = data.get(0).activity_list
							.get(0);
					View left01 = container.getChildAt(0);
					LoaderImageView leftIv = (LoaderImageView) left01
							.findViewById(R.id.pic);
					ShopWindowCountDownTimerView left0Timer = (ShopWindowCountDownTimerView) left01
							.findViewById(R.id.countdown_timer);
					TextView leftTitle = (TextView) left01
							.findViewById(R.id.tv_title);
					TextView leftTitle2 = (TextView) left01
							.findViewById(R.id.tv_sub_title);
					leftTitle.setText(left0.title);
					int color = activity.getResources().getColor(
							R.color.shop_window_left_title);
					leftTitle.setTextColor(color);
					leftTitle2.setText(left0.sub_title);
					loadImage(width, 0, leftIv, left0.picture_url);
					int leftDowntime2 = left0.down_count;
					if (leftDowntime2 != 0) {
						if (left0.timer_type != 0) {
							left0Timer.setVisibility(View.VISIBLE);
							left0Timer.stopTimer();
							left0Timer.setTime(leftDowntime2);
						} else {
							left0Timer.setVisibility(View.GONE);
						}
					} else {
						left0Timer.setVisibility(View.GONE);
					}
					bindClickListener(1, left0.link_type, left0.link_value,
							left0.redirect_type, left0.redirect_url, left0.shop_type, leftIv, position);

					ShopWindowActivityModel right0 = data.get(0).activity_list
							.get(1);
					// Child 2 is the vertical stack; inside it, child 0 is the upper tile and
					// child 2 the lower tile, with child 1 being the line between them.
					View right01 = ((ViewGroup) container.getChildAt(2))
							.getChildAt(0);
					LoaderImageView rightIv = (LoaderImageView) right01
							.findViewById(R.id.pic);
					ShopWindowCountDownTimerView right0Timer = (ShopWindowCountDownTimerView) right01
							.findViewById(R.id.countdown_timer);
					TextView rightTitle = (TextView) right01
							.findViewById(R.id.tv_title);
					TextView rightTitle2 = (TextView) right01
							.findViewById(R.id.tv_sub_title);
					rightTitle.setText(right0.title);
					rightTitle.setTextColor(activity.getResources().getColor(
							R.color.shop_window_right_top_title));
					rightTitle2.setText(right0.sub_title);
					loadImage(width, height, rightIv, right0.picture_url);
					// The two right tiles never show a timer, matching their create path, which
					// passes false for isTimerShow.
					right0Timer.setVisibility(View.GONE);
					bindClickListener(2, right0.link_type, right0.link_value,
							right0.redirect_type, right0.redirect_url, right0.shop_type, rightIv, position);

					ShopWindowActivityModel right1 = data.get(0).activity_list
							.get(2);
					View right11 = ((ViewGroup) container.getChildAt(2))
							.getChildAt(2);
					LoaderImageView right1Iv = (LoaderImageView) right11
							.findViewById(R.id.pic);
					ShopWindowCountDownTimerView right1Timer = (ShopWindowCountDownTimerView) right11
							.findViewById(R.id.countdown_timer);
					TextView right1Title = (TextView) right11
							.findViewById(R.id.tv_title);
					TextView right1Title2 = (TextView) right11
							.findViewById(R.id.tv_sub_title);
					right1Title.setText(right1.title);
					right1Title.setTextColor(activity.getResources().getColor(
							R.color.shop_window_right_bottom_title));
					right1Title2.setText(right1.sub_title);
					loadImage(width, height, right1Iv, right1.picture_url);

					right1Timer.setVisibility(View.GONE);
					bindClickListener(3, right1.link_type, right1.link_value,
							right1.redirect_type, right1.redirect_url, right1.shop_type, right1Iv, position);
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inflates the general tile used by styles 1 to 3: skinned white background, colored title,
	 * skinned subtitle, sized image and optional countdown. The click listener is bound to the
	 * whole inflated view, not only the image.
	 */
	@SuppressLint("ResourceAsColor")
	private View createTitledItem(int postionId, ShopWindowActivityModel data,
			int width, int height, boolean isTimerShow, int color,
			boolean isSizedParent, int indexclick) {
		View convertView;
		convertView = LayoutInflater.from(activity).inflate(
				R.layout.today_shopwindow_item, null);
		SkinEngine.getInstance().setViewBackground(context, convertView, R.drawable.apk_all_white);
		LoaderImageView ivImage = (LoaderImageView) convertView
				.findViewById(R.id.pic);
		ShopWindowCountDownTimerView countDownTimer = (ShopWindowCountDownTimerView) convertView
				.findViewById(R.id.countdown_timer);
		TextView title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView title2 = (TextView) convertView
				.findViewById(R.id.tv_sub_title);
		title.setText(data.title);
		title.setTextColor(color);
		title2.setText(data.sub_title);
		// The subtitle color comes from the skin engine, so it follows the active skin rather than
		// the color argument.
		SkinEngine.getInstance().setTextColor(context, title2, R.color.black_b);
		loadImage(width, height, ivImage, data.picture_url);
		// setTime only gives the timer its value; nothing here stops a running countdown.
		if (isTimerShow) {
			countDownTimer.setVisibility(View.VISIBLE);
			countDownTimer.setTime(data.down_count);
		} else {
			countDownTimer.setVisibility(View.GONE);
		}
		// When isSizedParent is true, titles and timer are hidden after they were set, leaving
		// only the image.
		if (isSizedParent) {
			title.setVisibility(View.GONE);
			title2.setVisibility(View.GONE);
			countDownTimer.setVisibility(View.GONE);
		}
		bindClickListener(postionId, data.link_type, data.link_value,
				data.redirect_type, data.redirect_url, data.shop_type, convertView ,indexclick);
		return convertView;
	}

	/**
	 * Tile for style 4: same skinned background and text handling as createTitledItem but a
	 * different layout and no timer.
	 */
	private View createFourStyleItem(int postionId, ShopWindowActivityModel data,
			int width, int height, int color, int indexclick) {
		View convertView;
		convertView = LayoutInflater.from(activity).inflate(
				R.layout.item_shopwindow_four, null);
		SkinEngine.getInstance().setViewBackground(context, convertView, R.drawable.apk_all_white);
		LoaderImageView ivImage = (LoaderImageView) convertView
				.findViewById(R.id.pic);
		TextView title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView title2 = (TextView) convertView
				.findViewById(R.id.tv_sub_title);
		title.setText(data.title);
		title.setTextColor(color);
		title2.setText(data.sub_title);
		SkinEngine.getInstance().setTextColor(context, title2, R.color.black_b);
		loadImage(width, height, ivImage, data.picture_url);
		bindClickListener(postionId, data.link_type, data.link_value,
				data.redirect_type, data.redirect_url, data.shop_type, convertView, indexclick);
		return convertView;
	}

	/**
	 * Tile for style 5: no skinned background and no skinned subtitle color, so the
	 * item_shopwindow_five layout's own styling applies apart from the title color.
	 */
	private View createFiveStyleItem(int postionId, ShopWindowActivityModel data,
			int width, int height, int color, int indexclick) {
		View convertView;
		convertView = LayoutInflater.from(activity).inflate(
				R.layout.item_shopwindow_five, null);
		LoaderImageView ivImage = (LoaderImageView) convertView
				.findViewById(R.id.pic);
		TextView title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView title2 = (TextView) convertView
				.findViewById(R.id.tv_sub_title);
		title.setText(data.title);
		title.setTextColor(color);
		title2.setText(data.sub_title);
		loadImage(width, height, ivImage, data.picture_url);
		bindClickListener(postionId, data.link_type, data.link_value,
				data.redirect_type, data.redirect_url, data.shop_type, convertView, indexclick);
		return convertView;
	}

	/**
	 * 绑定相应的Click 事件
	 */
	private void bindClickListener(final int position, final int linkType, final String value,
			final int redirectType, final String redirectUrl, final int shopType, View view, final int indexclick) {
		// The statistics reporting sits in its own try, so a failure there still lets navigation
		// run. With no saleChannel set, the channel tag is left out.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Tags are the channel id when saleChannel is set and a "from" value made of
					// the image tag string followed by the tile id, for example the tag string
					// plus 23 for row 2, slot 3.
					Map<String,String> maps=new HashMap<>();
					if (saleChannel != null)
						maps.put(EcoStringUtils.getStringRes(R.string.event_tag_belongs_channel), ""+saleChannel.id);
					maps.put(EcoStringUtils.getStringRes(R.string.event_tag_from), EcoStringUtils.getStringRes(R.string.event_tag_shop_window_image) + position);
					// Each click sends two events: the shared "zxtm-cc" and a per-row one such as
					// "zxtm-cc3" for indexclick 3.
					MobclickAgent.onEvent(context, "zxtm-cc", maps);
					MobclickAgent.onEvent(context, "zxtm-cc" + indexclick, maps);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handleLinkClick(linkType, value, redirectType, redirectUrl, shopType,
						position);
			}
		});
	}

	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" string into epoch milliseconds using the device's default time
	 * zone; text that cannot be parsed returns 0.
	 */
	public long parseTimestamp(String timeString) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date;
		long l = 0;
		try {
			date = dateFormat.parse(timeString);
			// Wrapping the Date in a Timestamp and reading getTime back gives the same millisecond
			// value as date.getTime().
			Timestamp timestamp = new Timestamp(date.getTime());
			l = timestamp.getTime();
		} catch (ParseException e) {
		}
		return l;
	}

	/**
	 * 根据链接中的宽高设置图片尺寸并加载图片
	 */
	public void loadImage(int width, int height, LoaderImageView iv, String url) {
		// The image view's layout params are cast to RelativeLayout.LayoutParams, so every item
		// layout must place the pic view in a RelativeLayout; otherwise the cast throws and the
		// caller's catch swallows it.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv
				.getLayoutParams();
		iv.getLayoutParams().width = width;
		int[] wh = UrlUtil.getImageSize(url);
		int layoutH;
		// Height is chosen in order: first from a two-value size taken from the URL, read as width
		// then height; else 100dp when height is 0; else the given height. Width 540 with a URL
		// size of 300x200 gives 540 * 200 / 300 = 360.
		if (wh != null && wh.length == 2) {
			layoutH = width * wh[1] / wh[0];
			layoutParams.height = layoutH;
		} else if (height == 0) {
			layoutParams.height = DeviceUtils.dip2px(context, 100);
		} else {
			layoutParams.height = height;
		}
		iv.requestLayout();
		// Sizing happens before this check, so a tile with an empty URL still gets its full size
		// but loads nothing.
		if (StringUtils.isEmpty(url)) {
			return;
		}
		ImageLoadParams general = new ImageLoadParams();
		general.defaultHolder = R.drawable.apk_quavolix_two;
		general.failHolder = R.drawable.apk_remind_noimage;
		general.retryHolder = R.drawable.apk_quavolix_two;
		general.bgHolder = R.color.white_a;
		general.isCircle = false;
		// The loader is asked for exactly the laid-out size, so the decoded bitmap matches the
		// view's box.
		general.resizeWidth = width;
		general.resizeHeight = layoutParams.height;
		general.scaleType = ImageView.ScaleType.FIT_CENTER;
		// Only GIF URLs get autoplay; other images leave autoPlayAnimations at its default.
		if (GifUtil.isGif(url))
			general.autoPlayAnimations = true;

		ImageLoader.getInstance().loadImage(context, iv, url, general, null);
		return;
	}

	/**
	 * 处理点击橱窗事件
	 */
	private void handleLinkClick(int linkType, final String value,
			int redirectType, final String redirectUrl, int shopType, int positionId) {
		// Reports the click to EcoStatisticsManager and then opens redirectUrl. The controller and
		// interface id depend on saleChannel, and the index sent is positionId - 1, so tile 23
		// reports 22 and renderStyle tiles 1 to 3 report 0 to 2.
		try {
			UrlToLinkType.resolveLinkTypeFromUrl(redirectUrl);
			Map<String, Object> map =EcoStatisticsManager.getInstance().createParams();
			// Query parameters parsed from redirectUrl are merged over the base statistics params,
			// so a key present in both takes the URL's value.
			Map<String, String>  tmepMap= EcoStringUtils.parseParamsSorted(redirectUrl);
			map.putAll(tmepMap);
			if (null != saleChannel) {
				map.put("channelid", String.valueOf(saleChannel.id));
				// Channel type 3 uses controller "022" with id "006000", any other channel uses
				// "002" with "009000", and no channel uses "017" with "005000".
				if (saleChannel.channel_type == 3) {
					EcoStatisticsManager.getInstance().selectController("022");
					//再次选择接口id，这个步骤，上面只是选择controller
					EcoStatisticsManager.getInstance().sendStatistics("006000", positionId-1, map);
				} else {
					EcoStatisticsManager.getInstance().selectController("002");
					//再次选择接口id，这个步骤，上面只是选择controller
					EcoStatisticsManager.getInstance().sendStatistics("009000", positionId-1, map);
				}
			} else {
				EcoStatisticsManager.getInstance().selectController("017");
				EcoStatisticsManager.getInstance().sendStatistics("005000", positionId - 1, map);
			}

			// A "/sale/newMember" link opens only if the bundle file exists under the app's files
			// directory; otherwise the method returns after the statistics have already been sent.
			if (redirectUrl != null && redirectUrl.contains("/sale/newMember")){
				File bundleFile = new File(context.getFilesDir() + File.separator + "youzibuy" + File.separator + "index.android.bundle");
				if (!bundleFile.exists()) {
					return;
				}
			}
			// Navigation goes through the global listener with the hosting activity, so the
			// redirect URL is opened from that activity's context.
			EcoUcoinGlobalListener.getInstance().openUri(activity,
					redirectUrl);

		} catch (Exception e) {
			// Failures in statistics or navigation are printed and swallowed, so a click never
			// throws out of the listener.
			e.printStackTrace();
		}
	}
}
