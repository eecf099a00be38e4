/*
 * Fills a ListView row for each topic, showing publisher name, relative time, review count, a role
 * tag, a title prefixed with inline marker icons and an optional image grid. The constructor fixes
 * the thumbnail size from the screen width and fills each topic's intervalTime.
 * notifyDataSetChanged refills those times before the list redraws. getView reuses recycled rows
 * through a ViewHolder kept in the row's tag, then delegates the title to bindTitle and the images
 * to bindImages. Whether bindImages shows images is controlled by the showImages flag.
 */
package com.velmefen.seeyou.ui.activity.community.block;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.views.CenterImageSpan;
import com.velmefen.seeyou.ui.activity.community.views.EmptySpaceSpan;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the caller's list by reference, so outside changes to the list show up after
 * notifyDataSetChanged. computeIntervalTimes writes intervalTime onto the caller's TopicModel
 * objects.
 */
public class TopicListAdapter extends BaseAdapter {

    private List<TopicModel> topics;
    private LayoutInflater inflater;
    private Context appContext;
    private Activity activity;

    private int imageSize;
    private boolean showImages;

    public TopicListAdapter(Activity activity, List<TopicModel> contacts) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        topics = contacts;
        inflater = ViewFactory.from(activity).getLayoutInflater();

        // Three thumbnails share one row width after 20 dp and 12 dp are subtracted. For example,
        // on a 1080-pixel-wide screen where those come to 60 and 36 pixels, the result is (1080 -
        // 60 - 36) / 3 = 328 pixels per side.
        imageSize = (DeviceUtils.getScreenWidth(appContext.getApplicationContext()) - DeviceUtils.dip2px(appContext, 20.0F) - DeviceUtils.dip2px(appContext, 12.0F)) / 3;
        computeIntervalTimes(contacts);
    }

    /** Shows the topics in the list; a tap on one opens it. */
    public static TopicListAdapter show(final Activity activity, ListView listView, final List<TopicModel> topics) {
        // The click handler reads the same list it was given here, so the adapter and the handler
        // must be given the same list.
        TopicListAdapter adapter = new TopicListAdapter(activity, topics);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the list size are ignored, so a tap there never indexes
                // past the end.
                if (position < topics.size()) {
                    TopicDetailActivity.startByTopicId(activity, StringUtils.toInt(topics.get(position).id));
                }
            }
        });
        return adapter;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The topic id must be a decimal string; otherwise Long.parseLong throws
        // NumberFormatException.
        return Long.parseLong(topics.get(id).id);
    }

    /**
     * On a recycled view the holder comes from the tag set when the row was first inflated. Every
     * field is then reset, so no values carry over from the topic the row showed before. Any
     * exception is printed, and the row is returned as far as it was bound.
     */
    @Override
    public View getView(int position, View view, ViewGroup group) {
        try {
            ViewHolder holder;
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.layout_community_block_list_item, group,false);
                holder.bindViews(view);
                view.setTag(holder);
            }

            // The last row hides its divider, so the list does not end on a separator line.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            TopicModel topic = topics.get(position);

            holder.commentIcon.setImageResource(R.drawable.apk_tata_comment_gray);

            holder.userName.setText(topic.publisher.screen_name);

            // Topics that have no reviewed_date keep whatever intervalTime they already had. If
            // that is empty, the time view is hidden.
            if (!StringUtils.isEmpty(topic.intervalTime)) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(topic.intervalTime);
            } else {
                holder.time.setVisibility(View.GONE);
            }

            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.commentCount.setText(" " + topic.total_review);

            // master_icon wins over admin_icon. For example, a publisher with both set gets the
            // "圈" tag, and one with neither has the tag view hidden.
            if (!StringUtils.isEmpty(topic.publisher.master_icon)) {
                holder.masterIcon.setVisibility(View.VISIBLE);
                Helper.setTagText(appContext.getApplicationContext(), holder.masterIcon, "圈", R.color.tag_quan);
            } else if (!StringUtils.isEmpty(topic.publisher.admin_icon)) {
                Helper.setTagText(appContext.getApplicationContext(), holder.masterIcon, "管", R.color.tag_manager);
                holder.masterIcon.setVisibility(View.VISIBLE);
            } else {
                holder.masterIcon.setVisibility(View.GONE);
            }

            bindTitle(holder, topic);

            bindImages(holder, topic);

            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void bindImages(ViewHolder holder, TopicModel topic) {
        // showImages defaults to false. The picture icon in the title is shown only while images
        // are hidden here; see bindTitle.
        if (showImages) {
            if (topic.images != null && topic.images.size() > 0) {
                holder.imagesView.setVisibility(View.VISIBLE);
                ImageLoadParams params = new ImageLoadParams();
                params.resizeWidth = imageSize;
                params.resizeHeight = imageSize;
                params.defaultHolder = R.color.black_f;
                // Every load from this adapter carries the same tag value, the activity's hash
                // code.
                params.tag = activity.hashCode();
                holder.imagesView.displayImages(buildDisplayImages(topic), imageSize, imageSize, 6, params);
            } else {
                holder.imagesView.setVisibility(View.GONE);
            }
        } else {
            holder.imagesView.setVisibility(View.GONE);
        }
    }

    private List<MultiImageView.DisplayImageModel> buildDisplayImages(TopicModel topic) {
        List<MultiImageView.DisplayImageModel> images = new ArrayList<MultiImageView.DisplayImageModel>();
        for (String url : topic.images) {
            MultiImageView.DisplayImageModel model = new MultiImageView.DisplayImageModel();
            model.url = url;
            // Each image takes the topic-level video flag, so either every image of a topic is
            // marked as video or none is.
            model.isVideo = topic.is_video == 1;
            model.clickable = true;
            model.roundCorner = true;
            images.add(model);
        }
        return images;
    }

    /**
     * Each marker adds exactly one space to the builder and exactly one span object to bs, in the
     * same order. The span at index i can therefore sit on character i. For example, with is_ad
     * and is_hot set and images not hidden, the text is three spaces followed by the title. The ad
     * span covers character 0, the hot span character 1 and the spacer character 2, and the title
     * starts at index 3.
     */
    private void bindTitle(ViewHolder holder, TopicModel topic) {
        SpannableString span;
        int iconSize = topic.images == null ? 0 : topic.images.size();
        boolean hasImages = iconSize > 0;
        List<Object> bs = new ArrayList<Object>();
        StringBuilder builder = new StringBuilder();

        // The picture icon and its two-unit gap are added only when a topic has images but the
        // grid is hidden.
        if (!showImages && hasImages) {
            builder.append(" ");
            bs.add(new CenterImageSpan(appContext, R.drawable.apk_tata_picture));

            builder.append(" ");
            bs.add(new EmptySpaceSpan(appContext, 2));
        }

        if (topic.is_ad) {
            builder.append(" ");
            bs.add(new IconTextSpan(appContext, R.color.tag_ad, "广告"));
        }

        if (topic.for_help) {
            builder.append(" ");
            bs.add(new IconTextSpan(appContext, R.color.tag_help, "问"));
        }

        if (topic.is_vote) {
            builder.append(" ");
            bs.add(new IconTextSpan(appContext, R.color.tag_vote, "投"));
        }

        if (topic.is_elite) {
            builder.append(" ");
            bs.add(new IconTextSpan(appContext, R.color.tag_elite, "精"));
        }

        if (topic.is_hot) {
            builder.append(" ");
            bs.add(new IconTextSpan(appContext, R.color.tag_hot, "热"));
        }

        if (topic.is_feeds) {
            builder.append(" ");
            bs.add(new IconTextSpan(appContext, R.color.tag_shou, "首"));
        }

        // 优先级最低,优先级最高的放在最前面
        if (topic.is_new) {
            builder.append(" ");
            bs.add(new IconTextSpan(appContext, R.color.tag_new, "新"));
        }

        // 留点空间
        if (bs.size() > 0) {
            // The trailing spacer is added only when some marker exists, so a title with no
            // markers starts at index 0.
            builder.append(" ");
            bs.add(new EmptySpaceSpan(appContext, 3));
        }

        builder.append(topic.title);
        span = new SpannableString(builder);

        // Relies on the one-space-per-span rule above. A marker added without its space would
        // shift later spans onto the title's characters.
        for (int i = 0; i <= bs.size() - 1; i++) {
            span.setSpan(bs.get(i), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.titleView.setText(span);
    }

    /**
     * Returns at once on a null or empty list. Otherwise it rewrites intervalTime only for topics
     * with a non-empty reviewed_date.
     */
    private void computeIntervalTimes(List<TopicModel> topics) {
        if (topics == null || topics.size() == 0) {
            return;
        }
        for (TopicModel topic : topics) {
            if (!StringUtils.isEmpty(topic.reviewed_date)) {
                topic.intervalTime = CalendarUtil.formatIntervalTime(topic.reviewed_date);
            }
        }
    }

    /**
     * Recomputes relative times before the base class tells the list to redraw. Rows therefore
     * show times formatted at refresh time, not construction time.
     */
    @Override
    public void notifyDataSetChanged() {
        computeIntervalTimes(topics);
        super.notifyDataSetChanged();
    }

    /**
     * Affects only rows bound after the call. Rows already on screen keep their state until they
     * are rebound, for example through notifyDataSetChanged.
     */
    public void setShowImages(boolean show) {
        showImages = show;
    }


    /**
     * Caches a row's child views so each recycled row skips repeated findViewById calls.
     */
    private class ViewHolder {

        private RelativeLayout commentLayout;
        private TextView userName;
        private TextView time;
        private TextView commentCount;
        private TextView masterIcon;
        private TextView titleView;
        private MultiImageView imagesView;
        private ImageView commentIcon;
        private View divider;

        /**
         * Called once per newly inflated row, before the holder is stored in the row's tag.
         */
        private void bindViews(View view) {
            commentLayout = (RelativeLayout) view.findViewById(R.id.llComment);
            userName = (TextView) view.findViewById(R.id.tvUserName);
            time = (TextView) view.findViewById(R.id.tvTime);
            commentCount = (TextView) view.findViewById(R.id.tvCommentCount);
            titleView = (TextView) view.findViewById(R.id.tvTopicTitle);
            masterIcon = (TextView) view.findViewById(R.id.ivMasterIcon);
            imagesView = (MultiImageView) view.findViewById(R.id.iv_multi_image);
            commentIcon = (ImageView) view.findViewById(R.id.iv_comment_icon);
            divider = view.findViewById(R.id.topic_list_line);
        }
    }

}
