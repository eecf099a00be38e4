/*
 * Wraps an existing list adapter and splices ad entries into its rows, so one list view shows
 * original items and ads in a single sequence. Ads live in a sorted map keyed by their index in
 * the combined sequence. getCount, getItem, getView and the type methods map a combined index
 * either to an ad or, by subtracting the ads at or before it, to the wrapped adapter's index.
 * Freezing the data while a view manager exists hides every ad and passes indexes straight
 * through. getView and the scroll listener added in updateConfig also start and stop per-row dwell
 * timers as the visible range changes, and report row ordinals that match a pending cached
 * position model.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.manager.AdapterManager;
import com.quavolix.crsdk.adapter.model.CRShowPositionModel;
import com.quavolix.crsdk.listener.OnItemClickListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.view.manager.BaseViewManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.biz.event.FragmentVisibleEvent;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FeedsAdapter extends BaseAdapter {

    private static final String TAG = "FeedsAdapter";

    /**
     * Wrapped adapter; it supplies every non-ad row and receives indexes already shifted past the
     * ads.
     */
    private BaseAdapter originalAdapter;
    /**
     * cr 数据。 key: 广告位 position
     */
    private TreeMap<Integer, CRDataModel> dataModels = new TreeMap<>();

    private Context context;

    private BaseViewManager viewManager;

    /**
     * While true and a view manager exists, getAdData returns null everywhere and the index
     * conversions return their input, so only original rows show; after release clears the view
     * manager, the flag no longer hides ads.
     */
    private boolean dataFrozen = false;
    /**
     * Pending report targets, each with a page id, position id and optional ordinal list;
     * reportPosition consumes entries as rows are reported.
     */
    private List<CRPositionModel> positionModels = new ArrayList<>();

    /**
     * Header-adjusted visible range from the last trackExposure run that changed it; -1 means none
     * yet, so the first run treats every visible row as new.
     */
    private int firstVisiblePosition = -1, lastVisiblePosition = -1;
    /**
     * Dwell-time records keyed by combined row index; only rows that pass shouldShowOrdinal get an
     * entry.
     */
    private TreeMap<Integer, CRShowPositionModel> showPositions = new TreeMap<>();

    private int pageId;
    private int posId;
    private int forumId;

    public FeedsAdapter(Context context, BaseAdapter baseAdapter, TreeMap<Integer, CRDataModel> dataModels, CRRequestConfig requestConfig, int pageId, int posId, int forumId) {
        this.context = context;
        this.originalAdapter = baseAdapter;
        // The caller's map is kept by reference, not copied, so the caller and this adapter share
        // the same ad entries; keys may exceed the list length, and getCount then leaves those ads
        // out.
        this.dataModels = dataModels;
        this.pageId = pageId;
        this.posId = posId;
        this.forumId = forumId;
        // Marking this config as loaded means a later updateConfig with the same config object
        // won't fetch position models again, since they are fetched just below.
        requestConfig.setPositionLoaded(true);
        viewManager = AdapterManager.createViewManager(context, pageId, requestConfig, this);
        this.positionModels = CRController.getInstance().getCacheManager().getPositionModels(this.pageId, this.posId);
    }


    /**
     * Notifies only on an actual change, because toggling the flag changes the count, the view
     * types and the index mapping all at once.
     */
    public void setDataFrozen(boolean dataFrozen) {
        if (this.dataFrozen != dataFrozen) {
            this.dataFrozen = dataFrozen;
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Playback state is cleared before the wrapped adapter refreshes, because rows may move to
        // other indexes; a failure in the wrapped adapter is printed and this adapter still
        // notifies its own observers.
        try {
            resetVideoStatus();
            originalAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.notifyDataSetChanged();
    }

    private void resetVideoStatus() {
        if (viewManager != null) {
            // Acts only when the config has a non-empty status map; it then stops the video with
            // the config's tag and resets every entry to a not-started, zero-progress state.
            if (viewManager.getRequestConfig() != null && viewManager.getRequestConfig().getVideoPlayStatusMap() != null && !viewManager.getRequestConfig().getVideoPlayStatusMap().isEmpty()) {
                JCMediaManager.stopSameVideo(viewManager.getRequestConfig().getVideoTag());
                for (Map.Entry<Integer, VideoPlayStatus> entry : viewManager.getRequestConfig().getVideoPlayStatusMap().entrySet()) {
                    VideoPlayStatus videoPlayStatus = entry.getValue();
                    videoPlayStatus.isCompleted = false;
                    videoPlayStatus.isPlaying = false;
                    videoPlayStatus.isPaused = false;
                    videoPlayStatus.isInited = false;
                    videoPlayStatus.isScrolled = false;
                    videoPlayStatus.progress = 0;
                }
            }
        }
    }


    /**
     * Converts a wrapped-adapter index to a combined index by stepping past each ad whose key is
     * not beyond the running result. Example: with ads at 2 and 5 and original index 3, key 2 ≤ 3
     * gives 4, then key 5 > 4 stops, so the answer is 4 (combined rows: o0, o1, ad, o2, o3).
     */
    public int toFeedPosition(int position) {
        int i = position;
        // 冻结状态
        if (dataFrozen && viewManager != null) return i;

        for (Map.Entry<Integer, CRDataModel> entry : dataModels.entrySet()) {
            if (entry.getKey() > i) {
                break;
            }
            i++;
        }
        return i;

    }

    /**
     * 是否可以插入到指定列,并且ad对应原生位置改变
     *
     * @param position 要插入的位置
     * @param col      列
     */
    public boolean isInsertable(int position, int col) {
        // Positions before 1 have nothing above them to scan, so they are rejected.
        if (position < 1 || col < 0) return false;

        // 计算列在包含广告的列表中的位置（不考虑冻结状态）
        int row = col;
        // Maps original column col to its combined row as toFeedPosition does, but ignores the
        // frozen flag; keys ascend, so once one exceeds row no later key can match.
        for (Map.Entry<Integer, CRDataModel> entry : dataModels.entrySet()) {
            if (entry.getKey() <= row) {
                row++;
            }
        }


        // The ad must go above the row where col currently sits.
        if (position >= row) return false;

        // Walks upward from the row just above position. Selected ads are passed over, an
        // unselected ad ends the search with false, and the result is true only when original item
        // col - 1 is found. Example: with one ad at 3 and col 3, row becomes 4; for position 3 the
        // scan starts at row 2, which is original 2, so it returns true.
        for (int i = position - 1; i >= 0; i--) {
            CRDataModel model = (CRDataModel) getAdData(i);
            if (model == null) {
                int adapterCol = toOriginalPosition(i);
                if (col == adapterCol + 1) return true;
            }
            // ad未达到曝光条件,阻止
            else if (!model.isSelected) {
                return false;
            }
        }
        return false;
    }


    /**
     * 判断广告是否适合插入到指定行
     * @param position 要插入广告的位置
     * @param row 要插入的行
     */
    public boolean isInsertableAtRow(int position,int row){
        if (row < 0) return false;

        int adCount = 0;
        boolean canInsert = true;

        // Applies the same shift as toFeedPosition to row; each ad passed whose key lies after
        // position must be selected, and is counted.
        for (Map.Entry<Integer, CRDataModel> entry : dataModels.entrySet()) {
            CRDataModel model = entry.getValue();
            int adIndex = entry.getKey();
            if (adIndex > row) {
                break;
            }
            row++;
            //判断position是否可插入
            if (position < adIndex && !model.isSelected){
                canInsert = false;
                break;
            }
            if (position < adIndex && model.isSelected){
                ++adCount;
            }
        }

        // Holds when row, with the selected ads after position taken back out, ends right after
        // position. Example: with no ads and row 3, only position 2 passes; with one selected ad
        // at 1 and row 3, row shifts to 4, that ad is not after position 3, and 4 == 3 + 1 is
        // true.
        return canInsert && row - adCount == position + 1;
    }

    /**
     * 用来计算最后一行原生的位置
     *
     * @param position 位置
     * @param col      列
     */
    public boolean isLastOriginalRow(int position, int col) {
        if (position < 1) return false;

        // Scans upward from position - 1, skipping selected ads; returns true on reaching the
        // wrapped adapter's last item when it is not column col itself, and false at an unselected
        // ad or at the top.
        for (int i = position - 1; i >= 0; i--) {
            CRDataModel model = (CRDataModel) getAdData(i);
            if (model == null) {
                int adapterCol = toOriginalPosition(i);
                if (originalAdapter.getCount() == adapterCol + 1 && col != adapterCol) {
                    return true;
                }
            } else if (!model.isSelected) {
                //ad 阻止
                return false;
            }
        }
        return false;
    }

    /***
     * 用来判断此位置是否为最后一行原生
     */
    public boolean isLastOriginalRowBefore(int position) {

        if (position < 1) return false;

        // Same upward scan as isLastOriginalRow without the column check: true once the wrapped
        // adapter's last item is found above position before any unselected ad.
        for (int i = position - 1; i >= 0; i--) {
            CRDataModel model = (CRDataModel) getAdData(i);
            if (model == null) {
                int adapterCol = toOriginalPosition(i);
                if (originalAdapter.getCount() == adapterCol + 1) {
                    return true;
                }
            } else if (!model.isSelected) {
                //ad 阻止
                return false;
            }
        }
        return false;
    }


    public boolean isLastItem(int position) {
        // Uses the combined count, so ads whose keys lie beyond the list length are already left
        // out.
        int feedCount = getCount();
        int adCount = 0;
        boolean canInsert = true;

        // Every ad key after position is examined, with no early stop on key order; one unselected
        // ad there makes the answer false.
        for (Map.Entry<Integer, CRDataModel> entry : dataModels.entrySet()) {
            CRDataModel model = entry.getValue();
            int adIndex = entry.getKey();

            if (position < adIndex && !model.isSelected) {
                canInsert = false;
                break;
            }

            if (position < adIndex && model.isSelected) {
                ++adCount;
            }
        }

        // Example: with a count of 5 and selected ads at 1 and 4, position 3 has one selected ad
        // after it, and 5 - 1 == 3 + 1, so row 3 is the last item once trailing ads are ignored.
        return canInsert && feedCount - adCount == position + 1;
    }

    public void clear() {
        dataModels.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Marks the ad at this combined index as having met its exposure condition, which lets the
     * isInsertable and last-row scans pass over it; the list refreshes even when no ad is there.
     */
    public void markAdExposed(int position) {
        CRDataModel model = (CRDataModel) getAdData(position);
        if (model != null) {
            model.isSelected = true;
        }
        notifyDataSetChanged();
    }

    public void updateConfig(CRRequestConfig requestConfig) {
        if (this.viewManager == null) {
            this.viewManager = AdapterManager.createViewManager(context, requestConfig.getPageId(), requestConfig, this);
            // Showing records are closed out and restarted so that dwell times count against the
            // new config.
            restartShowRecords();
        } else {
            this.viewManager.setRequestConfig(requestConfig);
            restartShowRecords();
        }
        // Position models are fetched again only for a config not yet marked loaded, and the mark
        // keeps a later call with the same config from fetching twice.
        if (!requestConfig.isPositionLoaded()) {
            this.positionModels = CRController.getInstance().getCacheManager().getPositionModels(this.pageId, this.posId);
            requestConfig.setPositionLoaded(true);
        }
        if (this.viewManager != null) {
            // The listener is added under a fixed key on each call; its scroll callback runs
            // trackExposure while the list moves, in addition to the calls from getView.
            this.viewManager.getRequestConfig().addOnListViewStatusListener(-10008, new OnListViewStatusListener() {
                @Override
                public void onScrollStart() {
                }

                @Override
                public void onScrollFinish() {
                }

                @Override
                public void onScroll() {
                    trackExposure();
                }
            });


        }
    }


    /**
     * Afterwards the view manager is null, so frozen data no longer hides ads, ad rows render as
     * empty views and trackExposure returns early.
     */
    public void release() {
        if (viewManager != null) {
            viewManager.release();
            showPositions.clear();
        }
        viewManager = null;
    }

    public void markSourceExposed(String source) {
        Iterator<Map.Entry<Integer, CRDataModel>> iterator = dataModels.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, CRDataModel> entry = iterator.next();
            CRDataModel model = entry.getValue();
            // Marks every ad whose source passes the StringUtils.isNull check and equals source,
            // then refreshes once.
            if (model != null && !StringUtils.isNull(model.getModel().source) && model.getModel().source.equals(source)) {
                model.isSelected = true;
            }
        }
        notifyDataSetChanged();
    }


    public void removeAdAt(String source, int position) {
        try {
            CRDataModel model = dataModels.get(position);
            if (model != null) {
                // When StringUtils.isNull accepts source, the ad at position is removed whatever
                // its source; otherwise only an ad with exactly that source is removed. Keys of
                // later ads are not shifted, so they keep their combined indexes.
                if (StringUtils.isNull(source) || model.getModel().source.equals(source)) {
                    dataModels.remove(position);
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BaseAdapter getOriginalAdapter() {
        return originalAdapter;
    }


    /**
     * Returns the largest ad key, or 0 when there are no ads, so 0 alone doesn't tell an empty map
     * from an ad at 0.
     */
    public int getLastAdPosition() {
        int index = 0;
        for (Map.Entry<Integer, CRDataModel> entry : dataModels.entrySet()) {
            index = entry.getKey();
        }
        return index;
    }


    public int countAdsBefore(int position) {
        int count = 0;
        for (Map.Entry<Integer, CRDataModel> entry : dataModels.entrySet()) {
            int adIndex = entry.getKey();
            // Counts ads with keys from 0 up to position - 1; negative keys are skipped.
            if (adIndex < 0) continue;
            if (adIndex < position) count++;
        }
        return count;
    }

    @Override
    public int getCount() {
        int feedCount = originalAdapter.getCount();
        if (dataFrozen && viewManager != null)
            return feedCount;

        // index is the list length reached so far. An ad fits if its key is at most that length,
        // which also allows an ad right after the last item, and each fitted ad adds one to the
        // length. Example: with 3 items and ads at 1, 4 and 10, keys 1 and 4 fit (index becomes 4,
        // then 5) and 10 does not, so the count is 3 + 3 - 1 = 5.
        int index = feedCount;
        int adCount = 0;
        for (Map.Entry<Integer, CRDataModel> entry : dataModels.entrySet()) {
            if (entry.getKey() > index) {
                adCount++;
            } else {
                index++;
            }
        }
        feedCount = dataModels.size() + feedCount - adCount;
        return feedCount;
    }

    @Override
    public Object getItem(int position) {
        Object adData = getAdData(position);
        return adData != null ? adData : originalAdapter.getItem(toOriginalPosition(position));
    }

    @Override
    public long getItemId(int position) {
        Object adData = getAdData(position);
        if (adData != null) {
            // Ad ids are the negated identity hash of the ad object: ~h + 1 equals -h in int
            // arithmetic, for example h = 42 gives -43 + 1 = -42.
            long itemId = ~System.identityHashCode(adData) + 1;
            return itemId;
        } else {
            long itemId = originalAdapter.getItemId(toOriginalPosition(position));
            LogUtils.log(TAG, "-->getItemId:" + itemId);
            return itemId;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object adData = getAdData(position);

        // Ads take their type from the view manager, or are marked as ignored for recycling when
        // none exists; original rows keep the wrapped adapter's types.
        return adData != null ? (viewManager != null ? viewManager.getItemViewType((CRDataModel) adData) : AdapterView.ITEM_VIEW_TYPE_IGNORE) : originalAdapter.getItemViewType(toOriginalPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        // While frozen, only the wrapped adapter's types are counted, otherwise the view manager's
        // ad types are added; unlike the other frozen checks, this one does not look at the view
        // manager.
        return dataFrozen ? originalAdapter.getViewTypeCount() : originalAdapter.getViewTypeCount() + viewManager.getViewTypeCount();
    }

    public void onEventMainThread(FragmentVisibleEvent event) {

    }

    /**
     * 切换 list, 重新播放
     */
    private void restartShowRecords() {
        // For each record still timing an unpaused showing, the elapsed time is reported first;
        // then the sequence count restarts and timing begins again from now.
        for (Map.Entry<Integer, CRShowPositionModel> entry : showPositions.entrySet()) {
            CRShowPositionModel model = entry.getValue();
            if (model.isShowing && !model.isPause) {
                model.show_period = System.currentTimeMillis() - model.start_time;
                reportShowPeriod(model);
            }
            model.show_count = 0;
            model.start_time = System.currentTimeMillis();
        }
    }

    public void setExposureActive(boolean active) {
        if (!active) {
            // Deactivating pauses each showing record, reports the time since its start and moves
            // the start to now; activating unpauses them with a fresh start, so time spent
            // inactive is not counted.
            for (Map.Entry<Integer, CRShowPositionModel> entry : showPositions.entrySet()) {
                CRShowPositionModel model = entry.getValue();
                if (model.isShowing && !model.isPause) {
                    model.isPause = true;
                    long now = System.currentTimeMillis();
                    model.show_period = now - model.start_time;
                    model.start_time = now;
                    reportShowPeriod(model);
                }
            }
        } else {
            for (Map.Entry<Integer, CRShowPositionModel> entry : showPositions.entrySet()) {
                CRShowPositionModel model = entry.getValue();
                if (model.isShowing && model.isPause) {
                    model.isPause = false;
                    model.start_time = System.currentTimeMillis();
                }
            }
        }
    }

    private void trackExposure() {
        if (CRController.getInstance().getCacheManager().getConfig().getExposure_time() == 0)  // 无停留时长的话不记录停留时长
            return;
        if (viewManager == null || viewManager.getRequestConfig().getNewsOrdinal() > 0)  // 指定广告,不统计停留时长
            return;

        int itemCount = getCount();
        int headerCount = viewManager.getRequestConfig().getListView().getHeaderViewsCount();
        viewManager.getRequestConfig().getListView().getFooterViewsCount();
        // The list view's visible indexes include header rows, so the header count is subtracted
        // to get adapter indexes.
        int first = viewManager.getRequestConfig().getListView().getFirstVisiblePosition() - headerCount;
        int last = viewManager.getRequestConfig().getListView().getLastVisiblePosition() - headerCount;

        if (first > last)
            return;
        // An unchanged range returns here, which keeps repeated getView calls from restarting
        // timers.
        if (firstVisiblePosition == first && lastVisiblePosition == last)
            return;

        // stop hidden
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            // Rows in the old range but outside the new one stop showing; their time is reported
            // only when they are not paused.
            if (i < first || i > last) {
                CRShowPositionModel model = showPositions.get(i);
                if (model != null && model.isShowing) {
                    model.isShowing = false;
                    if (!model.isPause) {
                        model.show_period = System.currentTimeMillis() - model.start_time;
                        reportShowPeriod(model);
                    }
                }
            }
        }
        // start new
        for (int i = first; i <= last; i++) {
            if (i < 0 || itemCount <= 0)    // 无数据
                continue;
            if (i >= itemCount) // 超过数据范围, 包括 header/footer
                continue;
            if (i >= firstVisiblePosition && i <= lastVisiblePosition)  // 原来就已经显示了
                continue;

            CRShowPositionModel model = showPositions.get(i);
            // A record is created only for rows whose 1-based ordinal passes shouldShowOrdinal;
            // rejected rows get no entry and are checked again the next time they become visible.
            if (model == null) {
                model = new CRShowPositionModel();
                model.position = i;
                // 判断是否需要记录停留时长
                if (!CRController.getInstance().shouldShowOrdinal(viewManager.getRequestConfig().getPageId(), viewManager.getRequestConfig().getPositionId().value(), model.position + 1 + "")) {
                    continue;
                }
                showPositions.put(i, model);
            }

            // plan_id is the ad's plan id for ad rows and "0" for original rows.
            Object adData = getAdData(model.position);
            if (adData != null)
                model.plan_id = ((CRDataModel) adData).getModel().planid;
            else
                model.plan_id = "0";

            // Timing restarts from now with a zeroed period, whether the record is new or reused.
            model.isShowing = true;
            model.isPause = false;
            model.start_time = System.currentTimeMillis();
            model.show_period = 0;
        }

        // The new range is stored only after both loops, because both loops compare against the
        // previous range.
        firstVisiblePosition = first;
        lastVisiblePosition = last;
    }

    private void reportShowPeriod(CRShowPositionModel position) {
        if (CRController.getInstance().getCacheManager().getConfig().getExposure_time() == 0)
            return;
        if (viewManager == null)
            return;
        if (position.show_period < 500) // 虽然曝光了, 但是时间太短, 不统计了
            return;

        // The ordinal is the row index plus one as a string, and sequence counts this record's
        // reports since its last restart, so the first report carries 1.
        CRShowPeriodModel model = new CRShowPeriodModel();
        model.position = viewManager.getRequestConfig().getPositionId().value();
        model.ordinal = position.position + 1 + "";
        model.time = position.show_period;
        model.sequence = ++position.show_count;
        model.plan_id = position.plan_id;
        model.forum_id = forumId;

        CRController.getInstance().postShowPeriodStatics(model);
    }

    protected void reportPosition(int position) {
        try {
            // Reports only when both page id and position id are positive; the ordinal sent is the
            // row index + 1.
            if (pageId > 0 && posId > 0) {
                CRPositionModel reportModel = CRPositionModel.newBuilder().pageId(pageId).posId(posId).forumId(forumId).ordinal(position + 1 + "").build();
                reportModel.setSkipCache(true);
                // Home-page reports also carry the config's style type, news cid and news ordinal.
                if (viewManager != null && viewManager.getRequestConfig().getPageId() == CR_ID.HOME.value()) {
                    reportModel.styleType = viewManager.getRequestConfig().getStyleType();
                    reportModel.news_cid = viewManager.getRequestConfig().getNewsCid();
                    reportModel.news_ordinal = viewManager.getRequestConfig().getNewsOrdinal();
                }
                // A row is reported only while a pending model still matches it, and each report
                // consumes from that list, so a row that scrolls back can stop being reported.
                if (containsPosition(reportModel)) {
                    consumePosition(reportModel);
                    CRController.getInstance().addPositionCache(reportModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean containsPosition(CRPositionModel reportModel) {
        for (CRPositionModel model : positionModels) {
            // Matches on page and position id, and also on the ordinal unless the report has none;
            // any one matching pending model is enough.
            if (model.getPage_id() == reportModel.getPage_id() && model.getPos_id() == reportModel.getPos_id()
                    && (TextUtils.isEmpty(reportModel.getOrdinal()) || model.containsOrdinal(reportModel.getOrdinal()))) {
                return true;
            }
        }
        return false;
    }

    private boolean consumePosition(CRPositionModel reportModel) {
        try {
            Iterator<CRPositionModel> iterator = positionModels.iterator();
            while (iterator.hasNext()) {
                CRPositionModel model = iterator.next();
                // Only the first model with the same page and position id is touched: its ordinal
                // list loses the reported ordinal, or the whole model is removed when it has no
                // ordinal string.
                if (model.getPage_id() == reportModel.getPage_id() && reportModel.getPos_id() == model.getPos_id()) {
                    if (!TextUtils.isEmpty(model.getOrdinal())) {
                        model.setListToOrdinal(removeOrdinal(model.getOrdinalToList(), reportModel.getOrdinal()));
                    } else {
                        iterator.remove();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private List removeOrdinal(List<String> list, String ordinal) {
        try {
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                // Removes only the first equal entry, changing the given list itself, and returns
                // that same list; errors are printed and the list is returned as it stands.
                if (StringUtils.isEqual(iterator.next(), ordinal)) {
                    iterator.remove();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Runs for every row as getView builds it; subclasses can override it, and the default reports
     * the row's position.
     */
    protected void onItemShown(int position) {
        reportPosition(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Exposure tracking and position reporting run on every getView call, before the row is
        // built.
        trackExposure();

        onItemShown(position);

        LogUtils.log(TAG, "-->getView position:" + position + "-->type:" + getItemViewType(position));

        View result = null;
        Object model = getAdData(position);
        if (model == null) {
            int realPosition = toOriginalPosition(position);
            LogUtils.log(TAG, "--------->realPosition:" + realPosition + "-->mOrginalAdapter.getCount():" + originalAdapter.getCount());

            // An original index past the wrapped adapter's count gets a bare View instead of a
            // call into the wrapped adapter.
            if (realPosition < originalAdapter.getCount()) {
                try {

                    LogUtils.log(TAG, "-->getView position convert:" + position + "-->realPosition:" + realPosition);

                    result = originalAdapter.getView(realPosition, convertView, parent);

                    if (getItemClickListener() != null) {
                        // This replaces any click listener already on the returned view, and
                        // clicks report the original index rather than the combined one.
                        result.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getItemClickListener() != null)
                                    getItemClickListener().onItemClick(realPosition);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                result = new View(context);
            }
        } else {
            // Ad rows are built by the view manager from the combined index and the ad data;
            // without a view manager, an empty view takes their place.
            result = viewManager != null ? viewManager.getView(position, (CRDataModel) model, convertView, parent) : new View(context);
        }
        return result;
    }

    private int toOriginalPosition(int position) {

        if (dataFrozen && viewManager != null) {
            return position;
        }

        //广告数量
        int adCount = 0;
        // Subtracts the number of ad keys at or below position; the first key above position stops
        // the scan. Example: with ads at 2 and 5, combined 3 counts one key and gives 2, and
        // combined 6 passes both keys and gives 4. A combined index that is itself an ad key would
        // count that ad too, so callers check getAdData first.
        for (Map.Entry<Integer, CRDataModel> entry : dataModels.entrySet()) {
            //广告位
            int adIndex = entry.getKey();
            if (adIndex > position) {
                if (adCount != 0) {
                    position = position - adCount;
                }
                return position;
            }
            adCount++;
        }
        position = position - dataModels.size();
        return position;
    }

    /**
     * Null means the row is an original item; frozen data with a view manager makes every row
     * original.
     */
    private Object getAdData(int position) {
        //广告数据
        return this.dataFrozen && viewManager != null ? null : dataModels.get(position);
    }

    //相对原始 list 的位置
    public int toRealPosition(int position) {
        // Returns -1 for ad rows, otherwise the wrapped adapter's index.
        Object model = getAdData(position);
        if (model == null) {
            return toOriginalPosition(position);
        } else {
            return -1;
        }
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the original index of clicked non-ad rows; when null, getView leaves the original
     * views' click handling unchanged.
     */
    private OnItemClickListener itemClickListener;

}
