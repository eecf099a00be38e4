package com.oblatia.youzijie.message;

import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.util.ExtendOperationController;
import com.velmefen.seeyou.message.app.ShowMsgController;
import com.velmefen.supportlib.BeanManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Puts the unread message count on the screens (their message dot, ShowMsgController's
 * operation).
 */
@Singleton
public class MsgCompatController {

    @Inject
    public MsgCompatController() {
    }

    /** Shows the unread count (0 hides the dot). */
    public void updateRedNum(PeriodBaseActivity activity, boolean isShowRedNum) {
        ExtendOperationController.getInstance().execute(ShowMsgController.OPERATION_UNREAD_CHANGED,
                isShowRedNum ? BeanManager.getInstance().getUnreadCount() : 0);
    }
}
