/*
 * Collects a floor number in a small dialog and passes it to a listener only when it lies between
 * 1 and the max floor. setMaxFloor must be called before the dialog is first shown, because
 * onCreate writes the max into the title. The range check reads the field at click time. A valid
 * pick does not close the dialog; that is left to the listener.
 */
package com.velmefen.seeyou.ui.activity.community.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.biz.ui.VelmefenDialog;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

/**
 * Asks for a floor of the topic to jump to (1 up to the topic's review count).
 */
public class TopicJumpDialog extends VelmefenDialog {

    /**
     * Left at its default 0, every input fails the range check.
     */
    private int maxFloor;
    private OnClickListener listener;
    private EditText floorEdit;

    public TopicJumpDialog(Activity activity) {
        super(activity);
    }

    public void setMaxFloor(int maxFloor) {
        this.maxFloor = maxFloor;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        int padding = DeviceUtils.dip2px(getContext(), 16);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(getContext());
        title.setText("跳转到楼层（共" + maxFloor + "楼）");
        layout.addView(title);
        floorEdit = new EditText(getContext());
        // A number input type brings up a digit keyboard.
        floorEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(floorEdit);
        TextView ok = new TextView(getContext());
        ok.setText("跳转");
        ok.setPadding(0, padding, 0, 0);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever number toInt gives back is range-checked. With a max of 20, inputs 0
                // and 21 show the toast and 7 reaches the listener.
                int floor = StringUtils.toInt(floorEdit.getText().toString().trim());
                if (floor < 1 || floor > maxFloor) {
                    ToastUtils.show(getContext(), "请输入1到" + maxFloor + "之间的楼层");
                } else if (listener != null) {
                    listener.onClick(floor);
                }
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    /**
     * Receives the chosen floor, already within 1 and the max floor.
     */
    public interface OnClickListener {
        void onClick(int value);
    }
}
