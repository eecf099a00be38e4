package com.oblatia.youzijie.utils;

public class RptUtils {
}
