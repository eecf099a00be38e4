package com.oblatia.app.common.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to the daily sign-in: whether it succeeded, the streak and the coins earned.
 */
public class UCoinSignInModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean isSuccess;
    public String message;
    /**
     * Days signed in a row before today.
     */
    public int continuous;
    /**
     * Days of the streak including today.
     */
    public int continuousCheck;
    public int realContinuous;
    public int todayCoin;
    public int extraCoin;
    public int totalCurrency;
    /**
     * Coins earned on each day of the streak.
     */
    public List<Integer> earnCoinList = new ArrayList<Integer>();

    /**
     * Reads the server's answer: the result under "data" when there is one, else the object
     * itself; a non-zero "code" or "status" false means failure, with "message" telling why.
     *
     * @param message shown when the answer has none of its own
     */
    public UCoinSignInModel(JSONObject json, String message) {
        this.message = json.optString("message", message);
        this.isSuccess = json.optInt("code", 0) == 0 && json.optBoolean("status", true);
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        continuous = data.optInt("continuous");
        continuousCheck = data.optInt("continuous_check");
        realContinuous = data.optInt("real_continuous");
        todayCoin = data.optInt("today_coin");
        extraCoin = data.optInt("extra_coin");
        totalCurrency = data.optInt("total_currency");
        JSONArray earn = data.optJSONArray("earn_coin");
        if (earn != null) {
            for (int i = 0; i < earn.length(); i++) {
                earnCoinList.add(earn.optInt(i));
            }
        }
    }
}
