/*
 * Turns a redirect URL into the fragment for a sale page, chosen by the URL's path. createFragment
 * parses the URL into a parameter map and adds the full URL, the path and a JSON form of the URI
 * parameters. It then routes to one of several private builders, each of which converts the map
 * into a Bundle through the inherited toBundle and passes it to a fragment's static constructor. A
 * single instance, created when the class loads, is shared through getInstance and keeps no
 * per-call state. Guarded methods first check patchRedirect4 and return PatchProxy's dispatched
 * result when it reports support.
 */
package com.quavolix.eco.ui.factory;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.quavolix.ecoucoin.ui.SpecialConcertFragment;
import com.quavolix.eco.ui.TodaySaleHuodongFragment;
import com.quavolix.eco.ui.sale.SaleBrandFragment;
import com.quavolix.eco.ui.sale.SaleChannelFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.ui.EcoEmbedPadWebFragment;
import com.oblatia.ecobase.ui.EcoEmbedWebViewFragment;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.framework.uriprotocol.UriInterpreter;

import java.util.Map;

import org.json.JSONObject;

/**
 * Fragment工厂类
 *
 */
public class EcoFragmentFactory extends IFragmentFactory {
    public static ChangeQuickRedirect patchRedirect4;


    private static final String REDIRECT_URL_KEY = "redirect_url";

    /**
     * The private constructor keeps this the only instance.
     */
    private static EcoFragmentFactory instance = new EcoFragmentFactory();

    private EcoFragmentFactory() {

    }

    public static EcoFragmentFactory getInstance() {
        return instance;
    }

