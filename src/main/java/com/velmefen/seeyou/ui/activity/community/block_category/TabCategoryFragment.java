/*
 * Shows a two-pane category browser: a narrow left list of categories and a right list holding all
 * their circles flattened into one list, kept in step in both directions. A load is started
 * through TabCategoryController, and the result arrives as a GetTabCategoryEvent that rebuilds the
 * shared categories and blocks lists the two adapters read. Scrolling the right list updates a
 * floating category bar, pushes it up as a category ends, and moves the left highlight to the
 * category at the top. Tapping a category jumps the right list to it, and join and quit events
 * patch the joined flags in place.
 */
package com.velmefen.seeyou.ui.activity.community.block_category;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.controller.TabCategoryController;
import com.velmefen.seeyou.ui.activity.community.event.CircleAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTabCategoryEvent;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.TabCategoryHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.TabCategoryModel;
import com.velmefen.seeyou.ui.activity.community.search.search_forums.CircleSearchActivity;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.base.PeriodBaseFragment;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.util.AnalysisClickAgent;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 分类 list+sticky view
 */
public class TabCategoryFragment extends PeriodBaseFragment implements View.OnClickListener {

    private static final String TAG = "TabCategoryFragment";

    /**
     * Set in onAttach, which runs before onActivityCreated, so it is ready when the views are
     * built.
     */
    private Activity activity;
    //main
    private LinearLayout contentLayout;
    private LoadingView loadingView;//初始状态控制
    private ListView categoryList, blockList;
    private TabCategoryAdapter categoryAdapter;
    private TabBlockAdapter blockAdapter;
    private RelativeLayout searchBar;

    //data
    private List<TabCategoryModel> categories = new ArrayList<>();
    /**
     * Both lists are shared by reference with the adapters, so they are cleared and refilled
     * rather than replaced, with notifyDataSetChanged after each change.
     */
    private List<BlockModel> blocks = new ArrayList<>();
    /**
     * Kept from the last successful load; selectCategory passes it to the controller to map a
     * category index to a row of the right list.
     */
    private TabCategoryHomeModel homeModel;

    //sticky
    private LinearLayout floatingCategoryLayout;
    private TextView categoryNameView;
    /**
     * Top index at which the floating bar was last pushed; when the first visible index differs
     * from it, the bar's offset is reset to zero.
     */
    private int stickyPosition;
    private int screenWidth;
    /**
     * Left-list index currently highlighted, cached so the left list is only restyled when the top
     * category actually changes.
     */
    private int selectedGroupPosition = 0;

