package com.oblatia.youzijie.proxy;

import com.oblatia.app.common.util.ExtendOperationController;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells the tab pages of other modules to act (an operation of ExtendOperationController that
 * the page listens to).
 */
@Singleton
public class CompatInit {

    /** The brand tab's page loads anew. */
    public static final int OPERATION_REFRESH_BRAND = -4090;
    /** The community tab's page goes to its first page. */
    public static final int OPERATION_PRESS_COMMUNITY = -4091;

    @Inject
    public CompatInit() {
    }

    public void refreshBrandFragment() {
        ExtendOperationController.getInstance().execute(OPERATION_REFRESH_BRAND, null);
    }

    public void pressOneCommunityFragment() {
        ExtendOperationController.getInstance().execute(OPERATION_PRESS_COMMUNITY, null);
    }
}
