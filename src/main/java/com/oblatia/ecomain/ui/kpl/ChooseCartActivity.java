/*
 * Shows a screen with two cart options and sends a tap on either one to a different cart page,
 * after first sending statistics. start launches it in a new task. onCreate calls bindViews, which
 * fills in the title and option labels and makes this activity the click listener for both options
 * and for the title bar's left icon. onClick chooses the action by view id, and onDestroy records
 * the same "009" controller code that onClick selects. Every method except getLayoutId first
 * checks the static patchRedirect; when it supports the call, the call goes to PatchProxy and the
 * method returns without running its own body.
 */
package com.oblatia.ecomain.ui.kpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.proxy.model.BaseProxyDo;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecomain.R;

public class ChooseCartActivity extends EcoBaseActivity implements View.OnClickListener {

    private TextView taobaoCartView;
    private TextView jingdongCartView;

    /**
     * Builds an explicit intent for this class; FLAG_ACTIVITY_NEW_TASK lets a context that is not
     * an activity, such as the application, start it.
     */
    public static void start(Context context) {
        // The null target and the true flag fit this method being static, unlike the instance
        // methods below, which pass this and false.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[] { context }, null, patchRedirect, true, 229)) {
            PatchProxy.accessDispatchVoid(new Object[] { context }, null, patchRedirect, true, 229);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ChooseCartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[] { savedInstanceState }, this, patchRedirect, false, 230)) {
            PatchProxy.accessDispatchVoid(new Object[] { savedInstanceState }, this, patchRedirect, false, 230);
            return;
        }
        super.onCreate(savedInstanceState);
        bindViews();
    }

    /**
     * Looks up the two option views and sets the title and labels from string resources. It then
     * registers this activity as the listener on both options and on the left title-bar icon, so
     * onClick receives all three.
     */
    private void bindViews() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 231)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 231);
            return;
        }
        taobaoCartView = (TextView) findViewById(R.id.tvTaobaoCart);
        jingdongCartView = (TextView) findViewById(R.id.tvJingdongCart);
        titleBarCommon.getTitle().setText(R.string.choose_cart);
        taobaoCartView.setText(getResources().getString(R.string.choose_cart_taobao));
        jingdongCartView.setText(getResources().getString(R.string.choose_cart_jingdong));

        titleBarCommon.getIvLeft().setOnClickListener(this);
        taobaoCartView.setOnClickListener(this);
        jingdongCartView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        // ChooseOrderActivity returns this same layout, so both screens share the tvTaobaoCart and
        // tvJingdongCart ids.
        return R.layout.activity_choosecart;
    }

    @Override public void onClick(View v) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 232)) {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, patchRedirect, false, 232);
            return;
        }
        // Dispatches on the view id; a click on any other view falls through all branches and does
        // nothing.
        int id = v.getId();
        if (id == R.id.tvTaobaoCart) {
            // Both option branches select the same controller code and differ only in the event
            // code passed to sendStatistics.
            EcoStatisticsManager.getInstance().selectController("009");
            EcoStatisticsManager.getInstance().sendStatistics("002000", 0, EcoStatisticsManager.getInstance().createParams());
            // Opens the cart through AliTaeUtil with null as the second argument.
            AliTaeUtil.openMyCart(this, null);
        } else if (id == R.id.tvJingdongCart) {
            EcoStatisticsManager.getInstance().selectController("009");
            EcoStatisticsManager.getInstance().sendStatistics("003000", 0, EcoStatisticsManager.getInstance().createParams());
            // The cart route goes through EcoActivityCtrl with a BaseProxyDo whose tag is this
            // class's simple name, "ChooseCartActivity", and whose tltle is empty.
            BaseProxyDo baseProxyDo = new BaseProxyDo();
            baseProxyDo.tltle = "";
            baseProxyDo.tag = getClass().getSimpleName();
            EcoActivityCtrl.getInstance().openUrlWithParams(this, "/kepler/my/cart", baseProxyDo);
        }else if (id == R.id.baselayout_iv_left) {
            // The left title-bar icon only closes this screen.
            finish();
        }
    }

    @Override protected void onDestroy() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 233)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 233);
            return;
        }
        super.onDestroy();
        // Records the same "009" code that onClick selected, after the base teardown has run.
        EcoStatisticsManager.getInstance().recordAction("009");
    }

    public static ChangeQuickRedirect patchRedirect;
}
