package com.oblatia.framework.biz.ui;

public class VelmefenFragment extends android.support.v4.app.Fragment {
}
