/*
 * Hands a track record string to RptUtils.report and exposes that under the "MainStub" protocol
 * name; a Robust patch redirect, when it is installed and supports the method, takes the call
 * instead.
 */
package com.oblatia.youzijie.proxy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.youzijie.utils.RptUtils;

@Protocol("MainStub")
public class MainStubImp {
	public static ChangeQuickRedirect changeQuickRedirect;
	public void uploadTrackRecord(String trackRecord) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{trackRecord}, this, changeQuickRedirect, false, 4834)) {
			PatchProxy.accessDispatchVoid(new Object[]{trackRecord}, this, changeQuickRedirect, false, 4834);
		} else {
			RptUtils.report(trackRecord);
		}
	}
}
