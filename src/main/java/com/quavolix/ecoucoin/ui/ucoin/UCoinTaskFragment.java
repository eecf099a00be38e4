/*
 * Shows the current user's coin task list: a header with avatar, nickname and coin balance, one
 * row per task, and a footer that opens the rules page. onCreateView builds the views and click
 * handlers, onActivityCreated fills the header and asks UCoinDataController for tasks, and the
 * GetUCoinTaskEvent handler fills the shared taskList and adapter from the result. onResume
 * repeats the request without the loading state once tasks exist. A WebViewEvent of type 5 sends
 * the user to the main screen through UCoinConfigController.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.adapter.UCoinTaskAdapter;
import com.quavolix.ecoucoin.controller.UCoinConfigController;
import com.quavolix.ecoucoin.controller.UCoinDataController;
import com.quavolix.ecoucoin.model.UCoinTaskListModel;
import com.quavolix.ecoucoin.model.UCoinTaskModel;
import com.oblatia.ecobase.http.API;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.biz.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Ucoin 任务
 *
 */
public class UCoinTaskFragment extends UCoinBaseFragment {

    private PullToRefreshListView pullRefreshListView;
    private ListView listView;
    private LoadingView loadingView;

    private RoundedImageView headImage;
    private TextView userNameView;
    private TextView coinBalanceView;
    private TextView coinUnitView;
    private RelativeLayout headBackgroundLayout;

    private UCoinTaskAdapter taskAdapter;

    /**
     * Backing list handed to the adapter; it is refilled in place rather than replaced, and task i
     * sits at list position i + 1 because of the header row.
     */
    private List<UCoinTaskModel> taskList = new ArrayList<UCoinTaskModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = ViewFactory.getInstance(getActivity()).getLayoutInflater(getActivity()).inflate(R.layout.layout_ucoin_task, null);
        initViews(view);

        // Must run after initViews, because it uses the listView assigned there.
        setItemClickListener();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here, after onCreateView, because loadUserInfo writes to header views that
        // initViews created.
        loadUserInfo();
    }

    public void initViews(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        pullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
        // 禁用下拉刷新
        pullRefreshListView.setPullToRefreshEnabled(false);
        listView = pullRefreshListView.getRefreshableView();

        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        // Tapping the loading view retries with the loading state shown, whichever status it is
        // currently displaying.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTasks(true);
            }
        });

        // init header
        View headView = ViewFactory.getInstance(getActivity()).getLayoutInflater(getActivity()).inflate(R.layout.layout_coin_task_head, null);
        headImage = (RoundedImageView) headView.findViewById(R.id.head_id);
        userNameView = (TextView) headView.findViewById(R.id.user_id);
        coinBalanceView = (TextView) headView.findViewById(R.id.my_coin_tv_balance);
        coinUnitView = (TextView) headView.findViewById(R.id.my_coin_tv_unit);
        headBackgroundLayout = (RelativeLayout) headView.findViewById(R.id.rl_head_bg);
        // Header and footer are added here, before any adapter is set in the task event handler;
        // older ListView versions require them to be added before setAdapter.
        listView.addHeaderView(headView);

        // footer
        View footerView = ViewFactory.getInstance(getActivity()).getLayoutInflater(getActivity()).inflate(R.layout.layout_coin_list_footer, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EcoWebViewActivity.enterActivity(getActivity().getApplicationContext(), API.URL_UCOIN_RULE.getUrl(), "柚币规则说明", false, false, false);
            }
        });
        listView.addFooterView(footerView);
    }

    /**
     * 任务项的点击事件
     * 除了header，其他都是跳转
     */
    private void setItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so only positions from 1 go on. With three tasks,
                // position 1 maps to index 0 and position 3 to index 2, while position 4 (the
                // footer row) makes get throw, which the catch absorbs.
                if (position > 0) {
                    try {
                        // 减1是因为列表添加了头部
                        UCoinTaskModel taskModel = taskList.get(position - 1);
                        if (taskModel != null) {
                            EcoWebViewActivity.enterActivity(getActivity().getApplicationContext(), taskModel.url, "", true, false, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 初始化用户头像、昵称，并加载任务
     */
    private void loadUserInfo() {
        UCoinConfigController.getInstance().showHeadPhoto(getActivity(), headImage, R.drawable.apk_mine_photo);
        String userName = UCoinConfigController.getInstance().getUserName();
        userNameView.setText(StringUtils.isEmpty(userName) ? "还没设置昵称哦~" : userName);

        // 加载任务
        requestTasks(true);
    }

    public void onEventMainThread(WebViewEvent event) {
        // Only events of type 5 act here; null and every other type are ignored.
        if (event != null && event.type == 5) {
            UCoinConfigController.getInstance().jumpToMain(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Silent refresh only after a first load has filled taskList, which starts from
        // onActivityCreated; the field is initialized and only cleared, so it is never null.
        if (taskList != null && taskList.size() > 0) {
            requestTasks(false);
        }
    }

    private void requestTasks(boolean showLoading) {
        // With showLoading false and no network nothing happens and the current list stays; the
        // flag is also passed on to queryTaskList.
        if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            if (showLoading) {
                // 加载中状态
                loadingView.setStatus(111101);
            }
            UCoinDataController.getInstance().queryTaskList(showLoading);
        } else {
            if (showLoading) {
                // 无网络状态
                loadingView.setStatus(30300001);
            }
        }
    }

    public void onEventMainThread(UCoinDataController.GetUCoinTaskEvent event) {
        // 收到任务获取事件后加载列表
        loadingView.hide();
        boolean isRefresh = event.isRefresh;
        if (event.taskList != null) {
            UCoinTaskListModel result = event.taskList;
            // 先刷新用户柚币余额
            coinBalanceView.setText(result.user_currency + "");
            if (result.tasks != null && result.tasks.size() > 0) {
                // Clear and addAll keep the list object the adapter was built with, so
                // notifyDataSetChanged is enough after the first non-empty result creates the
                // adapter.
                taskList.clear();
                taskList.addAll(result.tasks);
                if (taskAdapter == null) {
                    taskAdapter = new UCoinTaskAdapter(getActivity(), taskList);
                    listView.setAdapter(taskAdapter);
                } else {
                    taskAdapter.notifyDataSetChanged();
                }
            } else {
                // 根据是否刷新判断要不要显示loadingView
                if (isRefresh) {
                    // 无数据状态
                    loadingView.setStatus(20200001, getString(R.string.no_ucoin_task));
                }
            }
        } else {
            // A null result is handled like an empty one.
            if (isRefresh) {
                loadingView.setStatus(20200001, getString(R.string.no_ucoin_task));
            }
        }
    }
}
