package com.oblatia.youzijie.common.ui;

import android.app.Activity;
import android.os.Bundle;

import com.oblatia.framework.biz.ui.VelmefenFragment;
import com.oblatia.youzijie.common.app.PSDagger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the app shell's pages: the app's object graph fills their @Inject fields when they are
 * attached, and a page with onEvent… methods hears the app's events while it exists.
 */
public class PsFragment extends VelmefenFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        PSDagger.getInstance().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // the page has no onEvent methods
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
