package com.velmefen.seeyou.message.app;

import com.oblatia.app.common.util.ExtendOperationController;
import com.velmefen.supportlib.BeanManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Brings the unread message count to the screens that show it.
 */
@Singleton
public class ShowMsgController {

    /**
     * The operation that tells screens to redraw their unread-message dot.
     */
    public static final int OPERATION_UNREAD_CHANGED = -4085;

    @Inject
    public ShowMsgController() {
    }

    /**
     * Reads the unread count from the app and posts it to the screens
     * ({@link #OPERATION_UNREAD_CHANGED}, with the count).
     */
    public void loadNewMessages() {
        ExtendOperationController.getInstance().execute(OPERATION_UNREAD_CHANGED, BeanManager.getInstance().getUnreadCount());
    }
}
