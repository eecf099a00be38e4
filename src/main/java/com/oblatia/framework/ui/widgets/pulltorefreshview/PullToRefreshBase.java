package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pull-to-refresh around a scrolling view (the refreshable view, made by the subclass). When the
 * view is at its top (isReadyForPullDown), pulling down shows a header; let go far enough and
 * the view is refreshing and the refresh listener is told. In the pull-up mode the same works at
 * the bottom with the footer (e.g. to load more). onRefreshComplete hides the header again.
 * Views inflated into it from a layout go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
    public static final int MODE_PULL_UP_TO_REFRESH = 0x2;

    static final int STATE_RESET = 0;
    static final int STATE_PULL_TO_REFRESH = 1;
    static final int STATE_RELEASE_TO_REFRESH = 2;
    static final int STATE_REFRESHING = 3;

    private T refreshableView;
    private View headerView;
    private View footerView;
    private int headerHeight;
    private final int mode;
    private int state = STATE_RESET;
    /** +1 while pulling down at the top, -1 while pulling up at the bottom. */
    private int pullDirection;
    private boolean pullToRefreshEnabled = true;
    private boolean disableScrollingWhileRefreshing = true;
    private float friction = 2.0f;
    private float initialY;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;
    private String pullLabel;
    private String releaseLabel;
    private String refreshingLabel;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, MODE_PULL_DOWN_TO_REFRESH);
    }

    public PullToRefreshBase(Context context, int mode) {
        super(context);
        this.mode = mode;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mode = MODE_PULL_DOWN_TO_REFRESH;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        pullLabel = context.getString(R.string.framework_pull_label);
        releaseLabel = context.getString(R.string.framework_release_label);
        refreshingLabel = context.getString(R.string.framework_refreshing_label);
        headerView = LayoutInflater.from(context).inflate(R.layout.framework_pull_header, this, false);
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        if (isFooterEnabled()) {
            footerView = createFooterView(context);
            if (footerView != null) {
                super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), footerView != null ? -headerHeight : getPaddingBottom());
        updateHeader();
    }

    /** Makes the view that scrolls and gets refreshed. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view is at its top, so that a pull down starts a refresh. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the refreshable view is at its bottom, so that a pull up starts a refresh. */
    protected abstract boolean isReadyForPullUp();

    /** The footer shown when pulling up; null for none. */
    protected View createFooterView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.framework_pull_header, this, false);
    }

    /** Whether there is a footer (only in a mode that pulls up). */
    public boolean isFooterEnabled() {
        return (mode & MODE_PULL_UP_TO_REFRESH) != 0;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        this.pullToRefreshEnabled = enabled;
    }

    /** Whether the refreshable view ignores touches while refreshing (default true). */
    public void setDisableScrollingWhileRefreshing(boolean disable) {
        this.disableScrollingWhileRefreshing = disable;
    }

    /** How much harder than the finger the header moves (default 2: half the distance). */
    public void setFriction(float friction) {
        this.friction = friction;
    }

    public void setPullLabel(String label) {
        this.pullLabel = label;
        updateHeader();
    }

    public void setReleaseLabel(String label) {
        this.releaseLabel = label;
        updateHeader();
    }

    public void setRefreshingLabel(String label) {
        this.refreshingLabel = label;
        updateHeader();
    }

    /** Shows or hides the "last refreshed" time under the label. */
    public void setRefreshingTimeVisibility(int visibility) {
        headerView.findViewById(R.id.framework_pull_time).setVisibility(visibility);
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /** Shows the header as refreshing, without telling the refresh listener. */
    public void setRefreshing() {
        pullDirection = 1;
        setState(STATE_REFRESHING);
        scrollTo(0, -headerHeight);
    }

    /** Ends a refresh: the header goes away and the last refresh time is noted. */
    public void onRefreshComplete() {
        if (state == STATE_REFRESHING) {
            ((TextView) headerView.findViewById(R.id.framework_pull_time)).setText(
                    getContext().getString(R.string.framework_refresh_time, new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date())));
        }
        setState(STATE_RESET);
        smoothScrollToY(0);
    }

    /** Puts the view back to its first state: not refreshing, header hidden. */
    public void init() {
        setState(STATE_RESET);
        scrollTo(0, 0);
    }

    /** Lets go of the listener; called when the page is destroyed. */
    public void release() {
        onRefreshListener = null;
        clearAnimation();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup && child != headerView && child != footerView && child != refreshableView) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullToRefreshEnabled) {
            return false;
        }
        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing()) {
                    break;
                }
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && (mode & MODE_PULL_DOWN_TO_REFRESH) != 0 && isReadyForPullDown()) {
                        pullDirection = 1;
                        dragging = true;
                    } else if (dy < 0 && footerView != null && isReadyForPullUp()) {
                        pullDirection = -1;
                        dragging = true;
                    }
                    if (dragging) {
                        initialY = lastY = ev.getY();
                    }
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullToRefreshEnabled) {
            return false;
        }
        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // no view under the finger took the touch: keep it, so that a pull can start from it
                initialY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !onInterceptTouchEvent(ev)) {
                    return false;
                }
                lastY = ev.getY();
                float pulled = (lastY - initialY) * pullDirection / friction;
                pulled = Math.max(pulled, 0);
                scrollTo(0, (int) (-pulled * pullDirection));
                if (!isRefreshing()) {
                    setState(pulled >= headerHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (state == STATE_RELEASE_TO_REFRESH) {
                    setState(STATE_REFRESHING);
                    smoothScrollToY(-headerHeight * pullDirection);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else {
                    setState(STATE_RESET);
                    smoothScrollToY(0);
                }
                return true;
            default:
                return false;
        }
    }

    private void setState(int state) {
        this.state = state;
        updateHeader();
    }

    private void updateHeader() {
        for (View v : new View[]{headerView, footerView}) {
            if (v == null) {
                continue;
            }
            TextView label = (TextView) v.findViewById(R.id.framework_pull_label);
            ProgressBar progress = (ProgressBar) v.findViewById(R.id.framework_pull_progress);
            if (label == null || progress == null) {
                continue;
            }
            label.setText(state == STATE_REFRESHING ? refreshingLabel : state == STATE_RELEASE_TO_REFRESH ? releaseLabel : pullLabel);
            progress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        }
    }

    private void smoothScrollToY(final int y) {
        final int from = getScrollY();
        if (from == y) {
            return;
        }
        android.animation.ValueAnimator anim = android.animation.ValueAnimator.ofInt(from, y);
        anim.setDuration(200);
        anim.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        anim.start();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
