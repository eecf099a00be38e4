package com.oblatia.youzijie.common.data;

/**
 * An answer whose data may come encrypted: error_code 0 is success; with mode 1 data is
 * encrypted text (HttpUtils.decrypt), otherwise plain JSON.
 */
public class EncryptDO {

    public int error_code;

    public int mode;

    public String data;
}
