package com.oblatia.youzijie.common.app;

public interface IPsCommonJumpListener {
}
