/*
 * Feeds the recommendation list under a topic detail page. Each item is either a goods card or a
 * topic row, and a topic row is a text row or a picture row. getView builds a new row for every
 * call, binds the model's fields, and hides the divider on the last row. Clicking a row navigates
 * according to the model. It then calls recordClick, which reports the item's value, its 1-based
 * position and the joined ids of the whole list to TopicDetailController.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.model.TopicRecommendModel;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.IEcoTaeStub;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.biz.ui.webview.WebViewActivity;
import com.oblatia.framework.biz.ui.webview.WebViewParams;
import com.oblatia.framework.biz.ui.webview.WebViewParser;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 话题详情界面底部推荐adapter
 */
public class TopicRecommendAdapter extends BaseAdapter {

	private static final String TAG = "TopicRecommendAdapter";
	private static final int TYPE_TEXT = 0 ;
	private static final int TYPE_PICTURE = 1;
	private static final int TYPE_GOODS = 2;

	/**
	 * The length (3) is what getViewTypeCount returns, so the TYPE_ constants must stay 0 to
	 * length-1.
	 */
	private static final int VIEW_TYPES[] = { TYPE_TEXT,TYPE_PICTURE,TYPE_GOODS};
	private Context context;
	private List<TopicRecommendModel> models;
	/**
	 * Reassigned on every bind, so it only ever holds the divider of the last row bound.
	 */
	private View dividerView;

	private final int itemImageSize;
	/**
	 * Not used for display; it is only passed through to recordClickStatistic.
	 */
	private int sourceType;

