/*
 * Hosts one channel page, either the brand-group fragment or a general channel fragment, chosen
 * from the launch extras. onCreate first builds channelTypeDo from the intent; the title bar and
 * the fragment both read it afterwards, so that order must hold. createIntent and
 * createIntentWithExtras start this activity themselves and also return the intent. Channel type 3
 * and the isSign flag decide both the fragment class and whether the title bar shows its
 * right-hand button.
 */
package com.quavolix.eco.ui.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.quavolix.eco.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

public class SaleChannelActivity extends EcoBaseActivity {
    public static ChangeQuickRedirect patchRedirect;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_home;
    }

    /**
     * Set once in onCreate; parseChannelTypeDo returns a new object even when reading the extras
     * fails.
     */
    SaleChannelTypeDo channelTypeDo;




    /**
     * Sets only uri-call-path to /brand, which parseChannelTypeDo turns into channel type 3. With
     * no channel_name given, the title falls back to the fixed brand name.
     */
    public static Intent createIntent(Context context) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 2671)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, 2671);
        }
        Bundle bundle = new Bundle();
        bundle.putString("uri-call-path","/brand");
        return createIntentWithExtras(context, bundle);
    }


    /**
     * Starts the activity before returning, so callers must not start the returned intent again.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. FLAG_ACTIVITY_CLEAR_TOP brings
     * an existing instance in the task to the top, clearing activities above it.
     */
    public static Intent createIntentWithExtras(Context context, Bundle bundle) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{context, bundle}, null, patchRedirect, true, 2672)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, bundle}, null, patchRedirect, true, 2672);
        }
        Intent intent = new Intent(context, SaleChannelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
        return intent;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 2673)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 2673);
            return;
        }
        super.onCreate(savedInstanceState);
        this.channelTypeDo = parseChannelTypeDo(getIntent());
        setupTitleBar();
        // The fragment is added on every creation with no custom args, so addFragment skips
        // setCustomArgs here.
        addFragment(null);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private void setupTitleBar() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 2674)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, patchRedirect, false, 2674);
            return;
        }
        String tmpTitle = "品牌团";
        if(!TextUtils.isEmpty(channelTypeDo.channel_name)) {
            tmpTitle = channelTypeDo.channel_name;
        }
        getTitleBar().setLeftButtonRes(R.drawable.back_layout)
            .setTitle(tmpTitle)
            .setLeftButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        // For type 3, the search button appears only when the stored index_category_switch
        // preference is true (false when unset). The sign page gets it regardless of type. In
        // every other case, -1 is passed to setRightButtonRes.
        if ((channelTypeDo.channel_type == 3 && Pref.getBoolean(getApplicationContext(), "index_category_switch", false)) || channelTypeDo.isSign) {
            getTitleBar().setRightButtonRes(R.drawable.apk_classify_search).setRightButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EcoStatisticsManager.getInstance().selectController("022");
                    Map<String, Object> maps = new ArrayMap<>();
                    maps.put("key","brand");
                    EcoStatisticsManager.getInstance().sendStatistics("003000",0,maps);
                    EcoUcoinGlobalListener.getInstance().openUri(context.getApplicationContext(), "oblatia:///sale/ecoClassify");
                }
            });
        } else {
            getTitleBar().setRightButtonRes(-1);
        }
    }

    private void addFragment(Bundle glob) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{glob}, this, patchRedirect, false, 2675)) {
            PatchProxy.accessDispatchVoid(new Object[]{glob}, this, patchRedirect, false, 2675);
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        SaleChannelFragment fragment;
        // Type 3 gets the brand fragment holding the parsed type; every other type gets a plain
        // channel fragment built from the same object.
        if (channelTypeDo.channel_type == 3) {
            fragment = SaleBrandFragment.createWithType(channelTypeDo);
        } else {
            fragment = SaleChannelFragment.newInstanceFromType(channelTypeDo);
        }
        if (null != glob) {
            fragment.setCustomArgs(glob);
        }
        fragmentTransaction.add(R.id.container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Launches marked as coming from a URI carry their values as call parameters that are parsed
     * from strings. Plain extras are read as longs that default to 0. Afterwards, uri-call-path is
     * copied to redirect_url and can override what was read.
     */
    private SaleChannelTypeDo parseChannelTypeDo(Intent intent) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, 2676)) {
            return (SaleChannelTypeDo) PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, 2676);
        }
        SaleChannelTypeDo channelTypeDo = new SaleChannelTypeDo();
        Bundle bundle = intent.getExtras();

        try {
            if (bundle!=null){
                if(UIInterpreterParam.isFromUri(bundle)) {
                    String tmp = EcoStringUtils.getCallParam("channel_type", bundle);
                    if(StringUtils.isNotEmpty(tmp)) {
                        // A non-numeric value makes Long.valueOf throw. The catch below prints the
                        // error, and the method returns the object filled so far.
                        channelTypeDo.channel_type = Long.valueOf(tmp);
                    }
                    tmp = EcoStringUtils.getCallParam("channel_id", bundle);
                    if(StringUtils.isNotEmpty(tmp)) {
                        channelTypeDo.id = Long.valueOf(tmp);
                    }
                    channelTypeDo.channel_name = EcoStringUtils.getCallParam("channel_name", bundle);
                } else {
                    channelTypeDo.channel_type = bundle.getLong("channel_type", 0);
                    channelTypeDo.id = bundle.getLong("channel_id", 0);
                    channelTypeDo.channel_name = bundle.getString("channel_name");
                }
            }



            // 品牌团或签到页的特殊标记
            String tmpUrl = bundle.getString("uri-call-path", "");
            channelTypeDo.redirect_url = tmpUrl;
            // Runs after the fields above, so /brand overrides any channel_type read from the
            // extras, and /sale/sign sets isSign without changing the type.
            if("/brand".equals(tmpUrl)) {
                channelTypeDo.channel_type = 3;
            } else if("/sale/sign".equals(tmpUrl)) {
                channelTypeDo.isSign = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return channelTypeDo;
    }


}
