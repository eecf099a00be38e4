package com.oblatia.youzijie.app;

public class AppInitManager {
}
