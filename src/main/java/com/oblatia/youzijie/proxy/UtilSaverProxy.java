package com.oblatia.youzijie.proxy;

public class UtilSaverProxy {
}
