/*
 * Process-wide singleton that wires up the community module from the application context held by
 * BeanManager. initModules applies host configuration, initialises the photo controller, queues
 * cleanup of stale reading history and then hands the application context to the event receiver.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.api.API;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityEventReceiver;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityHomeController;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.biz.ui.photo.controller.PhotoController;

public class CommunityModuleController {
    private static CommunityModuleController instance;

    public static CommunityModuleController getInstance() {
        if (instance == null) {
            synchronized (CommunityModuleController.class) {
                if (instance == null) {
                    instance = new CommunityModuleController();
                }
            }
        }
        return instance;
    }

    private CommunityModuleController() {
    }

    public void initModules() {
        Context context = BeanManager.getInstance().getContext();
        API.applyHostConfig(context);

        PhotoController.getInstance(null).init(context);
        // This only queues a background task, so the call returns before any history is deleted.
        CommunityHomeController.getInstance().deleteExpiredHistory();

        // Calling getInstance here creates the receiver if needed, which registers it on the
        // default EventBus, and gives it the context its link-click routing uses.
        CommunityEventReceiver.getInstance().setContext(context.getApplicationContext());
    }
}
