/*
 * Binds the flat list of circles on the right side of the category screen, where each category's
 * first circle carries a categoryName that turns on an in-row category header. Each row shows the
 * title, a subtitle chosen from introduction then newest topic title, a NEW or recommended badge,
 * the icon and a join/quit button whose click calls the controller directly. A row's bottom
 * divider is hidden when the next row starts a new category or when the row is last, so a header
 * or the list end is not preceded by a line.
 */
package com.velmefen.seeyou.ui.activity.community.block_category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class TabBlockAdapter extends BaseAdapter {
    private final static String TAG = "TabBlockAdapter";
    private List<BlockModel> blocks;
    private Activity activity;
    /**
     * Pixel size for 50dp, computed once and used as both the resize width and height of every
     * icon.
     */
    private int imageSize;

    public TabBlockAdapter(Activity activity, List<BlockModel> blocks) {
        this.activity = activity;
        this.blocks = blocks;

        imageSize = DeviceUtils.dip2px(this.activity.getApplicationContext(), 50f);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return blocks == null ? 0 : blocks.size();
    }

    @Override
    public Object getItem(int p) {
        return blocks.get(p);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.item_tab_block, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BlockModel model = blocks.get(position);
        holder.titleView.setText(model.name);
        // The subtitle falls back from introduction to the newest topic title and is cleared
        // otherwise, so a recycled row does not keep old text.
        if(!StringUtils.isEmpty(model.introduction)){
            holder.descView.setText(model.introduction);
        }else if(!StringUtils.isEmpty(model.newest_topic_title)){
            holder.descView.setText(model.newest_topic_title);
        }else{
            holder.descView.setText("");
        }

        // The fragment that fills this list sets categoryName only on the first circle of each
        // category, so that row alone shows the header.
        if (StringUtils.isEmpty(model.categoryName)) {
            holder.categoryLayout.setVisibility(View.GONE);
        } else {
            holder.categoryLayout.setVisibility(View.VISIBLE);
            holder.categoryNameView.setText(model.categoryName);
        }

        if (model.is_new) {
            holder.rightIconView.setVisibility(View.VISIBLE);
            holder.rightIconView.setText("NEW");
        } else if (model.is_recommended) {
            holder.rightIconView.setVisibility(View.VISIBLE);
            holder.rightIconView.setText(R.string.recommend);
        } else {
            holder.rightIconView.setVisibility(View.GONE);
        }

        //设置圈子图标
        ImageLoadParams params = new ImageLoadParams();
        params.resizeHeight = imageSize;
        params.resizeWidth = imageSize;
        params.defaultHolder = R.drawable.apk_quavolix_three;
        params.cacheEnabled = true;
        // The request is tagged with the hosting activity's hash code, the same value the fragment
        // sets as its scroll listener's tag.
        params.tag = activity.hashCode();
        ImageLoader.getInstance().loadImage(activity.getApplicationContext(), holder.blockImage, model.icon2, params, null);

        //切换加入按钮样式
        if (model.is_joined) {
            // 不允许退出的特殊圈子
            if (model.is_unable_quit) {
                // Joined circles that cannot be left show no button; other joined circles get the
                // quit style.
                holder.joinButton.setVisibility(View.GONE);
            } else {
                holder.joinButton.setVisibility(View.VISIBLE);
            }
            SkinManager.getInstance().setDrawableBackground(holder.joinButton, R.drawable.btn_detail_out_selector);

        } else {
            holder.joinButton.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setDrawableBackground(holder.joinButton, R.drawable.btn_detail_add_selector);
        }
        // A new listener is set on each bind and captures this row's model, so a tap acts on the
        // circle the row currently shows. The tap does not change is_joined; the row restyles only
        // after the flag is changed elsewhere and the adapter is refreshed.
        holder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加入或退出圈子
                if (!CommunityController.getInstance().ensureLoggedIn(activity)) {
                    return;
                }
                if (model.is_joined) {
                    CommunityController.getInstance().quitCircleNoCallback(activity, model.name, model.id);
                } else {
                    CommunityController.getInstance().joinCircleNoCallback(activity, model.name, model.id);
                }
            }
        });
        // Example: with five rows where row 3 has a categoryName, row 2 hides its divider because
        // row 3 draws a header, and row 4, the last, hides it too.
        if (position + 1 <= getCount() - 1) {
            if (!StringUtils.isEmpty(blocks.get(position + 1).categoryName)) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated.
     */
    private class ViewHolder {
        LinearLayout categoryLayout;
        TextView categoryNameView;
        LoaderImageView blockImage;
        TextView rightIconView;
        TextView titleView;
        TextView descView;
        Button joinButton;
        View dividerView;

        ViewHolder(View view) {
            categoryLayout = (LinearLayout) view.findViewById(R.id.ll_category);
            categoryNameView = (TextView) view.findViewById(R.id.tv_category_name);
            blockImage = (LoaderImageView) view.findViewById(R.id.iv_block_img);
            rightIconView = (TextView) view.findViewById(R.id.tv_icon_right);
            titleView = (TextView) view.findViewById(R.id.tv_block_title);
            descView = (TextView) view.findViewById(R.id.tv_block_desc);
            joinButton = (Button) view.findViewById(R.id.btn_add_block);
            dividerView = (View) view.findViewById(R.id.divider_bottom);

        }
    }
}
