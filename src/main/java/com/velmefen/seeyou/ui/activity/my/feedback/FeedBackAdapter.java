/*
 * Renders a list of feedback messages; each row shows a sender label, the time, the text and, when
 * present, an image grid. getView reuses recycled rows through a ViewHolder kept in the view's
 * tag, then fills the row from the FeedBackModel at that position. Type 1 rows are the user's own
 * feedback and type 2 rows are staff replies. Both types share bindImages, which sizes the grid
 * and attaches an image adapter. The adapter keeps the caller's list reference rather than a copy
 * of it.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.app.common.adapter.HomeGridImageApdater;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 反馈消息列表的适配器
 */
@SuppressLint("ResourceAsColor")
public class FeedBackAdapter extends BaseAdapter {

    private List<FeedBackModel> feedBacks;
    private Context context;
    /**
     * One eighth of the screen width, computed once in the constructor; bindImages uses it as the
     * image cell size.
     */
    private float itemWidth;

    public FeedBackAdapter(Context context, List<FeedBackModel> feedBacks) {
        this.feedBacks = feedBacks;
        this.context = context;
        itemWidth = DeviceUtils.getScreenWidth(this.context) / 8;
    }

    @Override
    public int getCount() {
        return feedBacks.size();
    }

    @Override
    public Object getItem(int position) {
        return feedBacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so inflating and looking up views
        // happen only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.feedback_new_item, parent, false);
            holder.findViews(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FeedBackModel model = feedBacks.get(position);
        holder.timeView.setText(model.created_at);
        if (model.type == 1) {
            holder.whoView.setText("我的反馈");
            holder.whoView.setTextColor(context.getResources().getColor(R.color.black_a));
            holder.iconView.setImageResource(R.drawable.apk_set_myadvice);
            // The content text gets a 16dp left and 5dp top margin, converted to pixels for the
            // device density.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.contentView.getLayoutParams();
            lp.setMargins(DeviceUtils.dip2px(context, 16.0F), DeviceUtils.dip2px(context, 5.0F), 0, 0);
            holder.contentView.setLayoutParams(lp);
            bindImages(holder, model);
        }
        if (model.type == 2) {
            holder.whoView.setText("客服回复");
            holder.whoView.setTextColor(context.getResources().getColor(R.color.black_a));
            holder.iconView.setImageResource(R.drawable.apk_set_quavolix);
            // Staff replies without images hide the grid here, because a recycled row may still
            // show images from an earlier item.
            if (model.images.size() > 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.contentView.getLayoutParams();
                lp.setMargins(DeviceUtils.dip2px(context, 16.0F), DeviceUtils.dip2px(context, 5.0F), 0, 0);
                holder.contentView.setLayoutParams(lp);
                bindImages(holder, model);
            } else {
                holder.imageGrid.setVisibility(View.GONE);
            }
        }
        // This runs after both branches, so the icon set above is hidden on every row.
        holder.iconView.setVisibility(View.GONE);
        holder.contentView.setText(model.content);
        return convertView;
    }

    /**
     * Caches a row's child views so that binding a recycled row skips repeated findViewById
     * lookups.
     */
    public class ViewHolder {
        public TextView whoView, contentView, timeView;
        public ImageView iconView;
        public MeasureGridView imageGrid;
        public View lineView;

        public void findViews(View view) {
            lineView = view.findViewById(R.id.line1);
            contentView = (TextView) view.findViewById(R.id.tvContent);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            whoView = (TextView) view.findViewById(R.id.tvWho);
            iconView = (ImageView) view.findViewById(R.id.ivIcon);
            imageGrid = (MeasureGridView) view.findViewById(R.id.gvImage);
        }
    }

    private void bindImages(ViewHolder holder, FeedBackModel model) {
        if (model.images.size() > 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.imageGrid.getLayoutParams();
            // Grid width is three cells plus a dimension resource. For example, a 1080px screen
            // gives a 135px cell, so the grid is 405px plus that dimension.
            lp.width = (int) ((int) (itemWidth * 3) + context.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_30));
            holder.imageGrid.setLayoutParams(lp);
            holder.imageGrid.setVisibility(View.VISIBLE);
            // A new image adapter is built on every bind and receives the message's image list and
            // the cell width.
            HomeGridImageApdater localTrendImgAdapter = new HomeGridImageApdater(context, model.images, 3,
                    itemWidth, false, 0);
            holder.imageGrid.setAdapter(localTrendImgAdapter);
        } else {
            // Hiding the grid when there are no images matters because rows are recycled.
            holder.imageGrid.setVisibility(View.GONE);
        }
    }

}
