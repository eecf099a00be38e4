package com.quavolix.eco.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quavolix.eco.R;

/**
 * Tells of a new item in today's sale: its picture, name, price, the shop's price and its tag; the
 * button asks to be taken to it (onDismiss(true)).
 */
public class NewSpecDailog extends AdDialog {

    private final TextView nameView;
    private final TextView priceView;
    private final TextView originalPriceView;
    private final TextView tagView;

    public NewSpecDailog(Activity activity) {
        super(activity, R.layout.dialog_new_spec);
        nameView = (TextView) findViewById(R.id.new_spec_name);
        priceView = (TextView) findViewById(R.id.new_spec_price);
        originalPriceView = (TextView) findViewById(R.id.new_spec_original_price);
        tagView = (TextView) findViewById(R.id.new_spec_tag);
        findViewById(R.id.new_spec_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDismiss(true);
                }
            }
        });
        setOnCancelListener(null);
    }

    /** Shows the item. */
    public void showItem(String picture, String name, String price, String originalPrice, String tag) {
        nameView.setText(name);
        priceView.setText(price);
        originalPriceView.setText(originalPrice);
        tagView.setText(tag);
        showPicture(picture);
    }
}
