/*
 * Picks the build type string: "test" when the ConfigManager for the BeanManager context reports
 * isTest, otherwise "release". A patch set on changeQuickRedirect can take the call over.
 */
package com.oblatia.ecobase.utils;

import com.velmefen.supportlib.BeanManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.biz.config.ConfigManager;

public class BuildTypeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String RELEASE_TYPE = "release";
    public static final String TEST_TYPE = "test";

    public static String getBuildType() {
        // When changeQuickRedirect is set and PatchProxy accepts this call, the patch returns its
        // own value and the config check is skipped.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3947)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3947);
        } else if (ConfigManager.getInstance(BeanManager.getInstance().getContext()).isTest()) {
            return TEST_TYPE;
        } else {
            return RELEASE_TYPE;
        }
    }
}
