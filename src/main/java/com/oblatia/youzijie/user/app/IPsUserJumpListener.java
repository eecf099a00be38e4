package com.oblatia.youzijie.user.app;

public interface IPsUserJumpListener {
}
