/*
 * Binds each review of a topic to a list row and turns the row's buttons into outward calls.
 * getView sets every field and listener of a row from the review at that position, whether the row
 * is new or recycled, so each listener captures the current review and position. A praise tap
 * updates the review in place, tells the server through TopicDetailController and posts a
 * PraiseReviewEvent for other lists showing the review. Reply taps and long presses are handed to
 * the listeners set by the screen. The topic from setTopic is read for the author mark and the
 * praise request, and may be left null.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.PraiseReviewEvent;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The reviews of a topic (or its hot reviews): author (the topic's author marked 楼主), floor,
 * time, text, pictures, the quoted review, and the praise and reply buttons. A praise goes to
 * the server and to the other lists showing the review (PraiseReviewEvent); a reply tap and a
 * long press go to the screen's listeners.
 */
public class TopicCommentListAdapter<T extends TopicCommentModel> extends BaseAdapter {

    private final Activity activity;
    /**
     * Held by reference, not copied: the screen changes this list and then notifies the adapter.
     */
    private final List<T> reviews;
    private TopicModel topic;
    private IReplyListener replyListener;
    private OnCallBackListener longClickListener;

    public TopicCommentListAdapter(Activity activity, List<T> reviews) {
        this.activity = activity;
        this.reviews = reviews;
    }

    /** The topic the reviews are of (its author is marked). */
    public void setTopic(TopicModel topic) {
        this.topic = topic;
    }

    public void setReplyListener(IReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /** Told of a long press on a review, with the review. */
    public void setOnItemLongClickListener(OnCallBackListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public Object getItem(int position) {
        return reviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a different review once reviews are inserted or
        // removed above it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated only when no recycled row is given; everything below is reset on each call so
        // nothing from a previous review stays.
        if (convertView == null) {
            convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.item_topic_comment, parent, false);
        }
        final T review = reviews.get(position);
        LoaderImageView avatar = (LoaderImageView) convertView.findViewById(R.id.ivUserIcon);
        ImageLoader.getInstance().loadImage(activity.getApplicationContext(), avatar, review.publisher.user_avatar.small,
                R.drawable.apk_mine_photo, R.drawable.apk_mine_photo, 0, 0, true,
                ImageLoader.getIconHeight40(activity), ImageLoader.getIconHeight40(activity), null);
        ((TextView) convertView.findViewById(R.id.tvUserName)).setText(review.publisher.screen_name);
        // Marked as the author only when a topic is set, its publisher id is non-empty and it
        // equals the review's publisher id.
        boolean owner = topic != null && !StringUtils.isNull(topic.publisher.id) && topic.publisher.id.equals(review.publisher.id);
        convertView.findViewById(R.id.ivLouzhu).setVisibility(owner ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tvFloor)).setText(review.floor_no + "楼");
        ((TextView) convertView.findViewById(R.id.tvTime)).setText(CalendarUtil.formatTopicTime(review.published_date));
        TextView content = (TextView) convertView.findViewById(R.id.tvTopicContent);
        // A deleted review keeps its row and floor but shows a fixed text instead of its content.
        content.setText(review.is_deleted ? activity.getString(R.string.community_review_deleted) : review.content);
        TextView reference = (TextView) convertView.findViewById(R.id.tvReference);
        // Shown only when a quote with non-empty text exists, as the quoted author's screen name,
        // a full-width colon and the quoted text.
        if (review.references != null && !StringUtils.isNull(review.references.content)) {
            reference.setVisibility(View.VISIBLE);
            reference.setText(review.references.publisher.screen_name + "：" + review.references.content);
        } else {
            reference.setVisibility(View.GONE);
        }
        MultiImageView images = (MultiImageView) convertView.findViewById(R.id.iv_multi_image);
        // Every picture is made clickable and previewable; MultiImageView lays out at most three,
        // each getIconHeight90 on both sides, with a 6 dp gap between them.
        if (review.images != null && review.images.size() > 0) {
            images.setVisibility(View.VISIBLE);
            List<MultiImageView.DisplayImageModel> models = new ArrayList<MultiImageView.DisplayImageModel>();
            for (String url : review.images) {
                MultiImageView.DisplayImageModel model = new MultiImageView.DisplayImageModel();
                model.url = url;
                model.clickable = true;
                model.canPreview = true;
                models.add(model);
            }
            int size = ImageLoader.getIconHeight90(activity);
            images.displayImages(models, size, size, 6, null);
        } else {
            images.setVisibility(View.GONE);
        }
        PraiseButton praise = (PraiseButton) convertView.findViewById(R.id.btn_praise);
        praise.setPraiseState(review.has_praise);
        praise.setPraiseCount(review.praise_num);
        praise.setOnPraiseButtonListener(new PraiseButton.OnPraiseButtonClickListener() {
            @Override
            public boolean onPraiseClick(boolean praised) {
                // Returning false leaves the review and the server untouched. That happens with no
                // network, or when a logged-in user has no nickname and ensureNickname does not
                // succeed; a user who is not logged in passes this check.
                if (!NetWorkStatusUtil.isNetworkAvailable(activity)) {
                    return false;
                }
                if (CommunityController.getInstance().isLoggedIn(activity)
                        && !CommunityController.getInstance().ensureNickname(activity, "请先设置你的昵称哦~")) {
                    return false;
                }
                review.has_praise = praised;
                // The count changes locally before the server answers and cannot go below zero:
                // unpraising at 0 gives max(-1, 0) = 0.
                review.praise_num = Math.max(review.praise_num + (praised ? 1 : -1), 0);
                int topicId = StringUtils.toInt(review.topic_id);
                // Without a topic, the forum id sent is 0 and the ask flag is false.
                TopicDetailController.getInstance().praiseReview(topicId, topic == null ? 0 : StringUtils.toInt(topic.forum_id),
                        StringUtils.toInt(review.id), StringUtils.toInt(review.publisher.id), praised, topic != null && topic.is_ask);
                // Carries the new state and count so other lists showing this review can match it.
                EventBus.getDefault().post(new PraiseReviewEvent(topicId, StringUtils.toInt(review.id), praised, review.praise_num));
                return true;
            }
        });
        convertView.findViewById(R.id.tvReply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null) {
                    // Hands over the review and its position so the screen can start a reply.
                    replyListener.onReply(review, position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onCallBack(review);
                    // The press is consumed only when a listener is set; otherwise false lets the
                    // default long-press handling run.
                    return true;
                }
                return false;
            }
        });
        return convertView;
    }

    /** Told of a tap on a review's reply button. */
    public interface IReplyListener {
        void onReply(TopicCommentModel item, int pos);
    }
}
