package com.oblatia.framework.ui.views;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text whose links are tappable without taking the rest of the text's clicks: a tap on a link
 * opens the link and marks the tap as a link click, so the view's own click listener can tell it
 * apart (isLinkClick) and reset the mark.
 */
public class CustomUrlTextView extends TextView {

    private boolean linkClick;

    public CustomUrlTextView(Context context) {
        super(context);
    }

    public CustomUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows text; with parseUrl its web addresses become tappable links.
     */
    public void setUrlText(String text, boolean parseUrl) {
        setText(text);
        if (parseUrl) {
            Linkify.addLinks(this, Linkify.WEB_URLS);
        }
    }

    public boolean isLinkClick() {
        return linkClick;
    }

    public void setLinkClick(boolean linkClick) {
        this.linkClick = linkClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if (event.getAction() == MotionEvent.ACTION_UP && text instanceof Spannable && getLayout() != null) {
            Layout layout = getLayout();
            int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] links = ((Spannable) text).getSpans(offset, offset, ClickableSpan.class);
            if (links.length > 0) {
                linkClick = true;
                if (!(getMovementMethod() instanceof LinkMovementMethod)) {
                    links[0].onClick(this);
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
