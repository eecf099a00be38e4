/*
 * Loads the list of catalog groups for the main vertical menu and delivers each result as a
 * MainMenuEvent on the default EventBus. refreshMenu always queues a cache read and, when the
 * network is available, also a network request. The network task saves a non-empty list as JSON in
 * FileStoreProxy under cacheKey and posts it; when the request fails it queues another cache read
 * instead. Both kinds of work run through submitTask from PsCommonController, so subscribers may
 * receive several events, some of them carrying a null list.
 */
package com.oblatia.youzijie.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quavolix.eco.model.EcoCatelogGroupDO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.youzijie.common.controller.PsCommonController;
import com.oblatia.youzijie.event.MainMenuEvent;
import com.oblatia.youzijie.manager.MainLeftMenuManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * 主页竖菜单 controller
 */
public class MainLeftMenuController extends PsCommonController {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by the inject adapter; fetchMenuFromNet calls it, so the controller has to be obtained
     * through injection rather than built with plain new.
     */
    @Inject
    MainLeftMenuManager mainLeftMenuManager;
    /**
     * FileStoreProxy key that fetchMenuFromNet writes the menu JSON to and loadMenuFromCache reads
     * it from.
     */
    private final String cacheKey = "menu_cache_info";

    @Inject
    public MainLeftMenuController() {
    }

    public void refreshMenu(Context ctx) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ctx}, this, changeQuickRedirect, false, 4680)) {
            PatchProxy.accessDispatchVoid(new Object[]{ctx}, this, changeQuickRedirect, false, 4680);
            return;
        }
        //如果存在网络，先读缓存，再从网络抓最新
        if (NetWorkStatusUtil.isNetworkAvailable(ctx)) {
            loadMenuFromCache();
            fetchMenuFromNet();
        } else {
            //如果不存在网络，从缓存拉
            loadMenuFromCache();
        }
    }

    /**
     * 获取菜单从网络
     */
    public void fetchMenuFromNet() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4681)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4681);
        } else {
            submitTask("requestMenuFromNet", new HttpRunnable() {

                @Override
                public void run() {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4678)) {
                        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4678);
                        return;
                    }
                    HttpResult resp;
                    List<EcoCatelogGroupDO> list = null;
                    resp = mainLeftMenuManager.fetchMainMenu(getHttpHelper());
                    if (resp != null && resp.isSuccess()) {
                        // The result is taken to be a list of EcoCatelogGroupDO; the cast is
                        // unchecked, so element types are not verified here.
                        list = (List<EcoCatelogGroupDO>) resp
                                .getResult();
                    }
                    // A null list and an empty list are both treated as a failed fetch.
                    if (list != null && list.size() != 0) {
                        // Written before posting, so any cache read queued afterwards returns this
                        // same list.
                        FileStoreProxy.setValue(cacheKey, JSON.toJSONString(list));
                        EventBus.getDefault().post(new MainMenuEvent(list));
                    } else {// 若最新拉不到数据，从缓存取历史数据
                        // Queues a separate task rather than reading inline; if the cache is empty
                        // too, subscribers get an event with a null list.
                        loadMenuFromCache();
                    }
                }
            });
        }
    }

    /**
     * 获取菜单从缓存
     */
    public void loadMenuFromCache() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4682)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4682);
        } else {
            submitTask("requestMenuFromCache", new Runnable() {
                @Override
                public void run() {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4679)) {
                        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4679);
                        return;
                    }
                    List<EcoCatelogGroupDO> list = null;
                    String file = FileStoreProxy.getValue(cacheKey);
                    // A missing or empty cache entry leaves list null, and the event is still
                    // posted, so subscribers must accept a null list.
                    if (!StringUtils.isEmpty(file)) {
                        list = JSON.parseArray(file, EcoCatelogGroupDO.class);
                    }
                    EventBus.getDefault().post(new MainMenuEvent(list));
                }
            });
        }
    }


}
