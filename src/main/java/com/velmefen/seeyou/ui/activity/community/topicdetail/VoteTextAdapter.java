/*
 * Shows the options of a text vote in one of two modes, chosen per row by voteModel.isCanVote().
 * In voting mode a tap toggles is_selected on the shared option objects. A multi-choice vote stops
 * at most_choose, while a single-choice vote hands the chosen position to VoteController and
 * redraws the list. In result mode each row shows the option's rate and animates a bar from 0 to
 * that rate. The ViewHolder caches a row's views and its running animator so that a recycled row
 * can cancel the animation it was still playing.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.VoteController;
import com.velmefen.seeyou.ui.activity.community.model.VoteModel;
import com.velmefen.seeyou.ui.activity.community.model.VoteOptionModel;
import com.velmefen.seeyou.ui.activity.community.views.HistogramVoteProgressView;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.sdk.core.ToastUtils;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;

public class VoteTextAdapter extends BaseAdapter {

    private Context context;
    private List<VoteOptionModel> options;
    /**
     * vote_type 1 means single choice; any other value allows several choices up to most_choose.
     */
    private boolean singleChoice;// 单选
    private VoteModel voteModel;

    public VoteTextAdapter(Context context, VoteModel voteModel) {
        this.context = context;
        this.options = voteModel.items;
        this.singleChoice = voteModel.vote_type == 1 ? true : false;
        this.voteModel = voteModel;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.item_text_vote, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final VoteOptionModel option = options.get(position);
        final ViewHolder finalHolder = viewHolder;
        // Set in both modes so that a recycled row never keeps the previous option's selection.
        viewHolder.selectButton.setSelected(option.is_selected);

        if (voteModel.isCanVote()) {

            viewHolder.selectLayout.setVisibility(View.VISIBLE);
            viewHolder.resultLayout.setVisibility(View.GONE);

            viewHolder.nameText.setText(option.name); // 投票内容
            if (option.is_selected) {
                SkinManager.getInstance().setTextColor(viewHolder.nameText, R.color.red_bt);
            } else {
                SkinManager.getInstance().setTextColor(viewHolder.nameText, R.color.black_at);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks only a new selection in a multi-choice vote. For example, with
                    // most_choose 3 and 3 already selected, 3 + 1 > 3 shows the toast.
                    // Deselecting, and any tap in a single-choice vote, always goes through.
                    boolean reachMaxSelection = (!option.is_selected && !singleChoice &&
                            (VoteController.getSelectedCount(options) + 1 > voteModel.most_choose));
                    if (reachMaxSelection) {
                        ToastUtils.show(context, String.format(context.getResources().getString(R.string.most_choose_tips), voteModel.most_choose));
                    } else {
                        option.is_selected = !option.is_selected;
                        finalHolder.selectButton.setSelected(option.is_selected);
                        if (option.is_selected) {
                            SkinManager.getInstance().setTextColor(finalHolder.nameText, R.color.red_bt);
                        } else {
                            SkinManager.getInstance().setTextColor(finalHolder.nameText, R.color.black_at);
                        }

                        // Only a selection triggers the single-choice update. notifyDataSetChanged
                        // rebinds every row so the others show the model state after
                        // setSingleSelected. Deselecting in single-choice mode leaves no option
                        // selected.
                        if (singleChoice) {
                            if (option.is_selected) {
                                VoteController.getInstance().setSingleSelected(options, position);
                                notifyDataSetChanged();
                            }

                        }
                    }
                }
            });
            SkinManager.getInstance().setDrawable((View) viewHolder.itemView, R.drawable.vote_text_item_bg_selector);


        } else {

            //  去掉点击效果
            viewHolder.itemView.setClickable(false);
            // The result mode drops the click feedback and the background selector the voting mode
            // set, since a recycled row may come from voting mode.
            viewHolder.itemView.setBackgroundResource(R.drawable.trans);

            viewHolder.resultLayout.setVisibility(View.VISIBLE);
            viewHolder.selectLayout.setVisibility(View.GONE);

            viewHolder.resultNameText.setText(option.name); // 投票内容
            viewHolder.percentText.setText(option.rate + "%"); // 投票百分比
            if (option.is_selected) {
                viewHolder.progressView.setColor(SkinManager.getInstance().getColor(R.color.red_bt));
                SkinManager.getInstance().setTextColor(viewHolder.percentText, R.color.red_bt);
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.progressView.setColor(SkinManager.getInstance().getColor(R.color.vote_progress_not_selected));
                SkinManager.getInstance().setTextColor(viewHolder.percentText, R.color.black_b);
                viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
            }
            // A recycled holder may still be animating another option's bar; cancelling first
            // stops that animator from overwriting this row.
            if (viewHolder.progressAnimator != null) {
                viewHolder.progressAnimator.cancel();
                viewHolder.progressAnimator = null;
            }
            // The bar restarts at 0 on every bind, and an option with rate 0 stays empty with no
            // animation.
            viewHolder.progressView.setTargetPercent(0f);
            viewHolder.progressView.invalidate();
            if (option.rate > 0) {
                // The bar animates to rate / 100 over 800ms and slows near the end; rate 45 ends
                // at 0.45.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f * option.rate / 100});
                valueAnimator.setDuration(800L);
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                final ViewHolder progressHolder = viewHolder;
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progressHolder.progressView.setTargetPercent((float) animation.getAnimatedValue());
                        progressHolder.progressView.invalidate();
                    }
                });
                viewHolder.progressAnimator = valueAnimator;
                valueAnimator.start();
            }
        }

        // The bottom divider appears only under the last option, and only while voting.
        if (voteModel.isCanVote() && position == options.size() - 1) {
            viewHolder.dividerBottom.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerBottom.setVisibility(View.GONE);
        }

        // The first row always has a top divider; the other rows have one while voting and none in
        // result mode.
        if (position == 0) {
            viewHolder.dividerTop.setVisibility(View.VISIBLE);
        } else if (!voteModel.isCanVote()) {
            viewHolder.dividerTop.setVisibility(View.GONE);
        } else {
            viewHolder.dividerTop.setVisibility(View.VISIBLE);
        }
        return view;
    }


    private class ViewHolder {

        private View itemView;
        private TextView selectButton;
        private RelativeLayout selectLayout;

        private RelativeLayout resultLayout;

        private TextView nameText;
        private View dividerTop;
        private View dividerBottom;
        private TextView resultNameText;
        private TextView percentText;
        private ImageView selectedIcon;
        private HistogramVoteProgressView progressView;
        /**
         * Kept so the next bind of this row can cancel an animation still running.
         */
        private ValueAnimator progressAnimator;

        public ViewHolder(View view) {
            itemView = view;
            selectButton = (TextView) view.findViewById(R.id.tv_vote_select_btn);
            selectLayout = (RelativeLayout) view.findViewById(R.id.rl_vote_select);
            resultLayout = (RelativeLayout) view.findViewById(R.id.rl_vote_result);
            nameText = (TextView) view.findViewById(R.id.tv_vote_name);
            dividerTop = view.findViewById(R.id.divider_top);
            dividerBottom = view.findViewById(R.id.divider_bottom);

            resultNameText = (TextView) view.findViewById(R.id.tv_vote_result_name);
            percentText = (TextView) view.findViewById(R.id.tv_vote_result_percent);
            selectedIcon = (ImageView) view.findViewById(R.id.iv_vote_result_selected);
            progressView = (HistogramVoteProgressView) view.findViewById(R.id.histogram_progress_view);
        }
    }
}
