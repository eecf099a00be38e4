package com.oblatia.youzijie.proxy;

import com.oblatia.app.common.sync.OnSyncTaskListener;
import com.oblatia.framework.summer.Protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of the account module's record sync ("AccountSyncStub", ISyncUiCallback). The
 * shop keeps no records of its own on the phone, so there is nothing to send: a sync counts none
 * and ends.
 */
@Protocol("AccountSyncStub")
public class AccountSyncStubImp {

    public List getAllRecordList() {
        return new ArrayList();
    }

    public void doSyncRecordToServerTask(OnSyncTaskListener listener) {
        listener.onRecordCount(0);
        listener.onEnd();
    }
}
