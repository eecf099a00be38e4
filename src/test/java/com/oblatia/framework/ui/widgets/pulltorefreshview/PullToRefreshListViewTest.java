package com.oblatia.framework.ui.widgets.pulltorefreshview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void pullingDownFarEnoughRefreshesOnceUntilComplete() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PullToRefreshListView view = new PullToRefreshListView(activity, null);
        view.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        final int[] refreshes = {0};
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });

        drag(view, 100, 120);
        assertEquals(0, refreshes[0]);
        assertFalse(view.isRefreshing());

        drag(view, 100, 700);
        assertEquals(1, refreshes[0]);
        assertTrue(view.isRefreshing());

        view.onRefreshComplete();
        assertFalse(view.isRefreshing());

        view.setPullToRefreshEnabled(false);
        drag(view, 100, 700);
        assertEquals(1, refreshes[0]);
    }
}
