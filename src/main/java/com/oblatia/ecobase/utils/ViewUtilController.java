/*
 * Drives a list's load-more footer through one shared instance. It inflates the footer layout and
 * keeps the root, progress bar, text and bottom spacer in fields. updateFooter switches the text
 * and spinner between normal, loading, complete and error. Call inflate before showBottomSpace,
 * because only inflate looks up the spacer. Exceptions in the spacer helpers, inflateWithLayout
 * and updateFooter are caught and printed, not thrown. Since every caller shares the fields, the
 * footer inflated or updated last owns them.
 */
package com.oblatia.ecobase.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.sdk.core.StringUtils;

/**
 * 加载更多View
 */
public class ViewUtilController {

    /**
     * Created lazily by getInstance and never replaced; reset clears the view fields, not the
     * instance.
     */
    private static ViewUtilController instance;// 唯一实例

    public static ViewUtilController getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (ViewUtilController.class) {//只有第一次才彻底执行这里的代码
                if (instance == null) {
                    instance = new ViewUtilController();
                }
            }
        }
        return instance;
    }

    private View rootView;

    private ProgressBar progressBar;
    private TextView loadMoreText;

    public enum ListViewFooterState {
        NORMAL, LOADING, COMPLETE, ERROR;
    }

    public View inflate(LayoutInflater lif) {
        // Inflated with a null parent, so the footer root's layout parameters are not applied
        // until the caller attaches it.
        rootView = lif.inflate(R.layout.listfooter_more, null);
        progressBar = (ProgressBar) rootView
                .findViewById(R.id.pull_to_refresh_progress);
        loadMoreText = (TextView) rootView.findViewById(R.id.load_more);

        hideBottomSpace();
        return rootView;
    }

    private View bottomSpace;

    private void hideBottomSpace() {
        try {
            // Looked up only here. A layout without viewBottomSpace leaves bottomSpace null, and
            // the resulting NullPointerException is caught.
            bottomSpace = rootView.findViewById(R.id.viewBottomSpace);
            bottomSpace.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showBottomSpace() {
        try {
            // Acts on the spacer found by the latest inflate. inflateWithLayout does not look it
            // up, and a null spacer only prints a stack trace.
            bottomSpace.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public View inflateWithLayout(LayoutInflater lif, int layout) {
        try {
            // Unlike inflate, the bottom spacer is neither looked up nor hidden. The layout needs
            // the pull_to_refresh_progress and load_more ids for updateFooter to work.
            rootView = lif.inflate(layout, null);
            progressBar = (ProgressBar) rootView
                    .findViewById(R.id.pull_to_refresh_progress);
            loadMoreText = (TextView) rootView.findViewById(R.id.load_more);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void reset() {
        // bottomSpace is left as it is.
        rootView = null;
        progressBar = null;
        loadMoreText = null;
    }

    /**
     * 刷新FooterView当前的显示状态
     *
     * @param state
     */
    public void updateFooter(View view, ListViewFooterState state, String text) {
        try {

            // The views are looked up again from the given view and overwrite the shared fields,
            // so any footer carrying these ids works, not only one inflated here.
            loadMoreText = (TextView) view.findViewById(R.id.load_more);
            progressBar = (ProgressBar) view
                    .findViewById(R.id.pull_to_refresh_progress);
            view.setVisibility(View.VISIBLE);
            loadMoreText.setVisibility(View.VISIBLE);
            // NORMAL blanks the text but keeps it visible. The other states show text when it is
            // non-empty and a default message otherwise. Only LOADING shows the spinner; the
            // others make it INVISIBLE, which keeps its space.
            if (state == ListViewFooterState.NORMAL) {
                loadMoreText.setText("");
                progressBar.setVisibility(View.INVISIBLE);
            } else if (state == ListViewFooterState.LOADING) {
                if (StringUtils.isEmpty(text)) {
                    loadMoreText.setText("正在加载更多...");
                } else {
                    loadMoreText.setText(text);
                }
                progressBar.setVisibility(View.VISIBLE);
            } else if (state == ListViewFooterState.COMPLETE) {
                if (StringUtils.isEmpty(text)) {
                    loadMoreText.setText("没有更多数据啦~");
                } else {
                    loadMoreText.setText(text);
                }
                progressBar.setVisibility(View.INVISIBLE);
            } else if (state == ListViewFooterState.ERROR) {
                if (StringUtils.isEmpty(text)) {
                    loadMoreText.setText("加载失败！");
                } else {
                    loadMoreText.setText(text);
                }
                progressBar.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether some part of the view is shown inside the activity's window.
     */
    public static boolean isVisibleOnScreen(View view, Activity activity) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect window = new Rect();
        // window receives the part of the activity's window that is not hidden by system
        // decorations.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(window);
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when the view is wholly clipped, so the overlap test
        // runs only for a view with some visible area.
        return view.getGlobalVisibleRect(rect) && Rect.intersects(rect, window);
    }

    /**
     * Sets the text view's compound drawables at their own size (null leaves that side empty).
     */
    public static void setCompoundDrawables(TextView textView, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        Drawable[] drawables = {left, top, right, bottom};
        for (Drawable d : drawables) {
            if (d != null) {
                // TextView.setCompoundDrawables draws with each drawable's existing bounds, so
                // every non-null drawable is first sized to its intrinsic width and height.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
        }
        textView.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * Shows the count on the badge ("99+" above 99); a count of 0 or less hides it.
     */
    public void setBadge(Context context, TextView badge, int count) {
        if (count <= 0) {
            badge.setVisibility(View.GONE);
        } else {
            // Example: 5 shows "5", and 100 shows "99+".
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        }
    }
}
