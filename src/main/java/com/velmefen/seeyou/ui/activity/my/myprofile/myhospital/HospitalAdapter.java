/*
 * Shows hospital names as one grouped card in the list. getView reuses row views through
 * ViewHolder, then styles each row by position. The first row gets a top margin and the top
 * background, the last row gets the bottom background without a divider, and middle rows get a
 * plain background. A list of one row gets the full card background. Because rows are recycled,
 * each branch sets the margin, divider and background again instead of relying on the view's
 * previous state.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class HospitalAdapter extends BaseAdapter {

	private List<HospitalModel> hospitals;
	private Context context;
	/**
	 * When true, the right arrow is hidden; HospitalActivity passes true.
	 */
	private boolean hideArrow;

	public HospitalAdapter(Context context, List<HospitalModel> hospitals,
			boolean hideArrow) {
		this.context = context;
		this.hospitals = hospitals;
		this.hideArrow = hideArrow;
	}

	@Override
	public int getCount() {
		return hospitals.size();
	}

	@Override
	public Object getItem(int arg0) {
		return hospitals.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the item id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and skinned once; later calls reuse it through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = ViewFactory.getInstance(context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.layout_hospital_item,
					parent, false);
			SkinManager.getInstance().setDrawableBackground(
					convertView.findViewById(R.id.rlContainer),
					com.velmefen.seeyou.account.R.drawable.apk_all_white_selector);

			SkinManager.getInstance().setImageDrawable(
					(ImageView) convertView.findViewById(R.id.ivRightArrow),
					com.velmefen.seeyou.account.R.drawable.all_icon_arrow);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tvName);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.rlContainer);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.ivRightArrow);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HospitalModel hospital = hospitals.get(position);
		// Example with three hospitals: position 0 takes the top style, position 2 the bottom
		// style and position 1 the middle style.
		if (position == 0) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.container
					.getLayoutParams();
			// Only the first row gets the default margin. The other branches reset it to 0, so a
			// recycled first row does not keep it.
			layoutParams.topMargin = DeviceUtils.getDefaultMargin(context);
			holder.container.requestLayout();

			holder.divider.setVisibility(View.VISIBLE);
			SkinManager
					.getInstance()
					.setDrawableBackground(holder.container,
							com.velmefen.seeyou.account.R.drawable.apk_all_spread_kuang_top_selector);

		} else if (position == getCount() - 1) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.container
					.getLayoutParams();
			layoutParams.topMargin = 0;
			holder.divider.setVisibility(View.GONE);
			holder.container.requestLayout();
			SkinManager
					.getInstance()
					.setDrawableBackground(holder.container,
							com.velmefen.seeyou.account.R.drawable.apk_all_spread_kuang_bottom_selector);
		} else {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.container
					.getLayoutParams();
			layoutParams.topMargin = 0;
			holder.container.requestLayout();
			holder.divider.setVisibility(View.VISIBLE);
			SkinManager
					.getInstance()
					.setDrawableBackground(holder.container,
							com.velmefen.seeyou.account.R.drawable.apk_all_white_selector);
		}

		// With exactly one hospital, the row already matched the first branch above, so its
		// background and divider are overwritten here.
		if (getCount() == 1) {
			SkinManager
					.getInstance()
					.setDrawableBackground(holder.container,
							com.velmefen.seeyou.account.R.drawable.apk_all_spread_kuang_selector);
			holder.divider.setVisibility(View.GONE);
		}

		holder.nameView.setText(hospital.name);
		if (hideArrow == true) {
			holder.arrowView.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		RelativeLayout container;
		ImageView arrowView;
		View divider;
	}
}
