/*
 * Lists the topics the user published or replied to, one list per fragment, chosen by the reply
 * argument. load asks CommunityController for a page, keyed by an empty id for the first page or
 * the last row's topic_id for the next, and the matching list event hands the page to showPage,
 * which replaces or extends the topics list the adapter draws. A loading flag set by load and
 * cleared by showPage keeps one request in flight, and delete events drop rows by topic id.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.oblatia.app.common.base.PeriodBaseFragment;
import com.oblatia.framework.ui.views.LoadingView;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.DeleteReplyRecordEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteTopicRecordsEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.event.LoadMyPublishTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.LoadMyReplyTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The topics the user published (or, with the "reply" argument, replied to), newest first, paged
 * by the last topic's id; a row swiped open deletes the topic or its record.
 */
public class MyTopicListFragment extends PeriodBaseFragment {

    /** Argument: true for the replied topics. */
    public static final String ARG_REPLY = "reply";

    private final List<MyTopicModel> topics = new ArrayList<MyTopicModel>();
    private MyTopicListAdapter adapter;
    private ListView listView;
    private LoadingView loadingView;
    private boolean reply;
    private boolean loading;

    public static MyTopicListFragment newInstance(boolean reply) {
        MyTopicListFragment fragment = new MyTopicListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_REPLY, reply);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_my_topic_list;
    }

    @Override
    protected void initView(View contentView) {
        getTitleBar().setCustomTitleBar(-1);
        // Without arguments the fragment shows the published list.
        reply = getArguments() != null && getArguments().getBoolean(ARG_REPLY);
        listView = (ListView) contentView.findViewById(R.id.lv);
        loadingView = (LoadingView) contentView.findViewById(R.id.loadingView);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load("");
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reaching the last row while idle asks for the next page after the last topic:
                // rows ending with topic_id 512 call load("512"). An empty list is left to the
                // first-page load.
                if (scrollState == SCROLL_STATE_IDLE && topics.size() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                    load(String.valueOf(topics.get(topics.size() - 1).topic_id));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new MyTopicListAdapter(getActivity(), topics,
                reply ? MyTopicListAdapter.TopicType.TYPE_REPLY : MyTopicListAdapter.TopicType.TYPE_PUBLISH, listView, null);
        listView.setAdapter(adapter);
        load("");
    }

    private void load(String sinceId) {
        // A second request while one is pending is dropped, so repeated scroll-end callbacks don't
        // fetch the same page twice.
        if (loading) {
            return;
        }
        loading = true;
        // The full-screen loading state only covers an empty list; paging keeps the rows visible.
        if (topics.isEmpty()) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        if (reply) {
            CommunityController.getInstance().queryMyReplyTopicList(getActivity(), sinceId);
        } else {
            CommunityController.getInstance().queryMyPublishTopicList(getActivity(), sinceId);
        }
    }

    public void onEventMainThread(LoadMyPublishTopicListEvent event) {
        // Both tabs get both list events, and each applies only the one for its own list. A
        // missing result counts as a failure.
        if (!reply) {
            showPage(event.result != null && event.result.isSuccess(), event.topics, event.sinceId);
        }
    }

    public void onEventMainThread(LoadMyReplyTopicListEvent event) {
        if (reply) {
            showPage(event.result != null && event.result.isSuccess(), event.topics, event.sinceId);
        }
    }

    private void showPage(boolean success, List<MyTopicModel> page, String sinceId) {
        loading = false;
        // An empty or null since id marks a first page, which replaces the rows; any other id
        // appends.
        if (sinceId == null || sinceId.length() == 0) {
            topics.clear();
        }
        topics.addAll(page);
        adapter.notifyDataSetChanged();
        if (!topics.isEmpty()) {
            loadingView.hide();
        } else {
            // An empty list reads as no data when the request succeeded and as no network when it
            // failed, with a hint naming the tab's list.
            loadingView.setStatus(getActivity(), success ? LoadingView.STATUS_NODATA : LoadingView.STATUS_NONETWORK,
                    reply ? "你还没有回复过话题哦~" : "你还没有发表过话题哦~");
        }
    }

    public void onEventMainThread(DeleteTopicsEvent event) {
        // Deleted topics leave both tabs, whatever list they were deleted from.
        remove(event.topicIds);
    }

    public void onEventMainThread(DeleteTopicRecordsEvent event) {
        // Only a successful record delete of this tab's kind counts: TYPE_REPLY for the replied
        // list, any other type for the published one.
        if (event.result != null && event.result.isSuccess()
                && (event.type == DeleteTopicRecordsEvent.TopicType.TYPE_REPLY) == reply) {
            List<String> ids = new ArrayList<String>();
            ids.add(event.topicId);
            remove(ids);
        }
    }

    public void onEventMainThread(DeleteReplyRecordEvent event) {
        // Deleted reply records concern only the replied list; their topic ids are gathered as
        // strings to match remove.
        if (event.success && reply) {
            List<String> ids = new ArrayList<String>();
            for (MyTopicModel record : event.records) {
                ids.add(String.valueOf(record.topic_id));
            }
            remove(ids);
        }
    }

    private void remove(List<String> topicIds) {
        Iterator<MyTopicModel> it = topics.iterator();
        while (it.hasNext()) {
            if (topicIds.contains(String.valueOf(it.next().topic_id))) {
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
        if (topics.isEmpty()) {
            // An emptied list goes through showPage as a successful, empty first page so the
            // no-data hint shows; this also clears the loading flag.
            showPage(true, new ArrayList<MyTopicModel>(), "");
        }
    }
}
