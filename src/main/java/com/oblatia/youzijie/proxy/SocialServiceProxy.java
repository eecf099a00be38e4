/*
 * Gives LocalSocialService callers the share module's SocialService: getSocialService prepares the
 * singleton for the given activity and returns the result of prepare typed as Object, unless a
 * Robust patch redirect takes the call.
 */
package com.oblatia.youzijie.proxy;

import android.app.Activity;

import com.velmefen.supportlib.LocalSocialService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.share.SocialService;

public class SocialServiceProxy implements LocalSocialService {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public Object getSocialService(Activity activity) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 4835)) {
			return (Object) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 4835);
		} else {
			return SocialService.getInstance().prepare(activity);
		}
	}
}
