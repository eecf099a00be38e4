package com.oblatia.youzijie.common.ui;

public class PomeloStreetActivity {
}
