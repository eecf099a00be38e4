package com.oblatia.youzijie.common.app;

public enum API {
    ;
}
