/*
 * Shows the user's collected topics with pull-to-refresh, paging and batch delete.
 * onActivityCreated creates the adapter over the `topics` list, starts the first load and wires
 * the click handlers. Every load goes through CommunityController.queryMyCollect and comes back as
 * a GetCollectTopicListEvent, which replaces or extends the list. Delete, collect, uncollect and
 * topic-deleted events also reload or trim the same list. `isLoading`, `isEditMode` and the list,
 * footer and loading views come from BatchEditBaseFragment.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.CancleCollectTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.CollectTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteCollectTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetCollectTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicDeleteEvent;
import com.velmefen.seeyou.ui.activity.community.mytopic.BatchEditBaseAdapter;
import com.velmefen.seeyou.ui.activity.community.mytopic.BatchEditBaseFragment;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.ecobase.utils.ViewUtilController;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.ui.listener.onItemClick;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CollectTopicFragment extends BatchEditBaseFragment {

    private CollectTopicAdapter adapter;

    /**
     * Shared by reference with the adapter and returned by getTopics, so the list is changed in
     * place and never replaced.
     */
    private List<MyTopicModel> topics = new ArrayList<>();
    /**
     * Stays true until the first list event arrives, which keeps onResume from firing a second
     * load while the first is pending.
     */
    private boolean initialLoad = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
        initData();
        bindListeners();
    }

    private void initAdapter() {
        getTitleBar().setTitle("收藏");
        adapter = new CollectTopicAdapter(getActivity(), topics);
        listView.setAdapter(adapter);
    }

    private void initData() {
        loadTopics();
    }

    public void loadTopics() {
        // The isLoading guard drops a request while another is in flight. The flag is cleared when
        // a list or delete event arrives.
        if (isLoading) {
            return;
        } else {
            isLoading = true;
        }
        // The full loading status shows only when nothing is on screen; a refresh of a filled list
        // keeps the rows visible.
        if (topics.size() == 0) {
            loadingView.setStatus(111101);
        }

        // An empty cursor asks for the first page.
        CommunityController.getInstance().queryMyCollect("");
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                onItemClicked(position);
            }
        });

        // Row clicks and taps on the title text both go to onItemClicked, because the title view
        // handles its own clicks.
        adapter.setItemClickListener(new onItemClick() {
            @Override
            public void onClick(int position) {
                onItemClicked(position);
            }
        });
    }

    @Override
    public List getTopics() {
        return topics;
    }

    @NonNull
    @Override
    public String getDeleteText() {
        return "删除";
    }

    @Override
    public void onBatchEditClick() {
        AnalysisClickAgent.onEvent(getActivity(), "sc-bj");
        super.onBatchEditClick();
    }

    @Override
    public void onDeleteClick() {
        showDeleteDialog();
    }

    @Override
    public void onPullRefresh() {
        loadTopics();
    }

    @Override
    public void onReload() {
        loadTopics();
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            ViewUtilController.getInstance().updateFooter(footerView,
                    ViewUtilController.ListViewFooterState.LOADING, "");
            // The paging cursor is the published_date of the last row. With 20 rows it is row 19's
            // date; with an empty list it is "", the same as a first load.
            String last_date = topics != null && topics.size() > 0 ? topics.get(topics.size() - 1).published_date
                    : "";
            CommunityController.getInstance().queryMyCollect(last_date);
        }
    }

    @Override
    public BatchEditBaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first load, each return to the screen reloads from the top, but only when the
        // network is up.
        if (!initialLoad && NetWorkStatusUtil.isNetworkAvailable(context)) {
            // 初始化界面完成，且网络可用，预加载数据。
            loadTopics();
        }
    }

    private void showDeleteDialog() {
        AnalysisClickAgent.onEvent(getActivity(), "sc-sc");
        final XiuAlertDialog dialog = new XiuAlertDialog(getActivity(), "提示",
                getResources().getString(R.string.is_delete_topic));
        dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                // The topics are sent off here; removal from the list happens later, in the
                // DeleteCollectTopicListEvent handler.
                CommunityController.getInstance().deleteMyCollect(getActivity(), getSelectedTopics());
                AnalysisClickAgent.onEvent(getActivity(), "wdht-scsc");
            }

            @Override
            public void onCancle() {

            }

        });
        dialog.setButtonOkText("删除");
        dialog.setButtonCancelText("取消");
        dialog.show();
    }

    /**
     * Collects the rows marked selected, in list order; the result is empty when none are marked.
     */
    private List<MyTopicModel> getSelectedTopics() {
        List<MyTopicModel> selected = new ArrayList<MyTopicModel>();
        if (topics != null) {

            for (MyTopicModel myTopic : topics) {
                if (myTopic.isSelected) {
                    selected.add(myTopic);
                }
            }
        }
        return selected;
    }

    // 列表项被点击后：编辑状态下切换选中，否则打开对应的话题
    private void onItemClicked(int position) {
        // Any exception, such as a position outside the list, is printed and the click is ignored.
        try {
            MyTopicModel model = topics.get(position);
            if (isEditMode) {
                // In edit mode a click only flips the row's mark, redraws the list and updates the
                // selected count.
                model.isSelected = !model.isSelected;
                adapter.notifyDataSetChanged();
                updateSelectedCount();
            } else {
                QuavolixDilutions.getInstance().navigate(model.uri);
                // Type 2 topics also log analytics events. The props hold the user identity, "是"
                // or "否" for whether the user id is above zero, and the source screen.
                if (model.type == 2) {
                    HashMap<String, String> props = new HashMap<String, String>();
                    props.put("身份", "" + BeanManager.getInstance().getUserIdentify(getActivity().getApplicationContext()));
                    props.put("登录", BeanManager.getInstance().getUserId(getActivity().getApplicationContext()) <= 0 ? "否" : "是");
                    props.put("来源", "我收藏的话题");
                    AnalysisClickAgent.onEvent(getActivity(), "sc-ht");
                    AnalysisClickAgent.onEvent(getActivity(), "ckzt", props);
                    YouMentEventUtils.getInstance().onEvent(getActivity().getApplication(), "wdht-cksc", -334, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(GetCollectTopicListEvent event) {
        try {
            // Paging state and the footer are reset before the result is checked, so a failed
            // request still ends the spinners.
            initialLoad = false;
            isLoading = false;
            pullToRefreshView.onRefreshComplete();
            ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
            if (event.result != null && event.result.isSuccess()) {
                // A successful load always leaves edit mode.
                isEditMode = false;
                if (event.topicList != null) {
                    // A load-more result is appended; any other result replaces the whole list.
                    if (event.isLoadMore) {
                        topics.addAll(event.topicList);
                    } else {
                        topics.clear();
                        topics.addAll(event.topicList);
                    }
                }
                if (event.topicList != null && event.topicList.size() > 0) {
                    // A non-empty page leaves the list marked complete while it holds fewer than
                    // 20 rows. A first page of 12 shows "没有更多收藏啦", while adding 5 to 20 rows gives
                    // 25 and keeps the footer normal. An empty or missing page always marks the
                    // list complete.
                    if (topics.size() < 20) {
                        ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "没有更多收藏啦");
                    } else {
                        ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
                    }

                } else {
                    ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "没有更多收藏啦");
                }
                notifyDataChanged();
            }
            // Runs on failure too, so an empty list still gets its empty or offline page.
            refreshEmptyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新空页面
     */
    private void refreshEmptyView() {
        try {
            // An empty list shows the offline status when there is no network, and otherwise the
            // empty message with the community name. The list stays visible so it can still be
            // pulled to refresh.
            if (topics.size() == 0) {
                if (!NetWorkStatusUtil.isNetworkAvailable(getActivity().getApplication())) {
                    loadingView.setStatus(getActivity(),
                            30300001);
                } else {
                    loadingView.setStatus(getActivity(),
                            20200001,
                            "你还没有收藏过话题哟~\n去" + CommunityController.getCommunityName(getActivity()) + "收藏一个吧！");
                }
                pullToRefreshView.setVisibility(View.VISIBLE);
                ViewUtilController.getInstance().updateFooter(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
            } else {
                loadingView.hide();
                pullToRefreshView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(DeleteCollectTopicListEvent event) {
        try {
            isLoading = false;
            if (event.result.isSuccess()) {
                isEditMode = false;
                boolean is_deleted = false;
                // Every row whose topic_id matches any deleted topic is removed; the iterator
                // allows removal during the scan.
                for (MyTopicModel deleteModel : event.deletedTopics) {
                    Iterator<MyTopicModel> it = topics.iterator();
                    while (it.hasNext()) {
                        MyTopicModel model = it.next();
                        if (model.topic_id == deleteModel.topic_id) {
                            is_deleted = true;
                            it.remove();
                        }
                    }
                }
                if (is_deleted) {
                    ToastUtils.show(context.getApplicationContext(), "删除成功");
                }
                // When the delete empties the list, a reload fetches whatever is left on the
                // server.
                if (topics.size() == 0) {
                    loadTopics();
                }
                notifyDataChanged();
            } else {
                // The generic failure toast appears only when the result carries no error message
                // of its own.
                if (StringUtils.isEmpty(event.result.getErrorMessage())) {
                    ToastUtils.show(context.getApplicationContext(), "删除失败");
                }
            }
            refreshEmptyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new collect anywhere triggers a full reload so the topic appears here.
     */
    public void onEventMainThread(CollectTopicEvent event) {
        if (event.result != null && event.result.isSuccess()) {
            loadTopics();
        }
    }

    public void onEventMainThread(CancleCollectTopicEvent event) {
        if (event.result != null && event.result.isSuccess()) {
            removeTopicById(event.topicId);
        }
    }

    public void onEventMainThread(TopicDeleteEvent event) {
        // The event's numeric id is turned into a string to match removeTopicById.
        removeTopicById(String.valueOf(event.topicId));
    }

    /**
     * Passes a one-element list to the base removeTopicsByIds. Only when that reports a removal
     * does the list redraw, and an emptied list reloads.
     */
    private void removeTopicById(String topic_id) {
        List<String> topic_ids = new ArrayList<>();
        topic_ids.add(topic_id);
        if (removeTopicsByIds(topic_ids)) {
            notifyDataChanged();
            if (topics.size() == 0) {
                loadTopics();
            }
        }
    }
}
