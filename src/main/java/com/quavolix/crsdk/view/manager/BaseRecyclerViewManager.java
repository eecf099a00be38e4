/*
 * Places ad items into a RecyclerView through a FeedsRecyclerAdapter. The final createViewHolder,
 * getItemViewType and bindViewHolder wrap the subclass hooks: a selected item, or one that
 * isEligible accepts, gets the fixed placeholder type 1000 and an empty-View holder and is never
 * bound, while all other items go to the subclass. The overridable position hooks default to no
 * headers, no ad slots and an unshifted mapping. reportExposure turns a shown position into a
 * CRPositionModel in CRController's cache, and a skin-update listener on the request config
 * refreshes the adapter and then calls onSkinUpdate.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.listener.OnSkinUpdateListener;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.view.model.CRDataModel;

public abstract class BaseRecyclerViewManager {
    protected Context context;
    protected CRRequestConfig requestConfig;
    protected FeedsRecyclerAdapter adapter;
    /**
     * One fixed value for every placeholder row; if getModelViewType also returned 1000,
     * createViewHolder would give that type the empty holder.
     */
    protected final int placeholderViewType = 1000;

    public BaseRecyclerViewManager(Context context, CRRequestConfig requestConfig, FeedsRecyclerAdapter adapter) {
        this.context = context;
        this.requestConfig = requestConfig;
        this.adapter = adapter;
        requestConfig.setOnSkinUpdateListener((new OnSkinUpdateListener() {
            @Override
            public void onSkinUpdate() {
                BaseRecyclerViewManager.this.adapter.notifyDataSetChanged();
                BaseRecyclerViewManager.this.onSkinUpdate();
            }
        }));
    }

    /**
     * 该模块的headerview数量
     */
    public int getHeaderCount() {
        return 0;
    }

    /**
     * 在 position 位置，是否需要显示第 model 个广告
     *
     * @param position 计算后的position
     * @param model    广告索引号，用来计算是第几个广告
     */
    public boolean shouldShowAt(int position, int model) {
        // The default never asks for an ad at any position, so a subclass must override this to
        // place ads.
        return false;
    }

    /**
     * 获取广告应该所处的位置
     *
     * @param feedPosition 计算后的position
     * @param model        广告索引号，用来计算是第几个广告
     */
    public int getAdjustedPosition(CRDataModel dataModel, int feedPosition, int model) {
        return feedPosition;
    }

    /**
     * 判断 feedPosition 是否是该广告的所属位
     *
     * @param dataModel
     * @param feedPosition 计算后的position
     * @param model        广告索引号，用来计算是第几个广告
     */
    public boolean matchesModel(CRDataModel dataModel, int feedPosition, int model) {
        // Default match ignores the ad index: a data model whose position is 5 matches only
        // feedPosition 5.
        return feedPosition == dataModel.getPosition();
    }

    /**
     * 根据 feedPosition 的位点，在列表中对应的 model 个数据的位点
     *
     * @param feedPosition 原始的 listData 的位点
     * @param model        广告索引号，用来计算是第几个广告
     */
    public int getDataPosition(int feedPosition, int model) {
        // Default is an identity mapping; reportExposure uses the result as a zero-based index and
        // adds one to it.
        return feedPosition;
    }

    /**
     * 获取展示位点对应的广告位点，小于等于 0 时不记录
     *
     * @param feedPosition 展示位点
     * @param model        广告索引号，表示第几个广告
     */
    public abstract int getFeedPosition(int feedPosition, int model);

    /**
     * 获取展示位点对应的 PageIndex，小于等于 0 时不记录
     *
     * @param feedPosition 展示位点
     * @param model        广告索引号，表示第几个广告
     * @return 对应的PageIndex
     */
    public abstract int getPageIndex(int feedPosition, int model);


    /**
     * 记录展示位点信息
     *
     * @param feedPosition 展示位点
     * @param model        广告索引号，表示第几个广告
     */
    public final void reportExposure(int feedPosition, int model) {
        try {
            // Both the position id and the page id must be above zero, or nothing is recorded.
            // Each hook is called again while the model is built, so a subclass must return the
            // same value for the same arguments.
            if (getFeedPosition(feedPosition, model) > 0 && getPageIndex(feedPosition, model) > 0) {
                int dataPosition = getDataPosition(feedPosition, model);
                // The ordinal is one-based text: a data position of 4 is sent as "5".
                CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                        .posId(getFeedPosition(feedPosition, model))
                        .pageId(getPageIndex(feedPosition, model))
                        .ordinal(dataPosition + 1 + "")
                        .build();
                CRController.getInstance().addPositionCache(crPositionModel);
            }
        } catch (Exception e) {
            // An exception from a subclass hook, the builder or the controller is printed and
            // swallowed, so the caller never sees it.
            e.printStackTrace();
        }
    }

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, CRDataModel dataModel, int position);

    /**
     * 判断是否占位广告
     */
    public abstract boolean isEligible(CRDataModel model);

    protected abstract int getModelViewType(CRDataModel dataModel);

    /**
     * 是否有 ViewType 全屏展示
     */
    public abstract boolean isFullWidth(int type);


    public final void setRequestConfig(final CRRequestConfig requestConfig) {
        // When a config is replaced, the old one is released and videos are stopped using the new
        // config's video tag. On the first set, when the old config is null, both steps are
        // skipped.
        if (this.requestConfig != null) {
            this.requestConfig.release();
            JCMediaManager.stopOtherVideo(requestConfig.getVideoTag());
        }
        this.requestConfig = requestConfig;
        // The listener moves to the new config so skin changes still reach this manager.
        this.requestConfig.setOnSkinUpdateListener((new OnSkinUpdateListener() {
            @Override
            public void onSkinUpdate() {
                adapter.notifyDataSetChanged();
                BaseRecyclerViewManager.this.onSkinUpdate();
            }
        }));
    }


    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int i) {
        // The placeholder holder wraps a bare View, so the row takes its slot but draws nothing.
        if (i == placeholderViewType) {
            return new RecyclerView.ViewHolder(new View(context)) {
            };
        }
        return onCreateViewHolder(parent, i);
    }

    public final int getItemViewType(CRDataModel dataModel) {
        // Selection or eligibility overrides the subclass's type, so such items always get the
        // placeholder type.
        if (dataModel.isSelected || isEligible(dataModel)) {
            return placeholderViewType;
        }
        return getModelViewType(dataModel);
    }

    public final void bindViewHolder(RecyclerView.ViewHolder holder, CRDataModel dataModel, int position) {
        // Runs the same test as getItemViewType, so placeholder holders never reach
        // onBindViewHolder.
        if (dataModel.isSelected || isEligible(dataModel)) {
            return;
        } else {
            onBindViewHolder(holder, dataModel, position);
        }
    }

    public void onSkinUpdate() {

    }

    public CRRequestConfig getRequestConfig() {
        return requestConfig;
    }

    /**
     * Only clears references; the request config itself is not released here.
     */
    public final void release() {
        requestConfig = null;
        context = null;
        adapter = null;
    }
}
