/*
 * Keeps poll picks in the caller's own VoteOptionModel list and sends them to the server. The
 * is_selected flag on each option is the shared state. setSingleSelected and finishVote change it
 * in place, getSelectedCount reads it, and postVote turns the picked ids into one request. The
 * server's answer is not returned; it is posted on the default EventBus as a PostVoteResultEvent
 * tagged with the topic id.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.app.Activity;

import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.velmefen.seeyou.ui.activity.community.api.API;
import com.velmefen.seeyou.ui.activity.community.common.CommunityBaseController;
import com.velmefen.seeyou.ui.activity.community.event.PostVoteResultEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.model.VoteModel;
import com.velmefen.seeyou.ui.activity.community.model.VoteOptionModel;
import com.velmefen.supportlib.BeanManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Voting in a topic's poll and the option picking it rests on.
 */
public class VoteController extends CommunityBaseController {

    private static VoteController instance;

    private final CommunityHttpManager httpManager;

    /**
     * Lazy singleton; synchronized so concurrent first calls can't build two instances.
     */
    public static synchronized VoteController getInstance() {
        if (instance == null) {
            instance = new VoteController();
        }
        return instance;
    }

    private VoteController() {
        httpManager = new CommunityHttpManager(BeanManager.getInstance().getContext());
    }

    /** How many options are picked. */
    public static int getSelectedCount(List<VoteOptionModel> options) {
        int count = 0;
        // A null list counts as nothing picked and gives 0.
        if (options != null) {
            for (VoteOptionModel option : options) {
                if (option.is_selected) {
                    count++;
                }
            }
        }
        return count;
    }

    /** In a single-choice poll, picking one option drops the others. */
    public void setSingleSelected(List<VoteOptionModel> options, int position) {
        // Every index is compared, so at most the option at position stays picked. Example: with 3
        // options and position 1 the flags become false, true, false. A position outside the list,
        // such as -1, clears them all.
        for (int i = 0; i < options.size(); i++) {
            options.get(i).is_selected = i == position;
        }
    }

    /** The poll closed while the user was picking: his picks go, he did not vote. */
    public void finishVote(List<VoteOptionModel> options) {
        if (options != null) {
            for (VoteOptionModel option : options) {
                option.is_selected = false;
            }
        }
    }

    /**
     * Sends the picked options; the answer (the options with their new rates) comes as a
     * PostVoteResultEvent. Nothing picked sends nothing.
     */
    public void postVote(Activity activity, final int topicId, final int voteId, List<VoteOptionModel> options) {
        // The ids are joined in list order with commas and no leading comma; picked ids 4 and 9
        // give "4,9". The builder is final so the runnable below can read it.
        final StringBuilder ids = new StringBuilder();
        for (VoteOptionModel option : options) {
            if (option.is_selected) {
                ids.append(ids.length() == 0 ? "" : ",").append(option.id);
            }
        }
        // With nothing picked, no progress is shown and no event is posted, so subscribers hear
        // nothing back.
        if (ids.length() == 0) {
            return;
        }
        // The task key is built per topic; topic 12 gives "postVote12".
        runWithProgress(activity, "正在投票", "community", "postVote" + topicId, new HttpRunnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("topic_id", String.valueOf(topicId));
                params.put("vote_id", String.valueOf(voteId));
                params.put("item_ids", ids.toString());
                HttpResult<VoteModel> result = httpManager.request(getHttpHelper(), API.communityVote.getUrl(),
                        API.communityVote.getMethod(), new com.oblatia.sdk.common.http.RequestParams(params), VoteModel.class);
                // The event carries the result even on failure, unlike loadCategories, so
                // subscribers should check the success flag before using the model.
                EventBus.getDefault().post(new PostVoteResultEvent(topicId, result.isSuccess(), result.getResult()));
            }
        });
    }
}
