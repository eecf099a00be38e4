package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A reply box that can start with a reference ("@name:") to the reply being answered. The
 * reference is one block: the cursor cannot enter it and deleting any of it removes all of it
 * and the referenced id (-1 = no reference).
 */
public class CursorWatcherEditText extends EditText {

    private int mRefrenceId = -1;
    private ReferenceSpan referenceSpan;

    public CursorWatcherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (referenceSpan == null) {
                    return;
                }
                int st = s.getSpanStart(referenceSpan);
                int en = s.getSpanEnd(referenceSpan);
                if (st < 0 || !s.subSequence(st, en).toString().equals(referenceSpan.text)) {
                    ReferenceSpan broken = referenceSpan;
                    referenceSpan = null;
                    mRefrenceId = -1;
                    if (st >= 0) {
                        s.removeSpan(broken);
                        s.delete(st, en);
                    }
                }
            }
        });
    }

    public void setRefrenceId(int id) {
        this.mRefrenceId = id;
    }

    public int getmRefrenceId() {
        return mRefrenceId;
    }

    /**
     * Puts the reference to the reply with this id at the start, replacing an earlier one; the
     * bitmap (the drawn "@name:" label) stands for it when given.
     */
    public void insertReference(String name, int id, Bitmap label) {
        Editable text = getText();
        if (referenceSpan != null) {
            int st = text.getSpanStart(referenceSpan);
            int en = text.getSpanEnd(referenceSpan);
            ReferenceSpan old = referenceSpan;
            referenceSpan = null;
            text.removeSpan(old);
            if (st >= 0) {
                text.delete(st, en);
            }
        }
        String refText = "@" + name + ":";
        text.insert(0, refText);
        referenceSpan = new ReferenceSpan(refText);
        text.setSpan(referenceSpan, 0, refText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (label != null) {
            text.setSpan(new ImageSpan(getContext(), label.copy(label.getConfig() != null ? label.getConfig() : Bitmap.Config.ARGB_8888, false)),
                    0, refText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mRefrenceId = id;
        setSelection(text.length());
    }

    /** Whether the text still holds a reference to a reply. */
    public boolean hasReference() {
        return referenceSpan != null && mRefrenceId != -1 && getText().getSpanStart(referenceSpan) >= 0;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (referenceSpan == null) {
            return;
        }
        int end = getText().getSpanEnd(referenceSpan);
        if (end > 0 && (selStart < end || selEnd < end)) {
            setSelection(Math.max(selStart, end), Math.max(selEnd, end));
        }
    }

    private static class ReferenceSpan {
        final String text;

        ReferenceSpan(String text) {
            this.text = text;
        }
    }
}
