package com.oblatia.youzijie.utils;

public interface IGlobalJumpListener {
}
