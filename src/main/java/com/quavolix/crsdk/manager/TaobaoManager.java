/*
 * Loads feed ads from the MMUSDK held by CRController and reports each outcome through
 * OnEachSDKLoadListener.onLoaded. Both load methods run the same steps: give up when there is no
 * SDK or position code, build MMUFeedProperties for the config's activity and that code, attach a
 * listener, and submit the properties to the SDK. The listener inspects only the first returned
 * MMUAdInfo. onLoaded's second argument is false for failures before submission and true once an
 * SDK callback has run. onAdClicked posts a CLICK statistic for a new CRModel filled from the
 * clicked MMUAdInfo.
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.Context;

import com.alimama.config.MMUAdInfo;
import com.alimama.listener.MMUFeedListener;
import com.alimama.mobile.sdk.MMUSDK;
import com.alimama.mobile.sdk.config.MMUFeedProperties;
import com.alimama.mobile.sdk.config.MmuProperties;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.adapter.model.RecyclerAdapterModel;
import com.quavolix.crsdk.listener.OnEachSDKLoadListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.app.common.event.EventsUtils;
import com.quavolix.crsdk.view.model.TaobaoModel;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class TaobaoManager extends BaseManager {

    /**
     * Taken once in the constructor. When null, every load reports failure at once without calling
     * the SDK.
     */
    private MMUSDK mmuSdk;
    private final static String logTag = "";


    public TaobaoManager(Context context, CRGlobalConfig crGlobalConfig) {
        super(context, crGlobalConfig);
        initSdk();
    }

    /**
     * Reads whatever instance CRController holds at construction time; a later change there is not
     * picked up by this manager.
     */
    private void initSdk() {
        mmuSdk = CRController.getInstance().getMmuSdk();

    }


    public void loadFeedAd(final CRModel model, CRRequestConfig config, final AdapterModel adModel, final OnEachSDKLoadListener listener) {
        try {
            if (mmuSdk == null) {
                listener.onLoaded(logTag, false, false, null);
                return;
            }
            // The code depends on the model's position and image_style. An empty code ends the
            // load without contacting the SDK.
            String positionCode = getAdPositionCode(model.getPosition(), model.image_style);
            if (StringUtils.isEmpty(positionCode)) {
                listener.onLoaded(logTag, false, false, null);
                return;
            }

            MMUFeedProperties feedProperties = new MMUFeedProperties(config.getActivity(), positionCode);
            feedProperties.a(MmuProperties.ACCT.DATA);
            feedProperties.a(new MMUFeedListener() {
                @Override
                public void a(String s, List<MMUAdInfo> mmuAdInfos) {
                    try {
                        // Only the first entry is examined. A null or empty list, or a null first
                        // entry, is reported as loaded but not successful.
                        if (mmuAdInfos != null && mmuAdInfos.size() > 0) {
                            MMUAdInfo adInfo = mmuAdInfos.get(0);
                            if (adInfo == null) {
                                listener.onLoaded(logTag, true, false, null);
                                return;
                            }
                            // Only these values of the entry's a field reach dispatchAdInfo; any
                            // other value is reported as not successful.
                            if (adInfo.a == 1 || adInfo.a == 2 || adInfo.a == 3 || adInfo.a == 9 || adInfo.a == 10) {
                                // The boolean from dispatchAdInfo becomes the success flag in both
                                // branches below.
                                boolean isSuccess = dispatchAdInfo(model, adInfo);
                                // When adInfo.a("") returns a non-empty string, a model wrapping
                                // this manager and the whole returned list is passed on; otherwise
                                // the listener gets null.
                                boolean isLocalImage = !StringUtils.isEmpty(adInfo.a(""));
                                if (isLocalImage) {
                                    // position is ordinal minus one, so ordinal 3 gives 2. A null
                                    // ordinal throws, and the catch reports the load as not
                                    // successful.
                                    int position = model.ordinal.intValue() - 1;
                                    TaobaoModel m = new TaobaoModel(model, position, TaobaoManager.this, mmuAdInfos);
                                    listener.onLoaded(logTag, true, isSuccess, m);
                                } else {
                                    listener.onLoaded(logTag, true, isSuccess, null);
                                }

                            } else {
                                listener.onLoaded(logTag, true, false, null);
                            }
                        } else {
                            listener.onLoaded(logTag, true, false, null);
                        }
                    } catch (Exception e) {
                        listener.onLoaded(logTag, true, false, null);
                        e.printStackTrace();
                    }
                }


                // This callback reports the load as finished but not successful and also fires an
                // EventsUtils event.
                @Override
                public void a(String s, int i) {
                    listener.onLoaded(logTag, true, false, null);
                    EventsUtils.getInstance().onEvent(context, "", -334, null);
                }

                // This callback does nothing, so it neither reports nor ends the load.
                @Override
                public void a(String s) {

                }
            });
            feedProperties.a(1);
            mmuSdk.a(feedProperties);
        } catch (Exception e) {
            // Exceptions raised before any SDK callback report false as the second argument,
            // matching the early returns.
            listener.onLoaded(logTag, false, false, null);
            e.printStackTrace();
        }

    }

    /**
     * Mirrors loadFeedAd step for step and differs only in the type of its adapter model
     * parameter, so a change to either load path belongs in both.
     */
    public void loadRecyclerFeedAd(final CRModel model, CRRequestConfig config, final RecyclerAdapterModel adModel, final OnEachSDKLoadListener listener) {
        try {
            if (mmuSdk == null) {
                listener.onLoaded(logTag, false, false, null);
                return;
            }
            String positionCode = getAdPositionCode(model.getPosition(), model.image_style);
            if (StringUtils.isEmpty(positionCode)) {
                listener.onLoaded(logTag, false, false, null);
                return;
            }

            MMUFeedProperties feedProperties = new MMUFeedProperties(config.getActivity(), positionCode);
            feedProperties.a(MmuProperties.ACCT.DATA);
            feedProperties.a(new MMUFeedListener() {
                @Override
                public void a(String s, List<MMUAdInfo> mmuAdInfos) {
                    try {
                        if (mmuAdInfos != null && mmuAdInfos.size() > 0) {
                            MMUAdInfo adInfo = mmuAdInfos.get(0);
                            if (adInfo == null) {
                                listener.onLoaded(logTag, true, false, null);
                                return;
                            }
                            if (adInfo.a == 1 || adInfo.a == 2 || adInfo.a == 3 || adInfo.a == 9 || adInfo.a == 10) {
                                boolean isSuccess = dispatchAdInfo(model, adInfo);
                                boolean isLocalImage = !StringUtils.isEmpty(adInfo.a(""));
                                if (isLocalImage) {
                                    int position = model.ordinal.intValue() - 1;
                                    TaobaoModel m = new TaobaoModel(model, position, TaobaoManager.this, mmuAdInfos);
                                    listener.onLoaded(logTag, true, isSuccess, m);
                                } else {
                                    listener.onLoaded(logTag, true, isSuccess, null);
                                }

                            } else {
                                listener.onLoaded(logTag, true, false, null);
                            }
                        } else {
                            listener.onLoaded(logTag, true, false, null);
                        }
                    } catch (Exception e) {
                        listener.onLoaded(logTag, true, false, null);
                        e.printStackTrace();
                    }
                }


                @Override
                public void a(String s, int i) {
                    listener.onLoaded(logTag, true, false, null);
                    EventsUtils.getInstance().onEvent(context, "", -334, null);
                }

                @Override
                public void a(String s) {

                }
            });
            feedProperties.a(1);
            mmuSdk.a(feedProperties);
        } catch (Exception e) {
            listener.onLoaded(logTag, false, false, null);
            e.printStackTrace();
        }

    }


    // 点击回调
    public void onAdClicked(Activity activity, CRModel model, CRRequestConfig config, MMUAdInfo adInfo) {
        // A null adInfo is ignored. adInfo.b() runs first, then the statistic is posted for a new
        // CRModel whose source, title, image and price are replaced. The original model is marked
        // clicked only after the post returns, so an exception leaves isClicked unchanged.
        if (adInfo == null) {
            return;
        }
        try {
            adInfo.b();
            CRModel newModel = new CRModel(model);
            newModel.source = "";
            newModel.title = adInfo.a("");
            newModel.image = adInfo.a("");
            newModel.price = adInfo.a("");
            CRController.getInstance().postStatics(newModel, ACTION.CLICK);
            model.isClicked = true;
            LogUtils.debug(logTag, "" + newModel.title + "" + newModel.image);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getAdPositionCode(int positionId, int image_style) {
        // Branches on the app id parsed with StringUtils.toInt: ids up to 1 and id 2 each have
        // their own position and image_style cases. Any id, position or style not listed falls
        // through to the final return.
        if (StringUtils.toInt(globalConfig.getAppId()) <= 1) {
            if (positionId == CR_ID.HOME.value()) {
                if (image_style == 5) {
                    return "";
                } else if (image_style == 0 || image_style == 1) {
                    return "";
                }
            } else if (positionId == CR_ID.BLOCK_ITEM.value()) {
                if (image_style == 1) {
                    return "";
                }
            } else if (positionId == CR_ID.COMUNITY_HOME_FEED.value()) {
                if (image_style == 0 || image_style == 1) {
                    return "";
                }
            }
        } else if (StringUtils.toInt(globalConfig.getAppId()) == 2) {
            if (positionId == CR_ID.BLOCK_ITEM.value()) {
                if (image_style == 1) {
                    return "";
                }
            } else if (positionId == CR_ID.COMUNITY_HOME_FEED.value()) {
                if (image_style == 0 || image_style == 1) {
                    return "";
                }
            } else if (positionId == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
                if (image_style == 5) {
                    return "";
                }
            }
        }
        return "";
    }
}
