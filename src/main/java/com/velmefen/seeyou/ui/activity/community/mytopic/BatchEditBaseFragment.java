package com.velmefen.seeyou.ui.activity.community.mytopic;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.app.common.base.PeriodBaseFragment;
import com.oblatia.ecobase.utils.ViewUtilController;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.p_community.R;

import java.util.Iterator;
import java.util.List;

/**
 * A list of the user's own topics with batch deleting: the title bar's right button switches
 * the edit mode, in which rows are picked and the bottom button deletes the picked ones. The
 * list pulls to refresh, loads more at its end and shows its state in the loading view.
 */
public abstract class BatchEditBaseFragment extends PeriodBaseFragment {

    protected Context context;
    protected ListView listView;
    protected PullToRefreshListView pullToRefreshView;
    protected LoadingView loadingView;
    protected View footerView;
    protected boolean isLoading;
    protected boolean isEditMode;
    private TextView deleteButton;
    private View bottomBar;

    /** The rows listed. */
    public abstract List getTopics();

    /** The bottom button's word ("删除"); the count picked follows it. */
    @NonNull
    public abstract String getDeleteText();

    public abstract void onDeleteClick();

    public abstract void onPullRefresh();

    /** The loading view was tapped (after an error). */
    public abstract void onReload();

    public abstract void onLoadMore();

    public abstract BatchEditBaseAdapter getAdapter();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_batch_edit;
    }

    @Override
    protected void initView(View contentView) {
        loadingView = (LoadingView) contentView.findViewById(R.id.loadingView);
        pullToRefreshView = (PullToRefreshListView) contentView.findViewById(R.id.pulllistview);
        listView = pullToRefreshView.getRefreshableView();
        bottomBar = contentView.findViewById(R.id.ll_bottom);
        deleteButton = (TextView) contentView.findViewById(R.id.tv_delete);
        footerView = ViewUtilController.getInstance().inflate(ViewFactory.from(contentView.getContext()).getLayoutInflater());
        listView.addFooterView(footerView);
        getTitleBar().setRightButtonText(R.string.community_edit);
        getTitleBar().setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBatchEditClick();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCount() > 0) {
                    onDeleteClick();
                }
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReload();
            }
        });
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullRefresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getTopics().size() > 0
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /** Switches the edit mode (leaving it drops the picks). */
    public void onBatchEditClick() {
        isEditMode = !isEditMode;
        if (!isEditMode) {
            for (Object topic : getTopics()) {
                ((MyTopicModel) topic).isSelected = false;
            }
        }
        notifyDataChanged();
    }

    /** Redraws the rows, the edit mode's title button and bottom bar. */
    protected void notifyDataChanged() {
        getTitleBar().setRightButtonText(isEditMode ? R.string.community_cancel : R.string.community_edit);
        bottomBar.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        getAdapter().setEditMode(isEditMode);
        updateSelectedCount();
    }

    /** Shows on the bottom button how many rows are picked. */
    protected void updateSelectedCount() {
        int count = selectedCount();
        deleteButton.setText(count > 0 ? getDeleteText() + "(" + count + ")" : getDeleteText());
        deleteButton.setEnabled(count > 0);
    }

    private int selectedCount() {
        int count = 0;
        for (Object topic : getTopics()) {
            if (((MyTopicModel) topic).isSelected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Drops the rows of these topic ids.
     *
     * @return whether any row went
     */
    protected boolean removeTopicsByIds(List<String> topicIds) {
        boolean removed = false;
        Iterator it = getTopics().iterator();
        while (it.hasNext()) {
            MyTopicModel topic = (MyTopicModel) it.next();
            if (topicIds.contains(String.valueOf(topic.topic_id))) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
