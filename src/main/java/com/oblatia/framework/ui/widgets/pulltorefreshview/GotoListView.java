package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The list of a topic's floors. It tells its direction listener which way the finger moves the
 * list: towards its end (up) or back towards its top.
 */
public class GotoListView extends ListView {

    private OnDirectionListener directionListener;
    private float lastY;

    public GotoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirectionListener(OnDirectionListener listener) {
        this.directionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - lastY;
            if (dy != 0 && directionListener != null) {
                directionListener.onDirection(dy < 0);
            }
            lastY = ev.getY();
        }
        return super.onTouchEvent(ev);
    }

    public interface OnDirectionListener {
        /** up: the finger moves the list towards its end. */
        void onDirection(boolean up);
    }
}
