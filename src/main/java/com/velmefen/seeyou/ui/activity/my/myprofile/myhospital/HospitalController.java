package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;

import com.velmefen.seeyou.account.http.API;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hospitals of a city, from the data server.
 */
public class HospitalController {

    private static HospitalController instance;

    public static synchronized HospitalController getInstance() {
        if (instance == null) {
            instance = new HospitalController();
        }
        return instance;
    }

    /**
     * Waits for the answer (call it off the main thread).
     *
     * @param cityId the city's region code
     * @return the hospitals, or null when the request failed
     */
    public List<HospitalModel> getHospitals(Context context, int cityId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("city_id", String.valueOf(cityId));
        HttpResult<List<HospitalModel>> result = new AccountHttpManager(context).requestModelList(new HttpHelper(),
                API.hospitals.getUrl(), API.hospitals.getMethod(), new RequestParams(params), HospitalModel.class);
        return result.isSuccess() ? result.getResult() : null;
    }
}
