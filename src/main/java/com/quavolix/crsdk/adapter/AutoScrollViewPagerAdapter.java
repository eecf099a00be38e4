/*
 * Supplies one ViewPager page per CRModel, each an ad_gallery_item view showing the model's first
 * image with a label pinned to a corner chosen by tips_position. With looping on and two or more
 * models, getCount reports Integer.MAX_VALUE and every position is reduced modulo the model count,
 * so paging appears endless. ExGalleryAdapter also drives this class directly through
 * getRealCount, getItem, getItemType and getItemView.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnItemClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.FrescoPainterPen;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class AutoScrollViewPagerAdapter extends PagerAdapter {
	private OnItemClickListener itemClickListener;
	private boolean loopEnabled = true;
	private List<CRModel> models;
	private Context context;

	public AutoScrollViewPagerAdapter(Context context, List<CRModel> models) {
		this.context = context;
		this.models = models;
	}
	
	/**
	 * 开启或关闭循环
	 * @param loopEnabled
	 */
	public void setLoopEnabled(boolean loopEnabled) {
		this.loopEnabled = loopEnabled;
	}


	public OnItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (models!=null){
			if (loopEnabled) {
				// Looping needs at least two models: an empty list gives 0 and a single model
				// gives 1, so one item never scrolls.
				count = models.isEmpty()?0:(models.size()==1?1:Integer.MAX_VALUE);
			}else{
				count = models.size();
			}
		}
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getItemView(position);
		container.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}
	
	public View getItemView(int position) {
		// Reduced to a model index, e.g. with 3 models position 7 becomes 1; that index is what
		// the click listener reports.
		position = getRealPosition(position);
		final int type = getItemType(position);
		final CRModel model = (CRModel) getItem(position);
		final int realPosition = position;

		View view = LayoutInflater.from(context).inflate(R.layout.ad_gallery_item, null, false);
		// getItemType always returns 0 here, so this branch runs for every page.
		if (type == 0){
			LoaderImageView imageView = (LoaderImageView) view.findViewById(R.id.image);
			TextView textView = (TextView) view.findViewById(R.id.tv_tuiguang);
			LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_image_tuiguang);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
			// 1 is top-left, 2 top-right, 3 bottom-left and 4 bottom-right. Each case clears the
			// opposite two alignment rules to 0 before setting its own pair, and any other value
			// hides the label.
			if (model.tips_position ==1){
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
				textView.setVisibility(View.VISIBLE);
			}else if(model.tips_position ==2){
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
				textView.setVisibility(View.VISIBLE);
			}else if(model.tips_position ==3){
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
				textView.setVisibility(View.VISIBLE);
			}else if(model.tips_position ==4){
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
				textView.setVisibility(View.VISIBLE);
			}else{
				textView.setVisibility(View.GONE);
			}
			linearLayout.setLayoutParams(layoutParams);
			// Requires a non-empty images list.
			String news_image_url = model.images.get(0);
			FrescoPainterPen pen = FrescoPainterPen.fromUri(news_image_url).setBackgroundColor(R.color.dynamic_image_bg)
					.setActualScaleType(ScalingUtils.ScaleType.FIT_XY);
			ImageSize imageSize = UrlUtil.getImageSize(news_image_url);
			if (imageSize != null) {
				// Height is fixed at 290dp and width follows the aspect ratio. For example, if
				// 290dp is 870px and the image is 800x400, width = 870 * 800 / 400 = 1740.
				pen.setResizeWidth(DeviceUtils.dip2px(context, 290) * imageSize.getWidth() / imageSize.getHeight()).setResizeHeight(DeviceUtils.dip2px(context, 290));
			}
			FrescoPainter.getInstance().display(imageView, pen);
		}

		// The listener is read when the page is built, so pages created before
		// setItemClickListener get no click handler.
		if (itemClickListener != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(realPosition);
					}
				}
			});
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View)view);
	}

	// ########################### paging

	public int getRealCount() {
		return models.size();
	}

	public int getRealPosition(int position) {
		int realCount = getRealCount();
		// An empty list maps every position to 0, so the modulo never divides by zero.
		if (realCount == 0) {
			position = 0;
		} else {
			position = position % realCount;
		}
		return position;
	}

	public Object getItem(int position) {
		Object item = null;
		try {
			item = models.get(getRealPosition(position));
		} catch (Exception e) {
			// Any failed lookup, such as on an empty list, yields a blank CRModel instead of an
			// exception.
			item = new CRModel();
		}
		return item;
	}
	
	/**
	 * There is one view type in all; ExGalleryAdapter adds this count to its manager's types.
	 */
	public int getItemType(int position){
		return 0;
	}

	public int getViewTypeCount(){
		return 1;
	}
}