    /**
     * For example, a path of /webview goes to createWebFragment, as do /ebweb and /web. Any path
     * not listed here falls back to a channel page.
     */
    @Override
    protected Fragment createFragment(String url) {
        if (patchRedirect4 != null && PatchProxy.isSupport(new Object[]{url}, this, patchRedirect4, false, 2655)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect4, false, 2655);
        }
        Uri uri = Uri.parse(url);
        String completePath = uri.getPath();
        Map<String, String> paramsList = EcoStringUtils.parseParamsSorted(url);
        // Written after parsing, so these keys replace any same-named keys parsed from the URL.
        paramsList.put(REDIRECT_URL_KEY, url);
        paramsList.put("uri-call-path", completePath);
        // If building the JSON fails, the error is printed and uri-call-param is left out; the
        // fragment is still created.
        try {
            JSONObject jsonObject=new JSONObject(UriInterpreter.getParamMap(uri));
            paramsList.put("uri-call-param",jsonObject.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        Fragment fragment;
        switch (completePath) {
            case "/sale/channel":
                fragment = createSaleChannelFragment(paramsList);
                break;
            case "/brand":
                fragment = createSaleBrandFragment(paramsList);
                break;
            case "/sale/session":
                fragment = createSpecialConcertFragment(paramsList);
                break;
            case "/sale/activity":
                fragment = createTodaySaleFragment(paramsList);
                break;
            case "/ebweb":
                fragment = createWebFragment(paramsList);
                break;
            case "/webview":
                fragment = createWebFragment(paramsList);
                break;
            case "/web":
                fragment = createWebFragment(paramsList);
                break;
            default:
                fragment = createSaleChannelFragment(paramsList);
                break;

        }
        return fragment;
    }

    @Override
    protected Fragment createDefaultFragment() {
        if (patchRedirect4 != null && PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, 2656)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, 2656);
        }
        // A null map makes toBundle return an empty Bundle, so this channel page starts with no
        // parameters.
        return createSaleChannelFragment(null);
    }

    private SpecialConcertFragment createSpecialConcertFragment(Map<String, String> paramsList) {
        if (patchRedirect4 != null && PatchProxy.isSupport(new Object[]{paramsList}, this, patchRedirect4, false, 2657)) {
            return (SpecialConcertFragment) PatchProxy.accessDispatch(new Object[]{paramsList}, this, patchRedirect4, false, 2657);
        }
        SpecialConcertFragment fragment = SpecialConcertFragment.newInstance(toBundle(paramsList), true);
        return fragment;
    }


    private SaleChannelFragment createSaleChannelFragment(Map<String, String> paramsList) {
        if (patchRedirect4 != null && PatchProxy.isSupport(new Object[]{paramsList}, this, patchRedirect4, false, 2658)) {
            return (SaleChannelFragment) PatchProxy.accessDispatch(new Object[]{paramsList}, this, patchRedirect4, false, 2658);
        }
        SaleChannelFragment fragment = SaleChannelFragment.newInstanceFromBundle(toBundle(paramsList));
        return fragment;
    }


    /**
     * Declared as SaleChannelFragment because SaleBrandFragment.parseArguments returns that type,
     * though the object built is a SaleBrandFragment.
     */
    private SaleChannelFragment createSaleBrandFragment(Map<String, String> paramsList) {
        if (patchRedirect4 != null && PatchProxy.isSupport(new Object[]{paramsList}, this, patchRedirect4, false, 2659)) {
            return (SaleChannelFragment) PatchProxy.accessDispatch(new Object[]{paramsList}, this, patchRedirect4, false, 2659);
        }
        SaleChannelFragment fragment = SaleBrandFragment.parseArguments(toBundle(paramsList));
        return fragment;
    }

    private TodaySaleHuodongFragment createTodaySaleFragment(Map<String, String> paramsList) {
        if (patchRedirect4 != null && PatchProxy.isSupport(new Object[]{paramsList}, this, patchRedirect4, false, 2660)) {
            return (TodaySaleHuodongFragment) PatchProxy.accessDispatch(new Object[]{paramsList}, this, patchRedirect4, false, 2660);
        }
        TodaySaleHuodongFragment fragment = TodaySaleHuodongFragment.newInstance(toBundle(paramsList), true);
        return fragment;
    }

    private EcoEmbedWebViewFragment createEmbedWebViewFragment(Map<String, String> paramsList) {
        if (patchRedirect4 != null && PatchProxy.isSupport(new Object[]{paramsList}, this, patchRedirect4, false, 2661)) {
            return (EcoEmbedWebViewFragment) PatchProxy.accessDispatch(new Object[]{paramsList}, this, patchRedirect4, false, 2661);
        }
        EcoEmbedWebViewFragment webViewFragment = EcoEmbedWebViewFragment.newInstance(toBundle(paramsList));
        return webViewFragment;
    }

    private EcoEmbedPadWebFragment createEmbedPadWebFragment(Map<String, String> paramsList) {
        if (patchRedirect4 != null && PatchProxy.isSupport(new Object[]{paramsList}, this, patchRedirect4, false, 2662)) {
            return (EcoEmbedPadWebFragment) PatchProxy.accessDispatch(new Object[]{paramsList}, this, patchRedirect4, false, 2662);
        }
        EcoEmbedPadWebFragment webViewFragment = EcoEmbedPadWebFragment.newInstance2(toBundle(paramsList));
        return webViewFragment;
    }

    /**
     * The choice is a plain substring test on the whole URL, so "padding" anywhere in it, in the
     * path or the query, selects the padded web page. A null or empty URL selects the plain web
     * view.
     */
    private EcoEmbedWebViewFragment createWebFragment(Map<String, String> paramsList) {
        if (patchRedirect4 != null && PatchProxy.isSupport(new Object[]{paramsList}, this, patchRedirect4, false, 2663)) {
            return (EcoEmbedWebViewFragment) PatchProxy.accessDispatch(new Object[]{paramsList}, this, patchRedirect4, false, 2663);
        }
        if (!TextUtils.isEmpty(paramsList.get(REDIRECT_URL_KEY)) && paramsList.get(REDIRECT_URL_KEY).contains("padding")) {
            return createEmbedPadWebFragment(paramsList);
        } else {
            return createEmbedWebViewFragment(paramsList);
        }
    }
}
