/*
 * A vertical LinearLayout holding a six-column grid of a fixed emoji list, which starts out gone.
 * setEmojiViewVisible is the one path that changes the grid's visibility, and hideEmojiView and
 * toggleEmojiView go through it. It skips calls that would change nothing, hides the keyboard of
 * the focused view before showing the grid, and then tells the listener. A tap inserts
 * EMOJIS[position] into the set edit box, or does nothing while none is set.
 */
package com.oblatia.framework.ui.widgets.emoji;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * The emoji panel under a reply box. Showing it closes the soft keyboard of the set screen; a
 * tapped emoji goes into the set edit box at the cursor.
 */
public class EmojiLayout extends LinearLayout {

    /**
     * Eighteen entries, three rows of six. Each is one emoji written as UTF-16 escapes, so most
     * take two chars.
     */
    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C",
            "\uD83D\uDE0E", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDC4D", "\uD83D\uDC4F",
            "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764", "\uD83C\uDF39", "\uD83C\uDF89", "\uD83C\uDF82"};

    private final GridView emojiView;
    private EditText etContent;
    private Activity activity;
    private OnEmojiViewShowListener showListener;

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        emojiView = new GridView(context);
        emojiView.setNumColumns(6);
        emojiView.setGravity(Gravity.CENTER);
        // Each string is shown as the text of one simple list item, so a grid position indexes
        // EMOJIS directly.
        emojiView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, EMOJIS));
        emojiView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (etContent != null) {
                    // getSelectionStart gives -1 when there is no cursor, and that case inserts at
                    // the start. A selected range is kept, and the emoji goes in before it.
                    int at = Math.max(etContent.getSelectionStart(), 0);
                    etContent.getText().insert(at, EMOJIS[position]);
                }
            }
        });
        emojiView.setVisibility(GONE);
        addView(emojiView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEtContent(EditText editText) {
        this.etContent = editText;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public View getEmojiView() {
        return emojiView;
    }

    public boolean isEmojiViewShowing() {
        return emojiView.getVisibility() == VISIBLE;
    }

    public void setEmojiViewVisible(boolean visible) {
        // Repeated calls with the same state return here, so the listener never hears the same
        // change twice.
        if (visible == isEmojiViewShowing()) {
            return;
        }
        // Needs both a set activity and a focused view; without them the keyboard is left as it
        // is.
        if (visible && activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        emojiView.setVisibility(visible ? VISIBLE : GONE);
        // Runs after the visibility change, so isEmojiViewShowing already gives the new state
        // inside onShow and onHide.
        if (showListener != null) {
            if (visible) {
                showListener.onShow();
            } else {
                showListener.onHide();
            }
        }
    }

    public void hideEmojiView() {
        setEmojiViewVisible(false);
    }

    public void toggleEmojiView() {
        setEmojiViewVisible(!isEmojiViewShowing());
    }

    public void setOnEmojiViewShowListener(OnEmojiViewShowListener listener) {
        this.showListener = listener;
    }

    public interface OnEmojiViewShowListener {
        void onShow();

        void onHide();
    }
}
