/*
 * Lets the user search one circle's topics, either by typing a keyword or by tapping one of the
 * circle's tags shown as a row of labels. enterActivity packs the circle id and the tag list into
 * the intent. onCreate reads them back and wires the keyboard's search action, the search button
 * and each tag to search. search opens SearchResultActivity with a SearchConfigModel scoped to
 * this circle.
 */
package com.velmefen.seeyou.ui.activity.community.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchType;
import com.velmefen.seeyou.ui.activity.community.search.search_result.SearchResultActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Searching the topics of one circle: a keyword, or one of the circle's tags, searches the
 * circle (the results screen, scoped to it).
 */
public class SearchCircleWithinActivity extends PeriodBaseActivity {

    /**
     * Intent extra keys shared by enterActivity and onCreate; both sides must use the same names
     * or the extras come back missing.
     */
    private static final String EXTRA_BLOCK_ID = "block_id";
    private static final String EXTRA_TAGS = "tags";

    private int blockId;
    private EditText searchInput;

    /**
     * Copies the tags into a fresh ArrayList so the extra is Serializable, and a null list becomes
     * an empty one. The new-task flag lets a non-activity context start this screen.
     */
    public static void enterActivity(Context context, int blockId, List<String> tags) {
        Intent intent = new Intent(context, SearchCircleWithinActivity.class);
        intent.putExtra(EXTRA_BLOCK_ID, blockId);
        intent.putExtra(EXTRA_TAGS, (Serializable) new ArrayList<String>(tags == null ? new ArrayList<String>() : tags));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_search_circle_within;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields circle id 0, which is then passed as the forum id of every search
        // from this screen.
        blockId = getIntent().getIntExtra(EXTRA_BLOCK_ID, 0);
        getTitleBar().setTitle(R.string.community_search_within);
        searchInput = (EditText) findViewById(R.id.editSearch);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search key is consumed; other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchInput.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchInput.getText().toString().trim());
            }
        });
        // Each tag becomes a label with 8dp padding on every side; tapping it searches the tag
        // text as is, without trimming.
        LinearLayout tagLayout = (LinearLayout) findViewById(R.id.ll_tags);
        List<String> tags = (List<String>) getIntent().getSerializableExtra(EXTRA_TAGS);
        if (tags != null) {
            for (final String tag : tags) {
                TextView tagView = new TextView(this);
                int padding = DeviceUtils.dip2px(this, 8);
                tagView.setPadding(padding, padding, padding, padding);
                tagView.setText(tag);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search(tag);
                    }
                });
                tagLayout.addView(tagView);
            }
        }
    }

    private void search(String keyword) {
        // A keyword that StringUtils.isNull rejects shows a toast and starts nothing; typed input
        // is trimmed first, so a run of spaces arrives here as an empty string.
        if (StringUtils.isNull(keyword)) {
            ToastUtils.show(this, "输入关键字开始搜索");
            return;
        }
        DeviceUtils.hideSoftKeyboard(this);
        // SEARCH_RESULT_FORUM with forumId set to blockId scopes the results to this circle, and
        // "circle_within" is the statistics key that the results screen hands to its adapters.
        SearchResultActivity.enterActivity(this, SearchConfigModel.newBuilder().setKeyword(keyword)
                .setSearchType(SearchType.SEARCH_RESULT_FORUM.value()).setForumId(blockId).build(), "circle_within");
    }
}
