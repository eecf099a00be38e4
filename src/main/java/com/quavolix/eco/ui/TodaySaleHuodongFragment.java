/*
 * Loads an activity's brand areas page by page in background tasks and appends them to one list
 * that the adapter shares. Page 1 is fetched and saved on success; on failure the saved copy is
 * read instead. Later pages come only from the server. The fields page, hasMore and loading link
 * the scroll listener, the retry tap and the results. loading is set before each task and cleared
 * when it finishes, so neither trigger starts a second load in between. initView must run first to
 * read the arguments and build the adapter, and onActivityCreated then asks for page 1.
 */
package com.quavolix.eco.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quavolix.eco.R;
import com.quavolix.ecoucoin.adapter.HuodongListAdapter;
import com.quavolix.ecoucoin.controller.TodaySaleController;
import com.quavolix.ecoucoin.model.BrandItemModel;
import com.quavolix.ecoucoin.model.TaeHuodongModel;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity (huodong) of today's sale: the brand areas it holds, page after page, each opening
 * its brand-area page. Opened on its own screen ({@link TodaySaleHuodongActivity}: extras
 * "activity_id", "source") or as a tab of the sale home (route /sale/activity, whose JSON
 * parameters carry "activity_id" and "source"). The first page is kept for the day and shown
 * while the server answers, or when it does not.
 */
public class TodaySaleHuodongFragment extends EcoBaseFragment {

    /**
     * Read as a long, but narrowed to an int for every controller call.
     */
    private long activityId;
    private String source = "";
    /** Shown inside another page: no title bar of its own. */
    private boolean embedMain;
    /**
     * The last page shown, which stays 0 until the first answer arrives.
     */
    private int page;
    private boolean hasMore;
    /**
     * Stays true from the start of a load until its onFinish, even if the fragment has gone by
     * then.
     */
    private boolean loading;
    /**
     * Only show changes this list, and it notifies the adapter afterwards.
     */
    private final List<BrandItemModel> brands = new ArrayList<BrandItemModel>();
    private HuodongListAdapter adapter;
    private LoadingView loadingView;

    public static TodaySaleHuodongFragment newInstance(Bundle args, boolean embedMain) {
        TodaySaleHuodongFragment fragment = new TodaySaleHuodongFragment();
        // A null bundle becomes an empty one, so readArguments finds no values and the defaults
        // are kept.
        fragment.setArguments(args == null ? new Bundle() : args);
        fragment.embedMain = embedMain;
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_today_sale_huodong;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        readArguments(getArguments());
        // When embedded, the title bar is given the custom value -1, and show never writes the
        // activity's name into it.
        if (embedMain) {
            getTitleBar().setCustomTitleBar(-1);
        }
        loadingView = (LoadingView) view.findViewById(R.id.huodong_loading_view);
        ListView listView = (ListView) view.findViewById(R.id.huodong_list);
        adapter = new HuodongListAdapter(brands, getActivity(), activityId);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView list, int state) {
            }

            @Override
            public void onScroll(AbsListView list, int first, int visible, int total) {
                // Fires when the last row is visible. For example, with total 20, first 14 and
                // visible 6, 14 + 6 >= 20, so page + 1 is loaded. total > 0 keeps an empty list
                // from matching 0 >= 0. hasMore and loading stop the many onScroll calls from
                // repeating the request.
                if (total > 0 && first + visible >= total && hasMore && !loading) {
                    load(page + 1);
                }
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry always starts again from page 1.
                if (!loading) {
                    load(1);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        load(1);
    }

    private void readArguments(Bundle args) {
        // With no bundle, the id stays 0 and source stays "".
        if (args == null) {
            return;
        }
        // URI parameters arrive as strings, so activity_id goes through StringUtils.toLong.
        if (UIInterpreterParam.isFromUri(args)) {
            activityId = StringUtils.toLong(EcoStringUtils.getCallParam("activity_id", args));
            source = EcoStringUtils.getCallParam("source", args);
        } else {
            activityId = args.getLong("activity_id", 0);
            source = args.getString("source", "");
        }
    }

    private void load(final int wanted) {
        loading = true;
        final Context context = getActivity().getApplicationContext();
        ThreadUtil.addTask(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                TodaySaleController controller = TodaySaleController.getInstance();
                TaeHuodongModel model = controller.fetchHuodong(context, (int) activityId, wanted, source);
                // Only page 1 is saved or read from the saved copy. A failed later page returns
                // null.
                if (wanted == 1) {
                    if (model != null) {
                        controller.saveHuodong(context, model, (int) activityId);
                    } else {
                        model = controller.loadHuodong(context, (int) activityId);
                    }
                }
                return model;
            }

            @Override
            public void onFinish(Object result) {
                // Cleared before the isAdded check, so a load that finishes after the fragment is
                // gone does not leave loading stuck at true.
                loading = false;
                if (!isAdded()) {
                    return;
                }
                show((TaeHuodongModel) result, wanted);
            }
        });
    }

    private void show(TaeHuodongModel model, int wanted) {
        // A failed page keeps the rows already shown and leaves page and hasMore unchanged. For
        // example, if page 2 fails, page stays 1 and the next scroll to the end asks for page 2
        // again.
        if (model == null) {
            if (brands.isEmpty()) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
            return;
        }
        // Page 1 replaces the rows, which covers both the first load and a retry. Any other page
        // appends.
        if (wanted == 1) {
            brands.clear();
        }
        brands.addAll(model.list);
        page = wanted;
        // Any has_more other than 1 ends the paging.
        hasMore = model.has_more == 1;
        adapter.notifyDataSetChanged();
        // The no-data status appears only when no rows are left at all.
        loadingView.setStatus(brands.isEmpty() ? LoadingView.STATUS_NODATA : LoadingView.STATUS_HIDDEN);
        // The activity's name becomes the title only on its own screen.
        if (!embedMain && !TextUtils.isEmpty(model.name)) {
            getTitleBar().setTitle(model.name);
        }
    }
}
