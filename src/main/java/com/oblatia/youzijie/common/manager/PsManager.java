package com.oblatia.youzijie.common.manager;

public class PsManager {
}
