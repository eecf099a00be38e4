/*
 * A callback's failure code or success data is appended to answers. next() waits for exactly one
 * more answer and returns it, so every model call must be followed by one next() in order. The
 * sequence: a short phone number is refused with 400, then a valid order is created and cancelled.
 * A second cancel of that order gives 409, and cancelling an unknown order gives 404.
 */
package com.oblatia.ecobase.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

/**
 * Recharge orders through DataManager's envelope: the server's refusals reach the caller with their
 * code; a created order can be cancelled once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class RechargeModelTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    /**
     * Shared by all callbacks, so an answer's index is its call order.
     */
    private final List<Object> answers = new ArrayList<Object>();

    private LoadCallBack<String> callBack() {
        return new LoadCallBack<String>() {
            @Override
            public void loadFail(int code, String msg) {
                answers.add(code);
            }

            @Override
            public void loadSyccess(String data) {
                answers.add(data);
            }
        };
    }

    private Object next() throws Exception {
        // The target size is fixed before waiting, so the returned item is the one answer added
        // after this call. Example: with two answers present, it waits for three and returns index
        // 2.
        final int count = answers.size() + 1;
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() >= count;
            }
        });
        return answers.get(count - 1);
    }

    @Test
    public void refusalsCarryTheServersCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RechargeModel model = new RechargeModel();
        TreeMap<String, String> order = new TreeMap<String, String>();
        order.put("sku_id", "20750");
        // "123" is too short for a phone number, so the server refuses the order.
        order.put("recharge_phone", "123");

        model.createOrder(order, callBack());
        assertEquals(400, next());
        // The same map is reused with only the phone replaced, so sku_id stays 20750.
        order.put("recharge_phone", "13800000000");
        model.createOrder(order, callBack());
        String created = (String) next();
        String sn = new org.json.JSONObject(created).getString("order_sn");
        model.cancelOeder(sn, callBack());
        // The first cancel's answer is only waited for, so the second cancel starts after it.
        next();
        model.cancelOeder(sn, callBack());
        // Cancelling the same order again is refused with 409.
        assertEquals(409, next());
        model.cancelOeder("1", callBack());
        // An order number the server never created gives 404.
        assertEquals(404, next());
    }
}
