/*
 * Shows a bottom dialog with one non-cyclic wheel of strings and reports the chosen index. setArgs
 * stores the list and starting index, and initViews fills the wheel from them and tracks the index
 * as the wheel moves. Both buttons close the dialog before passing the current index to their own
 * listener.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BaseBottomDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ChooceStringDialog extends BaseBottomDialog implements View.OnClickListener{

    protected TextView okButton, cancelButton;
    private List<String> items = new ArrayList<>();
    protected OnClickListener okListener;
    protected OnClickListener cancelListener;
    /**
     * Index into items of the row under the wheel; it starts at the value given to setArgs and
     * follows every wheel change.
     */
    private int selectedIndex;

    public ChooceStringDialog(Activity a, List<String> items, int selected) {
        super(a,items,selected);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_wheel_1;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void setArgs(Object... objs) {
        // Unchecked casts: objs[0] must be a list of strings and objs[1] an Integer, in that
        // order.
        items = (List<String>) objs[0];
        selectedIndex = (int) objs[1];
    }


    @Override
    public void initViews(Object... objs) {
        cancelButton = (TextView) findViewById(R.id.dialog_btnCancel);
        cancelButton.setOnClickListener(this);
        okButton = (TextView) findViewById(R.id.dialog_btnOk);
        okButton.setOnClickListener(this);

        final WheelView wheel = (WheelView) findViewById(R.id.pop_wv);
        // The wheel adapter takes a String array, so the list is copied first.
        wheel.setAdapter(toStringArray(items));
        wheel.setCyclic(false);
        wheel.setCurrentItem(selectedIndex);
        wheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedIndex=newValue;
            }
        });
    }

    public String[] toStringArray(List<String> items){
        String[] res;
        // A null or empty list yields a zero-length array, so setAdapter never receives null.
        if (items != null && items.size() > 0) {
            int size = items.size();
            res = new String[size];
            for (int i = 0; i < size; i++) {
                res[i] = items.get(i);
            }
        }else{
            res = new String[0];
        }
        return res;
    }

    /**
     * 设置取消按钮
     *
     * @param cancel
     */
    public void setCancelListener(OnClickListener cancel) {
        this.cancelListener = cancel;
    }

    /**
     * 设置确定按钮
     *
     * @param ok
     */
    public void setOkListener(OnClickListener ok) {
        this.okListener = ok;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_btnCancel) {
            onCancel();
        } else if (id == R.id.dialog_btnOk) {
            onOk();
        }
    }

    protected void onCancel() {
        // 取消默认只是隐藏
        dismissDialog();
        // Cancel reports the index the wheel was left on, not the starting one.
        if (cancelListener != null)
            cancelListener.onClick(this, selectedIndex);
    }

    // 确定默认关闭对话框
    protected void onOk() {
        // The dialog closes first and then reports; with no listener set, the tap only closes the
        // dialog.
        dismissDialog();
        if (okListener != null)
            okListener.onClick(this, selectedIndex);
    }

    /**
     * 关闭dialog，供外部使用
     */
    public void dismissDialog() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
