package com.oblatia.framework.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.R;

/**
 * The "back to top" button of a list page. The page hands in the view holding the button
 * (id akey_top_button) and says when the button may show (show/hide) and how the list moves:
 * while the list is being scrolled towards its end the button stays out of the way, it comes
 * back when the list rests or is scrolled back. A tap tells the click listener.
 * The optional user layout (e.g. the user's avatar over the list) is shown and hidden apart.
 */
public class AKeyTopView {

    public View keyTopButton;
    private final RelativeLayout userLayout;
    private OnAKeyTopClickListener listener;
    private boolean shown;
    private boolean scrollUp;
    private boolean scrollIdle = true;
    private boolean hasUnread;

    /**
     * @param rootLayout the layer the page put under the button's view (left as it is)
     * @param userLayout the user layout, or null
     */
    public AKeyTopView(Context context, RelativeLayout rootLayout, RelativeLayout userLayout) {
        this.userLayout = userLayout;
    }

    /** Takes the view holding the button; the button starts hidden. */
    public void setTopView(View topView) {
        keyTopButton = topView.findViewById(R.id.akey_top_button);
        keyTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAKeyTopClick();
                }
            }
        });
        update();
    }

    public void setOnAKeyTopClickListener(OnAKeyTopClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        shown = true;
        update();
    }

    public void hide() {
        shown = false;
        update();
    }

    /** The finger moves the list towards its end (true) or back towards its top (false). */
    public void setScrollUp(boolean up) {
        this.scrollUp = up;
        if (up) {
            scrollIdle = false;
        }
        update();
    }

    public void setScrollIdle(boolean idle) {
        this.scrollIdle = idle;
        update();
    }

    /** While there are unread messages the message box takes the button's place. */
    public void setHasUnread(boolean hasUnread) {
        this.hasUnread = hasUnread;
        update();
    }

    public void showUserView() {
        if (userLayout != null) {
            userLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideUserView() {
        if (userLayout != null) {
            userLayout.setVisibility(View.GONE);
        }
    }

    private void update() {
        if (keyTopButton != null) {
            boolean visible = shown && !hasUnread && (scrollIdle || !scrollUp);
            keyTopButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnAKeyTopClickListener {
        void onAKeyTopClick();
    }
}
