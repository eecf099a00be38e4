package com.oblatia.framework.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.ui.R;

/**
 * The state cover of a page: loading, no data, or no network (tap to retry, through the click
 * listener the page sets). Status 0 hides it.
 */
public class LoadingView extends LinearLayout {

    public static final int STATUS_HIDDEN = 0;
    public static final int STATUS_LOADING = 111101;
    public static final int STATUS_NODATA = 20200001;
    public static final int STATUS_NONETWORK = 30300001;

    private final ProgressBar progressBar;
    private final TextView textView;
    private int status = STATUS_HIDDEN;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.framework_loading_view, this, true);
        progressBar = (ProgressBar) findViewById(R.id.framework_loading_progress);
        textView = (TextView) findViewById(R.id.framework_loading_text);
        setVisibility(GONE);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        setStatus(status, null);
    }

    /** Shows the status with this text instead of its own (null or empty keeps its own). */
    public void setStatus(int status, String text) {
        this.status = status;
        if (status == STATUS_HIDDEN) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        progressBar.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
        if (text == null || text.length() == 0) {
            int res = status == STATUS_LOADING ? R.string.framework_loading
                    : status == STATUS_NONETWORK ? R.string.framework_loading_no_network : R.string.framework_loading_no_data;
            textView.setText(res);
        } else {
            textView.setText(text);
        }
    }

    /** As setStatus(int), for a page of this screen; nothing happens once the screen is finishing. */
    public void setStatus(Activity activity, int status) {
        setStatus(activity, status, null);
    }

    public void setStatus(Activity activity, int status, String text) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        setStatus(status, text);
    }

    public void hide() {
        setStatus(STATUS_HIDDEN);
    }
}
