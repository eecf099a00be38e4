/*
 * Shows search results for the keyword in the launching intent as tabbed pages in a view pager,
 * with each tab's fragment fetched by position from SearchFragmentFactory. Tab, price order,
 * column mode and chosen category are held here as currentTab, sortOrder, columnMode and
 * fromSource, and are pushed into the current tab's fragment whenever they change. A filter popup
 * is created on first use and reports back through onConfirm and onCancel; the price fragment gets
 * this activity as its price-sort listener so it can update the price tab icon. onNewIntent resets
 * this state for a fresh search in the same instance.
 */
package com.oblatia.ecomain.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.view.TabLayoutHelper;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SearchResultAdapter;
import com.oblatia.ecomain.constant.EnumStickyState;
import com.oblatia.ecomain.controller.SearchFragmentFactory;
import com.oblatia.ecomain.inf.OnPriceSortChangeListener;
import com.oblatia.ecomain.view.DragTopLayout;
import com.oblatia.ecomain.view.NoScrollViewPager;
import com.oblatia.ecomain.view.PopView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品搜索页面
 */
public class SearchResultActivity extends EcoBaseActivity implements OnPriceSortChangeListener, DragTopLayout.ChildrenPresenter, PopView.OnFilterListener {
	private String keyword = "";
	private TextView keywordView;
	private int columnMode = 1; // 1-一列 2-两列
	private NoScrollViewPager viewPager;
	private SearchResultAdapter adapter;
	private TabLayout tabLayout;
	private ImageView priceIcon;
	private ImageView columnSwitchView;
	/**
	 * Selected tab position, also used as the index for SearchFragmentFactory.getFragment, so tab
	 * positions and fragment indices must line up.
	 */
	private int currentTab;
	private int sortType;
	/**
	 * Kept across tab switches and flipped only by reselecting tab 1; the same value is passed as
	 * the price tab's sort type.
	 */
	private int sortOrder = 1; // 1-asc 2-desc :default:asc
	private ImageView backView;
	private RelativeLayout filterLayout;
	private String fromSource = "";
	/**
	 * Wanted popup visibility: flipped before toggleFilterPopup, which reads it, and reset to
	 * false by onCancel.
	 */
	private boolean filterShown;
	private View grayLine;
	private DragTopLayout dragLayout;
	private PopView filterPopView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same context code is flushed again in onNewIntent, and "026" is popped in onDestroy.
		EcoStatisticsManager.getInstance().flushContext("026000000");
		getTitleBar().setCustomTitleBar(-1);
		// Order matters: the keyword must be read before initViews hands it to the label and the
		// adapter, and addCustomTab needs the tabs that initViews creates.
		readIntent();
		initViews();
		addCustomTab();
		bindListeners();
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra leaves keyword null here; only a null intent keeps the initial "".
			keyword = intent.getStringExtra("keyword");
		}
		try {
			Map<String, String> param = new HashMap<String, String>();
			// The event logs only the keyword length, e.g. "shoes" gives "5" and a null or empty
			// keyword gives "0".
			int length = !TextUtils.isEmpty(keyword) ? keyword.length() : 0;
			param.put(EcoStringUtils.getStringRes(R.string.event_tag_search_text_size), String.valueOf(length));
			MobclickAgent.onEvent(getApplicationContext(),"sssp", param);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void initViews() {
		tabLayout = (TabLayout) findViewById(R.id.search_result_tablayout);
		viewPager = (NoScrollViewPager) findViewById(R.id.search_result_viewPage);
		columnSwitchView = (ImageView) findViewById(R.id.search_result_change);
		keywordView = (TextView) findViewById(R.id.search_result_keyword);
		grayLine = findViewById(R.id.search_result_gray_line);
		filterLayout = (RelativeLayout) findViewById(R.id.ll_search_result_filter);
		backView = (ImageView) findViewById(R.id.search_result_back);
		dragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
		keywordView.setText(keyword);
		adapter = new SearchResultAdapter(getSupportFragmentManager(), keyword);
		viewPager.setAdapter(adapter);
		// Keeps up to two pages on each side of the current one alive instead of destroying them
		// when the user moves away.
		viewPager.setOffscreenPageLimit(2);
		tabLayout.setupWithViewPager(viewPager);
		// Must follow setupWithViewPager, which creates the tabs that setupTabs decorates.
		setupTabs(adapter.titles);
		dragLayout.setChildrenPresenter(this);
	}

	public void openDragLayout() {
		if (dragLayout != null) {
			dragLayout.openTopView(true);
		}
	}

	public void setDragOffset(int offset) {
		if (dragLayout != null) {
			dragLayout.setCollapseOffset(offset);
		}
	}

	private void setupTabs(String[] titles) {
		TabLayoutHelper mLayoutHelper = new TabLayoutHelper(SearchResultActivity.this);
		final int count = tabLayout.getTabCount();
		for (int i = 0; i < count; i++) {
			if (i == 1) continue; // 跳过价格
			tabLayout.getTabAt(i).setCustomView(mLayoutHelper.createTabItem(titles[i]));
		}
	}

	@Override
	public int getChildScrollOffset() {
		SearchDefaultFragment fragment = SearchFragmentFactory.getFragment(currentTab);
		return fragment != null ? fragment.getStickyState() : EnumStickyState.GONE.getCode();
	}

	/**
	 * Sets priceIcon, which updatePriceIcon dereferences, so this must run before any tab
	 * selection or price-sort callback.
	 */
	public void addCustomTab() {
		View view = View.inflate(SearchResultActivity.this, R.layout.tab_layout, null);
		priceIcon = (ImageView) view.findViewById(R.id.tab_icon);
		tabLayout.getTabAt(1).setCustomView(view);
	}

	/**
	 * Tab 0 gives 0, tab 1 gives sortOrder (1 or 2), tab 2 gives 3; any other position leaves
	 * sortType unchanged, so tab 3 chosen after tab 2 returns 3.
	 */
	public int mapTabToSortType(int tabPos) {
		if (tabPos == 0) {
			sortType = 0; // 默认
		} else if (tabPos == 1) {
			sortType = sortOrder; // 1升序 2降序
		} else if (tabPos == 2) {
			sortType = 3;
		}
		return sortType;
	}

	private void bindListeners() {
		keywordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Map<String, String> param = new HashMap<>();
					param.put(EcoStringUtils.getStringRes(R.string.event_tag_entrance),EcoStringUtils.getStringRes(R.string.event_tag_search_nav_result));
					param.put(EcoStringUtils.getStringRes(R.string.event_tag_from),fromSource);
					MobclickAgent.onEvent(getApplicationContext(),"sssprk", param);
				}catch (Exception e){
					e.printStackTrace();
				}
				Map maps = new HashMap();
				EcoStatisticsManager.getInstance().selectController("026");
				EcoStatisticsManager.getInstance().sendStatistics("003000",0,maps);
				Intent intent = new Intent(SearchResultActivity.this, SearchActivity.class);
				// The label's current text goes to SearchActivity as "react_keywords", and an open
				// filter popup is closed so it does not stay over this screen.
				intent.putExtra("react_keywords", keywordView.getText().toString());
				startActivity(intent);
				if (filterPopView != null && filterPopView.isShowing()) {
					filterPopView.dismissWithAnimation();
				}
			}
		});
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getApplicationContext(),"ssspjg-fhdb");
				finish();
			}
		});
		filterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipped first because toggleFilterPopup picks show or dismiss from the new
				// value.
				filterShown = !filterShown;
				toggleFilterPopup();
			}
		});
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Analytics is reported before the page switch; for the price tab it logs the
				// current sortOrder.
				currentTab = tab.getPosition();
				reportTabSelected(currentTab);
				
				viewPager.setCurrentItem(currentTab);
				SearchDefaultFragment fragment = SearchFragmentFactory.getFragment(currentTab);
				if (fragment == null) return;
				fragment.setSortType(mapTabToSortType(currentTab));
				// The column layout is re-applied only when the fragment's column count differs
				// from the activity's mode, e.g. after a column switch made on another tab.
				if (columnMode != fragment.getColumnCount()) {
					fragment.getTabIcon(columnMode);
				}
				// Happens when the fragment last searched a different keyword, e.g. one set before
				// onNewIntent.
				if (!TextUtils.equals(keyword, fragment.getKeyword())) {
					fragment.setNotifyText(keyword);
				}
				fragment.setUserVisible(true);
				fragment.setCategoryId(fromSource);
				fragment.hideNotify();
				// Shows an up or down arrow on the price tab and the plain icon when another tab
				// is selected.
				updatePriceIcon(sortOrder);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				// do nothing
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				// A reselected tab is the selected one, so currentTab is 1 here; the fragment gets
				// the flipped order directly and this activity as listener, which later refreshes
				// the arrow through onPriceSortChanged.
				if (tab.getPosition() == 1) {  // 处理价格升降切换
					if (sortOrder == 1) {
						sortOrder = 2;
					} else {
						sortOrder = 1;
					}
					SearchDefaultFragment fragment = SearchFragmentFactory.getFragment(currentTab);
					if (fragment != null) {
						fragment.setSortType(sortOrder);
						fragment.setPriceSortListener(SearchResultActivity.this);
						fragment.hideNotify();
					}
				}
			}
		});

		columnSwitchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (columnMode == 1) {
					setColumnMode(2);
				} else {
					setColumnMode(1);
				}
				SearchDefaultFragment fragment = SearchFragmentFactory.getFragment(currentTab);
				// The mode and its icon still change when there are no results; the layout is
				// applied on a later tab selection through the column count check.
				if (fragment != null && fragment.getAdapterCount() != 0) { // 当前搜索有数据才切换
					fragment.getTabIcon(columnMode);
				}
			}
		});
	}

	private void reportTabSelected(int tabPos) {
		try {
			Map<String,String> param = new HashMap<>();
			// Each tab position maps to its own event id, and every event carries fromSource as
			// its "from" tag.
			String tabValue;
			if (tabPos == 1) { // 价格
				tabValue = "ssspjg-jgpx";
				String priceSort = sortOrder == 1 ? EcoStringUtils.getStringRes(R.string.event_tag_sort_asc) : EcoStringUtils.getStringRes(R.string.event_tag_sort_des);
				param.put(EcoStringUtils.getStringRes(R.string.event_tag_sort_way),priceSort);
			}else if(tabPos == 2) { // 销量
				tabValue = "ssspjg-xlpx";
			}else if(tabPos == 3) { // 销售
				tabValue = "ssspjg-xs";
			}else { // 默认
				tabValue = "ssspjg-mrpx";
			}
			param.put(EcoStringUtils.getStringRes(R.string.event_tag_from),fromSource);
			MobclickAgent.onEvent(getApplicationContext(),tabValue,param);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Updates only the field, the switch icon and analytics; callers push the mode into the
	 * fragment themselves.
	 */
	private void setColumnMode(int columnMode) {
		this.columnMode = columnMode;
		if (columnMode == 1) {
			columnSwitchView.setImageResource(R.drawable.apk_classify_one);
		} else {
			columnSwitchView.setImageResource(R.drawable.apk_classify_two);
		}

		try {
			Map<String,String> param = new HashMap<>();
			String style = columnMode == 2 ? EcoStringUtils.getStringRes(R.string.event_tag_line_two) : EcoStringUtils.getStringRes(R.string.event_tag_line_one);
			param.put(EcoStringUtils.getStringRes(R.string.event_tag_style),style);
			MobclickAgent.onEvent(getApplicationContext(),"ssspjg-ysqh",param);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void toggleFilterPopup() {
		// Categories always come from the tab 0 fragment, whichever tab is current, and are
		// refreshed on every toggle.
		final SearchDefaultFragment fragment = SearchFragmentFactory.getFragment(0);
		if (fragment != null) {
			if (filterPopView == null) {
				// Created once and reused until onNewIntent drops it.
				filterPopView = new PopView(this);
				filterPopView.setOnFilterListener(this);
			}
			filterPopView.setCategories(fragment.getCategories());
		}
		if (filterShown) {
			filterPopView.showAsDropDown(grayLine);
			filterPopView.showWithAnimation();
		} else {
			filterPopView.dismissWithAnimation();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (filterPopView != null) {
			filterPopView.dismiss();
		}
		EcoStatisticsManager.getInstance().popIfMatch("026");
		// Clears the fragment registry held statically by SearchFragmentFactory.
		if (SearchFragmentFactory.getFragments() != null) {
			SearchFragmentFactory.clear();
		}
	}

	@Override
	public void onConfirm(String categoryId) {
		// The category is kept so that later tab selections apply it too; only the current tab's
		// fragment reloads now, through loadSearch(false, 1).
		fromSource = categoryId;
		SearchDefaultFragment fragment = SearchFragmentFactory.getFragment(currentTab);
		if (fragment != null) {
			fragment.setCategoryId(fromSource);
			fragment.loadSearch(false, 1);
		}
	}

	@Override
	public void onCancel() {
		// Only resets the flag, so the next filter click shows the popup again.
		filterShown = false;
	}

	/*
		价格升降切换时处理
	 */
	@Override
	public void onPriceSortChanged(int sortOrder) {
		// Called by the price fragment after it changes order.
		updatePriceIcon(sortOrder);
	}

	// 当tab切换或者价格变化时更新价格图标
	private void updatePriceIcon(int sortOrder) {
		// Example: currentTab 1 with sortOrder 2 shows the down arrow.
		if (currentTab == 1) { // 价格tab时图标会变化
			if (sortOrder == 1) {
				this.priceIcon.setImageResource(R.drawable.apk_price_icon_up);
			} else {
				this.priceIcon.setImageResource(R.drawable.apk_price_icon_down);
			}
		} else {
			this.priceIcon.setImageResource(R.drawable.apk_price_icon);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		EcoStatisticsManager.getInstance().flushContext("026000000");
		// Replaces the stored intent so later getIntent calls return this one.
		setIntent(intent);
		// The category filter and popup are dropped so the new search starts unfiltered with a
		// popup built afresh.
		fromSource = "";
		if (filterPopView != null) {
			filterPopView.dismiss();
			filterPopView = null;
		}
		columnMode = 1;
		keyword = intent.getStringExtra("keyword");
		keywordView.setText(keyword);
		currentTab = 0;
		if (viewPager != null) {
			viewPager.setCurrentItem(currentTab);
		}
		// Restores the one-column icon and logs a style event, even when the mode was already 1.
		setColumnMode(columnMode);
		SearchDefaultFragment fragment = SearchFragmentFactory.getFragment(currentTab);
		if (fragment != null) {
			fragment.setNotifyText(keyword);
			// Old results are cleared before the fragment is marked for refresh with the new
			// keyword.
			fragment.clearResults();
			fragment.setUserVisible(true);
			fragment.getTabIcon(columnMode);
			fragment.setCategoryId(fromSource);
			fragment.setNeedRefresh(true);
		}
	}
}
