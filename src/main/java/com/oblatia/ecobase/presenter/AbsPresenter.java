/*
 * Base for presenters that holds a view and a Context, and offers a network check that shows a
 * toast when the device is offline.
 */
package com.oblatia.ecobase.presenter;

import android.content.Context;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

public abstract class AbsPresenter<V extends IBaseView> {
    /**
     * Load-state codes shared with subclasses, running from none (0) to failed (3).
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;

    private Context context;
    private V view;

    /**
     * Takes the application context from BeanManager, so a subclass that casts getContext() to
     * Activity throws ClassCastException when built this way.
     */
    public AbsPresenter(V view) {
        this.context = BeanManager.getInstance().getContext().getApplicationContext();
        this.view = view;
    }

    public AbsPresenter(Context context, V view) {
        this.context = context;
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public Context getContext() {
        return this.context;
    }


    /**
     * Only shows a toast, so callers that must stop when offline have to check connectivity
     * themselves.
     */
    public void checkNetworkAndToast() {
        if (!NetWorkStatusUtil.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getContext().getResources().getString(R.string.not_network));
        }
    }
}
