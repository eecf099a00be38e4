/*
 * Fetches three kinds of data and parses each JSON reply into a BaseModel: second-level category
 * data by category id, paged product search results, and hot items for a search. The three static
 * methods share one path. Each offers the call to a Robust patch and returns null if
 * NetWorkStatusUtil reports no network. Otherwise it sends the request through EcoHttpManager with
 * a new HttpHelper and parses with Gson only when the result succeeded and carries a String. Any
 * exception is printed and swallowed, so null stands for no network, a failed request, a
 * non-string body and a parse error alike.
 */
package com.oblatia.ecomain.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.model.SearchResultModel;
import com.oblatia.ecomain.model.SearchResultTBModel;
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.net.URLEncoder;

public class MainHttpHelp {
    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取 2级分类数据
     * @param context
     * @param category_id
     * @return
     */
    public static BaseModel<SecondClassifyModle> fetchSecondClassify(Context context, String category_id) {
        // The method is static, so the patch check passes null for the instance and true for the
        // static flag.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, category_id}, null,
                changeQuickRedirect, true, 49)) {
            return (BaseModel<SecondClassifyModle>) PatchProxy.accessDispatch(new Object[]{context, category_id},
                    null, changeQuickRedirect, true, 49);
        }
        BaseModel<SecondClassifyModle> resultModle = null;
        try {
            if (!NetWorkStatusUtil.isNetworkAvailable(context))
                return resultModle;
            HttpHelper httpHelper = new HttpHelper();
            // category_id is concatenated without URL encoding. For example, "12" gives
            // "category_id=12", and a null id gives "category_id=null".
            String url = "category_id" + "=" + category_id;
            HttpResult result = EcoHttpManager.getInstance().getBannerItems(httpHelper, context, url);
            if (result.isSuccess()) {
                Object object = result.getResult();
                if (object instanceof String) {
                    String respone = (String) object;
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the full generic type
                    // BaseModel<SecondClassifyModle> at runtime, which Gson needs to build the
                    // nested model. A plain class literal would lose the type argument.
                    resultModle = gson.fromJson(respone, new TypeToken<BaseModel<SecondClassifyModle>>() {
                    }.getType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultModle;
    }


    /**
     * 获取 搜索后数据（淘宝客）
     * @param context
     * @param keyword
     * @return
     */
    public static BaseModel<SearchResultModel> searchProducts(Context context, int page, String keyword,
                                                              int pageNum, String sort) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, page, keyword, pageNum, sort},
                null, changeQuickRedirect, true, 50)) {
            return (BaseModel<SearchResultModel>) PatchProxy.accessDispatch(
                    new Object[]{context, page, keyword, pageNum, sort}, null, changeQuickRedirect, true, 50);
        }
        // Starts as null and is replaced only after a successful String response is parsed.
        BaseModel<SearchResultModel> resultModle = null;
        try {
            if (!NetWorkStatusUtil.isNetworkAvailable(context))
                return resultModle;
            HttpHelper httpHelper = new HttpHelper();
            // Unlike the other two methods, this one passes its parameters to searchItems as
            // separate arguments rather than as a prebuilt query string.
            HttpResult result = EcoHttpManager.getInstance().searchItems(httpHelper, context,
                    page,keyword ,  pageNum, sort);
            if (result.isSuccess()) {
                Object object = result.getResult();
                if (object instanceof String) {
                    String respone = (String) object;
                    Gson gson = new Gson();
                    resultModle = gson.fromJson(respone, new TypeToken<BaseModel<SearchResultModel>>() {
                    }.getType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultModle;
    }



    /**
     * 搜索时获取淘宝热卖
     * @param context
     * @param cid
     * @return
     */
    public static BaseModel<SearchResultTBModel> searchTaobaoProducts(Context context, int page, String cid) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, page, cid}, null,
                changeQuickRedirect, true, 51)) {
            return (BaseModel<SearchResultTBModel>) PatchProxy.accessDispatch(new Object[]{context, page, cid},
                    null, changeQuickRedirect, true, 51);
        }
        BaseModel<SearchResultTBModel> resultModle = null;
        try {
            if (!NetWorkStatusUtil.isNetworkAvailable(context))
                return resultModle;
            HttpHelper httpHelper = new HttpHelper();
            // cid is sent under the keyword key and URL-encoded with the platform default charset.
            // For example, page 2 and cid "a b" give "page=2&keyword=a+b", and a null cid is
            // written as "keyword=null".
            String url = "page" + "=" + page + "&" + "keyword" + "=" + (cid == null ? null : URLEncoder.encode(cid));
            HttpResult result = EcoHttpManager.getInstance().getHotItems(httpHelper, context, url);
            if (result.isSuccess()) {
                Object object = result.getResult();
                if (object instanceof String) {
                    String respone = (String) object;
                    Gson gson = new Gson();
                    resultModle = gson.fromJson(respone, new TypeToken<BaseModel<SearchResultTBModel>>() {
                    }.getType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultModle;
    }

}
