/*
 * Shows the goods of one catalog group as a set of sort tabs over a ViewPager; the tab at index 3
 * sorts by price and carries an up or down arrow. onCreate binds the views, builds and decorates
 * the tabs, wires the listeners and then starts one network load. The result is stored in
 * classifyData and itemList and pushed into the fragments that ClassifyFragmentFactory returns for
 * each tab position. The fields tabPosition, sortDescending and listStyle are set by the tab and
 * button listeners and read again when data arrives or is re-shown, and listStyle is also
 * persisted in Pref under "list_style". Most clicks send an analytics event, and tapping the
 * loading view retries the load.
 */
package com.oblatia.ecomain.ui.classify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.eco.model.EcoCatelogGroupDO;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.view.TabLayoutHelper;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SecondClassifyAdapter;
import com.oblatia.ecomain.controller.ClassifyFragmentFactory;
import com.oblatia.ecomain.controller.SecondClassifyController;
import com.oblatia.ecomain.http.MainHttpHelp;
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.ecomain.ui.search.SearchActivity;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondClassifyActivity extends EcoBaseActivity {
    private LoadingView loadingView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backButton;
    private ImageView searchButton;
    private TextView titleView;
    private ImageView changeStyleButton;
    private ImageView tabIconView;

    private String title;
    private String categoryId;
    /**
     * Only 1 and 2 come from the style toggle; applyListStyle may overwrite it with the stored
     * preference or, when none is stored, with the server's list_style.
     */
    private int listStyle = 1;//商品样式类型

    /**
     * Starts false (ascending), flips on each tab reselect, returns to false after a retry load,
     * and is read by updatePriceIcon and trackSortClick.
     */
    private boolean sortDescending;//价格是否降序
    private SecondClassifyAdapter pagerAdapter;
    private SecondClassifyController controller;
    /**
     * Written by the load task and read back in onFinish; it keeps the last response even when
     * that response failed.
     */
    private BaseModel<SecondClassifyModle> responseModel;
    private SecondClassifyModle classifyData;//商品列表实体类
    /**
     * Starts empty so the style toggle's null check passes before any load; a load replaces it
     * with the server's item_list, which may be null.
     */
    private List<SecondClassifyModle.SecondClassifyItemModel> itemList = new ArrayList<>();//商品列表
    /**
     * Index of the selected tab, 0 until the user picks another; every fragment lookup for
     * showing, refreshing or restyling data uses it.
     */
    int tabPosition;

    /** Opens the goods of a catalog group of the left menu (its id and name). */
    public static void start(Context context, EcoCatelogGroupDO group) {
        // These extras keys must match the ones readIntentParams reads; the group id travels as a
        // String, so id 42 becomes "42".
        Intent intent = new Intent(context, SecondClassifyActivity.class);
        intent.putExtra("title", group.getName());
        intent.putExtra("category_id", String.valueOf(group.getId()));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_second_classify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EcoStatisticsManager.getInstance().flushContext("024000000");
        if (controller == null) {
            controller = new SecondClassifyController(this);
        }
        // These steps must keep their order: the extras supply the title that setupViewPager
        // writes into titleView, which bindHeaderViews must find first; the price tab needs the
        // tabs that setupWithViewPager creates; and loadClassifyData uses loadingView and
        // changeStyleButton found earlier.
        readIntentParams();
        getTitleBar().setCustomTitleBar(-1);
        bindHeaderViews();
        setupViewPager();
        addPriceTabView();
        setListeners();
        loadClassifyData(false);
        onInitComplete();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the statistics context is refreshed; the new intent's extras are not read, so title
        // and categoryId keep their values from the first launch.
        EcoStatisticsManager.getInstance().flushContext("024000000");
    }

    private void readIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent both fields stay null.
            title = EcoStringUtils.getBundleString("title", intent.getExtras());
            categoryId = EcoStringUtils.getBundleString("category_id", intent.getExtras());
        }
    }

    private void bindHeaderViews() {
        changeStyleButton = (ImageView) findViewById(R.id.classily_change);
        backButton = (ImageView) findViewById(R.id.second_classify_back);
        searchButton = (ImageView) findViewById(R.id.second_classify_search);
        titleView = (TextView) findViewById(R.id.second_classify_title);
    }

    private void setupViewPager() {
        tabLayout = (TabLayout) findViewById(R.id.second_classify_tablayout);
        viewPager = (ViewPager) findViewById(R.id.second_classify_viewPage);
        loadingView = (LoadingView) findViewById(R.id.loadingView_second_classify);
        pagerAdapter = new SecondClassifyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so the fragments of
        // nearby tabs are not torn down while paging.
        viewPager.setOffscreenPageLimit(3);
        // setupWithViewPager creates one tab per adapter page, and addTabs and addPriceTabView
        // then decorate those tabs; calling either one earlier would find no tabs.
        tabLayout.setupWithViewPager(viewPager);
        titleView.setText(title);
        addTabs(pagerAdapter.titles);
    }

    private void addTabs(String[] tabs) {
        TabLayoutHelper tabLayoutHelper = new TabLayoutHelper(this);
        // the last tab gets its own view in addPriceTabView
        int tabCount = tabLayout.getTabCount() - 1;
        // With four adapter titles, tabCount is 3, so tabs 0, 1 and 2 each get a text item built
        // from the matching title.
        for (int i = 0; i < tabCount; i++) {
            tabLayout.getTabAt(i).setCustomView(tabLayoutHelper.createTabItem(tabs[i]));
        }
    }

    public void addPriceTabView() {
        View tab_layout = View.inflate(this, R.layout.tab_layout, null);
        tabIconView = (ImageView) tab_layout.findViewById(R.id.tab_icon);
        // The price tab is fixed at index 3; tabIconView is kept so updatePriceIcon can swap its
        // arrow later.
        tabLayout.getTabAt(3).setCustomView(tab_layout);
    }

    private void setListeners() {
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True marks a retry, so loadClassifyData does not set the status itself; this
                // handler sets it right after starting the task.
                loadClassifyData(true);
                loadingView.setStatus(111101);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "ejfl-fhdb");
                finish();
            }
        });

        // The search entry appears only when the stored switch is true; with no stored value it
        // defaults to false and the button is hidden.
        if (Pref.getBoolean(this, "sub_category_search_switch", false)) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics call sits in its own try block, so a failure there does not
                    // stop the statistics report or the opening of the search screen.
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put(EcoStringUtils.getStringRes(R.string.event_tag_from), categoryId);
                        map.put(EcoStringUtils.getStringRes(R.string.event_tag_entrance), EcoStringUtils.getStringRes(R.string.event_tag_search_nav_second_classify));
                        MobclickAgent.onEvent(getApplicationContext(), "sssprk", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Map<String, String> map = new HashMap<>();
                    // Concatenating with "" turns a null categoryId into the text "null" instead
                    // of throwing.
                    map.put("catalog_id", "" + categoryId);
                    EcoStatisticsManager.getInstance().selectController("024");
                    EcoStatisticsManager.getInstance().sendStatistics("002000", 0, map);
                    Intent intent = new Intent(SecondClassifyActivity.this, SearchActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            searchButton.setVisibility(View.GONE);
        }

        changeStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemList is null only after a load that returned no item_list; in that case the
                // tap does nothing.
                if (itemList != null) {
                    // Toggles the style: 1 becomes 2 and shows the apk_classify_two icon, and any
                    // other value becomes 1 and shows apk_classify_one.
                    if (listStyle == 1) {
                        listStyle = 2;
                        changeStyleButton.setImageResource(R.drawable.apk_classify_two);
                    } else {
                        listStyle = 1;
                        changeStyleButton.setImageResource(R.drawable.apk_classify_one);
                    }
                    try {
                        Map<String, String> eventMap = new HashMap<>();
                        String tag;
                        if (listStyle == 2) {
                            tag = EcoStringUtils.getStringRes(R.string.event_tag_line_two);
                        } else {
                            tag = EcoStringUtils.getStringRes(R.string.event_tag_line_one);
                        }
                        eventMap.put(EcoStringUtils.getStringRes(R.string.event_tag_style), tag);
                        MobclickAgent.onEvent(getApplicationContext(), "ejfl-ysqh", eventMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The choice is saved so that applyListStyle prefers it over the server's
                    // list_style on later loads; only the current tab's fragment is redrawn.
                    Pref.saveInt("list_style", listStyle, SecondClassifyActivity.this);
                    DefaultFragment defaultFragment = ClassifyFragmentFactory.getFragment(tabPosition);
                    if (defaultFragment != null) {
                        defaultFragment.showPagedItems(listStyle, itemList, tabPosition);
                    }
                }
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // trackSortClick runs before the pager moves and reads sortDescending as it
                // stands, so selecting the price tab reports the order that was last used.
                tabPosition = tab.getPosition();
                trackSortClick(tabPosition);
                viewPager.setCurrentItem(tabPosition);
                // Until the first successful load, classifyData is null and the newly selected
                // fragment is left as it is.
                if (classifyData != null) {
                    DefaultFragment defaultFragment = ClassifyFragmentFactory.getFragment(tabPosition);
                    if (defaultFragment != null) {
                        defaultFragment.showModel(classifyData, tabPosition);
                    }
                }
                updatePriceIcon();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The tab being left reports its exposure only once data has loaded.
                if (classifyData != null) {
                    DefaultFragment defaultFragment = ClassifyFragmentFactory.getFragment(position);
                    if (defaultFragment != null) {
                        defaultFragment.reportExposure();
                    }
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Every reselect flips the flag, whichever tab it is, but only a reselect of the
                // price tab at index 3 passes it on. For example, tapping the price tab again
                // while ascending makes it descending, and the icon shows apk_price_icon_down.
                sortDescending = !sortDescending;
                if (tab.getPosition() == 3) {
                    DefaultFragment defaultFragment = ClassifyFragmentFactory.getFragment(3);
                    if (defaultFragment != null && itemList != null) {
                        defaultFragment.setSortDescending(sortDescending);
                        updatePriceIcon();
                    }
                }

            }
        });
    }

    /**
     * Picks the event tag by position: 1, 2 and 3 each have their own tag, and every other
     * position, including 0, gets the default one. Only position 3 adds the sort direction, and
     * every event carries categoryId.
     */
    private void trackSortClick(int tabPosition) {
        try {
            Map<String, String> eventMap = new HashMap<>();
            String tag;
            if (tabPosition == 1) {
                tag = "ejfl-sx";
            } else if (tabPosition == 2) {
                tag = "ejfl-rq";
            } else if (tabPosition == 3) {
                tag = "ejfl-jg";
                String subTag;
                if (sortDescending) {
                    subTag = EcoStringUtils.getStringRes(R.string.event_tag_sort_des);
                } else {
                    subTag = EcoStringUtils.getStringRes(R.string.event_tag_sort_asc);
                }
                eventMap.put(EcoStringUtils.getStringRes(R.string.event_tag_sort_way), subTag);
            } else {
                tag = "ejfl-mr";
            }
            eventMap.put(EcoStringUtils.getStringRes(R.string.event_tag_from), categoryId);
            MobclickAgent.onEvent(getApplicationContext(), tag, eventMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatePriceIcon() {
        // Three icon states: down or up on the price tab, depending on sortDescending, and a
        // neutral icon on any other tab.
        if (tabPosition == 3) {
            if (sortDescending) {
                tabIconView.setImageResource(R.drawable.apk_price_icon_down);
            } else {
                tabIconView.setImageResource(R.drawable.apk_price_icon_up);
            }
        } else {
            tabIconView.setImageResource(R.drawable.apk_price_icon);
        }
    }

    private void onInitComplete() {

    }

    /**
     * showLoading is true for a retry from the loading view and false for the first load; only the
     * false case sets the loading status here.
     */
    public void loadClassifyData(final boolean showLoading) {
        if (!showLoading) {
            loadingView.setStatus(111101);
        }
        ThreadUtil.addTask(this, false, null, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // The fetch result is stored in responseModel and also returned, and onFinish
                // reads the field rather than taskResult.
                responseModel = MainHttpHelp.fetchSecondClassify(SecondClassifyActivity.this, categoryId);
                return responseModel;
            }

            @Override
            public void onFinish(Object taskResult) {
                // Success needs a non-null response, a true status and non-null data; any other
                // outcome, or a null or empty item list, ends the current fragment's refresh and
                // shows an error state.
                if (responseModel != null && responseModel.status && responseModel.data != null) {
                    classifyData = responseModel.data;
                    itemList = classifyData.item_list;
                    // applyListStyle reads classifyData, so it must follow the assignment above.
                    applyListStyle();
                    changeStyleButton.setClickable(true);
                    if (itemList != null && itemList.size() != 0) {
                        Map<Integer, DefaultFragment> fragmentMap = ClassifyFragmentFactory.getFragmentMap();
                        // On a retry, each fragment found at positions 0 up to the map size minus
                        // one is refreshed and the price order goes back to ascending. The first
                        // load fills only the current tab's fragment and also hands it categoryId.
                        if (showLoading) {
                            if (fragmentMap != null) {
                                for (int i = 0; i < fragmentMap.size(); i++) {
                                    DefaultFragment defaultFragment = ClassifyFragmentFactory.getFragment(i);
                                    if (defaultFragment != null) {
                                        // The reset happens inside the loop, so it takes effect
                                        // only when at least one fragment exists; only index 3
                                        // receives the flag.
                                        sortDescending = false;
                                        if (i == 3) {
                                            defaultFragment.setSortDescending(sortDescending);
                                        }
                                        updatePriceIcon();
                                        defaultFragment.showClassifyList(itemList, listStyle, classifyData.total, tabPosition);
                                    }
                                }
                            }
                        } else {
                            if (fragmentMap != null) {
                                DefaultFragment defaultFragment = ClassifyFragmentFactory.getFragment(tabPosition);
                                if (defaultFragment != null) {
                                    defaultFragment.setCatalogId(categoryId);
                                    defaultFragment.showClassifyList(itemList, listStyle, classifyData.total, tabPosition);
                                }
                            }
                        }
                        // The loading view gets status 0 only after a non-empty list has been
                        // handed to the fragments.
                        loadingView.setStatus(0);
                    } else {
                        notifyCurrentFragmentEmpty();
                        showLoadError();
                    }
                } else {
                    notifyCurrentFragmentEmpty();
                    showLoadError();
                }
            }
        });

    }

    public void notifyCurrentFragmentEmpty() {
        DefaultFragment defaultFragment = ClassifyFragmentFactory.getFragment(tabPosition);
        if (defaultFragment != null) {
            defaultFragment.finishRefresh();
        }
    }

    public void applyListStyle() {
        // A stored 0 means no choice was saved. For example, a stored 0 with a server list_style
        // of 2 gives listStyle 2, while a stored 1 wins over any server value. Any style other
        // than 1 shows the apk_classify_two icon.
        int tempStyle = Pref.getInt("list_style", this, 0);
        if (tempStyle == 0) {
            listStyle = classifyData.list_style;
        } else
            listStyle = tempStyle;
        if (listStyle == 1) {
            changeStyleButton.setImageResource(R.drawable.apk_classify_one);
        } else {
            changeStyleButton.setImageResource(R.drawable.apk_classify_two);
        }
    }

    public void showLoadError() {
        // Picks between two error statuses depending on whether the network is reachable right
        // now, so an offline device sees a different state from a failed request.
        if (!NetWorkStatusUtil.isNetworkAvailable(getApplicationContext())) {
            loadingView.setStatus(this, 30300001);
        } else {
            // 获取数据失败，其他问题
            loadingView.setStatus(this, 20200001);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EcoStatisticsManager.getInstance().recordAction("024");
        // The factory's fragment map is cleared only when it exists, so the entries from this
        // screen are dropped when it closes.
        if (null != ClassifyFragmentFactory.getFragmentMap()) {
            ClassifyFragmentFactory.clear();
        }
    }
}
