/*
 * Loads ad creatives for groups of SDK sources and picks, within each group, the creative that
 * gets shown. Each group is a list in priority order: dispatchEachLoad starts the loads, and a
 * shared callback records each result on the list. The callback picks the first entry in list
 * order that is loaded with a non-cached data model, provided every entry before it has also
 * finished. The winner goes to an OnSDKLoadOverListener, and each entry that has ads gets a
 * statistics report carrying a shown flag. The public loadGroups* methods differ only in which
 * CRController manager receives the winner, and two of them also limit which groups are loaded.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.listener.OnEachSDKLoadListener;
import com.quavolix.crsdk.listener.OnSDKLoadOverListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CrsModel;
import com.quavolix.crsdk.model.LoadCRModel;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 加载创意平台sdk，并进行sdk顺序控制
 */
public class LoadSDKManager extends BaseManager {
    public LoadSDKManager(Context context, CRGlobalConfig crGlobalConfig) {
        super(context, crGlobalConfig);
    }

    /**
     * Builds a new CRModel from sdkModel and sets an empty ads list on that new object, so
     * sdkModel's own ads are not replaced by this call. It then posts an SDK_GET statistics event
     * with isShow, which tells whether this source counts as shown. Any exception is printed and
     * swallowed.
     */
    private void loadSdkWithEmptyAds(CRModel sdkModel, CRRequestConfig crRequestConfig, boolean isShow) {
        try {
            ArrayList<CrsModel> ads = new ArrayList<>();
            CRModel finalSdkModel = new CRModel(sdkModel);
            finalSdkModel.setAds(ads);
            CRController.getInstance().postThirdStatics(finalSdkModel, ACTION.SDK_GET, isShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分发每一个分组的加载
     */
    private void dispatchEachLoad(final List<LoadCRModel> loadCrModels, final CRRequestConfig crRequestConfig, AdapterModel adapterModel, OnEachSDKLoadListener listener) {
        // Entries already marked loaded are skipped, so a group can be dispatched again without
        // reloading them. Any exception thrown here, such as a null source, stops the loop, and
        // the entries after it are never dispatched.
        try {
            for (LoadCRModel loadCRModel : loadCrModels) {
                if (!loadCRModel.isLoaded()) {
                    // Only a "taobao" source is really requested, and only when the config enables
                    // it. Every other source reports an empty result at once through the listener,
                    // synchronously inside this loop. So the callback's state can already change
                    // before the loop ends.
                    if (crRequestConfig.isTaobaoEnabled()) {
                        if (loadCRModel.getCrModel().source.equals("taobao")) {
                            // 当前是淘宝，就直接去加载
                            CRController.getInstance().getTaobaoManager(crRequestConfig).loadFeedAd(loadCRModel.getCrModel(), crRequestConfig, adapterModel, listener);
                        } else {
                            // 非淘宝的sdk直接回调空结果
                            listener.onLoaded(loadCRModel.getCrModel().source, false, false,null);
                        }
                    } else {
                        // 没有淘宝，直接回调空结果
                        listener.onLoaded(loadCRModel.getCrModel().source, false,false, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同组内的 SDK 进行优先级加载
     *
     * @param loadCRModels  广告分组
     */
    private void loadInPriorityOrder(final List<LoadCRModel> loadCRModels, final CRRequestConfig crRequestConfig, AdapterModel adapterModel, final OnSDKLoadOverListener listener) {
        try {
            // If the top-priority entry has already finished loading, nothing below it can outrank
            // it. A fresh result is handed out directly, and the method returns without
            // dispatching, even when that entry produced no data.
            if (loadCRModels.size() >= 1) {
                LoadCRModel tempLoadCRModel = loadCRModels.get(0);
                if (tempLoadCRModel.isLoaded()) {  // 判断下当前要加载的模块是不是已经加载过了
                    if (tempLoadCRModel.getCrDataModel() != null && !tempLoadCRModel.isFromCache()) {  // 找到了已经加载的广告，分发出去，结束任务
                        listener.onLoadOver(tempLoadCRModel.getCrDataModel());
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback keeps state across calls: has marks that a winner was chosen,
        // curusingCRCSDK holds that winner's source, and selectedIndex holds its position. Java
        // defaults these to false, null and 0.
        dispatchEachLoad(loadCRModels, crRequestConfig, adapterModel, new OnEachSDKLoadListener() {
            boolean has;  // 寻找到需要展示的广告
            String curusingCRCSDK;
            int selectedIndex;
            @Override
            public void onLoaded(String sdkSource, boolean hasAds, boolean fromCache, CRDataModel crDataModel) {
                // Locking on the group list serializes callbacks that update the entries and the
                // fields above.
                synchronized (loadCRModels) {
                    try {
                        // 先保存加载的广告
                        for (LoadCRModel loadCRModel : loadCRModels) {
                            if (loadCRModel.getCrModel().source.equals(sdkSource)) {
                                if (loadCRModel.getCrDataModel() == null) {
                                    loadCRModel.setCrDataModel(crDataModel);
                                } else {
                                    if (crDataModel != null) {  //非空广告才替换
                                        loadCRModel.setCrDataModel(crDataModel);
                                    }
                                }
                                loadCRModel.setLoaded(true);
                                loadCRModel.setHasAds(hasAds);
                                loadCRModel.setFromCache(fromCache);
                                break;
                            }
                        }

                        // Once a winner exists, each new callback reports only its own source. It
                        // is counted as shown only if it is the winner's source, and the winner is
                        // handed out again only when the new result is not from cache.
                        if (has) {   // 如果上一次已经算出来了，那么还有sdk请求回来，直接跟上次比较就行了
                            for (LoadCRModel loadCRModel : loadCRModels) {
                                if (loadCRModel.getCrModel().source.equals(sdkSource)) {   // 来的 sdk 是找到的广告的sdk
                                    if (loadCRModel.hasAds()) {   // 如果这个SDK是有广告的就分发
                                        if (loadCRModel.getCrDataModel() != null) {
                                            if (sdkSource.equals(curusingCRCSDK) && !loadCRModel.isFromCache()) {
                                                listener.onLoadOver(loadCRModel.getCrDataModel());
                                            }
                                            loadCRModel.getCrDataModel().onPrepare(crRequestConfig, loadCRModel.isFromCache(), sdkSource.equals(curusingCRCSDK));
                                        } else {
                                            loadSdkWithEmptyAds(loadCRModel.getCrModel(), crRequestConfig, sdkSource.equals(curusingCRCSDK));
                                        }
                                    }
                                    break;
                                }
                            }
                        } else {
                            // tempAllFinished is true when at least one entry has not loaded yet,
                            // so false means the whole group has finished.
                            boolean tempAllFinished = false;
                            for (LoadCRModel loadCRModel : loadCRModels) {
                                if (!loadCRModel.isLoaded()) {
                                    tempAllFinished = true;  // 名单中的所有sdk没有全部加载完成
                                    break;
                                }
                            }
                            // The scan stops at the first unloaded entry, because a
                            // higher-priority source that is still pending could still win.
                            // Example: with [A, B, C], B returns data while A is pending, so the
                            // scan breaks at index 0. When A later returns null, the scan passes A
                            // and picks B with selectedIndex 1.
                            for (int i = 0; i < loadCRModels.size(); i++) {
                                LoadCRModel loadCRModel = loadCRModels.get(i);
                                if (loadCRModel.isLoaded()) {
                                    if (loadCRModel.getCrDataModel() != null && !loadCRModel.isFromCache()) {  // 找到了已经加载的广告，优先级最高的
                                        curusingCRCSDK = loadCRModel.getCrModel().source;
                                        selectedIndex = i;
                                        has = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            // Every entry finished but none gave fresh data. Each entry that has
                            // ads is reported as shown, through onPrepare when it holds a data
                            // model and through an empty-ads statistics event otherwise.
                            if (!tempAllFinished && !has) {     //全部加载完成了，但是没找到
                                for (int i = 0; i < loadCRModels.size(); i++) {
                                    LoadCRModel loadCRModel = loadCRModels.get(i);
                                    if (loadCRModel.hasAds()) {
                                        if (loadCRModel.getCrDataModel() != null) {
                                            loadCRModel.getCrDataModel().onPrepare(crRequestConfig, loadCRModel.isFromCache(), true);
                                        } else {
                                            loadSdkWithEmptyAds(loadCRModel.getCrModel(), crRequestConfig, true);
                                        }
                                    }
                                }
                            } else if (has) {
                                // 把当前找到的有广告的sdk及之前的sdk进行打点
                                for (int i = 0; i < loadCRModels.size(); i++) {
                                    LoadCRModel loadCRModel = loadCRModels.get(i);
                                    if (i == selectedIndex && !loadCRModel.isFromCache()) {
                                        listener.onLoadOver(loadCRModel.getCrDataModel());
                                    }
                                    if (loadCRModel.hasAds()) { //如果这个SDK是有广告的就分发
                                        // With selectedIndex 1, the entries at indexes 0 and 1
                                        // count as shown and index 2 does not. Entries after the
                                        // winner that are still loading are reported later through
                                        // the branch where has is true.
                                        boolean isShow = i <= selectedIndex;
                                        if (loadCRModel.getCrDataModel() != null) {
                                            loadCRModel.getCrDataModel().onPrepare(crRequestConfig, loadCRModel.isFromCache(), isShow);
                                        } else {
                                            loadSdkWithEmptyAds(loadCRModel.getCrModel(), crRequestConfig, isShow);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Each non-empty group is loaded in ascending key order, without waiting for earlier groups to
     * finish, so the winners can reach the home manager in any order. The models list is passed
     * through to it.
     */
    public void loadGroupsWithModels(TreeMap<Integer, List<LoadCRModel>> loadCrModelMap, final List<CRModel> models, final CRRequestConfig crRequestConfig, final AdapterModel adapterModel) {
        for (Map.Entry<Integer, List<LoadCRModel>> entry : loadCrModelMap.entrySet()) {
            final List<LoadCRModel> loadCRModels = entry.getValue();
            if (loadCRModels.size() > 0) {
                loadInPriorityOrder(loadCRModels, crRequestConfig, adapterModel, new OnSDKLoadOverListener() {
                    @Override
                    public void onLoadOver(CRDataModel crDataModel) {
                        CRController.getInstance().getHomeManager().handleSDKData(crDataModel, models, crRequestConfig, adapterModel);
                    }
                });
            }
        }
    }

    /**
     * Same per-group loading, with winners going to the topic manager.
     */
    public void loadGroups(TreeMap<Integer, List<LoadCRModel>> loadCRModelMap, final CRRequestConfig crRequestConfig, final AdapterModel adapterModel) {
        for (Map.Entry<Integer, List<LoadCRModel>> entry : loadCRModelMap.entrySet()) {
            final List<LoadCRModel> loadCRModels = entry.getValue();
            if (loadCRModels.size() > 0) {
                loadInPriorityOrder(loadCRModels, crRequestConfig, adapterModel, new OnSDKLoadOverListener() {
                    @Override
                    public void onLoadOver(CRDataModel crDataModel) {
                        CRController.getInstance().getTopicManager().handleSDKData(crDataModel,  adapterModel);
                    }
                });
            }
        }
    }

    /**
     * Same per-group loading, with winners going to the community home manager.
     */
    public void loadGroupsPrimary(TreeMap<Integer, List<LoadCRModel>> loadCrModelMap, final CRRequestConfig crRequestConfig, final AdapterModel adapterModel) {
        for (Map.Entry<Integer, List<LoadCRModel>> entry : loadCrModelMap.entrySet()) {
            final List<LoadCRModel> loadCrModels = entry.getValue();
            if (loadCrModels.size() > 0) {
                loadInPriorityOrder(loadCrModels, crRequestConfig, adapterModel, new OnSDKLoadOverListener() {
                    @Override
                    public void onLoadOver(CRDataModel crDataModel) {
                        CRController.getInstance().getCommunityHomeManager().handleSDKData(crDataModel, crRequestConfig, adapterModel);
                    }
                });
            }
        }
    }

    /**
     * Runs only when the original adapter already holds at least 5 items and the config asks for
     * limited loading. Keys are 1-based positions, so truePos is the key minus 1.
     */
    public void loadGroupsLimited(TreeMap<Integer, List<LoadCRModel>> loadCrModelMap, final CRRequestConfig crRequestConfig, final AdapterModel adapterModel) {
        Iterator<Map.Entry<Integer, List<LoadCRModel>>> iterator = loadCrModelMap.entrySet().iterator();
        int beforeCount = crRequestConfig.getOriginalAdapter().getCount();
        if(beforeCount>=5&&crRequestConfig.isLimitedLoad()){
            boolean isAdded = false;
            int count = 0;
            // A group is loaded while its position is no greater than beforeCount plus the number
            // of groups loaded so far. The group that lands exactly on that sum is the last one.
            // Example: beforeCount 5 with keys 3, 7, 9: key 3 (truePos 2) loads and count becomes
            // 1. Key 7 (truePos 6) equals 6, so it loads and sets isAdded. At key 9 the method
            // returns.
            while (iterator.hasNext()) {
                Map.Entry<Integer, List<LoadCRModel>> entry = iterator.next();
                final List<LoadCRModel> loadCrModels = entry.getValue();
                int truePos = entry.getKey() - 1;
                if (isAdded) {
                    return;
                }
                // A skipped group leaves count unchanged, and keys only grow in a TreeMap, so
                // every later group is skipped as well.
                if ((beforeCount + count) >= truePos && loadCrModels.size() > 0) {
                    if ((beforeCount + count) == truePos) {
                        isAdded = true;
                    }
                    count++;
                    loadInPriorityOrder(loadCrModels, crRequestConfig, adapterModel, new OnSDKLoadOverListener() {
                        @Override
                        public void onLoadOver(CRDataModel crDataModel) {
                            CRController.getInstance().getTopicDetailManager().bindDataModel(crDataModel, crRequestConfig, adapterModel);
                        }
                    });
                }
            }
        }
    }

    /**
     * Same per-group loading, with winners going to the today tips manager.
     */
    public void loadGroupsSecondary(TreeMap<Integer, List<LoadCRModel>> loadCrModelMap, final CRRequestConfig crRequestConfig, final AdapterModel adapterModel) {
        for (Map.Entry<Integer, List<LoadCRModel>> entry : loadCrModelMap.entrySet()) {
            final List<LoadCRModel> loadCrModels = entry.getValue();
            if (loadCrModels.size() > 0) {
                loadInPriorityOrder(loadCrModels, crRequestConfig, adapterModel, new OnSDKLoadOverListener() {
                    @Override
                    public void onLoadOver(CRDataModel crDataModel) {
                        CRController.getInstance().getTodayTipsManager().handleSDKData(crDataModel, crRequestConfig, adapterModel);
                    }
                });
            }
        }
    }

    /**
     * Same per-group loading, with winners going to the search words manager.
     */
    public void loadGroupsTertiary(TreeMap<Integer, List<LoadCRModel>> loadCrModelMap, final CRRequestConfig crRequestConfig, final AdapterModel adapterModel) {
        for (Map.Entry<Integer, List<LoadCRModel>> entry : loadCrModelMap.entrySet()) {
            final List<LoadCRModel> loadCrModels = entry.getValue();
            if (loadCrModels.size() > 0) {
                loadInPriorityOrder(loadCrModels, crRequestConfig, adapterModel, new OnSDKLoadOverListener() {
                    @Override
                    public void onLoadOver(CRDataModel crDataModel) {
                        CRController.getInstance().getSearchWordsManager().handleSDKData(crDataModel, crRequestConfig, adapterModel);
                    }
                });
            }
        }
    }

    /**
     * Same position rule as loadGroupsLimited, but with no minimum count or config check, and
     * winners going to the search results manager.
     */
    public void loadGroupsWithCount(TreeMap<Integer, List<LoadCRModel>> loadCrModelMap, final CRRequestConfig crRequestConfig, final AdapterModel adapterModel) {
        Iterator<Map.Entry<Integer, List<LoadCRModel>>> iterator = loadCrModelMap.entrySet().iterator();
        boolean isAdded = false;
        int position = 0;
        int beforeCount = crRequestConfig.getOriginalAdapter().getCount();
        while (iterator.hasNext()) {

            Map.Entry<Integer, List<LoadCRModel>> entry = iterator.next();
            final List<LoadCRModel> loadCrModels = entry.getValue();
            int truePos = entry.getKey() - 1;

            // This check runs after next(), so the group that follows the exact match is read but
            // never loaded.
            if (isAdded) {
                return;
            }

            if ((beforeCount + position) >= truePos && loadCrModels.size() > 0) {

                if ((beforeCount + position) == truePos) {
                    isAdded = true;
                }
                position++;
                loadInPriorityOrder(loadCrModels, crRequestConfig, adapterModel, new OnSDKLoadOverListener() {
                    @Override
                    public void onLoadOver(CRDataModel crDataModel) {
                        CRController.getInstance().getSearchResultsManager().handleSDKData(crDataModel, crRequestConfig, adapterModel);
                    }
                });
            }

        }
    }

}
