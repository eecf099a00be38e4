/*
 * Exposes, under the protocol name "EcoTaeStub", a single call that forwards a title, page,
 * context string and result code unchanged to EcoStatisticsManager.sendStatisticsFor.
 */
package com.oblatia.ecobase.proxy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.framework.summer.Protocol;

/**
 * 淘宝统计打点
 */
@Protocol("EcoTaeStub")
public class EcoTaeStubImp {
    public static ChangeQuickRedirect changeRedirect;

    public void sendStatistics(String title, String page, String context, int resultCode) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{title, page, context, new Integer(resultCode)}, this, changeRedirect, false, 3695)) {
            PatchProxy.accessDispatchVoid(new Object[]{title, page, context, new Integer(resultCode)}, this, changeRedirect, false, 3695);
        } else {
            // The arguments keep their order, and the context parameter here is a String, not an
            // Android Context.
            EcoStatisticsManager.getInstance().sendStatisticsFor(title, page, context, resultCode);
        }
    }
}
