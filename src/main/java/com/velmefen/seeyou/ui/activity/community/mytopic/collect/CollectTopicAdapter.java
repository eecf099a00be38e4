/*
 * Builds the rows of the collected-topics list. Each row is a LeftScrollerView with a checkbox
 * column on the left, `leftWidth` wide, and the topic content on the right, screen-wide. The row's
 * ViewHolder is kept in the view tag so recycled rows skip the lookups. getView binds the divider,
 * up to three thumbnails, a title with tag icons, the forum name, time and review count, and the
 * edit-mode selection look. It reads `editMode` from the base adapter, and title taps go to the
 * listener set through setItemClickListener.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.mytopic.BatchEditBaseAdapter;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.community.views.EmptySpaceSpan;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.ui.listener.onItemClick;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏话题列表adapter
 */
public class CollectTopicAdapter extends BatchEditBaseAdapter {
    /**
     * The same list instance the caller passes in, so rows always reflect the caller's current
     * contents.
     */
    private List<MyTopicModel> topics;

    private Activity activity; // 运行在的Activity
    /**
     * Screen width in pixels, reused as the width of the right-hand content part of every row.
     */
    private int screenWidth;
    private int leftWidth;
    /**
     * Side length in pixels of each square thumbnail, computed once in the constructor.
     */
    private int imageSize;

    // 一些监听
    private onItemClick itemClickListener;


    public CollectTopicAdapter(Activity activity, List<MyTopicModel> topics) {
        super(activity, topics);
        this.activity = activity;
        this.topics = topics;

        screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
        leftWidth = (int) activity.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_50);

        int dp = DeviceUtils.dip2px(activity, 20.0F);
        int hms = DeviceUtils.dip2px(activity, 12.0F);
        // Three thumbnails share the width left after the 20dp and 12dp margins: on a 1080px
        // screen at density 3 this is (1080 - 60 - 36) / 3 = 328px.
        imageSize = (screenWidth - dp - hms) / 3;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the topic ids, so they follow the topic rather than its position.
        return topics.get(position).topic_id;
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // A fresh row is built only when there is no recycled view; a recycled view already
        // carries its ViewHolder as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = new LeftScrollerView(activity.getApplicationContext()) {

