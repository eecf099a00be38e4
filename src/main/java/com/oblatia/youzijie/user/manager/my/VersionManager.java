package com.oblatia.youzijie.user.manager.my;

public class VersionManager {
}
