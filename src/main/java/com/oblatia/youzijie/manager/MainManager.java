/*
 * Groups the app's main server calls with the local cache of tab config, family list and version
 * info. Network methods build request parameters and pass them, with a caller-supplied HttpHelper,
 * to request or requestAndParse inherited from PsManager. On a parse, I/O or HTTP failure they
 * print the stack trace and return null or nothing. Cache methods use the inherited baseDAO, and
 * each save deletes every stored row of that type before inserting, so a read sees only what the
 * last save wrote. Every method first hands off to a Robust patch when one is installed.
 */
package com.oblatia.youzijie.manager;

import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.http.EcoHttpConfigures;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.common.app.API;
import com.oblatia.youzijie.common.data.FamilyDO;
import com.oblatia.youzijie.common.data.VersionDO;
import com.oblatia.youzijie.common.manager.PsManager;
import com.oblatia.youzijie.data.ShowMarkUsDO;
import com.oblatia.youzijie.data.TabConfigDO;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class MainManager extends PsManager {
    //热修复补丁重定向
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private and empty. Instances come from MainManager$$InjectAdapter, which calls it
     * and then injects PsManager's fields.
     */
    @Inject MainManager() {
    }

    //获取app设置数据
    public HttpResult getAppSettings(HttpHelper http) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{http}, this, changeQuickRedirect, false, 4723)) {
            return (HttpResult) PatchProxy.accessDispatch(new Object[]{http}, this, changeQuickRedirect, false, 4723);
        }
        // Stays null if request throws, so callers must check for null.
        HttpResult result = null;
        Map<String, String> maps = new TreeMap<String, String>();
        maps.put("app_id", BeanManager.getInstance().getPlatFormAppId());
        RequestParams params = new RequestParams(maps);
        try {
            // Sends only app_id, and to EcoHttpConfigures.doorUrl, whereas the other calls take
            // their URL from their API entry.
            result = request(http, EcoHttpConfigures.doorUrl, API.GET_APP_SETTINGS.getMethod(), params);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<ShowMarkUsDO> getShowMarkUs(HttpHelper http) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{http}, this, changeQuickRedirect, false, 4724)) {
            return (HttpResult<ShowMarkUsDO>) PatchProxy.accessDispatch(new Object[]{http}, this, changeQuickRedirect, false, 4724);
        }

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("app_id", BeanManager.getInstance().getPlatFormAppId());
        // tbuid comes from AliTaeUtil.getTaobaoUserId() and is sent without any check here.
        maps.put("tbuid", AliTaeUtil.getTaobaoUserId());
        RequestParams params = new RequestParams(maps);

        HttpResult<ShowMarkUsDO> result = null;
        try {
            // requestAndParse turns the response into ShowMarkUsDO. A failure at any step leaves
            // result null.
            result = requestAndParse(http, API.GET_SHOW_MARKUS.getUrl(), API.GET_SHOW_MARKUS.getMethod(), params, ShowMarkUsDO.class);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void saveTabConfig(TabConfigDO tcdo) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{tcdo}, this, changeQuickRedirect, false, 4725)) {
            PatchProxy.accessDispatchVoid(new Object[]{tcdo}, this, changeQuickRedirect, false, 4725);
        } else {
            // Deleting every TabConfigDO row before inserting leaves the table holding just this
            // config, which getTabConfig then reads back.
            baseDAO.deleteAll(TabConfigDO.class);
            baseDAO.insert(tcdo);
        }
    }

    public TabConfigDO getTabConfig() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4726)) {
            return (TabConfigDO) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4726);
        } else {
            // Selects from TabConfigDO with no condition, relying on saveTabConfig having left a
            // single row.
            return (TabConfigDO) baseDAO.queryOne(TabConfigDO.class, Selector.from(TabConfigDO.class));
        }
    }

    public void saveFamilies(List<FamilyDO> list) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 4727)) {
            PatchProxy.accessDispatchVoid(new Object[]{list}, this, changeQuickRedirect, false, 4727);
        } else {
            // Old rows are removed first, so the stored families are exactly the last list saved
            // rather than a merge.
            baseDAO.deleteAll(FamilyDO.class);
            baseDAO.insertAll(list);
        }
    }

    public List<FamilyDO> getFamilies() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4728)) {
            return (List<FamilyDO>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4728);
        } else {
            return baseDAO.queryAll(FamilyDO.class);
        }
    }


    public void saveVersion(VersionDO vdo) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{vdo}, this, changeQuickRedirect, false, 4729)) {
            PatchProxy.accessDispatchVoid(new Object[]{vdo}, this, changeQuickRedirect, false, 4729);
        } else {
            // Clears the table whether or not vdo is null, but inserts only a non-null vdo, so
            // saveVersion(null) empties the cache.
            baseDAO.deleteAll(VersionDO.class);

            if (vdo != null) {
                baseDAO.insert(vdo);
            }
        }
    }

    public VersionDO getVersion() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4730)) {
            return (VersionDO) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4730);
        } else {
            return baseDAO.queryFirst(VersionDO.class);
        }
    }

    public void postClientInfo(HttpHelper http, long user_id, String deviceToken) {
        // user_id is boxed to a Long because the patch hand-off takes an Object array.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{http, new Long(user_id), deviceToken}, this, changeQuickRedirect, false, 4731)) {
            PatchProxy.accessDispatchVoid(new Object[]{http, new Long(user_id), deviceToken}, this, changeQuickRedirect, false, 4731);
            return;
        }

        // Left empty. It is only the second argument of JsonRequestParams, and the body is the
        // JSON text.
        Map<String, String> maps = new HashMap<String, String>();

        JSONObject json = new JSONObject();
        // A JSONException skips the remaining put calls, but the request is still sent with the
        // fields set so far.
        try {
            // Ids and flags are sent as strings: user_id 42 becomes "42", and isInstant and
            // tcp_type both become "1".
            json.put("userID", String.valueOf(user_id));
            // clientID is read from FileStoreProxy under the notify_client_id key at call time.
            json.put("clientID", FileStoreProxy.getValue("notify_client_id"));
            json.put("devicetoken", deviceToken);
            json.put("timeZone", DeviceUtils.getTimeZone());
            json.put("isInstant", String.valueOf(1));
            json.put("app_id", BeanManager.getInstance().getPlatFormAppId());
            json.put("mac", DeviceUtils.getMacAddress(PSApplication.getAppContext()));
            json.put("tcp_type", String.valueOf(1));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JsonRequestParams params = new JsonRequestParams(json.toString(), maps);
        try {
            // The server reply is discarded and failures are only printed, so the caller gets no
            // sign of success or failure.
            request(http, API.POST_CLIENT_INFO_TO_SERVER.getUrl(), API.POST_CLIENT_INFO_TO_SERVER.getMethod(), params);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }
}
