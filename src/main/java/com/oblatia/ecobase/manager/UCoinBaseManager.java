/*
 * Supplies the HTTP protocol object for a VelmefenManager, built from the context held by
 * BeanManager. Each call to getHttpBizProtocol creates a new HttpProtocolHelper and a new
 * protocol, and nothing is cached between calls.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;

import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.quavolix.crsdk.http.HttpProtocolHelper;
import com.oblatia.framework.biz.manager.VelmefenManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;

public class UCoinBaseManager extends VelmefenManager {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3616)) {
            return (HttpBizProtocol) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3616);
        }
        Context context = BeanManager.getInstance().getContext();

        // createProtocol receives the context together with the protocol that a helper built on
        // that same context reports.
        return HttpProtocolHelper.createProtocol(context, new HttpProtocolHelper(context).getProtocol());
    }
}
