/*
 * Binds a list of RankModel rows for a ranking page. Each row shows an avatar, a VIP badge, the
 * score, activity counts, a medal and arc label picked by ranking band, a rank-change arrow, and
 * either a follow button or an arrow. A follow click goes through followUser to
 * CommunityController.addFollowFriend with the row's model and views. The outcome comes back as a
 * RankAddFriendFollowEvent on the default EventBus, which the constructor subscribes to, and
 * onEventMainThread then updates that model and those views. The owner must call unregister once
 * the list is done, since registration happens at construction.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.RankAddFriendFollowEvent;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.ui.views.ArcTextView;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class RankListAdapter extends BaseAdapter {
    /**
     * Replaced in the constructor by the device width. Avatars are a fifth of it, so a 1080 px
     * screen gives 216 px square avatars.
     */
    private int screenWidth = 480;
    @SuppressWarnings("unused")
    private String tag = "RankListAdapter";
    private Activity activity;
    /**
     * The caller's list, read directly by getCount, getItem and getView.
     */
    private List<RankModel> items;
    /**
     * Passed unchanged to addFollowFriend with every follow request.
     */
    private int source;

    public RankListAdapter(Activity activity, List<RankModel> items, int source) {
        this.activity = activity;
        this.items = items;
        this.source = source;
        screenWidth = DeviceUtils.getScreenWidth(this.activity.getApplicationContext());
        // Subscribes to RankAddFriendFollowEvent delivery; each construction must be matched by a
        // call to unregister.
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is used only when a row is inflated. A recycled row brings its own holder
        // through the tag, including any badge made earlier, so every view state below is set
        // again for each row.
        ViewHolder viewHolder = new ViewHolder();
        try {
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = ViewFactory
                        .from(activity.getApplicationContext()).getLayoutInflater()
                        .inflate(R.layout.rank_list_item, parent, false);

                viewHolder.bindViews(convertView);
                convertView.setTag(viewHolder);
            }
            final RankModel model = items.get(position);
            final ViewHolder finalHolder = viewHolder;
            // The listener is replaced on each bind so it captures this row's model and holder. It
            // does nothing once the model is followed, and it passes the clicked view and the
            // arrow so the result event can swap them.
            viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!model.is_follow) {
                            AnalysisClickAgent
                                    .onEvent(activity.getApplicationContext(),
                                            "drt-gz");
                            followUser(activity, model, (TextView) v, finalHolder.rightArrow);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // When getPlatFormAppId returns "4", "2", "5" or "7", neither the follow button nor
            // the arrow is shown. Otherwise a followed user or the current user gets the arrow,
            // and anyone else gets the follow button.
            if (BeanManager.getInstance().getPlatFormAppId().equals("4") || BeanManager.getInstance().getPlatFormAppId().equals("2") ||
                    BeanManager.getInstance().getPlatFormAppId().equals("5") || BeanManager.getInstance().getPlatFormAppId().equals("7")) {
                viewHolder.followButton.setVisibility(View.GONE);
                viewHolder.rightArrow.setVisibility(View.GONE);
            } else {
                if (model.is_follow || model.user_id == BeanManager.getInstance().getUserId(activity.getApplicationContext())) {
                    viewHolder.followButton.setVisibility(View.GONE);
                    viewHolder.rightArrow.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.followButton.setVisibility(View.VISIBLE);
                    viewHolder.rightArrow.setVisibility(View.GONE);
                }
            }


            // Each number is joined with an empty string so setText always gets text; passed an
            // int, setText would treat the value as a resource id.
            viewHolder.topicText.setText(model.total_topic + "");
            viewHolder.checkinText.setText(model.total_checkin + "");
            viewHolder.eliteText.setText(model.total_elite + "");
            viewHolder.recommendText.setText(model.total_recommendation + "");

            setAvatarSize(viewHolder.avatarView);
            viewHolder.contributeText.setText(model.score + "");
            viewHolder.nameText.setText(model.screen_name + "");
            viewHolder.rankText.setText(model.expert_name);

            // Bands by ranking: up to 3 uses set 01, 4 to 10 set 02, 11 to 30 set 03, 31 to 70 set
            // 04, and 71 or more set 05. Zero or a negative ranking also falls in the first band.
            // Example: ranking 15 draws the 03 medals and the arc text TOP 15 in ranking_three, at
            // size 12, across 50 dp.
            if (model.ranking <= 3) {
                SkinManager.getInstance().setDrawable(viewHolder.medalLarge, R.drawable.apk_ico_medal_l_01);
                SkinManager.getInstance().setDrawable(viewHolder.medalSmall, R.drawable.apk_ico_medal_s_01);
                viewHolder.rankArc.setArcText("TOP " + model.ranking,12, DeviceUtils.dip2px(activity.getApplicationContext(),50), R.color.ranking_one);
            } else if (model.ranking < 11 && model.ranking > 3) {
                SkinManager.getInstance().setDrawable(viewHolder.medalLarge, R.drawable.apk_ico_medal_l_02);
                SkinManager.getInstance().setDrawable(viewHolder.medalSmall, R.drawable.apk_ico_medal_s_02);
                viewHolder.rankArc.setArcText("TOP " + model.ranking,12, DeviceUtils.dip2px(activity.getApplicationContext(),50), R.color.ranking_two);
            } else if (model.ranking < 31 && model.ranking > 10) {
                SkinManager.getInstance().setDrawable(viewHolder.medalLarge, R.drawable.apk_ico_medal_l_03);
                SkinManager.getInstance().setDrawable(viewHolder.medalSmall, R.drawable.apk_ico_medal_s_03);
                viewHolder.rankArc.setArcText("TOP " + model.ranking,12, DeviceUtils.dip2px(activity.getApplicationContext(),50), R.color.ranking_three);
            } else if (model.ranking < 71 && model.ranking > 30) {
                SkinManager.getInstance().setDrawable(viewHolder.medalLarge, R.drawable.apk_ico_medal_l_04);
                SkinManager.getInstance().setDrawable(viewHolder.medalSmall, R.drawable.apk_ico_medal_s_04);
                viewHolder.rankArc.setArcText("TOP " + model.ranking,12, DeviceUtils.dip2px(activity.getApplicationContext(),50), R.color.ranking_four);
            } else {
                SkinManager.getInstance().setDrawable(viewHolder.medalLarge, R.drawable.apk_ico_medal_l_05);
                SkinManager.getInstance().setDrawable(viewHolder.medalSmall, R.drawable.apk_ico_medal_s_05);
                viewHolder.rankArc.setArcText("TOP " + model.ranking,12, DeviceUtils.dip2px(activity.getApplicationContext(),50), R.color.ranking_five);
            }

            viewHolder.rankHatView.setVisibility(View.GONE);
            // The avatar is loaded at a fifth of the screen width each way, with the default photo
            // as placeholder and error image. A missing medium address shows the default photo
            // directly.
            if (model.user_avatar.medium != null) {

                ImageLoader.getInstance().loadImage(activity.getApplicationContext(),
                        viewHolder.avatarView,
                        model.user_avatar.medium,
                        R.drawable.apk_mine_photo,
                        R.drawable.apk_mine_photo,
                        0, 0,
                        true,
                        screenWidth / 5,
                        screenWidth / 5, null);
            } else {
                viewHolder.avatarView.setImageResource(R.drawable.apk_mine_photo);
            }

            if (model.isvip > 0) {
                // The badge is made once per holder, on the avatar container, the first time that
                // holder shows a VIP row; later rows reuse it and only show or hide it.
                if (viewHolder.vipBadge == null) {
                    viewHolder.vipBadge = new BadgeImageView(activity.getApplicationContext(), viewHolder.avatarContainer);
                    viewHolder.vipBadge.setBadgePosition(4);
                    viewHolder.vipBadge.setImageResource(R.drawable.apk_personal_v);
                    viewHolder.vipBadge.setBadgeMargin(activity.getResources().getDimensionPixelSize(R.dimen.space_xxxs), activity.getResources().getDimensionPixelSize(R.dimen.space_s));
                }
                viewHolder.vipBadge.show();
            } else {
                if (viewHolder.vipBadge != null && viewHolder.vipBadge.isShown()) {
                    viewHolder.vipBadge.hide();
                }
            }
            viewHolder.rankHatView.setVisibility(View.VISIBLE);
            // backslashes are stripped from the icon address
            ImageLoader.getInstance().loadImage(activity.getApplicationContext(),
                    viewHolder.rankHatView,
                    model.rank_icon.replaceAll("\\\\",""),
                    R.drawable.apk_mine_photo,
                    R.drawable.apk_mine_photo,
                    0, 0,
                    false,
                    DeviceUtils.dip2px(activity, 27), DeviceUtils.dip2px(activity, 27),null);

            // Any positive change shows the up arrow, a negative one the down arrow, and zero the
            // neutral arrow.
            if (model.ranking_change >= 1)
                viewHolder.stateIcon.setImageResource(R.drawable.rank_level_grow_arrow);
            else if (model.ranking_change < 0)
                viewHolder.stateIcon.setImageResource(R.drawable.rank_level_fall_arrow);
            else
                viewHolder.stateIcon.setImageResource(R.drawable.rank_level_none_arrow);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Sets the avatar's layout size to a square a fifth of the screen width (720 px gives 144 px)
     * and asks for a new layout.
     */
    private void setAvatarSize(ImageView avatarView) {
        ViewGroup.LayoutParams params = avatarView.getLayoutParams();
        params.width = screenWidth / 5;
        params.height = screenWidth / 5;
        avatarView.requestLayout();
    }


    /**
     * Proceeds only when ensureLoginAndNickname passes. The request then carries the current user
     * id, the target's id, source, the model and the two views, and its result arrives later
     * through onEventMainThread.
     */
    private void followUser(final Activity activity, RankModel model, TextView followButton, ImageView rightArrow) {

        if (CommunityController.getInstance().ensureLoginAndNickname(this.activity.getApplicationContext(),
                this.activity.getResources().getString(R.string.login_if_youwant_something),
                "设置昵称后才能发表回复哦~")) {
            CommunityController.getInstance().addFollowFriend(activity,
                    BeanManager.getInstance().getUserId(activity), model.user_id,
                    source, model, followButton, rightArrow);
        }
    }


    /**
     * Holds views looked up once per inflated row and kept in the row's tag. vipBadge does not
     * come from the layout; getView creates it on demand.
     */
    private class ViewHolder {
        private ImageView rightArrow;
        private LinearLayout container;
        private LoaderImageView avatarView;
        private TextView contributeText;
        private TextView labelText;
        private TextView nameText;
        private BadgeImageView vipBadge;
        private RelativeLayout avatarContainer;
        private TextView followButton;
        private ImageView medalSmall, medalLarge, starIcon;
        private ImageView stateIcon;
        private ArcTextView rankArc;

        private TextView rankText, topicText, checkinText, eliteText, recommendText;
        private TextView topicFirstText, checkinFirstText, eliteFirstText, recommendFirstText;
        private LoaderImageView rankHatView;


        /**
         * Called once, right after inflation; getView then reads these fields on every bind.
         */
        public void bindViews(View contentView) {
            container = (LinearLayout) contentView.findViewById(R.id.llContainer);
            contributeText = (TextView) contentView
                    .findViewById(R.id.it_rank_list_tv_contribute);
            labelText = (TextView) contentView
                    .findViewById(R.id.it_rank_list_tv_lable);
            nameText = (TextView) contentView
                    .findViewById(R.id.it_rank_list_tv_usrname);

            medalSmall = (ImageView) contentView.findViewById(R.id.ivMedalS);
            rankArc = (ArcTextView) contentView.findViewById(R.id.atvRank);
            medalLarge = (ImageView) contentView.findViewById(R.id.ivMedalL);
            starIcon = (ImageView) contentView.findViewById(R.id.ivStar);
            stateIcon = (ImageView) contentView.findViewById(R.id.it_rank_list_iv_state);
            avatarView = (LoaderImageView) contentView
                    .findViewById(R.id.it_rank_list_iv_avatar);

            rankText = (TextView) contentView.findViewById(R.id.it_rank_list_iv_rank);
            rankHatView = (LoaderImageView) contentView.findViewById(R.id.it_rank_list_iv_rank_hat);
            topicText = (TextView) contentView.findViewById(R.id.it_rank_expmenu_tv_topic);
            checkinText = (TextView) contentView.findViewById(R.id.it_rank_expmenu_tv_checkin);
            eliteText = (TextView) contentView.findViewById(R.id.it_rank_expmenu_tv_jinghua);
            recommendText = (TextView) contentView.findViewById(R.id.it_rank_expmenu_tv_recommand);
            topicFirstText = (TextView) contentView.findViewById(R.id.it_rank_expmenu_tv_topic_first);
            checkinFirstText = (TextView) contentView.findViewById(R.id.it_rank_expmenu_tv_checkin_first);
            eliteFirstText = (TextView) contentView.findViewById(R.id.it_rank_expmenu_tv_jinghua_first);
            recommendFirstText = (TextView) contentView.findViewById(R.id.it_rank_expmenu_tv_recommand_first);
            followButton = (TextView) contentView.findViewById(R.id.ivFollow);
            rightArrow = (ImageView) contentView.findViewById(R.id.ivRightArrow);
            avatarContainer = (RelativeLayout) contentView.findViewById(R.id.rlAvatar);
        }
    }

    /**
     * 关注结果
     */
    public void onEventMainThread(RankAddFriendFollowEvent event) {
        // Delivered on the main thread. Every registered adapter receives each event, not only the
        // one whose row was clicked. On success the model is marked followed, so later binds show
        // the arrow, and the views saved at click time are swapped at once. A failure with no
        // error message shows a generic toast; a failure that carries a message, or a null result,
        // shows nothing here.
        try {
            if (event.result != null && event.result.isSuccess()) {
                ToastUtils.show(activity.getApplicationContext(), "关注成功");
                event.rankModel.is_follow = true;
                event.followView.setVisibility(View.GONE);
                event.arrowView.setVisibility(View.VISIBLE);
            } else if (event.result != null && StringUtils.isNull(event.result.getErrorMessage())) {
                ToastUtils.show(activity.getApplicationContext(), "关注失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
