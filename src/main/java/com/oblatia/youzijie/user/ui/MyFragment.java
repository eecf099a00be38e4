package com.oblatia.youzijie.user.ui;

public class MyFragment {
}
