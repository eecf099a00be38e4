/*
 * Fills BaseBottomDialog's hooks: the constructor's list reaches setArgs as the sole argument, and
 * initViews then inflates one text row per model into a LinearLayout and wires the cancel row. A
 * row click closes the menu and reports that row's list index and title to the listener, if one is
 * set. The cancel row only closes the menu. setTitle shows the title row or hides it.
 */
package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom menu: an optional title, one row per model and a cancel row. Choosing a row closes
 * the menu and tells the listener the row's index and title.
 */
public class BottomMenuDialog extends BaseBottomDialog {

    private List<BottomMenuModel> items;
    private TextView titleView;
    private OnMenuSelectListener listener;

    public BottomMenuDialog(Activity activity, List<BottomMenuModel> items) {
        // The list goes through as the sole vararg and is read back as objs[0] in setArgs.
        super(activity, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.framework_bottom_menu;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setArgs(Object... objs) {
        // Runs inside the super constructor. The fields here have no initializers, so this value
        // survives; adding an initializer to items would overwrite it once the super constructor
        // returns. A null list becomes an empty one, which leaves only the cancel row.
        items = objs[0] != null ? (List<BottomMenuModel>) objs[0] : new ArrayList<BottomMenuModel>();
    }

    @Override
    public void initViews(Object... objs) {
        titleView = (TextView) findViewById(R.id.tvTitle);
        LinearLayout container = (LinearLayout) findViewById(R.id.llItems);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            // Copies held per row, so each row's click reports its own index and model.
            final int index = i;
            final BottomMenuModel model = items.get(i);
            TextView row = (TextView) inflater.inflate(R.layout.framework_bottom_menu_item, container, false);
            row.setText(model.title);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        // The index is the model's position in the list, e.g. 2 for the third row.
                        listener.onSelect(index, model.title);
                    }
                }
            });
            container.addView(row);
        }
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Overrides Dialog.setTitle. titleView is bound in initViews during construction, so this
     * works as soon as the constructor returns; a null or empty title hides the row.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setOnMenuSelectListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }

    public interface OnMenuSelectListener {
        void onSelect(int index, String text);
    }
}
