package com.oblatia.youzijie.common.data;

public class EncryptDO {
}
