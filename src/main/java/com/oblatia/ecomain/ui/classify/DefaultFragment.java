/*
 * Shows one catalog's goods in a pull-to-refresh grid with sticky headers, sorting each list it is
 * handed and building a new adapter whenever the column count changes. The host feeds items
 * through showClassifyList, showModel or showPagedItems. A pull-down asks the host activity to
 * reload, and the spinner stops when a list arrives or finishRefresh is called. Scroll callbacks
 * track the last visible position, which drives a position counter overlay and the back-to-top
 * button. Exposure records gathered by the adapter are sent with catalogId before each list change
 * and when the page pauses or is hidden.
 */
package com.oblatia.ecomain.ui.classify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.EcoListviewFooterController;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.DefaultAdapter;
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.ecomain.stickygridheaders.StickyGridHeadersGridView;
import com.oblatia.ecomain.utils.ClassifyCompareor;
import com.oblatia.ecomain.view.EcoPullToRefreshGridview;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class DefaultFragment extends EcoBaseFragment {
    /**
     * Static, so shared by every instance. When it is non-null, each method below first offers its
     * call to PatchProxy under an index of its own, and runs its own body only when
     * PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null until the first list arrives. It is replaced by a fresh, empty adapter whenever a list
     * comes with a different column count, so every method tests it before use.
     */
    private DefaultAdapter adapter;
    private EcoPullToRefreshGridview pullRefreshGridView;
    private StickyGridHeadersGridView stickyGridView;
    /**
     * Index of the last item seen on screen. onScroll updates it only while the first visible item
     * is past 0, and the back-to-top click resets it to 0. Values above 12 enable the counter
     * overlay and the back-to-top button.
     */
    private int lastVisiblePosition;
    /**
     * First visible item from the latest onScroll; showPagedItems uses it to pick the scroll
     * position after swapping items.
     */
    private int firstVisiblePosition;
    private LinearLayout percentLayout;
    private TextView percentUpText;
    private TextView percentDownText;
    private View footerView;
    /**
     * Direction used with sort type 3, set through setSortDescending and reused by showPagedItems.
     */
    private boolean sortDescending;
    /**
     * Sent as catalog_id with each exposure report. Because it is joined to an empty string, a
     * null id is sent as the text "null".
     */
    private String catalogId;
    /**
     * Total given by the caller or model, not the adapter's size. It is shown as the counter's
     * denominator and caps its numerator.
     */
    private int totalCount = 0;
    /** Goods handed over before this page's views were made: shown once they are. */
    private Runnable pendingList;

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_default;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 192)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 192);
        } else {
            super.onActivityCreated(savedInstanceState);
            getTitleBar().setCustomTitleBar(-1);
            // Views must exist before listeners are attached, and both must exist before
            // pendingList is replayed, because showClassifyList returns early while stickyGridView
            // is null.
            initViews();
            initListeners();
            if (pendingList != null) {
                // The replay calls showClassifyList again, which now finds the grid built.
                // pendingList is not cleared afterwards.
                pendingList.run();
            }
        }
    }

    private void initViews() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 193)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 193);
        } else {
            pullRefreshGridView = (EcoPullToRefreshGridview) getRootView().findViewById(R.id.pullGradView_default);
            pullRefreshGridView.setPullDownToRefreshEnabled(true);
            stickyGridView = (StickyGridHeadersGridView) pullRefreshGridView.getRefreshableView();
            percentLayout = (LinearLayout) getRootView().findViewById(R.id.ll_default_percent);
            percentUpText = (TextView) getRootView().findViewById(R.id.default_percent_up);
            percentDownText = (TextView) getRootView().findViewById(R.id.default_percent_down);

            // The footer is added as a full-width row below the grid and stays hidden until a list
            // with at least one item is shown.
            footerView = EcoListviewFooterController.getInstance().createFooterViewFromLayout(LayoutInflater.from(getActivity()), R.layout.default_footer);
            footerView.setVisibility(View.GONE);
            stickyGridView.addFullWidthFooter(footerView);
        }
    }

    private void initListeners() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 194)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 194);
        } else {
            pullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onRefresh() {
                    if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 188)) {
                        PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 188);
                    } else {
                        // A pull-down sends a statistics event, then asks the host to reload. The
                        // cast throws ClassCastException if the host is not a
                        // SecondClassifyActivity.
                        EcoStatisticsManager.getInstance().sendStatisticsAndReset("024");
                        ((SecondClassifyActivity) DefaultFragment.this.getActivity()).loadClassifyData(true);
                    }
                }
            });

            // aKeyTopView comes from the base class. The click jumps only when the grid has items,
            // and resetting lastVisiblePosition makes onScroll and the idle handler treat the page
            // as back on its first screen.
            aKeyTopView.setOnAKeyTopClickListener(new AKeyTopView.OnAKeyTopClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAKeyTopClick() {
                    if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 189)) {
                        PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 189);
                    } else {
                        if (stickyGridView != null && stickyGridView.getCount() > 0) {
                            stickyGridView.setSelection(0);
                            aKeyTopView.hide();
                            lastVisiblePosition = 0;
                        }
                    }
                }
            });

            pullRefreshGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, patchRedirect, false, 190)) {
                        PatchProxy.accessDispatchVoid(new Object[]{view, new Integer(scrollState)}, this, patchRedirect, false, 190);
                    } else {
                        // Only 0, AbsListView.SCROLL_STATE_IDLE, is handled. When scrolling stops
                        // the counter is hidden, and the back-to-top button returns only past
                        // position 12.
                        switch (scrollState) {
                            case 0:
                                try {
                                    aKeyTopView.setScrollIdle(true);
                                    percentLayout.setVisibility(View.INVISIBLE);
                                    if (lastVisiblePosition > 12) { //第一屏不需要回到顶部
                                        aKeyTopView.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }


                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, patchRedirect, false, 191)) {
                        PatchProxy.accessDispatchVoid(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, patchRedirect, false, 191);
                    } else {
                        // While the first item is 0, lastVisiblePosition keeps its previous value.
                        // For example, first item 10 with 6 visible gives 10 + 6 - 1 = 15.
                        if (firstVisibleItem > 0) {
                            lastVisiblePosition = (firstVisibleItem + visibleItemCount) - 1;
                        }
                        // The button is hidden during any movement and shown again only from the
                        // idle callback.
                        aKeyTopView.hide();
                        if (lastVisiblePosition <= 12) {
                            percentLayout.setVisibility(View.INVISIBLE);//第一屏不需要显示百分比
                        } else {
                            percentLayout.setVisibility(View.VISIBLE);
                            // The numerator is capped at totalCount. With position 15 and total 10
                            // the counter reads 10 of 10; with total 40 it reads 15 of 40.
                            if (lastVisiblePosition < totalCount) {
                                percentUpText.setText(String.valueOf(lastVisiblePosition));
                            } else {
                                percentUpText.setText(String.valueOf(totalCount));
                            }
                            if (adapter != null) {
                                percentDownText.setText(String.valueOf(totalCount));
                            }
                        }
                        // Kept for showPagedItems, which derives its scroll target from it.
                        firstVisiblePosition = firstVisibleItem;
                    }

                }
            });
        }
    }

    /**
     * Replaces the grid contents with array and records total for the counter. The caller's list
     * is sorted in place by sortType, and style is the column count passed to setNumColumns.
     */
    protected void showClassifyList(final List<SecondClassifyModle.SecondClassifyItemModel> array, final int style, final int total, final int sortType) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{array, new Integer(style), new Integer(total), new Integer(sortType)}, this, patchRedirect, false, 195)) {
            PatchProxy.accessDispatchVoid(new Object[]{array, new Integer(style), new Integer(total), new Integer(sortType)}, this, patchRedirect, false, 195);
        } else {
            // The goods may come before the page's pager has made this page (on its first layout).
            if (stickyGridView == null) {
                pendingList = new Runnable() {
                    @Override
                    public void run() {
                        showClassifyList(array, style, total, sortType);
                    }
                };
                return;
            }
            // Nothing is stored or sorted before the grid exists; the early return above defers
            // the whole call.
            totalCount = total;
            Collections.sort(array, new ClassifyCompareor(sortType));

            // Exposures are reported while the previous items are still in the adapter, before it
            // is rebuilt or refilled.
            reportExposure();
            // A new column count needs a new adapter built with that style. The grid is switched
            // to it while it is empty, and setItems fills it below.
            if (adapter == null || adapter.getStyle() != style) {
                adapter = new DefaultAdapter(getActivity(), new ArrayList<SecondClassifyModle.SecondClassifyItemModel>(), style);
                stickyGridView.setNumColumns(style);
                stickyGridView.setAdapter(adapter);
            }
            adapter.setItems(false, array);
            // The footer shows only when the adapter holds at least one item, so an empty list
            // hides it again.
            ViewUtil.setVisible(footerView, adapter.getCount() > 0 ? true : false); //加载更多

            // Ends the pull-to-refresh spinner started by onRefresh.
            pullRefreshGridView.onRefreshComplete();
        }

    }

    /**
     * Does nothing before initViews has run, because the grid wrapper is still null then.
     */
    public void finishRefresh() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 196)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 196);
        } else if (pullRefreshGridView != null) {
            pullRefreshGridView.onRefreshComplete();
        }
    }

    /**
     * Shows another set of items without changing totalCount. Unlike showClassifyList, it sorts
     * only for sort type 3, using the stored sortDescending. It has no null check on
     * stickyGridView, so the views must already exist.
     */
    public void showPagedItems(int style, List<SecondClassifyModle.SecondClassifyItemModel> array, int sortType) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(style), array, new Integer(sortType)}, this, patchRedirect, false, 197)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(style), array, new Integer(sortType)}, this, patchRedirect, false, 197);
        } else {
            // The target is taken before the items change. With firstVisiblePosition 20, style 2
            // gives 21 and any other style gives 19.
            int gotoPosition = style == 2 ? firstVisiblePosition + 1 : firstVisiblePosition - 1;
            reportExposure();
            if (adapter == null || adapter.getStyle() != style) {
                adapter = new DefaultAdapter(getActivity(), new ArrayList<SecondClassifyModle.SecondClassifyItemModel>(), style);
                stickyGridView.setNumColumns(style);
                stickyGridView.setAdapter(adapter);
            }

            if (sortType == 3) {//升降序
                Collections.sort(array, new ClassifyCompareor(sortType, sortDescending));
            }
            adapter.setItems(false, array);
            // Moves to the target computed above so the view stays near where the user was.
            stickyGridView.setSelection(gotoPosition);
            ViewUtil.setVisible(footerView, adapter.getCount() > 0 ? true : false); //加载更多
        }

    }


    /**
     * Takes a whole model. total and item_list come from it, and item_list is sorted in place by
     * sortType. Like showPagedItems, it needs the views to exist.
     */
    public void showModel(SecondClassifyModle model, int sortType) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{model, new Integer(sortType)}, this, patchRedirect, false, 198)) {
            PatchProxy.accessDispatchVoid(new Object[]{model, new Integer(sortType)}, this, patchRedirect, false, 198);
        } else {
            totalCount = model.total;
            Collections.sort(model.item_list, new ClassifyCompareor(sortType));

            // A non-zero column count stored under list_style in Pref overrides the model's own.
            // For example, stored 0 and model 3 gives three columns, while stored 2 gives two
            // whatever the model says.
            int columnCount = Pref.getInt("list_style", getActivity(), 0);
            if (columnCount == 0) {
                columnCount = model.list_style;
            }
            reportExposure();
            if (adapter == null || adapter.getStyle() != columnCount) {
                adapter = new DefaultAdapter(getActivity(), new ArrayList<SecondClassifyModle.SecondClassifyItemModel>(), columnCount);
                stickyGridView.setNumColumns(columnCount);
                stickyGridView.setAdapter(adapter);
            }

            adapter.setItems(false, model.item_list);

            ViewUtil.setVisible(footerView, adapter.getCount() > 0 ? true : false); //加载更多
        }

    }


    /**
     * Stores the direction for later pages. When items are already shown, it re-sorts the
     * adapter's own list in place with sort type 3 and redraws. With no adapter or no items, only
     * the flag changes.
     */
    public void setSortDescending(boolean sortDescending) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(sortDescending)}, this, patchRedirect, false, 199)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(sortDescending)}, this, patchRedirect, false, 199);
        } else {
            this.sortDescending = sortDescending;
            if (adapter != null && adapter.getItems().size() != 0) {
                Collections.sort(adapter.getItems(), new ClassifyCompareor(3, sortDescending));
                adapter.notifyDataSetChanged();
            }
        }

    }


    @Override
    public RelativeLayout.LayoutParams createBottomLayoutParams() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 200)) {
            return (RelativeLayout.LayoutParams) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 200);
        } else {
            // Full-size params aligned to the parent's bottom, with a bottom margin of -10 dp
            // converted to pixels for the current device.
            RelativeLayout.LayoutParams rgp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            rgp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rgp.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), -10.0F);
            return rgp;
        }

    }

    @Override
    public void onDestroy() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 201)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 201);
        } else {
            super.onDestroy();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(hidden)}, this, patchRedirect, false, 202)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(hidden)}, this, patchRedirect, false, 202);
        } else {
            super.onHiddenChanged(hidden);
            // Exposures are reported only when the page becomes hidden, not when it is shown
            // again.
            if (hidden) {
                reportExposure();
            }
        }

    }

    @Override
    public void onPause() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 203)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 203);
        } else {
            super.onPause();
            // Pausing reports exposures in the same way as hiding.
            reportExposure();
        }

    }

    /**
     * Sends the adapter's exposure records with the parameters built below plus catalog_id.
     * Nothing is sent when there is no adapter or the record list is null or empty. Any exception
     * while building or sending is printed, not thrown.
     */
    public void reportExposure() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 204)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 204);
        } else {
            if (adapter != null) {
                List<ExposureRecordDo> exposureRecordDos = adapter.getExposureRecords();
                if (exposureRecordDos != null && exposureRecordDos.size() > 0) {
                    TreeMap paramsObj = EcoExposureManager.getInstance().buildExposureParams("024000000");
                    try {
                        if (adapter != null) {
                            paramsObj.put("catalog_id", "" + catalogId);
                        }
                        EcoExposureManager.getInstance().sendExposure(getContext(), paramsObj, exposureRecordDos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }


}
