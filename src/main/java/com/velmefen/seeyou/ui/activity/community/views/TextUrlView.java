package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import com.oblatia.framework.biz.event.MyURLSpanClickEvent;
import com.oblatia.framework.ui.views.CustomUrlTextView;

import de.greenrobot.event.EventBus;

/**
 * A topic's HTML content whose links are the app's: a tap on a link posts a MyURLSpanClickEvent
 * (the link, and the circle shown as its source) for the community's router to follow.
 */
public class TextUrlView extends CustomUrlTextView {

    private int blockId;

    public TextUrlView(Context context) {
        super(context);
    }

    public TextUrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The circle the text is shown in (the links' source). */
    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setHtmlText(String html) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    EventBus.getDefault().post(new MyURLSpanClickEvent(span.getURL(), blockId));
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
