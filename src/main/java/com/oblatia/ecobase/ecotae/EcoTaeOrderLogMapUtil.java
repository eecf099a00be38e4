package com.oblatia.ecobase.ecotae;

import android.content.Context;

import com.oblatia.ecobase.event.PaymentFinishEvent;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the order log of a payment (pay_log): what was recorded when the item was opened, with the
 * payment's result code. Every screen that hears a payment hands it here; it is sent once.
 */
public class EcoTaeOrderLogMapUtil {

    private static PaymentFinishEvent lastLogged;

    public static void saveOrderLog(final Context context, Map<String, String> orderLogMap, PaymentFinishEvent event) {
        if (event == lastLogged) {
            return;
        }
        lastLogged = event;
        final Map<String, String> log = new HashMap<String, String>();
        if (orderLogMap != null) {
            log.putAll(orderLogMap);
        }
        log.put("result_code", String.valueOf(event.resultCode));
        ThreadUtil.addTask(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcoHttpManager.getInstance().getTabList(new HttpHelper(), context, new JSONObject(log).toString());
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }
}