	public TopicRecommendAdapter(Context context,List<TopicRecommendModel> models,int sourceType) {
		this.context = context;
		this.models = models;
		this.sourceType = sourceType;
		// Side of the square thumbnail: screen width minus 20dp and 12dp of spacing, split into
		// three. For example, on a 1080px-wide screen at 3x density: (1080 - 60 - 36) / 3 = 328px.
		itemImageSize = (DeviceUtils.getScreenWidth(context.getApplicationContext()) - DeviceUtils.dip2px(context, 20.0F) - DeviceUtils.dip2px(context, 12.0F)) / 3;
	}
	
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPES.length;
	}

	@Override
	public int getItemViewType(int position) {
		TopicRecommendModel model = models.get(position);
		// Type 1 is goods whatever its images; any other type is a text row when images is null or
		// empty, otherwise a picture row.
		if(model.type == 1){
			return TYPE_GOODS;
		}else{
			if(model.images == null || model.images.size() == 0){
				return TYPE_TEXT;
			}
			return TYPE_PICTURE;
		}

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks for rows.
		return models == null ? 0 : models.size();
	}
	
	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final TopicRecommendModel model = models.get(position);
		int type = getItemViewType(position);
		// The recycled view passed in is never reused; each branch inflates a fresh row.
		if(type == TYPE_GOODS){
			view = createGoodsView(model, position);
		}else if(type == TYPE_TEXT || type == TYPE_PICTURE){
			view = createTopicView(model,type, position);
		}
		bindDivider(view, position);
		return view;
	}

	// 最后一项不显示分割线
	private void bindDivider(View convertView, final int position) {
		dividerView = convertView.findViewById(R.id.divider);
		// Compared against the full list size, so only the final item loses its divider.
		if(position == models.size() -1){
			dividerView.setVisibility(View.GONE);
		} else {
			dividerView.setVisibility(View.VISIBLE);
		}
	}

	private View createGoodsView(final TopicRecommendModel model,final int position){
		View convertView = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.item_topic_bottom_goods, null);

		TextView goodsTitleText = (TextView) convertView.findViewById(R.id.tv_goods_title);
		// The leading space is a one-character slot that the span over [0,1) draws as the "购" tag
		// in front of the name.
		SpannableString spanString = new SpannableString(" "+model.name);
		IconTextSpan span = new IconTextSpan(context,R.color.tag_buy,"购");
		span.setSpacing(5);
		spanString.setSpan(span, 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		goodsTitleText.setText(spanString);

		//商品售价
		TextView priceText = (TextView) convertView.findViewById(R.id.tv_goods_price);
		priceText.setText(model.vip_price);
		//商品原价
		TextView oriPriceText = (TextView) convertView.findViewById(R.id.tv_ori_price);
		// setFlags replaces the paint's existing flags, so the price is drawn with only
		// strike-through and anti-aliasing.
		oriPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		oriPriceText.setText(model.original_price);

		//顾客购买按钮文字
		TextView customerCountText = (TextView) convertView.findViewById(R.id.tv_customer_count);
		customerCountText.setText(model.purchase_btn);

		//促销标签
		TextView promotionTagText = (TextView) convertView.findViewById(R.id.tv_promotion_tag);
		if(StringUtils.isNull(model.promotion_text)){
			promotionTagText.setVisibility(View.GONE);
		}else{
			promotionTagText.setVisibility(View.VISIBLE);
			promotionTagText.setText(model.promotion_text);
		}


		LoaderImageView goodsImage = (LoaderImageView)convertView.findViewById(R.id.iv_goods_img);
		ImageLoadParams params = new ImageLoadParams();
		params.resizeHeight = itemImageSize;
		params.resizeWidth = itemImageSize;
		params.defaultHolder = R.color.black_f;
		ImageLoader.getInstance().loadImage(context.getApplicationContext(), goodsImage, model.picture, params, null);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigates first and records the click second. The extra statistics call is
				// wrapped so that any exception it throws is only printed and cannot undo the
				// jump.
				WebViewParser.getInstance(context).jump(model.redirect_url);
				recordClick(model,position);
				try {
					ProtocolInterpreter
							.getDefault()
							.create(IEcoTaeStub.class)
							.sendStatistics("015","008000",model.redirect_url,0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}

	private View createTopicView(final TopicRecommendModel model,int type, final int position){
		View convertView;
		// Only called with TYPE_TEXT or TYPE_PICTURE. The picture layout forces its image view to
		// the square itemImageSize before the load.
		if(type == TYPE_TEXT){
			convertView = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.item_topic_bottom_text, null);
		}else if(type == TYPE_PICTURE){
			convertView = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.item_topic_bottom_picture, null);
			LoaderImageView topicImage = (LoaderImageView)convertView.findViewById(R.id.iv_topic_img);
			ViewGroup.LayoutParams layoutParams = topicImage.getLayoutParams();
			layoutParams.width = itemImageSize;
			layoutParams.height = itemImageSize;
			convertView.requestLayout();

			ImageLoadParams params = new ImageLoadParams();
			params.resizeWidth = itemImageSize;
			params.resizeHeight = itemImageSize;
			params.defaultHolder = R.color.black_f;
			// Shows only the first image; getItemViewType chooses this layout only when images is
			// non-empty.
			ImageLoader.getInstance().loadImage(context.getApplicationContext(), topicImage, model.images.get(0), params, null);
		}else{
			convertView = new View(context);
		}

		TextView titleText = (TextView) convertView.findViewById(R.id.tv_topic_title);
		// Same one-character span technique as the goods title, here with the "热" tag.
		if(model.is_hot){//如果是热门话题，就显示热字
			SpannableString spanString = new SpannableString(" "+model.title);
			IconTextSpan span = new IconTextSpan(context.getApplicationContext(),R.color.tag_hot,"热");
			span.setSpacing(5);
			spanString.setSpan(span, 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleText.setText(spanString);
		}else{
			titleText.setText(model.title);
		}


		ImageView commentIcon = (ImageView) convertView.findViewById(R.id.iv_comment_icon);
		commentIcon.setImageResource(R.drawable.apk_tata_comment_gray);

		TextView userNameText = (TextView) convertView.findViewById(R.id.tv_user_name);
		userNameText.setText(model.publisher.screen_name);

		TextView commentCountText = (TextView) convertView.findViewById(R.id.tv_comment_count);
		commentCountText.setText(String.valueOf(model.total_review));

		TextView timeText = (TextView) convertView.findViewById(R.id.tv_time);
		// The time line is hidden rather than left blank when there is no reviewed date.
		if(!StringUtils.isNull(model.reviewed_date)) {
			timeText.setVisibility(View.VISIBLE);
			timeText.setText(CalendarUtil.formatTime(model.reviewed_date));
		}else{
			timeText.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Link types 1 and 2 open link.url through the two WebViewActivity entry points; 3
				// opens a topic by id and 4 opens a block by forum_id. Any other type goes nowhere
				// but is still logged and recorded below.
				switch (model.link.type){
					case 1:
						WebViewActivity.enterActivityOutside(context,model.link.url);
						break;
					case 2:
						WebViewActivity.enterActivity(context, WebViewParams.newBuilder().withUrl(model.link.url).build());
						break;
					case 3:
						TopicDetailActivity.startByTopicId(context, StringUtils.toInt(model.id));
						break;
					case 4:
						CommunityBlockActivity.launchBlock(context, StringUtils.toInt(model.forum_id));
						break;
					default:
						break;
				}
				YouMentEventUtils.getInstance().onEvent(context.getApplicationContext(),"htxq-tjtdj", -334, null);
				recordClick(model, position);
			}
		});
		return convertView;
	}

	private void recordClick(TopicRecommendModel model,int position){
		// The reported value is the id for type 0 and item_id for type 1; any other type reports
		// an empty string.
		String value = "";
		if (model.type == 0) {
			value = model.id;
		} else if (model.type == 1) {
			value = String.valueOf(model.item_id);
		}
		// position + 1 makes the first row report 1.
		TopicDetailController.getInstance().recordClickStatistic(sourceType,value,position + 1,model.algorithm,TopicDetailController.joinRecommendIds(models),model.cust,model.type);
	}


}
