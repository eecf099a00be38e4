/*
 * Looks up the views of a search result row once, for both the topic part and the module part, so
 * code holding the row can reach them through its tag.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.views.LinearGrid;

/**
 * The views of a search result row (search_overall_items): the topic part and the module part
 * (related words, goods). Made once per row, it keeps itself as the row's tag.
 */
public class SearchResultViewHolder {
    public View topicLayout;
    public View itemLayout;
    public TextView tvTitle;
    public TextView tvContent;
    public GridView gvImages;
    public ImageView ivNameIcon;
    public TextView tvName;
    public TextView tvTime;
    public TextView tvReviewCount;
    public View dividerLine;
    public View moduleLayout;
    public TextView moduleTitle;
    public View moreView;
    public LinearGrid moduleGrid;

    /**
     * Expects a view inflated from the layout that holds these ids; an id the layout lacks leaves
     * its field null.
     */
    public SearchResultViewHolder(View view) {
        topicLayout = view.findViewById(R.id.ll_topic);
        itemLayout = view.findViewById(R.id.linearItem);
        tvTitle = (TextView) view.findViewById(R.id.tvTopicTitle);
        tvContent = (TextView) view.findViewById(R.id.tvTopicContent);
        gvImages = (GridView) view.findViewById(R.id.gv_images);
        ivNameIcon = (ImageView) view.findViewById(R.id.ivIcon);
        tvName = (TextView) view.findViewById(R.id.tvUserName);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvReviewCount = (TextView) view.findViewById(R.id.tvReplyCount);
        dividerLine = view.findViewById(R.id.divider_bottom);
        moduleLayout = view.findViewById(R.id.ll_module);
        moduleTitle = (TextView) view.findViewById(R.id.tv_module_title);
        moreView = view.findViewById(R.id.tv_module_more);
        moduleGrid = (LinearGrid) view.findViewById(R.id.module_grid);
        // Storing itself as the tag lets a caller fetch the holder back with getTag on a reused
        // row instead of looking the views up again.
        view.setTag(this);
    }
}
