/*
 * Puts a WebView inside the pull-to-refresh base so the page can be pulled down from its top; the
 * footer and pull-up are off. The inner WebView sets the shared scrolled flag on every scroll
 * change and clears it on each touch-down. isReadyForPullDown allows a pull only at scroll
 * position zero with the flag clear. A pull reloads nothing: the refresh listener ends the refresh
 * at once, and the chrome client also ends it whenever a page load reaches 100 percent.
 */
package com.oblatia.ecobase.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;

public class PullToRefreshWebView extends PullToRefreshBase {
    public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * True once the web view has scrolled since the last finger-down; InternalWebView writes it
	 * and isReadyForPullDown reads it.
	 */
	private boolean scrolled = false;

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
        // The refreshable view is always a WebView, which is why each constructor can cast
        // getRefreshableView() to WebView.
        return createWebView(context, attrs);
	}


	public PullToRefreshWebView(Context context) {
		super(context);
		// refreshListener and chromeClient are field initialisers that run only after super
		// returns, so each constructor attaches them here.
		setOnRefreshListener(refreshListener);
		((WebView) getRefreshableView()).setWebChromeClient(chromeClient);
	}

	public PullToRefreshWebView(Context context, int mode) {
		super(context, mode);
		setOnRefreshListener(refreshListener);
		((WebView) getRefreshableView()).setWebChromeClient(chromeClient);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnRefreshListener(refreshListener);
		((WebView) getRefreshableView()).setWebChromeClient(chromeClient);
	}

	@Override
	public boolean isFooterEnabled() {
		// The footer stays off, matching createFooterView returning null and isReadyForPullUp
		// returning false.
		return false;
	}

	protected WebView createWebView(Context context, AttributeSet attrs) {
        if( changeQuickRedirect!=null&& PatchProxy.isSupport(new Object[]{context,attrs},this,changeQuickRedirect,false,4223)){
            return (WebView) PatchProxy.accessDispatch(new Object[]{context,attrs},this,changeQuickRedirect,false,4223);
        }else {
            return new InternalWebView(context, attrs);
        }
	}

	@Override
	protected View createFooterView(Context context) {
		return null;
	}

	@Override
	protected boolean isReadyForPullDown() {
        if( changeQuickRedirect!=null&& PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,4224)){
            return ((Boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,4224)).booleanValue();
        }else {
            // Example: a fling that ends at the top leaves getScrollY() at 0 but scrolled still
            // true, so no pull starts until the next touch-down clears the flag.
            return ((WebView) getRefreshableView()).getScrollY() == 0 && !scrolled;
        }
	}

	@Override
	protected boolean isReadyForPullUp() {
		return false;
	}

	/**
	 * A non-static inner class, so it can write the outer scrolled field.
	 */
	final class InternalWebView extends WebView {
		public static ChangeQuickRedirect changeQuickRedirect;
		public InternalWebView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@TargetApi(Build.VERSION_CODES.CUPCAKE)
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            if( changeQuickRedirect!=null&& PatchProxy.isSupport(new Object[]{new Integer(l),new Integer(t),new Integer(oldl),new Integer(oldt)},this,changeQuickRedirect,false,4222)){
                PatchProxy.accessDispatchVoid(new Object[]{new Integer(l),new Integer(t),new Integer(oldl),new Integer(oldt)},this,changeQuickRedirect,false,4222);
            }else {
                scrolled = true;
                super.onScrollChanged(l, t, oldl, oldt);
            }
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
            if( changeQuickRedirect!=null&& PatchProxy.isSupport(new Object[]{event},this,changeQuickRedirect,false,4221)){
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{event},this,changeQuickRedirect,false,4221)).booleanValue();
            }else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only touch-down resets the flag; moves and releases leave whatever
                        // onScrollChanged set, and the event always reaches WebView's own
                        // handling.
                        scrolled = false;
                        break;
                    default:
                        break;
                }

                return super.onTouchEvent(event);
            }
		}
	}

	private final OnRefreshListener refreshListener = new OnRefreshListener() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onRefresh() {
            if( changeQuickRedirect!=null&& PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,4219)){
                PatchProxy.accessDispatchVoid(new Object[0],this,changeQuickRedirect,false,4219);
            }else {
                // The refresh ends as soon as it starts; nothing here reloads the page.
                onRefreshComplete();
            }
		}
	};

	private final WebChromeClient chromeClient = new WebChromeClient() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onProgressChanged(WebView view, int progress) {
            if( changeQuickRedirect!=null&& PatchProxy.isSupport(new Object[]{view,new Integer(progress)},this,changeQuickRedirect,false,4220)){
                PatchProxy.accessDispatchVoid(new Object[]{view,new Integer(progress)},this,changeQuickRedirect,false,4220);
            }else {
                // A load reaching 100 percent ends any pending refresh, including loads that were
                // not started by a pull.
                if (progress == 100) {
                    onRefreshComplete();
                }
            }
		}
	};

}
