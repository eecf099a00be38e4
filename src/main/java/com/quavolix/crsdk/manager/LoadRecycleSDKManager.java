/*
 * Loads the ad sources of each priority group for a recycler feed and chooses which result becomes
 * the group's "header" ad. loadRecycle walks the groups in TreeMap key order and sends each one
 * through loadAll. loadAll either reuses an already-loaded first entry or asks loadEachSdk to
 * request every unloaded source. The results come back through one stateful OnEachSDKLoadListener
 * per group. Under a lock on the group's list, that listener records each result, picks the first
 * fresh ad in priority order, passes it to showAd, and then prepares each available source's data
 * or posts an SDK_GET statistic for a source with no data.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.model.RecyclerAdapterModel;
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

public class LoadRecycleSDKManager extends BaseManager {

    public LoadRecycleSDKManager(Context context, CRGlobalConfig crGlobalConfig) {
        super(context, crGlobalConfig);
    }

    /**
     * Posts the SDK_GET statistic on a copy of the model whose ad list is empty, so no ad from the
     * original is carried along. needRemove is passed through unchanged.
     */
    private void sendSdkGet(CRModel 异步推广, CRRequestConfig config,boolean needRemove){
        try{
            ArrayList<CrsModel> remainingAds=new ArrayList<CrsModel>();
            CRModel loadFailModel = new CRModel(异步推广);
            loadFailModel.setAds(remainingAds);
            CRController.getInstance().postThirdStatics(loadFailModel, ACTION.SDK_GET, needRemove);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void loadEachSdk(final List<LoadCRModel> loadModels,final CRRequestConfig config,final RecyclerAdapterModel adapterModel, final OnEachSDKLoadListener listener){
        try{
            // Only unloaded entries are requested. Non-taobao sources, or taobao while disabled,
            // are reported at once as unavailable with no ad, so onLoaded can run inside this loop.
            for(final LoadCRModel 异步加载model:loadModels){
                // Entries already marked loaded are skipped, so a repeated call requests only the
                // missing sources.
                if(!异步加载model.isLoaded()){
                    if(config.isTaobaoEnabled()&&异步加载model.getCrModel().source.equals("taobao")){
                        CRController.getInstance().getTaobaoManager(config).loadRecyclerFeedAd(异步加载model.getCrModel(), config, adapterModel,listener);//淘宝加载
                    }else{
                        listener.onLoaded(异步加载model.getCrModel().source,false,false,null);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadAll(final List<LoadCRModel> loadModels,final CRRequestConfig config,final RecyclerAdapterModel adapterModel,final OnSDKLoadOverListener listener){
        try{
            // If the top-priority entry is already loaded, this short-circuits: it emits that
            // entry only if it has fresh, non-cache data, and does not load the other sources at
            // all.
            if(loadModels.size()>=1){
                LoadCRModel 异步加载具体LoadCRModel=loadModels.get(0);
                if(异步加载具体LoadCRModel.isLoaded()){//第一优先级已加载
                    if(异步加载具体LoadCRModel.getCrDataModel()!=null&&!异步加载具体LoadCRModel.isFromCache()){//有广告并且首刷
                        listener.onLoadOver(异步加载具体LoadCRModel.getCrDataModel());
                    }
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        loadEachSdk(loadModels,config,adapterModel,new OnEachSDKLoadListener() {
            // These three fields persist across every callback of this one group load, which is
            // why the callbacks are serialized on the list.
            boolean hasHeader=false;//为了标记有没有第一个优先级的广告
            String headerSource=null;//为了标记首刷的广告source
            int firstIndex=0;//为了标记第一个优先级广告的index
            @Override
            public void onLoaded(String source,boolean isAvailable, boolean haveAd, CRDataModel crDataModel) {//source为获得广告的source，isAvailable为是否数据可用，haveAd为是否获得广告
                // Locking on the group's list keeps the record-and-decide step atomic when several
                // sources answer.
                synchronized (loadModels){
                    try{
                        for(LoadCRModel model:loadModels){
                            // Results are matched by source string, so only the first entry with a
                            // given source is updated.
                            if(model.getCrModel().source.equals(source)){
                                // A callback without data does not wipe data an entry already
                                // holds.
                                if(model.getCrDataModel()==null||crDataModel!=null)
                                    model.setCrDataModel(crDataModel);//设置广告
                                model.setLoaded(true);//已加载
                                model.setAvailable(isAvailable);
                                model.setHasAds(haveAd);
                                break;
                            }
                        }
                        // Once the header is chosen, each later callback only settles its own
                        // source. Its isHeader flag is true only when it is the header source.
                        if(hasHeader){//证明已加载完毕第一优先级,且有广告
                            for(LoadCRModel 异步加载具体LoadCRModel:loadModels){
                                if(异步加载具体LoadCRModel.getCrModel().source.equals(source)){//返回的source
                                    if(异步加载具体LoadCRModel.isAvailable()){//广告可用
                                        if(异步加载具体LoadCRModel.getCrDataModel()!=null){//展示广告
                                            if(source.equals(headerSource)&&!异步加载具体LoadCRModel.isFromCache())//还没刷出来的(刷首刷页)
                                                listener.onLoadOver(异步加载具体LoadCRModel.getCrDataModel());
                                            异步加载具体LoadCRModel.getCrDataModel().onPrepare(config, 异步加载具体LoadCRModel.isFromCache(), source.equals(headerSource));
                                        }else{
                                            sendSdkGet(异步加载具体LoadCRModel.getCrModel(),config,source.equals(headerSource));
                                        }
                                    }
                                    break;
                                }
                            }
                        }else{
                            boolean isAllLoaded=true;
                            for(LoadCRModel 异步加载具体LoadCRModel:loadModels){
                                if(!异步加载具体LoadCRModel.isLoaded()){
                                    isAllLoaded=false;
                                    break;
                                }
                            }
                            // The search stops at the first entry not yet loaded, so a
                            // lower-priority source cannot become header while a higher one is
                            // pending. With order [A,B,C], if B answers with data first, A is
                            // still pending, so the callback returns and waits.
                            for(int i=0;i<loadModels.size();i++){//找出第一个有广告的优先级
                                LoadCRModel crModel=loadModels.get(i);
                                if(!crModel.isLoaded()){//未加载完就不用继续查找了
                                    break;
                                }
                                if(crModel.getCrDataModel()!=null&&!crModel.isFromCache()){//找到了
                                    hasHeader=true;
                                    headerSource=crModel.getCrModel().source;
                                    firstIndex=i;
                                    break;
                                }
                            }
                            // Continuing with the same example: if A then answers without data,
                            // the scan passes A and picks B, with firstIndex 1. If neither answer
                            // carried data and C is still pending, this return keeps waiting.
                            if(!isAllLoaded&&!hasHeader){//没有第一优先级，但是还未加载完，等待加载完继续判断
                                return;
                            }
                            // Every entry at or before the header index is prepared as header. In
                            // the example, A and B get true and C gets false, and C is settled
                            // again in the branch above when it arrives.
                            if(hasHeader){//拍平所有选出的有广告的
                                for(int i=0;i<loadModels.size();i++){
                                    LoadCRModel 异步加载具体LoadCRModel=loadModels.get(i);
                                    // firstIndex is only ever chosen for a non-cache entry, so
                                    // this emits the header's data exactly once, here.
                                    if(i==firstIndex&&!异步加载具体LoadCRModel.isFromCache()){//此为首刷时
                                        listener.onLoadOver(异步加载具体LoadCRModel.getCrDataModel());
                                    }
                                    if(异步加载具体LoadCRModel.isAvailable()){
                                        boolean isHeader=i<=firstIndex;//是否比第一优先级小
                                        if(异步加载具体LoadCRModel.getCrDataModel()!=null){
                                            异步加载具体LoadCRModel.getCrDataModel().onPrepare(config, 异步加载具体LoadCRModel.isFromCache(), isHeader);
                                        }else{
                                            sendSdkGet(异步加载具体LoadCRModel.getCrModel(),config,isHeader);
                                        }
                                    }
                                }
                            }else{//拍平所有请求成功了的
                                // Reached only when every source has loaded and none has fresh
                                // data. firstIndex is still 0, so only the first entry is flagged
                                // as header.
                                for(int i=0;i<loadModels.size();i++){
                                    LoadCRModel 异步加载具体LoadCRModel=loadModels.get(i);
                                    if(异步加载具体LoadCRModel.isAvailable()){
                                        boolean isHeader=i<=firstIndex;
                                        if(异步加载具体LoadCRModel.getCrDataModel()!=null){
                                            异步加载具体LoadCRModel.getCrDataModel().onPrepare(config, 异步加载具体LoadCRModel.isFromCache(), isHeader);
                                        }else{
                                            sendSdkGet(异步加载具体LoadCRModel.getCrModel(),config,isHeader);
                                        }
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void loadRecycle(final TreeMap<Integer,List<LoadCRModel>> loadModels,final CRRequestConfig config,final RecyclerAdapterModel adapterModel){
        // TreeMap iterates in ascending key order, so lower keys are requested first. Each group
        // still finishes on its own timing.
        Iterator iterator=loadModels.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry entry= (Map.Entry) iterator.next();
            final List<LoadCRModel> loadModel=(List<LoadCRModel>) entry.getValue();
            // Empty groups are skipped, so loadAll always has at least one entry.
            if(loadModel.size()>0){
                loadAll(loadModel, config, adapterModel, new OnSDKLoadOverListener() {
                    @Override
                    public void onLoadOver(CRDataModel crDataModel) {//返回最先有广告的集合
                        // Each group's chosen header is passed to the same home manager's showAd
                        // with the shared config and adapter model.
                        CRController.getInstance().getPregnancyHomeManager().showAd(crDataModel, config, adapterModel);
                    }
                });
            }
        }

    }
}
