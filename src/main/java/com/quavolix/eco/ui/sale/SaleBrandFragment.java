/*
 * Brand-group variant of the channel page whose only behavioural change is that hideNotify forces
 * the channel type to 3, with the fixed brand name, before the parent method runs. Its two
 * builders set it up differently: parseArguments sets a Bundle as arguments, while createWithType
 * sets the type object directly.
 */
package com.quavolix.eco.ui.sale;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.model.SaleChannelTypeDo;

/**
 * 品牌团频道页
 */
public class SaleBrandFragment extends SaleChannelFragment {
    public static ChangeQuickRedirect patchRedirect5;

    /**
     * Builds the brand-group page with the bundle as arguments.
     */
    public static SaleChannelFragment parseArguments(Bundle bundle) {
        if (patchRedirect5 != null && PatchProxy.isSupport(new Object[]{bundle}, null, patchRedirect5, true, 2666)) {
            return (SaleChannelFragment) PatchProxy.accessDispatch(new Object[]{bundle}, null, patchRedirect5, true, 2666);
        }
        SaleChannelFragment fragment = new SaleBrandFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Likewise builds the brand-group page, holding the given type and with no arguments set.
     */
    public static SaleChannelFragment createWithType(SaleChannelTypeDo channelTypeDo) {
        if (patchRedirect5 != null && PatchProxy.isSupport(new Object[]{channelTypeDo}, null, patchRedirect5, true, 2667)) {
            return (SaleChannelFragment) PatchProxy.accessDispatch(new Object[]{channelTypeDo}, null, patchRedirect5, true, 2667);
        }
        SaleChannelFragment fragment = new SaleBrandFragment();
        fragment.setChannelType(channelTypeDo);
        return fragment;
    }

    @Override
    public SaleChannelTypeDo hideNotify() {
        if (patchRedirect5 != null && PatchProxy.isSupport(new Object[0], this, patchRedirect5, false, 2668)) {
            return (SaleChannelTypeDo) PatchProxy.accessDispatch(new Object[0], this, patchRedirect5, false, 2668);
        }
        // A null type is created fresh, and a type of, say, 5 becomes 3 with the fixed name, while
        // a type already at 3 keeps its own name. Either way super.hideNotify always sees type 3.
        if (null == channelType) {
            channelType = new SaleChannelTypeDo();
            channelType.channel_type = 3;
            channelType.channel_name = "品牌团";
        } else if(channelType.channel_type != 3) {
            channelType.channel_type = 3;
            channelType.channel_name = "品牌团";
        }
        return super.hideNotify();
    }
}
