package com.oblatia.youzijie.common.ui;

import android.os.Bundle;

import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.youzijie.common.app.PSDagger;

import butterknife.ButterKnife;

/**
 * Base of the app shell's screens: a module screen (title bar over the content, the app's events)
 * whose @Inject fields the app's object graph fills before it is created, and whose @Bind views
 * are bound once its content is set.
 */
public class PomeloStreetActivity extends PeriodBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PSDagger.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }
}
