package com.oblatia.framework.biz.ui;

public class VelmefenActivity extends android.support.v4.app.FragmentActivity {
}
