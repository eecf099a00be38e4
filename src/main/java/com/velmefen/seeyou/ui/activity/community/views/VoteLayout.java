/*
 * Shows a poll as a vertical stack of a rule line, the option list and a vote button, built once
 * in init. setVote or refreshVote swaps in the poll's model, rewrites the rule, gives the option
 * list a fresh VoteTextAdapter and shows the button only while voting is allowed. A button tap
 * checks that some option is selected and then hands the options to the listener set by the
 * screen.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.velmefen.seeyou.ui.activity.community.controller.VoteController;
import com.velmefen.seeyou.ui.activity.community.model.VoteModel;
import com.velmefen.seeyou.ui.activity.community.model.VoteOptionModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.VoteTextAdapter;

import java.util.List;

/**
 * A topic's poll: what may be picked, its options, and the vote button while the user may vote
 * (the options show their shares once he voted or the poll closed).
 */
public class VoteLayout extends LinearLayout {

    private TextView ruleText;
    private LinearListView optionList;
    private TextView voteButton;
    /**
     * Null until the first setVote or refreshVote, so a button tap before then does nothing.
     */
    private VoteModel vote;
    private OnVoteBtnClickListener listener;

    public VoteLayout(Context context) {
        super(context);
        init();
    }

    public VoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        ruleText = new TextView(getContext());
        addView(ruleText);
        optionList = new LinearListView(getContext());
        optionList.setOrientation(VERTICAL);
        addView(optionList);
        voteButton = new TextView(getContext());
        voteButton.setText("投票");
        voteButton.setGravity(Gravity.CENTER);
        int padding = DeviceUtils.dip2px(getContext(), 8);
        voteButton.setPadding(padding, padding, padding, padding);
        voteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vote == null) {
                    return;
                }
                // With nothing selected, the user gets a hint instead of a vote. With a selection,
                // the listener receives all of the poll's options, not only the selected ones, and
                // nothing happens if no listener is set.
                if (VoteController.getSelectedCount(vote.items) == 0) {
                    ToastUtils.show(getContext(), "请选择投票选项");
                } else if (listener != null) {
                    listener.onVoteClick(vote.items);
                }
            }
        });
        addView(voteButton);
    }

    public void setVote(VoteModel vote) {
        refreshVote(vote);
    }

    /** Shows the poll as it now stands. */
    public void refreshVote(VoteModel vote) {
        this.vote = vote;
        // vote_type 1 is single choice; any other value shows the multiple-choice cap, e.g.
        // most_choose 3 gives 多选，最多选3项.
        ruleText.setText(vote.vote_type == 1 ? "单选" : "多选，最多选" + vote.most_choose + "项");
        // A new adapter on each refresh, so the options are redrawn from the model as it now
        // stands.
        optionList.setAdapter(new VoteTextAdapter(getContext(), vote));
        voteButton.setVisibility(vote.isCanVote() ? View.VISIBLE : View.GONE);
    }

    public void setOnVoteBtnClickListener(OnVoteBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnVoteBtnClickListener {
        void onVoteClick(List<VoteOptionModel> voteOptions);
    }
}
