package com.oblatia.youzijie.user.http;

public class EcoUserHttpHelper {
}
