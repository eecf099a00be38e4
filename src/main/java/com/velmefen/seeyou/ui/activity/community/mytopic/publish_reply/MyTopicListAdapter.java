/*
 * Backs a ListView of the user's published or replied topics. Each row is a LeftScrollerView that
 * pairs a check column with a swipeable content row. setEditMode flips isEditMode and rebinds
 * every row, and getView then slides each row's check column open or shut. Rows inside the
 * animStartPosition..animEndPosition range animate; the rest snap, so the range should be set
 * before switching modes. In edit mode, clicks toggle MyTopicModel.isSelected and refresh the
 * shared check-all icon. Otherwise clicks open the topic, and the swipe action opens a
 * confirmation dialog that hands deletion to CommunityController.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply;

import android.app.Activity;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.views.EmptySpaceSpan;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.biz.ui.webview.WebViewParser;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTopicListAdapter extends BaseAdapter {
    private static final String TAG = "MyTopicListAdapter";
    private Activity activity;
    public List<MyTopicModel> topicList;
    /**
     * Chooses which click handler and delete dialog a row uses, and whether a horizontal drag may
     * open the swipe action.
     */
    private TopicType topicType;
    /**
     * Only looked up for TYPE_PUBLISH, so it stays false for reply lists; it decides between the
     * topic-deletion dialog and the record-deletion dialog, and the action label.
     */
    private boolean canDeleteTopic;
    /**
     * Read on every bind; it changes only through setEditMode, which also forces all visible rows
     * to rebind.
     */
    private boolean isEditMode;
    private int screenWidth;
    /**
     * With animStartPosition, forms an inclusive range of positions whose check column moves with
     * a 1000 ms animation when the mode changes; both default to 0, so only row 0 animates until
     * they are set.
     */
    private int animEndPosition = 0;
    private int animStartPosition = 0;
    /**
     * Side length of each square thumbnail: screen width minus 20dp and 12dp of padding, split
     * three ways; e.g. 1080px at density 3 gives (1080 - 60 - 36) / 3 = 328px.
     */
    private int itemImageWidth;
    /**
     * Used as the width of the left check column, not as a height.
     */
    private int iconHeight;
    private ListView listView;
    /**
     * May be null, in which case updateCheckAllView does nothing.
     */
    private ImageView checkAllView;


    /**
     * Keeps the caller's list object itself as topicList, so later changes to that list show after
     * notifyDataSetChanged.
     */
    public MyTopicListAdapter(Activity context, List<MyTopicModel> list, TopicType topicType, ListView listView, ImageView checkAllView) {
        activity = context;
        topicList = list;
        this.topicType = topicType;
        if (this.topicType == TopicType.TYPE_PUBLISH) {
            canDeleteTopic = CommunityExtraGetter.getInstance().canDeleteTopic(context);
        }
        this.listView = listView;
        this.checkAllView = checkAllView;
        screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
        int padding = DeviceUtils.dip2px(activity, 20.0F);
        int leftPadding = DeviceUtils.dip2px(activity, 12.0F);
        int totalPadding = padding + leftPadding;
        itemImageWidth = (screenWidth - totalPadding) / 3;
        iconHeight = (int) activity.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_50);
    }

    public void setAnimEndPosition(int animEndPosition) {
        this.animEndPosition = animEndPosition;
    }

    public void setAnimStartPosition(int animStartPosition) {
        this.animStartPosition = animStartPosition;
    }

    public int getCount() {
        return topicList.size();
    }

    public Object getItem(int position) {
        return topicList.get(position);
    }

    /**
     * Row ids are topic ids, so an id follows its topic rather than its position.
     */
    public long getItemId(int position) {
        return topicList.get(position).topic_id;
    }

    /**
     * Builds or recycles a row, binds the model's images, title, forum, time and review count, and
     * applies the edit-mode state. It then re-registers every listener, because the model and
     * position they capture change when a view is recycled.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The left half is the check layout, iconHeight wide; the right half is the item
            // layout, one screen wide. bindViews searches the whole row, so it finds views in
            // either half.
            view = new LeftScrollerView(activity.getApplicationContext()) {
                @Override
                protected View getLeftView() {
                    return ViewFactory.getInstance(activity).getLayoutInflater().inflate(R.layout.layout_check_item, null, false);
                }

                @Override
                protected View getRightView() {
                    return ViewFactory.getInstance(activity).getLayoutInflater().inflate(R.layout.layout_my_publish_list_item, null, false);
                }

                @Override
                protected int getLeftWidth() {
                    return iconHeight;
                }

                @Override
                protected int getRightWidth() {
                    return screenWidth;
                }
            };
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final MyTopicModel model = topicList.get(position);
        // The divider is hidden only under the last row.
        if (position == getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // 绑定图片
        if (model.images != null && model.images.size() > 0) {
            holder.imagesView.setVisibility(View.VISIBLE);
            // The model's own list is replaced by a view of its first three entries, so every
            // later bind of this model also sees at most three images.
            if (model.images.size() > 3) {
                model.images = model.images.subList(0, 3);
            }
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.resizeHeight = (itemImageWidth);
            imageLoadParams.resizeWidth = (itemImageWidth);
            imageLoadParams.defaultHolder = R.color.black_f;
            imageLoadParams.tag = activity.hashCode();
            holder.imagesView.displayImages(toDisplayImages(model), itemImageWidth, itemImageWidth, 6, imageLoadParams);
        } else {
            holder.imagesView.setVisibility(View.GONE);
        }
        // 绑定标题
        bindTitle(holder, model);
        holder.circleNameView.setText(model.forum_name);
        String dateString = CalendarUtil.formatTopicTime(model.published_date);
        holder.timeView.setText(dateString);
        holder.commentIconView.setImageResource(R.drawable.apk_tata_comment_gray);
        holder.commentCountView.setText(" " + model.total_review);
        if (topicType == TopicType.TYPE_PUBLISH && canDeleteTopic) {
            holder.deleteView.setText("删除话题");
        } else {
            holder.deleteView.setText("删除");
        }
        final LeftScrollerView leftView = (LeftScrollerView) view;
        // holder.checked records whether this row's check column is currently open. openLeft and
        // closeLeft therefore run only on a real mode change, not on every rebind or scroll.
        if (isEditMode) {
            holder.contentView.setBackgroundResource(0);
            if (model.isSelected) {
                SkinManager.getInstance().setImageDrawable(holder.checkIconView, R.drawable.apk_ic_all_vote_on);
                SkinManager.getInstance().setBackgroundDrawable((View) holder.checkIconView, R.drawable.apk_press_red_circular);
                holder.itemView.setBackgroundColor(ColorUtils.applyAlpha(SkinManager.getInstance().getColor(R.color.red_b), 0.2f));
            } else {
                SkinManager.getInstance().setImageDrawable(holder.checkIconView, R.drawable.apk_white_hollow_circular);
                holder.checkIconView.setBackgroundResource(0);
                SkinManager.getInstance().setBackgroundDrawable(holder.itemView, R.drawable.apk_all_white);
            }
            //开启编辑模式：未选中->选中
            if (leftView != null && !holder.checked) {
                // e.g. with the range 2..8, rows 2 through 8 slide open over 1000 ms while row 12
                // opens instantly with duration 0.
                if (position <= animEndPosition && position >= animStartPosition) {
                    leftView.openLeft(1000);
                } else {
                    leftView.openLeft(0);
                }
                holder.checked = true;
            }

        } else {
            SkinManager.getInstance().setBackgroundDrawable(holder.contentView, R.drawable.apk_all_white_selector);
            //关闭编辑模式：选中->未选中
            if (leftView != null && holder.checked) {
                if (position <= animEndPosition && position >= animStartPosition) {
                    leftView.closeLeft(1000);
                    // Clearing the selection tint is delayed 500 ms so it stays visible during the
                    // first half of the closing slide; rows outside the range clear it at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.itemView.setBackgroundResource(0);
                        }
                    }, 500);
                } else {
                    leftView.closeLeft(0);
                    holder.itemView.setBackgroundResource(0);
                }
                holder.checked = false;
            }
        }
        //编辑模式：选中或取消
        holder.checkIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicType == TopicType.TYPE_PUBLISH) {
                    onPublishItemClick(model);
                } else if (topicType == TopicType.TYPE_REPLY) {
                    onReplyItemClick(model);
                }
            }
        });
        //item侧滑滑动/点击/删除
        holder.swipeView.close();
        // Returning true for ACTION_MOVE consumes the drag before the swipe view handles it. A
        // drag can open the action only for published topics outside edit mode; every other case
        // consumes move events.
        holder.swipeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (topicType == TopicType.TYPE_PUBLISH && !isEditMode) {//发表的话题且非编辑模式下滑动
                        return false;
                    } else {//其它情况拦截滑动
                        return true;
                    }
                }
                return false;
            }
        });
        //侧滑item点击
        holder.swipeView.setContentViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicType == TopicType.TYPE_PUBLISH) {
                    onPublishItemClick(model);
                } else if (topicType == TopicType.TYPE_REPLY) {
                    onReplyItemClick(model);
                }
            }
        });
        //侧滑删除item
        holder.swipeView.setActionViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicType == TopicType.TYPE_PUBLISH) {
                    if (canDeleteTopic) {
                        showDeleteTopicDialog(model);
                    } else {
                        showDeleteRecordsDialog(model);
                    }
                } else if (topicType == TopicType.TYPE_REPLY) {
                    showRemoveTopicListDialog(model);
                }
            }
        });
        holder.swipeView.setOnStateChangedListener(new OverWidthSwipeView.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOpen) {
                // Walks the visible children by index and closes every open swipe view except this
                // row's. e.g. with first visible 10, last visible 15 and position 12, i runs 0..5
                // and skips i = 2.
                if (isOpen) {//展开某一项时，将其它已展开项收缩
                    for (int i = 0; i <= listView.getLastVisiblePosition() -
                            listView.getFirstVisiblePosition(); i++) {
                        if (i != position - listView.getFirstVisiblePosition()) {//除自身外，item滑动时收缩其它项。
                            OverWidthSwipeView swipeView = (OverWidthSwipeView) listView.getChildAt(i).
                                    findViewById(R.id.swipeView);
                            if (swipeView != null) {
                                if (swipeView.isOpen()) {
                                    swipeView.close();
                                }
                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Caches one row's views plus its check-column state; stored as the row's tag and reused with
     * the row.
     */
    public class ViewHolder {
        private View lineView;
        public View itemView;
        public RelativeLayout contentView;
        public ImageView checkIconView;
        public TextView circleNameView;
        public TextView titleView;
        public TextView timeView;
        public ImageView commentIconView;
        public TextView commentCountView;
        private MultiImageView imagesView;
        public OverWidthSwipeView swipeView;
        public TextView deleteView;
        /**
         * True while the row's check column is open; getView compares it with isEditMode to decide
         * whether to animate.
         */
        public boolean checked = false;

        /**
         * The same lookup serves both halves of the LeftScrollerView, because findViewById
         * searches the whole row.
         */
        public void bindViews(View v) {
            itemView = v;
            swipeView = (OverWidthSwipeView) v.findViewById(R.id.swipeView);
            deleteView = (TextView) v.findViewById(R.id.tv_delete);
            lineView = v.findViewById(R.id.publish_line);
            imagesView = (MultiImageView) v.findViewById(R.id.iv_multi_image);
            contentView = (RelativeLayout) v.findViewById(R.id.rlContainer);
            checkIconView = (ImageView) v.findViewById(R.id.ivCheck);
            circleNameView = (TextView) v.findViewById(R.id.tvCircleName);
            titleView = (TextView) v.findViewById(R.id.tvTopicTitle);
            timeView = (TextView) v.findViewById(R.id.tvTime);
            commentCountView = (TextView) v.findViewById(R.id.tvCommentCount);
            commentIconView = (ImageView) v.findViewById(R.id.iv_comment_icon);
        }
    }

    public enum TopicType {
        TYPE_PUBLISH,
        TYPE_REPLY
    }

    /**
     * 删除话题弹框
     */
    private void showDeleteTopicDialog(final MyTopicModel model) {
        // The remaining count is inserted only when positive; e.g. 2 adds "每天只有2次删除机会，" between
        // the tip text and the closing question, while 0 leaves just the tip and the question.
        int canDeleteCount = CommunityExtraGetter.getInstance().getDeleteTopicTimes(activity);
        String content = activity.getResources().getString(R.string.del_topic_tips);
        if (canDeleteCount > 0) {//剩余删除数>0
            content += "每天只有" + canDeleteCount + "次删除机会，";
        }
        content += "请确定是否删除话题？";
        XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", content);
        dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
            public void onOk() {
                // Deletion is left to the controller; topicList is not changed here, so removing
                // the row depends on whatever the controller triggers.
                CommunityController.getInstance().deleteTopic(activity, String.valueOf(model.topic_id));
            }

            public void onCancle() {
            }
        });
        dialog.setButtonCancelText("取消").setButtonOkText("删除");
        dialog.show();
    }

    /**
     * 删除记录弹框
     */
    private void showDeleteRecordsDialog(final MyTopicModel model) {
        XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", activity.getResources().getString(R.string.delete_topic_records_tips));
        dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onOk() {
                // Sends the topic id as a string, as deleteTopic does, together with a fixed third
                // argument.
                CommunityController.getInstance().deleteTopicRecords(activity, String.valueOf(model.topic_id), 3);
            }
        });
        dialog.setButtonCancelText("取消").setButtonOkText("删除");
        dialog.show();
    }


    /**
     * 删除我回复的话题
     */
    private void showRemoveTopicListDialog(final MyTopicModel model) {
        XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", activity.getResources().getString(R.string.is_delete_topic));
        dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onOk() {
                // deleteReplyRecords takes a list, so the single model is wrapped in a one-element
                // list.
                List<MyTopicModel> list = new ArrayList<>();
                list.add(model);
                CommunityController.getInstance().deleteReplyRecords(activity, list);
            }
        });
        dialog.setButtonOkText("删除");
        dialog.setButtonCancelText("取消");
        dialog.show();
    }


    /**
     * 我回复的话题列表非编辑模式，点击item跳转话题详情
     */
    private void onReplyItemClick(MyTopicModel model) {
        // In edit mode a click only toggles the model's selection, rebinds all rows and refreshes
        // the check-all icon. Otherwise it logs two analytics events and follows the model's uri.
        if (isEditMode) {
            model.isSelected = !model.isSelected;
            notifyDataSetChanged();
            updateCheckAllView(topicList);
        } else {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // The login flag is "是" whenever the user id is greater than 0, otherwise "否".
            hashMap.put("身份", BeanManager.getInstance().getUserIdentify(activity.getApplicationContext()) + "");
            hashMap.put("登录", BeanManager.getInstance().getUserId(activity.getApplicationContext()) > 0 ? "是" : "否");
            hashMap.put("来源", "我回复的话题");
            AnalysisClickAgent.onEvent(activity, "ckzt", hashMap);
            AnalysisClickAgent.onEvent(activity, "wdht-ckhf");
            WebViewParser.getInstance(activity).jump(model.uri);
        }
    }


    /**
     * 我发表的话题列表非编辑模式，点击item跳转话题详情
     */
    private void onPublishItemClick(MyTopicModel model) {
        // Same toggle as the reply handler in edit mode; outside edit mode it logs its own event
        // and opens TopicDetailActivity by topic id instead of following a uri.
        if (isEditMode) {
            model.isSelected = !model.isSelected;
            notifyDataSetChanged();
            updateCheckAllView(topicList);
        } else {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("身份", BeanManager.getInstance().getUserIdentify(activity.getApplicationContext()) + "");
            hashMap.put("登录", BeanManager.getInstance().getUserId(activity.getApplicationContext()) > 0 ? "是" : "否");
            hashMap.put("来源", "我发布的话题");
            AnalysisClickAgent.onEvent(activity, "ckzt", hashMap);
            AnalysisClickAgent.onEvent(activity, "wdht-ckht");
            TopicDetailActivity.startByTopicId(activity, model.topic_id);
        }
    }


    /**
     * 绑定标题（精、荐）
     */
    private void bindTitle(ViewHolder holder, MyTopicModel model) {
        buildTitleSpans(holder, model);
    }

    /**
     * Prepends one space per set flag (elite, recommended, feeds) and covers each space with a tag
     * span. If any tag was added, one more space carries an EmptySpaceSpan. e.g. elite and feeds
     * set gives three leading spaces with spans at 0, 1 and 2; with no flags the title is set with
     * no spans.
     */
    private void buildTitleSpans(ViewHolder holder, MyTopicModel model) {
        try {
            int position = 0;
            StringBuilder content = new StringBuilder();
            // At most four slots are ever filled: three tags plus the spacer.
            CharacterStyle[] styles = new CharacterStyle[20];
            if (model.is_elite) {
                content.append(" ");
                styles[position++] = new IconTextSpan(activity.getApplicationContext(), R.color.tag_elite, "精");
            }
            if (model.is_recommended) {
                content.append(" ");
                styles[position++] = new IconTextSpan(activity.getApplicationContext(), R.color.tag_recommend, "荐");
            }
            if (model.is_feeds) {
                content.append(" ");
                styles[position++] = new IconTextSpan(activity.getApplicationContext(), R.color.tag_shou, "首");
            }
            if (position > 0) {
                content.append(" ");
                styles[position++] = new EmptySpaceSpan(activity.getApplicationContext(), 3);
            }
            SpannableString titleSpan = new SpannableString(content.append(model.title));//标题
            //设置标题前图标
            for (int i = 0; i <= position - 1; i++) {
                // Each span covers exactly one placeholder character, i to i + 1, in the order the
                // styles were collected.
                titleSpan.setSpan(styles[i], i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.titleView.setText(titleSpan);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置全选checkbox选中状态
     */
    private void updateCheckAllView(List<MyTopicModel> list) {
        // Shows the filled red icon only when every item in the list is selected; otherwise the
        // hollow icon with no background.
        if (checkAllView != null) {
            if (isAllSelected(list)) {
                SkinManager.getInstance().setImageDrawable(checkAllView, R.drawable.apk_ic_all_vote_on);
                SkinManager.getInstance().setBackgroundDrawable((View) checkAllView, R.drawable.apk_press_red_circular);
            } else {
                SkinManager.getInstance().setImageDrawable(checkAllView, R.drawable.apk_white_hollow_circular);
                checkAllView.setBackgroundResource(0);
            }
        }
    }

    /**
     * 是否全选
     */
    private boolean isAllSelected(List<MyTopicModel> list) {
        // A null or empty list counts as not all selected, so the check-all icon stays hollow.
        if (list == null || list.size() == 0) {
            return false;
        }
        for (MyTopicModel item : list) {
            if (!item.isSelected) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every image of a topic gets the topic's single is_video flag, and all are made clickable and
     * previewable.
     */
    private List<MultiImageView.DisplayImageModel> toDisplayImages(MyTopicModel model) {
        List<MultiImageView.DisplayImageModel> images = new ArrayList<>();
        for (String singleImage : model.images) {
            MultiImageView.DisplayImageModel image = new MultiImageView.DisplayImageModel();
            image.url = singleImage;
            image.isVideo = model.is_video;
            image.clickable = true;
            image.canPreview = true;
            images.add(image);
        }
        return images;
    }

    /**
     * notifyDataSetChanged rebinds the visible rows, and getView then animates each row whose
     * holder.checked differs from the new mode; set the animation range before calling this.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        notifyDataSetChanged();
    }

}