                @Override
                protected View getLeftView() {
                    // 获取左部的view
                    return ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_check_item,
                            null, false);
                }

                @Override
                protected View getRightView() {
                    // 获取右部的view
                    return ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_my_topic_list_item_content,
                            null, false);
                }

                @Override
                protected int getLeftWidth() {
                    // 左部布局的宽度，左部的高度会和右部相同
                    return leftWidth;
                }

                @Override
                protected int getRightWidth() {
                    // 右部布局的宽度，左部的高度会和右部相同
                    return screenWidth;
                }

            };
            // Subviews are looked up on the whole scroller view, so ids from both the left and
            // right layouts resolve.
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final MyTopicModel model = topics.get(position);

        // The last row keeps the divider's space but hides it with INVISIBLE rather than GONE.
        if (position == getCount() - 1) { // 最后一个item，去掉横线
            holder.publishLine.setVisibility(View.INVISIBLE);
        } else {
            holder.publishLine.setVisibility(View.VISIBLE);
        }

        if (model.images != null && model.images.size() > 0) {
            holder.multiImage.setVisibility(View.VISIBLE);
            // The model's list itself is cut to its first three URLs, so later binds of this model
            // see at most three images.
            if (model.images.size() > 3) {
                model.images = model.images.subList(0, 3);
            }

            ImageLoadParams params = new ImageLoadParams();
            params.resizeWidth = imageSize;
            params.resizeHeight = imageSize;
            params.defaultHolder = R.color.black_f;
            // Image requests are tagged with the hosting activity's hash code.
            params.tag = activity.hashCode();

            holder.multiImage.displayImages(buildDisplayImages(model), imageSize, imageSize, 6, params);
        } else {
            holder.multiImage.setVisibility(View.GONE);
        }

        bindContent(holder, model);
        holder.circleName.setText(model.forum_name);

        String time = CalendarUtil.formatTopicTime(model.published_date);
        holder.time.setText(time);
        holder.commentCount.setText(" " + model.total_review);

        // In edit mode the container background is cleared so the root background shows the
        // selected or unselected colour.
        if (editMode) {
            holder.container.setBackgroundResource(0);
            if (model.isSelected) {
                SkinManager.getInstance().setImageDrawable(holder.checkBox, R.drawable.apk_ic_all_vote_on);
                SkinManager.getInstance().setBackground(holder.checkBox,
                        R.drawable.apk_press_red_circular);
                // A selected row gets the red colour at 20% alpha behind the whole row.
                holder.rootView.setBackgroundColor(ColorUtils.applyAlpha(SkinManager.getInstance().getColor(R.color.red_b), 0.2f));
            } else {
                SkinManager.getInstance().setImageDrawable(holder.checkBox, R.drawable.apk_white_hollow_circular);
                holder.checkBox.setBackgroundResource(0);
                SkinManager.getInstance().setBackground(holder.rootView, R.drawable.apk_all_white);
            }

        } else {
            SkinManager.getInstance().setBackground(holder.container, R.drawable.apk_all_white_selector);
        }
        // The listener is set again on every bind because recycled rows change position.
        holder.title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap that hit a link inside the title only clears the link flag and does not
                // open the item.
                if ((v instanceof CustomUrlTextView) && ((CustomUrlTextView) v).isLinkClick()) {
                    ((CustomUrlTextView) v).setLinkClick(false);
                } else if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }
            }
        });

        // Every row, new or recycled, is handed to the base adapter's addScrollerView.
        addScrollerView((LeftScrollerView) view);
        return view;
    }

    /**
     * Wraps each image URL in a display model; all of them share the topic's video flag and are
     * clickable thumbnails.
     */
    private List<MultiImageView.DisplayImageModel> buildDisplayImages(MyTopicModel model) {
        List<MultiImageView.DisplayImageModel> displayImageModel = new ArrayList<MultiImageView.DisplayImageModel>();
        for (String imageUrl : model.images) {
            MultiImageView.DisplayImageModel dts = new MultiImageView.DisplayImageModel();
            dts.url = imageUrl;
            dts.isVideo = model.is_video;
            dts.clickable = true;
            dts.useThumbnail = true;
            displayImageModel.add(dts);
        }

        return displayImageModel;
    }

    private void bindContent(ViewHolder holder, MyTopicModel displayTopic) {

        bindTitle(holder, displayTopic);
    }

    /**
     * 绑定title
     *
     * @param holder
     * @param displayTopic
     */
    private void bindTitle(ViewHolder holder, MyTopicModel displayTopic) {
        //标题前面显示精、荐、首，后面显示标题内容
        int count = 0;
        CharacterStyle[] englishSpans = new CharacterStyle[20];
        StringBuilder sbPrefix = new StringBuilder();
        if (displayTopic.is_elite) {
            sbPrefix.append(" ");
            englishSpans[count++] = new IconTextSpan(activity,
                    R.color.tag_elite,
                    "精");
        }
        if (displayTopic.is_recommended) {
            sbPrefix.append(" ");
            englishSpans[count++] = new IconTextSpan(activity, R.color.tag_recommend,
                    "荐");
        }
        if (displayTopic.is_feeds) {
            sbPrefix.append(" ");
            englishSpans[count++] = new IconTextSpan(activity, R.color.tag_shou,
                    "首");
        }

        if (count > 0) {
            sbPrefix.append(" ");
            englishSpans[count++] = new EmptySpaceSpan(activity, 3);
        }
        SpannableString sp = new SpannableString(sbPrefix.append(displayTopic.title));
        // Span i covers exactly the character at index i, which is the matching placeholder space.
        for (int index = 0; index <= count - 1; index++) {
            sp.setSpan(englishSpans[index], index, index + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Type 3 topics go through setUrlText with the plain string, including its spaces, and the
        // link-parsing flag from CommunityExtraGetter. All other types get the spanned text.
        if (displayTopic.type == 3) {
            holder.title.setUrlText(sp.toString(), CommunityExtraGetter.getInstance().isTalkUrlParsed(activity.getApplicationContext()));
        } else {
            holder.title.setText(sp);
        }
    }

    public void setItemClickListener(onItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Caches the row's subviews. rootView is the whole scroller row, which edit mode recolours.
     */
    public class ViewHolder {
        // 分割线
        private View publishLine;
        // 配图
        private MultiImageView multiImage;

        public RelativeLayout container;
        public ImageView checkBox;
        private TextView circleName;
        public CustomUrlTextView title;
        public TextView commentCount;
        public TextView time;
        private View rootView;


        public void bindViews(View view) {
            rootView = view;
            publishLine = view.findViewById(R.id.publish_line);
            multiImage = (MultiImageView) view.findViewById(R.id.iv_multi_image);
            container = (RelativeLayout) view.findViewById(R.id.rlContainer);
            checkBox = (ImageView) view.findViewById(R.id.ivCheck);
            circleName = (TextView) view.findViewById(R.id.tvCircleName);
            title = (CustomUrlTextView) view.findViewById(R.id.tvTopicTitle);
            time = (TextView) view.findViewById(R.id.tvTime);
            commentCount = (TextView) view.findViewById(R.id.tvCommentCount);
        }


    }

}
