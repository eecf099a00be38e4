package com.oblatia.youzijie.utils;

import com.oblatia.framework.biz.http.host.APIBase;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.task.TaskManager;

/**
 * Reports the modules' track records (what the user went through) to the statistics server.
 */
public class RptUtils {

    private static final APIBase TRACK_RECORD = new APIBase("SERVER_HAWKEYE", "/track_record", 1);

    /** Posts the record (JSON text) off the main thread; a failure is only logged. */
    public static void report(final String trackRecord) {
        if (trackRecord == null || trackRecord.length() == 0) {
            return;
        }
        TaskManager.getInstance().submit(TaskManager.buildName("report-track-record"), new Runnable() {
            @Override
            public void run() {
                try {
                    new HttpHelper().execute(TRACK_RECORD.getUrl(), TRACK_RECORD.getMethod(), null,
                            new JsonRequestParams(trackRecord));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
