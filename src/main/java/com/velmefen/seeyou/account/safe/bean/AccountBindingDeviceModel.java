package com.velmefen.seeyou.account.safe.bean;

import java.io.Serializable;

/**
 * A device that account protection lets in (one entry of /v2/protect's data).
 */
public class AccountBindingDeviceModel implements Serializable {
    /** the device's id, which removes it again */
    public String openudid;
    public String device_name;
    public String created_at;
}
