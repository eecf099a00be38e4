/*
 * Lists one circle's help topics and lets the user publish a new help request. onCreate reads the
 * circle id and starts one query through CommunityController, tagged with the screen's start time.
 * The matching list event fills the shared topics list, which the TopicListAdapter displays. A
 * publish-success event for a help topic in this circle puts that topic at the top without
 * reloading. The LoadingView shows loading, empty or no-network states, and tapping it repeats the
 * query.
 */
package com.velmefen.seeyou.ui.activity.community.block_help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.framework.ui.views.LoadingView;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.TopicListAdapter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.PublishTopicSuccessEvent;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.publish.PublishActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A circle's help area: its help requests, newest first, and asking for help (publishing a help
 * request in the circle).
 */
public class BlockHelpActivity extends PeriodBaseActivity {

    private static final int PAGE_SIZE = 20;

    private final List<TopicModel> topics = new ArrayList<TopicModel>();
    private TopicListAdapter adapter;
    private LoadingView loadingView;
    private int blockId;
    /**
     * Set once in onCreate and passed with every query, so list events carrying any other
     * timestamp can be told apart and ignored.
     */
    private long startTime;

    public static void launch(Context context, int blockId) {
        Intent intent = new Intent(context, BlockHelpActivity.class);
        intent.putExtra("blockId", blockId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_block_help;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        final Intent intent = getIntent();
        blockId = intent.getIntExtra("blockId", 0);
        getTitleBar().setTitle(R.string.community_block_help);
        getTitleBar().setRightButtonText(R.string.community_ask_help);
        getTitleBar().setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The publish screen opens only when this check returns true. The two strings are
                // the prompts passed for login and for the nickname.
                if (CommunityController.getInstance().ensureLoginAndNickname(BlockHelpActivity.this,
                        getString(R.string.login_if_youwant_something), "请先设置你的昵称哦~")) {
                    // The tag list, must_tag, limit_count, open_mood and open_share are forwarded
                    // from the intent that started this screen. launch() puts only blockId, so a
                    // screen opened through it passes null, false, 0, false, false.
                    PublishActivity.enterActivity(BlockHelpActivity.this, blockId, getString(R.string.community_block_help),
                            (List<String>) intent.getSerializableExtra("list_mark"), intent.getBooleanExtra("must_tag", false),
                            intent.getIntExtra("limit_count", 0), intent.getBooleanExtra("open_mood", false),
                            intent.getBooleanExtra("open_share", false), false, 0, true);
                }
            }
        });
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        adapter = TopicListAdapter.show(this, (ListView) findViewById(R.id.lv), topics);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        load();
    }

    private void load() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // Asks for the newest 20 "help" topics of this circle, sorted by "publish_date_desc". The
        // circle id is sent as a string, and startTime is the tag that the reply event carries
        // back.
        CommunityController.getInstance().queryBlockTopicList(false, String.valueOf(blockId), "publish_date_desc", "help",
                PAGE_SIZE, "", 0, false, startTime);
    }

    public void onEventMainThread(GetBlockTopicListEvent event) {
        // Events from queries made by other screens or instances carry another timestamp and are
        // dropped here.
        if (event.timeStamp != startTime) {
            return;
        }
        // The list is replaced rather than appended to, so a retry after a failure never
        // duplicates topics.
        topics.clear();
        if (event.topicList != null) {
            topics.addAll(event.topicList);
        }
        adapter.notifyDataSetChanged();
        if (topics.isEmpty()) {
            // When the list is empty, a null or unsuccessful HTTP result shows the no-network
            // state; otherwise it shows no data with the "no help posts yet" text. Either way,
            // tapping retries.
            boolean failed = event.httpResult == null || !event.httpResult.isSuccess();
            loadingView.setStatus(this, failed ? LoadingView.STATUS_NONETWORK : LoadingView.STATUS_NODATA, "还没有求助帖哦~");
        } else {
            loadingView.hide();
        }
    }

    public void onEventMainThread(PublishTopicSuccessEvent event) {
        // Only a help topic published in this same circle is added. Putting it at index 0 keeps
        // the newest-first order, and hiding the loading view clears any empty state.
        if (event.blockId == blockId && event.topicModel != null && event.topicModel.for_help) {
            topics.add(0, event.topicModel);
            adapter.notifyDataSetChanged();
            loadingView.hide();
        }
    }
}
