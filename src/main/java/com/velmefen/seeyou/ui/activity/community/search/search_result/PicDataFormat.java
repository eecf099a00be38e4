/*
 * Fills one topic search-result row in a SearchResultViewHolder. It binds the image grid, the
 * author or circle name with its icon, the date, the review count, a title with tag badges, and a
 * content area whose line limit depends on the title. bind is the entry point and calls bindImages
 * and bindTitle. Its click listener opens the topic detail screen and sends analytics and search
 * statistics. All methods are static and keep no state between rows.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.search.SearchResultGridImageAdapter;
import com.velmefen.seeyou.ui.activity.community.search.SearchStatisticsController;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultTopicModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchType;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.views.EmptySpaceSpan;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

public class PicDataFormat {

    public static void bind(final Context context, final SearchResultViewHolder holder, final SearchResultTopicModel model, final int position,
                            final SearchConfigModel config, float dispImgPer, final String intentTag, final String typeStr, final boolean is_vip, final boolean is_show_reason) {
        bindImages(context, holder, model, dispImgPer);
        holder.ivNameIcon.setVisibility(View.VISIBLE);
        // For forum searches, or when pos_id is 2, the row shows the author's screen name with a
        // user icon; otherwise it shows the circle name with a circle icon.
        if (config.getSearchType() == SearchType.SEARCH_RESULT_FORUM.value() || config.getPos_id() == 2) {
            holder.tvName.setText(model.user_screen_name);
            SkinManager.getInstance().setDrawable(holder.ivNameIcon, R.drawable.user_brown);
        } else {
            holder.tvName.setText(model.forum_name);
            SkinManager.getInstance().setDrawable(holder.ivNameIcon, R.drawable.apk_mine_quan);
        }

        holder.tvReviewCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.apk_tata_comment_gray, 0, 0, 0);
        holder.tvReviewCount.setVisibility(View.VISIBLE);
        holder.tvTime.setText(CalendarUtil.formatDate(model.published_date));
        holder.tvReviewCount.setText(model.total_review + "");
        bindTitle(context, holder, model);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicDetailActivity.startByTopicId(context.getApplicationContext(), StringUtils.toInt(model.id));

                // Only types 1, 2 and 3 send the two labelled analytics events; any other type
                // sends neither.
                switch (model.type) {
                    case 1:
                        YouMentEventUtils.getInstance().onEvent(context, "ss-cktz", -323, "问题");
                        YouMentEventUtils.getInstance().onEvent(context, "ss-ckjg", -323, "问题");
                        break;
                    case 2:
                        YouMentEventUtils.getInstance().onEvent(context, "ss-cktz", -323, "经验");
                        YouMentEventUtils.getInstance().onEvent(context, "ss-ckjg", -323, "经验");
                        break;
                    case 3:
                        YouMentEventUtils.getInstance().onEvent(context, "ss-cktz", -323, "知识");
                        YouMentEventUtils.getInstance().onEvent(context, "ss-ckjg", -323, "知识");
                        break;
                }

                if (is_show_reason) {
                    YouMentEventUtils.getInstance().onEvent(context, "ss-djrttj", -334, null);
                }
                //点击搜索结果tab页，顺序点击的统计
                int page_num = position / 20 + 1;
                int item_index = (position % 20) + 1;
                // sub_type is 1 for forum searches and 2 for all other search types; the VIP flag
                // is sent as 10 or 1.
                int sub_type = (config.getSearchType() == SearchType.SEARCH_RESULT_FORUM.value() ? 1 : 2);
                SearchStatisticsController.getInstance().postSearchStatistics(20, page_num, intentTag, model.id,
                        //点击搜索结果item，搜索的统计
                        config.getKeyword(), model.type, item_index, position + 1,
                        (is_vip ? 10 : 1), config.getPos_id(), typeStr, sub_type);
            }
        });
    }

    private static void bindImages(final Context context, final SearchResultViewHolder holder, SearchResultTopicModel model, float dispImgPer) {
        if (model.images.size() > 0) {
            holder.gvImages.setVisibility(View.VISIBLE);
            // The grid is shown and gets a new adapter only when the topic has images; otherwise
            // it is set to GONE so a recycled row does not keep old images.
            SearchResultGridImageAdapter gridImageAdapter = new SearchResultGridImageAdapter(context.getApplicationContext(), model.images, 3, dispImgPer, true);
            holder.gvImages.setAdapter(gridImageAdapter);
        } else {
            holder.gvImages.setVisibility(View.GONE);
        }
    }


    /**
     * 绑定标题
     *
     */
    private static void bindTitle(Context context, final SearchResultViewHolder holder, final SearchResultTopicModel model) {

        // Holds one span per placeholder character, in the same order, so span i can be placed on
        // character i.
        ArrayList<Object> titleStyledSpans = new ArrayList<Object>();
        //富文本的内容必须外面添加占位符，直接set文本和img是不起作用的
        StringBuilder titleText = new StringBuilder();

        //首先把标签添加到前面
        if (model.for_help) {
            titleText.append("#");
            titleStyledSpans.add(new IconTextSpan(context, R.color.tag_help, "问"));
        }

        if (model.is_elite) {
            titleText.append("#");
            titleStyledSpans.add(new IconTextSpan(context, R.color.tag_elite, "精"));
        }

        if (model.is_recommended) {
            titleText.append("#");
            titleStyledSpans.add(new IconTextSpan(context, R.color.tag_recommend, "荐"));
        }

        if (model.is_new) {
            titleText.append("#");
            titleStyledSpans.add(new IconTextSpan(context, R.color.tag_new, "新"));
        }

        if (model.is_hot) {
            titleText.append("#");
            titleStyledSpans.add(new IconTextSpan(context, R.color.tag_hot, "热"));
        }

        if (model.is_feeds) {
            titleText.append("#");
            titleStyledSpans.add(new IconTextSpan(context, R.color.tag_shou, "首"));
        }

        // When at least one tag was added, a space and an EmptySpaceSpan are added as one more
        // placeholder and span pair to separate the badges from the title.
        if (titleStyledSpans.size() > 0) {
            titleText.append(" ");
            titleStyledSpans.add(new EmptySpaceSpan(context, 3));
        }

        titleText.append(model.title);
        SpannableString styledText = new SpannableString(Html.fromHtml(titleText.toString()));
        int count = titleStyledSpans.size();
        // Each span covers one character, from i to i + 1. Example: with for_help and is_hot set,
        // the text starts with "## ": the two badge spans sit at 0 and 1 and the spacer at 2. The
        // "#" and space placeholders pass through Html.fromHtml unchanged, so these positions stay
        // correct.
        for (int i = 0; i < count; i++) {
            styledText.setSpan(titleStyledSpans.get(i), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tvTitle.setText(styledText);
        // The title's line count is only known after layout, so the content limit is set in a
        // posted runnable. A title of exactly 2 lines gives 1 content line; any other line count
        // gives 2.
        holder.tvTitle.post(new Runnable() {
            @Override
            public void run() {
                if (holder.tvTitle.getLineCount() == 2) {
                    //标题占两行时内容只显示一行，否则显示两行
                    holder.tvContent.setMaxLines(1);
                } else {
                    holder.tvContent.setMaxLines(2);
                }
                holder.tvContent.setEllipsize(TextUtils.TruncateAt.END);
                // Empty content is set to "" explicitly so a recycled row does not keep the
                // previous topic's text.
                if (!StringUtils.isNull(model.content)) {
                    holder.tvContent.setText(Html.fromHtml(model.content));
                } else {
                    holder.tvContent.setText("");
                }
            }
        });

    }

}
