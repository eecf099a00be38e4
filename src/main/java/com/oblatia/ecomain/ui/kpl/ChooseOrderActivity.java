/*
 * Offers two order-list options under a title chosen by the caller and sends a tap on either one
 * to a different order page after sending statistics. startWithTitle puts the title into the
 * launch intent under EXTRA_ORDER_TITLE, and start reuses it with the default choose_order string.
 * onCreate runs initTitle before bindViews, because bindViews reads orderTitle for the title bar.
 * The screen reuses the cart chooser's layout and view ids, with order labels in place of cart
 * labels, and logs under code "010". Each method with a patchRedirect check hands the call to
 * PatchProxy when the call is supported and skips its own body.
 */
package com.oblatia.ecomain.ui.kpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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

public class ChooseOrderActivity extends EcoBaseActivity implements View.OnClickListener {

    private TextView taobaoCartView;
    private TextView jingdongCartView;
    /**
     * Intent extra key; startWithTitle writes it and initTitle reads it.
     */
    public static final String EXTRA_ORDER_TITLE = "order_title";
    /**
     * Title shown in the title bar; initTitle sets it, and it stays null until onCreate has run
     * initTitle.
     */
    private String orderTitle;
    private String defaultTitle;

    public String getOrderTitle() {
        return orderTitle;
    }

    public static void startWithTitle(Context context, String title) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[] { context, title }, null, patchRedirect, true, 234)) {
            PatchProxy.accessDispatchVoid(new Object[] { context, title }, null, patchRedirect, true, 234);
            return;
        }
        // A null or empty title falls back to the choose_order string, so startWithTitle(ctx, "")
        // shows the same title as start(ctx).
        if (TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.choose_order);
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ORDER_TITLE, title);
        intent.setClass(context, ChooseOrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[] { context }, null, patchRedirect, true, 235)) {
            PatchProxy.accessDispatchVoid(new Object[] { context }, null, patchRedirect, true, 235);
            return;
        }
        // Passes the default string explicitly, although startWithTitle would put it in anyway for
        // an empty title.
        startWithTitle(context, context.getResources().getString(R.string.choose_order));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[] { savedInstanceState }, this, patchRedirect, false, 236)) {
            PatchProxy.accessDispatchVoid(new Object[] { savedInstanceState }, this, patchRedirect, false, 236);
            return;
        }
        super.onCreate(savedInstanceState);
        // initTitle must come first, because bindViews sets the title bar from orderTitle, which
        // is still null until initTitle runs.
        initTitle();
        bindViews();
    }

    private void initTitle() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 237)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 237);
            return;
        }
        Bundle extras = getIntent().getExtras();
        // context is not declared in this class, so it is a field inherited from the superclass
        // chain.
        defaultTitle = context.getResources().getString(R.string.choose_order);
        if (extras != null) {
            // getString with a default returns defaultTitle only when the key is missing or maps
            // to null; an empty string stored under the key would be kept, though startWithTitle
            // never stores one.
            orderTitle = extras.getString(EXTRA_ORDER_TITLE, defaultTitle);
        } else {
            // With no extras at all, for example an intent built without startWithTitle, the
            // default title is used.
            orderTitle = defaultTitle;
        }
    }

    private void bindViews() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 238)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 238);
            return;
        }
        taobaoCartView = (TextView) findViewById(R.id.tvTaobaoCart);
        jingdongCartView = (TextView) findViewById(R.id.tvJingdongCart);
        // Reads the orderTitle that initTitle set; for example, start(ctx) ends up showing the
        // choose_order string here.
        getTitleBar().setTitle(getOrderTitle());

        // Only the labels differ from the cart chooser; the fields keep their cart names because
        // the views come from the shared layout.
        taobaoCartView.setText(getResources().getString(R.string.choose_order_taobao));
        jingdongCartView.setText(getResources().getString(R.string.choose_order_jingdong));

        titleBarCommon.getIvLeft().setOnClickListener(this);
        taobaoCartView.setOnClickListener(this);
        jingdongCartView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choosecart;
    }

    public void authJdKpl(View view) {
    }

    @Override
    public void onClick(View v) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 239)) {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, patchRedirect, false, 239);
            return;
        }
        int id = v.getId();
        if (id == R.id.tvTaobaoCart) {
            // Sends the same "002000" and "003000" event codes as the cart chooser; only the
            // controller code "010" tells them apart.
            EcoStatisticsManager.getInstance().selectController("010");
            EcoStatisticsManager.getInstance().sendStatistics("002000", 0, EcoStatisticsManager.getInstance().createParams());
            // Opens the order list through AliTaeUtil with the arguments 0, true and null.
            AliTaeUtil.openMyOrders(this, 0, true, null);
        } else if (id == R.id.tvJingdongCart) {
            EcoStatisticsManager.getInstance().selectController("010");
            EcoStatisticsManager.getInstance().sendStatistics("003000", 0, EcoStatisticsManager.getInstance().createParams());
            BaseProxyDo baseProxyDo = new BaseProxyDo();
            baseProxyDo.tltle = "";
            baseProxyDo.tag = getClass().getSimpleName();
            // Same BaseProxyDo setup as the cart chooser, but the route is "/kepler/my/order" and
            // the tag becomes "ChooseOrderActivity".
            EcoActivityCtrl.getInstance().openUrlWithParams(this, "/kepler/my/order", baseProxyDo);

        }else if (id == R.id.baselayout_iv_left) {
            finish();
        }
    }

    @Override protected void onDestroy() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 240)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 240);
            return;
        }
        super.onDestroy();
        // Records the "010" code that onClick selected, after the base teardown.
        EcoStatisticsManager.getInstance().recordAction("010");
    }

    public static ChangeQuickRedirect patchRedirect;
}
