package com.oblatia.youzijie.data;

public class SkinPackageConfigModel {
}
