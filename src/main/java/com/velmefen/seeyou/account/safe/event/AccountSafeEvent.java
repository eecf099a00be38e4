package com.velmefen.seeyou.account.safe.event;

import com.velmefen.seeyou.account.safe.bean.AccountBindingDeviceModel;

import java.util.List;

/**
 * Posted by AccountSafeController when a request about the protected devices succeeded: type 0
 * the devices, 1 the devices of one id, 2 protection switched, 4 a device removed.
 */
public class AccountSafeEvent {
    public int type;
    /** the devices (types 0 and 1), else null */
    public List<AccountBindingDeviceModel> devices;

    public AccountSafeEvent(int type) {
        this(type, null);
    }

    public AccountSafeEvent(int type, List<AccountBindingDeviceModel> devices) {
        this.type = type;
        this.devices = devices;
    }
}
