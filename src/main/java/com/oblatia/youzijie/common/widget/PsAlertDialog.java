package com.oblatia.youzijie.common.widget;

public class PsAlertDialog {
}
