/*
 * Loads one category of today's sale in a background task and shows it when the task finishes. The
 * task asks the server for page 1 and saves a fresh answer. When the server gives nothing, the
 * task returns the saved copy instead. The loading view shows progress while this runs and serves
 * as the retry button when it fails.
 */
package com.quavolix.eco.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.quavolix.eco.R;
import com.quavolix.ecoucoin.adapter.TaeCategoryListAdapter;
import com.quavolix.ecoucoin.controller.TodaySaleController;
import com.quavolix.ecoucoin.model.TaeCategoryListModel;
import com.quavolix.ecoucoin.model.TaeChildItemModel;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.util.ArrayList;

/**
 * A category of today's sale: its goods in a grid (two a row) or a list (list_style 1), as the
 * server says, under the category's name. The answer is kept for the day and shown when the
 * server cannot be reached.
 */
public class CategoryActivity extends EcoBaseActivity {

    /**
     * Comes from the extras or the URI parameters, and is 0 when neither has it.
     */
    private int categoryId;
    private String source;
    private GridView gridView;
    private LoadingView loadingView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
     */
    public static void start(Context context, int categoryId, String source) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("source", source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eco_category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened by a URI route, the parameters arrive as strings, so category_id goes through
        // StringUtils.toInt. Opened by start, they are typed extras.
        if (UIInterpreterParam.isFromUri(getIntent())) {
            categoryId = StringUtils.toInt(EcoStringUtils.getCallParam("category_id", getIntent().getExtras()));
            source = EcoStringUtils.getCallParam("source", getIntent().getExtras());
        } else {
            categoryId = getIntent().getIntExtra("category_id", 0);
            source = getIntent().getStringExtra("source");
        }
        gridView = (GridView) findViewById(R.id.category_grid);
        loadingView = (LoadingView) findViewById(R.id.category_loading_view);
        // After a failure, a tap on the loading view runs the whole load again.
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
        final Context context = getApplicationContext();
        // onExcute runs off the main thread, and its return value is handed to onFinish.
        ThreadUtil.addTask(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                TodaySaleController controller = TodaySaleController.getInstance();
                // Only page 1 is asked for, and this screen has no paging.
                TaeCategoryListModel model = controller.fetchCategoryList(context, categoryId, 1, source);
                // A fresh answer overwrites the saved copy. A null answer falls through to the
                // saved copy, which may itself be null.
                if (model != null) {
                    controller.saveCategoryList(context, model, categoryId);
                    return model;
                }
                return controller.loadCategoryList(context, categoryId);
            }

            @Override
            public void onFinish(Object result) {
                // The answer is dropped once the screen is finishing.
                if (!isFinishing()) {
                    show((TaeCategoryListModel) result);
                }
            }
        });
    }

    private void show(TaeCategoryListModel model) {
        // Null means neither the server nor the saved copy had the category, so the no-network
        // status is shown and a tap retries.
        if (model == null) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            return;
        }
        if (!TextUtils.isEmpty(model.category_name)) {
            getTitleBar().setTitle(model.category_name);
        }
        // Only list_style 1 gives one column. Any other value, such as 0 or 3, gives two.
        int style = model.list_style == 1 ? 1 : 2;
        gridView.setNumColumns(style);
        TaeCategoryListAdapter adapter = new TaeCategoryListAdapter(
                model.items == null ? new ArrayList<TaeChildItemModel>() : model.items, this, style, false);
        adapter.setSource(source, "");
        gridView.setAdapter(adapter);
        // An empty list shows the no-data status instead of a blank grid.
        loadingView.setStatus(adapter.getCount() == 0 ? LoadingView.STATUS_NODATA : LoadingView.STATUS_HIDDEN);
    }
}
