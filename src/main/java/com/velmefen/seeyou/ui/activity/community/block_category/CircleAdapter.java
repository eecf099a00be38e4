/*
 * Binds a caller-owned list of BlockModel rows to a list view, showing each circle's name,
 * subtitle, icon, a NEW or recommended badge, and either a join/quit button, an arrow or a
 * move-to-top control. The list is held by reference, so the move-to-top action reorders the
 * caller's list in place, and other changes show after notifyDataSetChanged. Every row's add
 * button shares the one onClick, which finds its row from the position stored in the button's tag.
 * updateJoinState lets outside code flip the joined flag by id and refresh the rows.
 */
package com.velmefen.seeyou.ui.activity.community.block_category;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.search.search_forums.CircleSearchResultActivity;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 所有圈子列表BaseAdapter
 * 
 */
public class CircleAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private List<BlockModel> blocks;
	private Activity activity;
	/**
	 * When true, joined circles show a quit-styled button; when false, joined circles hide the
	 * button and show an arrow instead.
	 */
	private boolean showQuit;

	public CircleAdapter(Activity context, List<BlockModel> blocks) {
		this(context, blocks, false);
	}

	public CircleAdapter(Activity context, List<BlockModel> blocks, boolean showQuit) {
		// The application context is used for image loading, login checks and analytics, while the
		// activity itself is passed to the join and quit calls and checked for the search screen.
		this.context = context.getApplicationContext();
		this.activity = context;
		this.blocks = blocks;
		inflater = ViewFactory.from(context).getLayoutInflater();
		this.showQuit = showQuit;
		
	}

	@Override
	public int getCount() {
		return blocks.size();
	}

	@Override
	public Object getItem(int position) {
		return blocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only read in getView, so a change needs notifyDataSetChanged to show on rows already drawn.
	 */
	private boolean showMoveToTop; // 是否显示置顶按钮


	public void setShowMoveToTop(boolean showMoveToTop) {
		this.showMoveToTop = showMoveToTop;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_circle_new, null);
			viewHolder.bindViews(convertView);
			// 为了优化,尽量不要在get方法里面访问byid
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BlockModel block = blocks.get(position);
		// An id of -1 marks a filler row: INVISIBLE keeps the row's height in the layout while
		// hiding its content.
		if (block.id == -1) {
			viewHolder.containerView.setVisibility(View.INVISIBLE);
			viewHolder.dividerView.setVisibility(View.INVISIBLE);
			viewHolder.newMsgView.setVisibility(View.GONE);
		} else {
			viewHolder.containerView.setVisibility(View.VISIBLE);
			viewHolder.dividerView.setVisibility(View.VISIBLE);

			// The name is parsed as HTML, so markup in it is rendered rather than shown as text.
			viewHolder.titleView.setText(Html
					.fromHtml(block.name));
			// 副标题优先显示：introduction
			if (!TextUtils.isEmpty(block.introduction)) {
				viewHolder.descView.setText("" + block.introduction);
			} else if (!TextUtils.isEmpty(block.newest_topic_title)) {
				viewHolder.descView.setText(""
						+ block.newest_topic_title);
			} else {
				viewHolder.descView.setText("");
			}
			ImageLoader.getInstance().loadImage(
					context.getApplicationContext(), viewHolder.iconView,
					blocks.get(position).icon2,
					R.drawable.apk_quavolix_three,
					R.drawable.apk_quavolix_three, 0, 0, true,
					ImageLoader.getIconHeight50(context.getApplicationContext()),
					ImageLoader.getIconHeight50(context.getApplicationContext()), null);

			// The tag carries the row index for the shared onClick, and it is set on every bind
			// because recycled views move between positions.
			viewHolder.addButton.setTag(position);
			viewHolder.addButton.setOnClickListener(this);

			if (block.is_new) {
				viewHolder.newMsgView.setVisibility(View.VISIBLE);
				viewHolder.newMsgView
				.setText("NEW");
			} else if (block.is_recommended) {
				viewHolder.newMsgView.setVisibility(View.VISIBLE);
				viewHolder.newMsgView
						.setText(R.string.recommend);
			} else {
				viewHolder.newMsgView.setVisibility(View.GONE);
			}
			// 用户身份为1时，第一项不显示置顶按钮
			if (showMoveToTop) {
				// With user identity 1 the first row keeps its place, so the move-to-top control
				// is hidden on that row.
				if (BeanManager.getInstance().getUserIdentify(
						context.getApplicationContext()) == 1
						&& position == 0) {
					viewHolder.moveToTopView.setVisibility(View.GONE);
					viewHolder.addButton.setVisibility(View.VISIBLE);
				} else {
					viewHolder.moveToTopView.setVisibility(View.VISIBLE);
					viewHolder.moveToTopView
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Moves the tapped row to second place while the current first
									// row stays first: for [A,B,C,D] and position 2, the copy
									// becomes [A,B,D], C is taken out, and the list is rebuilt as
									// A, C, then B, D. Tapping position 0 on the same list gives
									// [B,A,C,D]. The captured position is the one from the last
									// bind.
									List<BlockModel> blocks1 = new ArrayList<BlockModel>();
									blocks1.addAll(blocks);
									blocks1.remove(position);
									BlockModel circleModel = blocks
											.get(position);
									blocks.clear();
									blocks.add(blocks1.get(0));
									blocks1.remove(0);
									blocks.add(circleModel);
									blocks.addAll(blocks1);

									notifyDataSetChanged();
								}
							});

					viewHolder.addButton.setVisibility(View.GONE);
				}
			} else {
				viewHolder.moveToTopView.setVisibility(View.GONE);
				viewHolder.addButton.setVisibility(View.VISIBLE);
			}

			// The arrow is hidden first because a recycled row may still show it. The join-state
			// checks below run last, so they decide the add button's final visibility over the
			// settings made above.
			viewHolder.arrowView.setVisibility(View.GONE);
			if (block.is_joined) {
				if (showQuit) {
					// 不允许退出的特殊圈子
					if (block.is_unable_quit) {
						viewHolder.addButton.setVisibility(View.GONE);
					} else {
						viewHolder.addButton.setVisibility(View.VISIBLE);
					}
					SkinManager.getInstance().setDrawableBackground(viewHolder.addButton, R.drawable.btn_detail_out_selector);
				} else {
					viewHolder.addButton.setVisibility(View.GONE);
					viewHolder.arrowView.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.addButton.setVisibility(View.VISIBLE);
				SkinManager.getInstance().setDrawableBackground(viewHolder.addButton, R.drawable.btn_detail_add_selector);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Returns without acting when ensureLoggedIn reports that no user is logged in.
		if (!CommunityController.getInstance().ensureLoggedIn(
				context.getApplicationContext())) {
			return;
		}
		// The tag was stored as an Integer by getView, so this unboxing matches it.
		int position = (Integer) v.getTag();
		if (activity instanceof CircleSearchResultActivity) {// 搜索话题入口添加圈子，AUT统计
			YouMentEventUtils.getInstance().onEvent(context, "ss-jrqz", -334, null);
		}
		BlockModel model = blocks.get(position);
		// The button's meaning follows is_joined: joined rows quit, others join. Nothing here
		// changes is_joined; updateJoinState is the adapter's way to change it afterward.
		if (model.is_joined) {
			CommunityController.getInstance().quitCircleNoCallback(activity, model.name, model.id);
		} else {
			CommunityController.getInstance().joinCircleNoCallback(activity, model.name, model.id);
		}
	}

	/**
	 * 更新加入状态
	 */
	public void updateJoinState(int blockId, boolean join){
		// Every row with a matching id is updated, so duplicate ids all flip, and an id that
		// matches nothing still triggers a refresh. Any exception, such as one from a list changed
		// during iteration, is printed and swallowed.
		try {
			Iterator<BlockModel> items = blocks.iterator();
			while (items.hasNext()) {
				BlockModel model = items.next();
				if (blockId == model.id) {
					if (join) {						
						model.is_joined = true;
					} else {
						model.is_joined = false;
					}
				}
			}
			notifyDataSetChanged();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Holds the child views of one inflated row so later bindings skip the findViewById lookups.
	 */
	private class ViewHolder {
		private View containerView;
		private Button addButton;
		private TextView titleView;
		private TextView descView;
		private TextView newMsgView;
		private View arrowView;
		private LoaderImageView iconView;
		private View dividerView;
		private TextView moveToTopView;

		private void bindViews(View v) {
			v.findViewById(R.id.viewTopSpace);
			newMsgView = (TextView) v.findViewById(R.id.tvNewMsg);
			containerView = v.findViewById(R.id.item_container);
			addButton = (Button) v.findViewById(R.id.btn_add_forum);
			titleView = (TextView) v.findViewById(R.id.item_circle_title);
			descView = (TextView) v.findViewById(R.id.item_circle_des);
			iconView = (LoaderImageView) v.findViewById(R.id.item_circle_image);
			dividerView = (View) v.findViewById(R.id.viewLine);
			arrowView = (View) v.findViewById(R.id.item_circle_rightarrow);
			moveToTopView = (TextView) v.findViewById(R.id.move_to_top);
		}
	}
}
