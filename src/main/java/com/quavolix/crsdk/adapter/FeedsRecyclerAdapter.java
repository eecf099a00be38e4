/*
 * Wraps another RecyclerView adapter and interleaves ad items, held in the models map keyed by
 * list position, among its rows. For each position, getItemAt decides whether an ad sits there; if
 * none does, toRawPosition subtracts the ads placed before it to reach the wrapped adapter's
 * index, and getItemCount adds only the ads that fit within the wrapped rows. The pregnancy-home
 * page type takes extra branches that reserve leading rows (getReservedCount) and treat topic-item
 * ads separately. When the adapter is frozen or has no manager, every call passes straight through
 * to the wrapped adapter. Visible ranges from the layout manager drive per-position show timing,
 * which is reported when a position leaves view, when timing is paused, or when the config is
 * reset.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.manager.AdapterRecyclerManager;
import com.quavolix.crsdk.adapter.model.CRShowPositionModel;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.manager.BaseRecyclerViewManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FeedsRecyclerAdapter extends RecyclerView.Adapter {
    private static final String logTag = "FeedsRecyclerAdapter";
    private Context context;
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Ad models keyed by list position. The TreeMap keeps keys ascending, and getReservedCount and
     * getItemAt depend on that because they stop at the first entry that falls out of range. The
     * constructor replaces this map with the caller's reference, so clearAds and the remove
     * methods also change the caller's map.
     */
    private TreeMap<Integer, CRDataModel> models = new TreeMap<>();
    private BaseRecyclerViewManager manager;
    /**
     * While true, getItemAt returns null, getReservedCount returns only the fixed count and
     * getItemCount returns the wrapped count, so the list shows no ads.
     */
    private boolean frozen = false;
    /**
     * Last visible range handled by reportExposure, minus the header count. The starting value of
     * -1 means no range has been recorded yet.
     */
    private int firstVisible = -1;
    private int lastVisible = -1;
    /**
     * Show-timing records, one per header-relative position that reportExposure has accepted for
     * tracking.
     */
    private TreeMap<Integer, CRShowPositionModel> showPositions = new TreeMap<>();
    private int pageType;
    private int sourceId;
    private int forumId;

    public FeedsRecyclerAdapter(Context context, RecyclerView.Adapter wrappedAdapter, TreeMap<Integer, CRDataModel> models, CRRequestConfig config, int pageType, int sourceId, int forumId) {
        this.context = context;
        this.wrappedAdapter = wrappedAdapter;
        this.models = models;
        this.pageType = pageType;
        this.sourceId = sourceId;
        this.forumId = forumId;
        // The manager can be null. Most methods check for that and fall back to plain
        // pass-through.
        this.manager = AdapterRecyclerManager.createViewManager(context, pageType, config, this);
    }

    /**
     * 冻结列表
     */
    public void setFrozen(boolean freeze) {
        // Notifies only on a real change, so repeated calls with the same value do not force a
        // full rebind.
        if (frozen != freeze) {
            frozen = freeze;
            notifyDataSetChanged();
        }
    }

    /**
     * Scans keys 0 to 9 in order. It returns false at the first missing key and true at the first
     * ad not yet marked selected. For example, if keys 0 and 1 are selected and key 2 is absent,
     * the result is false. Ten selected ads also give false.
     */
    public boolean hasPendingAd() {
        if (frozen) {
            return false;
        }
        for (int i = 0; i < 10; i++) {
            CRDataModel dataModel = models.get(i);
            if (dataModel == null) {
                return false;
            }
            if (!dataModel.isSelected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasPendingAd, but true only when the first unselected ad is exactly at
     * position. With key 0 selected and key 1 unselected, position 1 gives true and position 0
     * gives false.
     */
    public boolean isFirstPendingAt(int position) {
        if (frozen) {
            return false;
        }
        for (int i = 0; i < 10; i++) {
            CRDataModel dataModel = models.get(i);
            if (dataModel == null) {
                return false;
            }
            if (!dataModel.isSelected) {
                return position == i;
            }
        }
        return false;
    }

    /**
     * Returns how far position goes past the configured fixed count, clamped at 0. For example,
     * fixed count 3 and position 5 give 2. Frozen, or no manager, always gives 0.
     */
    private int getOffsetPosition(int position) {
        int offset = 0;
        if (!frozen && manager != null) {
            offset = position - manager.getRequestConfig().getFixedCount();
            if (offset <= 0) {
                offset = 0;
            }
        }
        return offset;
    }

    public int getVisibleAdCount() {
        return getOffsetPosition(getReservedCount());
    }

    /**
     * Only the pregnancy-home page reserves rows; other page types return 0. It starts from the
     * fixed count and adds one for each non-topic ad, in key order, whose ordinal minus 1 is at
     * most the current count minus firstIndex. It stops at the first ad past that bound. For
     * example, fixed count 3, no topic, ordinals 2, 4, 9: 1≤3 gives 4, 3≤4 gives 5, and 8>5 stops,
     * so the result is 5.
     */
    public int getReservedCount() {
        int adFixCount = 0;
        int firstIndex = 0;
        if (manager == null) {
            return adFixCount;
        } else if (pageType == CR_ID.PREGNANCY_HOME.value()) {
            // 孕期广告

            adFixCount = manager.getRequestConfig().getFixedCount();
            if (frozen) {
                return adFixCount;
            }
            // A topic lowers the acceptance bound by one.
            if (manager.getRequestConfig().hasTopic()) {
                firstIndex = firstIndex + 1;
            }
            Iterator<Map.Entry<Integer, CRDataModel>> adItems = models.entrySet().iterator();
            while (adItems.hasNext()) {
                CRDataModel adItem = adItems.next().getValue();
                if (adItem.getModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
                    continue;
                }
                int pstn = adItem.getModel().ordinal - 1;
                if (pstn <= -firstIndex + adFixCount) {
                    adFixCount++;
                } else {
                    break;
                }
            }

        }
        return adFixCount;
    }

    /**
     * Clears the shared map itself, so the caller's map is emptied too.
     */
    public void clearAds() {
        models.clear();
        notifyDataSetChanged();
    }

    /**
     * 广告展现过
     */
    public void markAdShown(int position) {
        // getItemAt gives null when frozen or without a manager, so nothing is marked, but the
        // list is still refreshed. A cast or lookup failure is caught and printed.
        try {
            Object obj = getItemAt(position);
            if (obj != null) {
                CRDataModel m = (CRDataModel) obj;
                m.isSelected = true;
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除广告
     */
    public void removeAd(String source, int adPosition, int ordinal) {
        // Removes only the first entry, in key order, that matches both position and ordinal. An
        // empty source matches any source. The list is refreshed only when something was removed.
        try {
            boolean hasAd = false;
            int key = -1;
            Iterator<Map.Entry<Integer, CRDataModel>> adItems = models.entrySet().iterator();
            while (adItems.hasNext()) {
                Map.Entry<Integer, CRDataModel> entry = adItems.next();
                CRDataModel adItem = entry.getValue();
                if (adItem.getModel().position == adPosition && adItem.getModel().ordinal == ordinal) {
                    if (StringUtils.isEmpty(source) || adItem.getModel().source.equals(source)) {
                        hasAd = true;
                        key = entry.getKey();
                        break;
                    }
                }
            }
            if (hasAd) {
                models.remove(key);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeAdsAt(int adPosition) {
        try {
            // Keys are collected first and removed after the loop, because calling models.remove
            // during the entrySet iteration would throw ConcurrentModificationException.
            List<Integer> keys = new ArrayList<>();
            Iterator<Map.Entry<Integer, CRDataModel>> adItems = models.entrySet().iterator();
            while (adItems.hasNext()) {
                Map.Entry<Integer, CRDataModel> entry = adItems.next();
                CRDataModel adItem = entry.getValue();
                if (adItem.getModel().getPosition() == adPosition) {
                    keys.add(entry.getKey());
                }
            }
            for (Integer key : keys) {
                models.remove(key);
            }
            // Refreshes even when no entry matched.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新配置
     */
    public void updateConfig(CRRequestConfig requestConfig) {
        if (manager == null) {
            // The new manager uses the config's page id, while the pageType field keeps its
            // constructor value and is still read by getReservedCount and getItemCount.
            manager = AdapterRecyclerManager.createViewManager(context, requestConfig.getPageId(), requestConfig, this);
            resetShowPeriods();
        } else {
            manager.setRequestConfig(requestConfig);
            // Both branches close and report running periods against the old state before the new
            // config takes effect.
            resetShowPeriods();
        }
        if (null != manager) {
            // The listener is registered under the key -10008, and only its scroll callback does
            // work: it re-runs visibility tracking.
            manager.getRequestConfig().addOnListViewStatusListener(-10008, new OnListViewStatusListener() {
                @Override
                public void onShow() {
                }

                @Override
                public void onHide() {
                }

                @Override
                public void onScroll() {
                    reportExposure();
                }
            });
        }
    }

    /**
     * 停用
     */
    public void release() {
        // showPositions is cleared only when a manager existed. firstVisible and lastVisible keep
        // their values.
        if (manager != null) {
            manager.release();
            showPositions.clear();
        }
        manager = null;
    }

    /**
     * Each record that is showing and not paused has its open period closed and reported. After
     * that, every record restarts its count at 0 and its clock at now.
     */
    private void resetShowPeriods() {
        Iterator<Map.Entry<Integer, CRShowPositionModel>> showPositionItems = showPositions.entrySet().iterator();
        while (showPositionItems.hasNext()) {
            Map.Entry<Integer, CRShowPositionModel> entry = showPositionItems.next();
            CRShowPositionModel showPositionModel = entry.getValue();
            if (showPositionModel.isShowing && !showPositionModel.isPause) {
                showPositionModel.show_period = System.currentTimeMillis() - showPositionModel.start_time;
                reportShowPeriod(showPositionModel);
            }
            showPositionModel.show_count = 0;
            showPositionModel.start_time = System.currentTimeMillis();

        }
    }

    /**
     * With false, each showing, unpaused record closes its period, reports it, and is marked
     * paused. With true, each showing, paused record is unpaused and its clock restarts. No period
     * is reported on that branch.
     */
    public void setPaused(boolean paused) {
        if (!paused) {
            Iterator<Map.Entry<Integer, CRShowPositionModel>> showPositionItems = showPositions.entrySet().iterator();
            while (showPositionItems.hasNext()) {
                Map.Entry<Integer, CRShowPositionModel> entry = showPositionItems.next();
                CRShowPositionModel showPositionModel = entry.getValue();
                if (showPositionModel.isShowing && !showPositionModel.isPause) {
                    showPositionModel.isPause = true;
                    long now = System.currentTimeMillis();
                    showPositionModel.show_period = now - showPositionModel.start_time;
                    showPositionModel.start_time = now;
                    reportShowPeriod(showPositionModel);
                }
            }
        } else {
            Iterator<Map.Entry<Integer, CRShowPositionModel>> showPositionItems = showPositions.entrySet().iterator();
            while (showPositionItems.hasNext()) {
                Map.Entry<Integer, CRShowPositionModel> entry = showPositionItems.next();
                CRShowPositionModel showPositionModel = entry.getValue();
                if (showPositionModel.isShowing && showPositionModel.isPause) {
                    showPositionModel.isPause = false;
                    showPositionModel.start_time = System.currentTimeMillis();
                }
            }
        }
    }

    private void reportExposure() {
        // An exposure time of 0 in the cached config turns all show tracking off.
        if (CRController.getInstance().getCacheManager().getConfig().getExposure_time() == 0 || manager == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = manager.getRequestConfig().getRecyclerView().getLayoutManager();
        // Only linear layout managers (including subclasses such as GridLayoutManager) are
        // tracked. Visible positions are shifted by the header count so they match the adapter's
        // own positions.
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            int headerCount = manager.getHeaderCount();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int first = linearLayoutManager.findFirstVisibleItemPosition() - headerCount;
            int last = linearLayoutManager.findLastVisibleItemPosition() - headerCount;


            if (first > last) {
                return;
            }
            // An unchanged range needs no work. Otherwise, positions in the old range but outside
            // the new one stop showing; for old 2..6 and new 4..8, positions 2 and 3 end here and
            // report their period unless paused.
            if (this.firstVisible == first && this.lastVisible == last) {
                return;
            } else {
                for (int i = this.firstVisible; i <= this.lastVisible; i++) {
                    if (i < first || i > last) {
                        CRShowPositionModel showPositionModel = showPositions.get(i);
                        if (null != showPositionModel && showPositionModel.isShowing) {
                            showPositionModel.isShowing = false;
                            if (!showPositionModel.isPause) {
                                showPositionModel.show_period = System.currentTimeMillis() - showPositionModel.start_time;
                                reportShowPeriod(showPositionModel);
                            }
                        }
                    }
                }
            }
            int adFixCount = getReservedCount();
            // Starts timing positions that have just entered view. In the example above, those are
            // 7 and 8. Negative indices, which fall in the header rows, are skipped.
            for (int i = first; i <= last; i++) {
                if (i >= 0 && (i < this.firstVisible || i > this.lastVisible)) {
                    CRShowPositionModel showPositionModel = showPositions.get(i);
                    if (null == showPositionModel) {
                        showPositionModel = new CRShowPositionModel();
                        showPositionModel.position = i;
                        // The feed position, page index and ordinal (data position plus 1) are
                        // worked out from the current reserved count. They decide whether this
                        // position is tracked at all.
                        int adPos = manager.getFeedPosition(showPositionModel.position, adFixCount);
                        int oldPos = manager.getPageIndex(showPositionModel.position, adFixCount);
                        int ordinal = manager.getDataPosition(showPositionModel.position, adFixCount) + 1;
                        if (CRController.getInstance().shouldShowOrdinal(adPos, oldPos, "" + ordinal)) {
                            showPositions.put(i, showPositionModel);
                            showPositions.put(i, showPositionModel);
                        } else {
                            // A rejected position gets no record, so it is checked again the next
                            // time it enters view.
                            continue;
                        }
                    }
                    // The plan id comes from the ad at that position, or "0" when the row belongs
                    // to the wrapped adapter.
                    Object obj = getItemAt(showPositionModel.position);
                    if (obj != null) {
                        CRDataModel mainData = (CRDataModel) obj;
                        showPositionModel.plan_id = mainData.getModel().planid;
                    } else {
                        showPositionModel.plan_id = "0";
                    }
                    showPositionModel.isShowing = true;
                    showPositionModel.isPause = false;
                    showPositionModel.start_time = System.currentTimeMillis();
                    showPositionModel.show_period = 0;
                }
            }
            // Stored only after both passes, so the next call compares against this range.
            this.firstVisible = first;
            this.lastVisible = last;
        }
    }

    private void reportShowPeriod(CRShowPositionModel adShowPositionModel) {
        if (CRController.getInstance().getCacheManager().getConfig().getExposure_time() == 0 || manager == null) {
            return;
        }
        // Periods under 500 ms are dropped without advancing show_count, so sequence numbers stay
        // consecutive across the reports that are sent.
        if (adShowPositionModel.show_period < 500) {
            return;
        }
        int adFixCount = getReservedCount();
        CRShowPeriodModel model = new CRShowPeriodModel();
        // Position and ordinal are worked out again at report time from the current reserved
        // count, not the count in force when timing started.
        model.position = manager.getPageIndex(adShowPositionModel.position, adFixCount);
        model.ordinal = "" + (manager.getDataPosition(adShowPositionModel.position, adFixCount) + 1);
        model.time = adShowPositionModel.show_period;
        model.sequence = ++adShowPositionModel.show_count;
        model.plan_id = adShowPositionModel.plan_id;
        model.forum_id = forumId;
        CRController.getInstance().postShowPeriodStatics(model);
    }

    // Maps a list position to the wrapped adapter's position by subtracting the ads placed before it.
    private int toRawPosition(int position) {
        if (frozen || manager == null) {
            return position;
        }
        // On the pregnancy-home page, a position at or past the reserved rows with a topic starts
        // with the visible-ad count already counted and then counts only ads whose position is not
        // pregnancy-home. Earlier positions count every ad except topic items. Each key is first
        // adjusted by the manager before being compared.
        if (manager.getRequestConfig().getPageId() == CR_ID.PREGNANCY_HOME.value()) {
            int adFixCount = getReservedCount();
            int visibleAdCount = getOffsetPosition(adFixCount);
            boolean isNew = manager.getRequestConfig().hasTopic() && position >= adFixCount;
            int adShift = 0;
            if (isNew) {
                adShift += visibleAdCount;
            }
            int adCount = adShift;
            Iterator<Map.Entry<Integer, CRDataModel>> adItems = models.entrySet().iterator();
            while (adItems.hasNext()) {
                Map.Entry<Integer, CRDataModel> entry = adItems.next();
                Integer key = entry.getKey();
                CRDataModel data = entry.getValue();
                if (isNew) {
                    if (data.getModel().getPosition() != CR_ID.PREGNANCY_HOME.value() && manager.getRequestConfig().hasTopic()) {
                        if (null != manager) {
                            key = manager.getAdjustedPosition(data, key, adFixCount);
                        }
                        if (key < position) {
                            adCount++;
                        }
                    }
                } else {
                    if (data.getModel().getPosition() != CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
                        if (null != manager) {
                            key = manager.getAdjustedPosition(data, key, adFixCount);
                        }
                        if (key < position) {
                            adCount++;
                        }
                    }
                }
            }
            return position - adCount;
        } else {
            // For example, ads with adjusted keys 2 and 5 map list position 6 to raw position 4
            // and position 4 to raw 3.
            int adCount = 0;
            Iterator<Map.Entry<Integer, CRDataModel>> adItems = models.entrySet().iterator();
            while (adItems.hasNext()) {
                Map.Entry<Integer, CRDataModel> entry = adItems.next();
                Integer key = entry.getKey();
                CRDataModel data = entry.getValue();
                if (null != manager) {
                    key = manager.getAdjustedPosition(data, key, 0);
                }
                if (key < position) {
                    adCount++;
                }
            }
            return position - adCount;
        }
    }

    // Returns the ad shown at the given list position, or null when the position belongs to the wrapped adapter.
    private Object getItemAt(int pstn) {
        if (frozen || manager == null) {
            return null;
        }
        int pos = pstn;
        int adFixCount = getReservedCount();
        if (manager.getRequestConfig().getPageId() == CR_ID.PREGNANCY_HOME.value()) {
            // Past the reserved rows with a topic, the manager decides which ad, if any, matches
            // the position.
            boolean isNew = manager.getRequestConfig().hasTopic() && pos >= adFixCount;
            Iterator<Map.Entry<Integer, CRDataModel>> adItems;
            if (isNew) {
                adItems = models.entrySet().iterator();
                while (adItems.hasNext()) {
                    Object obj = adItems.next().getValue();
                    CRDataModel data = (CRDataModel) obj;
                    if (manager.matchesModel(data, pos, adFixCount)) {
                        return obj;
                    }
                }
            } else {
                // Otherwise keys are walked in ascending order against a growing bound. Each
                // non-topic ad with key at most realCount raises the bound by one, and the walk
                // stops at the first key past it. For example, with no topic, 3 wrapped items and
                // ads at 1, 4, 9: 1≤3 gives 4, 4≤4 gives 5, and 9>5 stops, so position 9 yields
                // null.
                int realCount = manager.getRequestConfig().hasTopic() ? manager.getRequestConfig().getFixedCount() : wrappedAdapter.getItemCount();
                if (manager.getRequestConfig().hasTopic()) {
                    realCount--;
                }
                adItems = models.entrySet().iterator();
                while (adItems.hasNext()) {
                    Map.Entry<Integer, CRDataModel> entry = adItems.next();
                    Object obj = entry.getValue();
                    CRDataModel data = (CRDataModel) obj;
                    if (data.getModel().getPosition() != CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
                        int adPosition = entry.getKey();
                        if (adPosition <= realCount) {
                            realCount++;
                            if (pos == adPosition) {
                                return obj;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            return null;
        } else {
            // Other pages look up the position directly as a map key.
            return models.get(pos);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to view type 0 if the lookup throws.
        int viewType = 0;
        try {
            Object obj = getItemAt(position);
            if (obj != null) {
                viewType = manager.getItemViewType((CRDataModel) obj);
            } else {
                viewType = wrappedAdapter.getItemViewType(toRawPosition(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view types the manager reports as full width get manager-built holders. Every other
        // type, including one returned for an ad, is created by the wrapped adapter.
        return frozen || manager == null || !manager.isFullWidth(viewType) ? wrappedAdapter.onCreateViewHolder(parent, viewType) : manager.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            Object obj = getItemAt(position);
            if (obj != null) {
                LogUtils.log(logTag, "-->onBindViewHolder:" + position + "-->显示广告");
                manager.bindViewHolder(holder, (CRDataModel) obj, position);
            } else {
                int rawPos = toRawPosition(position);
                // A raw position past the wrapped adapter's end binds nothing, and the recycled
                // holder keeps its previous content.
                if (rawPos < wrappedAdapter.getItemCount()) {
                    LogUtils.log(logTag, "-->onBindViewHolder:" + position + "-->显示子类视图");
                    wrappedAdapter.onBindViewHolder(holder, rawPos);
                } else {
                    LogUtils.log(logTag, "-->onBindViewHolder:" + position + "-->无显示");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exposure reporting runs on every bind, even after a caught binding failure.
        if (manager != null) {
            manager.reportExposure(position, getReservedCount());
        }
        reportExposure();
    }

    @Override
    public int getItemCount() {
        // Counts ads on a sorted copy, so models keeps its key order.
        int count = wrappedAdapter.getItemCount();
        if (frozen || manager == null) {
            return count;
        }
        final int adFixCount = getReservedCount();
        List<CRDataModel> dataModels = new ArrayList<>();
        Iterator<Map.Entry<Integer, CRDataModel>> adItems = models.entrySet().iterator();
        while (adItems.hasNext()) {
            Map.Entry<Integer, CRDataModel> entry = adItems.next();
            CRDataModel data = entry.getValue();
            dataModels.add(data);
        }
        Collections.sort(dataModels, new Comparator<Object>() {
            @Override
            public int compare(Object model1, Object model2) {
                return compareModels((CRDataModel) model1, (CRDataModel) model2);
            }

            public int compareModels(CRDataModel model1, CRDataModel model2) {
                int ordinal1, ordinal2;
                // A topic item always sorts after a pregnancy-home ad, whatever their ordinals.
                // Otherwise topic items are ordered as if their ordinal followed the reserved
                // rows.
                if (model1.getModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value() && model2.getModel().getPosition() == CR_ID.PREGNANCY_HOME.value()) {
                    return 1;
                }
                if (model2.getModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value() && model1.getModel().getPosition() == CR_ID.PREGNANCY_HOME.value()) {
                    return -1;
                }
                if (model1.getModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value() && manager != null) {
                    ordinal1 = adFixCount + model1.getModel().ordinal;
                } else {
                    ordinal1 = model1.getModel().ordinal;
                }
                if (model2.getModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value() && manager != null) {
                    ordinal2 = adFixCount + model2.getModel().ordinal;
                } else {
                    ordinal2 = model2.getModel().ordinal;
                }
                if (ordinal1 > ordinal2) {
                    return 1;
                } else if (ordinal1 < ordinal2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        int feedAdjustCount = 0;
        int adCount = count;
        int topicOffset = 0;
        boolean hasTopic = manager.getRequestConfig().hasTopic();
        if (hasTopic) {
            topicOffset = 1;
        }
        Iterator<CRDataModel> adItemsList = dataModels.iterator();
        while (adItemsList.hasNext()) {
            CRDataModel adItem = adItemsList.next();
            // Without a topic, topic-item ads are always left out of the count.
            if (adItem.getModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value() && !hasTopic) {
                feedAdjustCount++;
                continue;
            }
            int pstn;
            if (adItem.getModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
                pstn = adFixCount + adItem.getModel().ordinal - 1;
            } else {
                pstn = adItem.getModel().ordinal - 1;
            }
            // Each ad is accepted if its zero-based slot fits within the running count, which then
            // grows by one; otherwise it is subtracted. Pregnancy-home ads on that page use a
            // bound one lower when a topic exists.
            if (adItem.getModel().getPosition() == CR_ID.PREGNANCY_HOME.value() && pageType == CR_ID.PREGNANCY_HOME.value()) {
                if (pstn <= adCount - topicOffset) {
                    adCount++;
                } else {
                    feedAdjustCount++;
                }
            } else {
                if (pstn <= adCount) {
                    adCount++;
                } else {
                    feedAdjustCount++;
                }
            }
        }
        // For example, on another page type, with 5 wrapped rows and ordinals 2, 7, 20: 1≤5 gives
        // 6, 6≤6 gives 7, and 19>7 is rejected, so the count is 5+3-1=7.
        count += models.size() - feedAdjustCount;
        return count;
    }

}