    @Override
    protected int getLayout() {
        return R.layout.tab_sort;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getTitleBar().setCustomTitleBar(-1);
        // Must come before initViews, which sizes the left list from this width.
        screenWidth = DeviceUtils.getScreenWidth(activity);
        initViews();
        loadData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_search_bar) {
            Helper.startActivity(activity, CircleSearchActivity.class);
            AnalysisClickAgent.onEvent(getActivity().getApplicationContext(), "tjqz-ss");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    private void initViews() {
        getRootView().setBackgroundResource(0);
        contentLayout = (LinearLayout) getRootView().findViewById(R.id.ll_container);
        loadingView = (LoadingView) getRootView().findViewById(R.id.loadingView);

        searchBar = (RelativeLayout) getRootView().findViewById(R.id.rl_search_bar);
        searchBar.setOnClickListener(this);
        //悬浮分类
        floatingCategoryLayout = (LinearLayout) getRootView().findViewById(R.id.ll_category);
        categoryNameView = (TextView) getRootView().findViewById(R.id.tv_category_name);

        //透明色，仅平台id为1时显示
        View transView = getRootView().findViewById(R.id.view_trans);
        if ("1".equals(BeanManager.getInstance().getPlatFormAppId())) {
            transView.setVisibility(View.VISIBLE);
        } else {
            transView.setVisibility(View.GONE);
        }
        // listview 左宽度
        categoryList = (ListView) getRootView().findViewById(R.id.lv_left);
        ViewGroup.LayoutParams layoutParams = categoryList.getLayoutParams();
        // The left list gets two tenths of the screen with the division done first: 1080 px gives
        // 108 * 2 = 216, and 1085 px also gives 216.
        layoutParams.width = screenWidth / 10 * 2;
        categoryList.setLayoutParams(layoutParams);
        categoryList.setDividerHeight(0);
        categoryAdapter = new TabCategoryAdapter(activity, categories);
        categoryList.setAdapter(categoryAdapter);

        // listview 右
        blockList = (ListView) getRootView().findViewById(R.id.lv_right);
        blockAdapter = new TabBlockAdapter(activity, blocks);
        blockList.setAdapter(blockAdapter);
        bindListeners();
    }

    private void bindListeners() {
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCategory(position);
            }
        });
        blockList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventsUtils.getInstance().onEvent(activity.getApplicationContext(), "tjqz-qz", -334, null);

                BlockModel block = blocks.get(position);
                // Rows with an id of zero or below are not opened, though the click is still
                // counted.
                if (block.id > 0) {
                    CommunityBlockActivity.launchBlockWithModel(activity, block);
                }
            }
        });

        OnListViewScrollListener onScrollListener = new OnListViewScrollListener(activity.getApplicationContext(), new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Both updates run on every scroll callback and use the right list's first visible
                // index.
                updateStickyHeader(listView, firstVisibleItem);
                syncCategoryWithBlocks(firstVisibleItem);
            }
        });
        // Tagged with the activity's hash code, the same value used as the tag of the circle
        // icons' image requests.
        onScrollListener.setTag(activity.hashCode());
        blockList.setOnScrollListener(onScrollListener);


        // Tapping the loading view, which also shows the failure states, starts the request again.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCategories();
            }
        });
    }

    /**
     * list 滚动时，更新悬浮条
     */
    private void updateStickyHeader(AbsListView view, int firstVisibleItem) {
        if (blocks == null || blocks.size() == 0) {
            return;
        }
        //到头时隐藏，不是头时显示
        if (firstVisibleItem == 0) {
            // At index 0 the bar is hidden only while the first row sits exactly at the top,
            // because that row draws its own category header.
            if (view.getChildCount() > 0) {
                View topView = view.getChildAt(0);
                if (topView.getTop() == 0) {//滚到头，隐藏
                    floatingCategoryLayout.setVisibility(View.GONE);
                } else {//不是头，显示
                    floatingCategoryLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            floatingCategoryLayout.setVisibility(View.VISIBLE);
        }
        // The top row's categoryGroupPosition, assigned when the data was loaded, gives the
        // category to show.
        int groupPosition = blocks.get(firstVisibleItem).categoryGroupPosition;
        //切换不同分类时，悬浮条重置
        if (firstVisibleItem != stickyPosition) {
            ((RelativeLayout.LayoutParams) floatingCategoryLayout.getLayoutParams()).topMargin = 0;
            floatingCategoryLayout.setLayoutParams(floatingCategoryLayout.getLayoutParams());
        }
        //更新悬浮条数值
        if (categories != null && groupPosition >= 0 && groupPosition <= categories.size() - 1) {
            String currentCategory = categories.get(groupPosition).name;
            String stickyCategory = categoryNameView.getText().toString();
            // The text is only set when it differs from what the bar already shows.
            if (currentCategory != null && !currentCategory.equals(stickyCategory)) {
                categoryNameView.setText(currentCategory);
            }
        }

        //显示悬浮效果
        if (firstVisibleItem + 1 < blocks.size()
                && blocks.get(firstVisibleItem).categoryGroupPosition != blocks.get(firstVisibleItem + 1).categoryGroupPosition) {
            // Reached when the top row is the last of its category. The bar moves up by the
            // overlap so the next header seems to push it: with a bar 40 px tall and the row's
            // bottom at 25 px, topMargin becomes 25 - 40 = -15. Once the row's bottom is at or
            // below the bar's height, the margin goes back to 0.
            View firsChildView = view.getChildAt(0);
            if (firsChildView != null) {
                int floatViewBottom = floatingCategoryLayout.getHeight();
                int viewBottom = firsChildView.getBottom();
                RelativeLayout.LayoutParams margin = ((RelativeLayout.LayoutParams) floatingCategoryLayout.getLayoutParams());
                if (viewBottom < floatViewBottom) {
                    margin.topMargin = viewBottom - floatViewBottom;
                    floatingCategoryLayout.setLayoutParams(margin);
                } else {
                    if (margin.topMargin != 0) {
                        margin.topMargin = 0;
                        floatingCategoryLayout.setLayoutParams(margin);
                    }
                }
            }
            // Records where the push happened, so a later different top index resets the offset.
            stickyPosition = firstVisibleItem;
        }
    }

    /**
     * 右边滚动时，同步左边的联动菜单
     */
    private void syncCategoryWithBlocks(int firstVisibleItem) {
        if (blocks == null || blocks.size() == 0) {
            return;
        }
        int currentSelection;
        // When the last circle is visible, the last row's category is chosen, so a short final
        // category that can never reach the top still gets highlighted.
        if (blockList.getLastVisiblePosition() == (blocks.size() - 1)) {// 已经到底部,修改联动菜单默认选择项
            currentSelection = blocks.get(blocks.size() - 1).categoryGroupPosition;
        } else {
            currentSelection = blocks.get(firstVisibleItem).categoryGroupPosition;
        }
        if (currentSelection != selectedGroupPosition) {// 更新左边的列表状态
            updateCategorySelection(currentSelection);
            // After restyling, the left list is nudged so the highlight stays in view: as the last
            // visible item it scrolls down one row, as the first visible item with one above it
            // scrolls up one row, and outside the visible range it jumps to it.
            if (categoryList.getLastVisiblePosition() == currentSelection && (categoryList.getFirstVisiblePosition() + 1 <= categories.size() - 1)) {
                categoryList.setSelection(categoryList.getFirstVisiblePosition() + 1);
            } else if (currentSelection == categoryList.getFirstVisiblePosition() && (categoryList.getFirstVisiblePosition() - 1 >= 0)) {
                categoryList.setSelection(categoryList.getFirstVisiblePosition() - 1);
            } else if (currentSelection < categoryList.getFirstVisiblePosition() || currentSelection > categoryList.getLastVisiblePosition()) {
                categoryList.setSelection(currentSelection);
            }
            selectedGroupPosition = currentSelection;
        }
    }

    /**
     * Marks only the given index as selected in the models, then restyles the visible left rows
     * directly instead of rebinding the whole list.
     */
    private void updateCategorySelection(int position) {
        for (int i = 0; i < categories.size(); i++) {
            TabCategoryModel model = categories.get(i);
            if (i == position) {
                model.bSelected = true;
            } else {
                model.bSelected = false;
            }
        }
        // 刷新可见范围内分类的选中样式
        for (int i = categoryList.getFirstVisiblePosition(); i <= categoryList.getLastVisiblePosition(); i++) {
            TabCategoryModel model = categories.get(i);
            // Children are indexed from the first visible position, so left row i is child i minus
            // the first visible index.
            View convertView = categoryList.getChildAt(i - categoryList.getFirstVisiblePosition());
            if (model.bSelected) { // red
                SkinManager.getInstance().setTextColor((TextView) convertView.findViewById(R.id.item_circle_title), R.color.red_b);
                convertView.findViewById(R.id.ivArrow).setVisibility(View.VISIBLE);
            } else {
                SkinManager.getInstance().setTextColor((TextView) convertView.findViewById(R.id.item_circle_title), R.color.black_a);
                convertView.findViewById(R.id.ivArrow).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 点击左边分类
     */
    private void selectCategory(int position) {
        AnalysisClickAgent.onEvent(getActivity().getApplicationContext(), "gdq-qh");
        // A zero-distance smooth scroll stops any fling in progress so it does not override the
        // jump that follows.
        blockList.smoothScrollBy(0, 0);
        // 直接定位到右边listview的位置
        blockList.setSelection(TabCategoryController.getInstance().getBlockPosition(homeModel, position));
        updateCategorySelection(position);
        // Keeps the tapped category in view: a tap on the last visible one scrolls the left list
        // down one row, and a tap on the first visible one aligns it to the top.
        if (categoryList.getLastVisiblePosition() == position && (categoryList.getFirstVisiblePosition() + 1 <= categories.size() - 1)) {
            categoryList.setSelection(categoryList.getFirstVisiblePosition() + 1);
        } else if (position == categoryList.getFirstVisiblePosition()) {
            categoryList.setSelectionFromTop(categoryList.getFirstVisiblePosition(), 0);
        }
    }

    private void loadData() {
        requestCategories();
    }

    private void requestCategories() {
        // Shows the loading state and hides both lists until a GetTabCategoryEvent arrives.
        loadingView.setStatus(111101);
        contentLayout.setVisibility(View.GONE);
        TabCategoryController.getInstance().loadCategories();
    }

    /**
     * 分类获取
     */
    public void onEventMainThread(GetTabCategoryEvent event) {
        // A failed, missing or empty result leaves the old lists untouched and shows one of two
        // failure states, chosen by network availability.
        if (event.success && event.homeModel != null && !event.homeModel.isEmpty()) {
            loadingView.hide();
            contentLayout.setVisibility(View.VISIBLE);
            homeModel = event.homeModel;
            categories.clear();
            blocks.clear();
            final int size = event.homeModel.categories.size();
            for (int i = 0; i < size; i++) {
                // Each category is added even if it has no circles, and its index i becomes
                // categoryGroupPosition on its circles, which the scroll handlers use to map rows
                // back to categories. Example: category X with 2 circles and Y with 3 give blocks
                // [X0,X1,Y0,Y1,Y2] with group positions 0,0,1,1,1, and only X0 and Y0 carry
                // category names for headers.
                TabCategoryHomeModel.CategoryBlocksModel categoryBlocksModel = event.homeModel.categories.get(i);
                // The first category starts highlighted, matching the selectedGroupPosition
                // default of 0.
                if (i == 0)
                    categoryBlocksModel.category.bSelected = true;
                categories.add(categoryBlocksModel.category);

                List<BlockModel> blockList = event.homeModel.categories.get(i).forums;
                if (blockList != null && blockList.size() > 0) {
                    blockList.get(0).categoryName = categoryBlocksModel.category.name;
                    Iterator<BlockModel> iterator = blockList.iterator();
                    while (iterator.hasNext()) {
                        BlockModel modelCircle2 = iterator.next();
                        modelCircle2.categoryGroupPosition = i;
                    }
                    blocks.addAll(blockList);
                }
            }
            categoryAdapter.notifyDataSetChanged();
            blockAdapter.notifyDataSetChanged();

            // The floating bar starts out with the first category's name.
            if (categories.size() > 0)
                categoryNameView.setText(categories.get(0).name);

        } else {
            contentLayout.setVisibility(View.GONE);
            if (NetWorkStatusUtil.isNetworkAvailable(activity)) {
                // 失败，服务器异常
                loadingView.setStatus(20200001);
            } else {
                // 失败，无网络
                loadingView.setStatus(30300001);
            }
        }

    }

    /**
     * 圈子加入状态变更
     */
    public void onEventMainThread(CircleAddEvent event) {
        // Every row with the added circle's id is marked joined and the right list is refreshed; a
        // failed result changes nothing.
        if (event.result != null && event.result.isSuccess()) {
            if (blocks != null && blocks.size() > 0)
                for (BlockModel model : blocks) {
                    if (model.id == event.block.id)
                        model.is_joined = true;
                }
            if (blockAdapter != null)
                blockAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 退出圈子时，更新数据
     */
    public void onEventMainThread(CircleRemoveEvent event) {
        // Same as for joining, but rows are matched on event.blockId and the flag is cleared.
        if (event.result != null && event.result.isSuccess()) {
            if (blocks != null && blocks.size() > 0)
                for (BlockModel model : blocks) {
                    if (model.id == event.blockId)
                        model.is_joined = false;
                }
            if (blockAdapter != null)
                blockAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 恢复默认界面并重新加载
     */
    public void reset() {
        // Clears the sticky and selection state and both lists, attaches new adapters over the
        // same emptied lists, then reloads; the floating bar keeps its text until the next
        // successful load sets it.
        stickyPosition = 0;
        selectedGroupPosition = 0;

        blocks.clear();
        categories.clear();
        categoryAdapter = new TabCategoryAdapter(activity, categories);
        categoryList.setAdapter(categoryAdapter);
        blockAdapter = new TabBlockAdapter(activity, blocks);
        blockList.setAdapter(blockAdapter);
        requestCategories();
    }
}
