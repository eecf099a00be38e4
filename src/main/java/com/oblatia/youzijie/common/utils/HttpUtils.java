package com.oblatia.youzijie.common.utils;

public class HttpUtils {
}
