/*
 * Full-screen debug dialog listing six preset server addresses, plus a field for a custom one.
 * Tapping a row or the custom button sets selectedUrl and selectedYunqiUrl and redraws the info
 * text. Confirm writes both to Pref and kills the process, so they only take effect after restart.
 * Cancel stops the controller's shake detection and closes the dialog. Which URL column is shown
 * and selected depends on the app flavour reported by AppUtil.
 */
package com.oblatia.ecobase.http;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.util.AppUtil;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.view.ListViewNoScroll;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：摇一摇选择配置地址
 *
 */
public class AddressShakeDialog extends Dialog implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private AddressShakeController controller;
    private AddressAdapter adapter;
    private ListViewNoScroll listView;
    private TextView currentUrlText;
    private Button sureButton, customButton, cancelButton;
    private EditText customUrlEdit;
    /**
     * Holds the flavour-specific column of the chosen row, or the normalised custom address;
     * confirm refuses to save while it is empty.
     */
    public String selectedUrl; // 下拉列表选中的地址
    /**
     * Always the yunqi column, whatever the flavour, or a fixed test address when a custom URL is
     * chosen.
     */
    public String selectedYunqiUrl; // 下拉列表选中的yunqi地址

    public AddressShakeDialog(Context context, AddressShakeController controller) {
        // android.R.style.Theme makes the dialog fill the window instead of using a small floating
        // frame.
        super(context, android.R.style.Theme);
        setTitle("调试地址设置");
        this.controller = controller;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3494)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3494);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById there needs it.
        setContentView(R.layout.dialog_address_shake);
        initViews();
    }

    /**
     * Kept in each row view's tag so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView nameView;
        TextView urlView;
    }

    private class AddressAdapter extends ArrayAdapter<AddressShake> {

        public static ChangeQuickRedirect changeQuickRedirect;

        public AddressAdapter(Context context) {
            // Resource id 0 is passed because getView is overridden and inflates its own row
            // layout.
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 3493)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 3493);
            }
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.item_address_shake, null);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.urlView = (TextView) convertView.findViewById(R.id.tv_url);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameView.setText(StringUtils.safeString(getItem(position).title));
            // The same flavour order as onItemClick: jingqi first, then yunqi app or variant, else
            // server. This way the URL shown on a row is the one that row selects.
            if (AppUtil.getInstance().isJingqiApp(getContext())) {
                viewHolder.urlView.setText(StringUtils.safeString(getItem(position).jingqiUrl));
            } else if (AppUtil.getInstance().isYunqiApp(getContext()) || AppUtil.getInstance().isYunqiVariant(getContext())) {
                viewHolder.urlView.setText(StringUtils.safeString(getItem(position).yunqiUrl));
            } else {
                viewHolder.urlView.setText(StringUtils.safeString(getItem(position).serverUrl));
            }
            return convertView;
        }
    }

    /**
     * One preset row: a display title and one base URL per app flavour.
     */
    private class AddressShake {
        public String title;
        public String serverUrl; // server服务器地址
        public String yunqiUrl; // yunqi地址
        public String jingqiUrl; // jingqi地址

        public AddressShake() {
        }

        public AddressShake(String title, String serverUrl, String yunqiUrl, String jingqiUrl) {
            this.title = title;
            this.serverUrl = serverUrl;
            this.yunqiUrl = yunqiUrl;
            this.jingqiUrl = jingqiUrl;
        }
    }

    private void initViews() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3495)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 3495);
            return;
        }
        listView = (ListViewNoScroll) findViewById(R.id.listview);
        currentUrlText = (TextView) findViewById(R.id.tv_cur_url);
        customUrlEdit = (EditText) findViewById(R.id.et_custom);
        customButton = (Button) findViewById(R.id.btn_custom);
        sureButton = (Button) findViewById(R.id.btn_sure);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        // Runs after listView is assigned, because updateAddressList attaches the adapter to it.
        loadAddressList();
        // Needs currentUrlText and customUrlEdit already found, since it writes to both.
        refreshUrlInfo();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{adapterView, view, position, new Long(l)}, this, changeQuickRedirect, false, 3492)) {
                    PatchProxy.accessDispatchVoid(new Object[]{adapterView, view, position, new Long(l)}, this, changeQuickRedirect, false, 3492);
                    return;
                }
                if (AppUtil.getInstance().isJingqiApp(getContext())) {
                    selectedUrl = ((AddressShake) adapter.getItem(position)).jingqiUrl;
                } else if (AppUtil.getInstance().isYunqiApp(getContext()) || AppUtil.getInstance().isYunqiVariant(getContext())) {
                    selectedUrl = ((AddressShake) adapter.getItem(position)).yunqiUrl;
                } else {
                    selectedUrl = ((AddressShake) adapter.getItem(position)).serverUrl;
                }
                // Recorded separately from selectedUrl so confirm can save a yunqi address even in
                // the jingqi or server flavour.
                selectedYunqiUrl = ((AddressShake) adapter.getItem(position)).yunqiUrl;
                refreshUrlInfo();
            }
        });

        customButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3496)) {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 3496);
            return;
        }
        if (v.getId() == R.id.btn_sure) {
            // With nothing chosen, only a toast is shown; neither Pref key is written and the
            // dialog stays open.
            if (TextUtils.isEmpty(selectedUrl)) {
                ToastUtils.show(getContext(), "请先选择调试地址！");
            } else {
                // Both keys are written before the process is killed, so nothing after killProcess
                // runs in this process.
                Pref.saveString("server_debug_address", selectedUrl, getContext());
                Pref.saveString("server_debug_address_yunqi", selectedYunqiUrl, getContext());
                ToastUtils.show(getContext(), "设置调试地址成功！");
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } else if (v.getId() == R.id.btn_cancel) {
            // Cancel both closes the dialog and stops listening for shakes, so another shake will
            // not reopen it until registerSensor is called again.
            if (controller != null)
                controller.unregisterSensor();
            dismiss();
        } else if (v.getId() == R.id.btn_custom) {
            // 自定义地址
            String customUrl = customUrlEdit.getText().toString();
            if (TextUtils.isEmpty(customUrl)) {
                ToastUtils.show(getContext(), "请输入自定义地址");
            } else {
                if (!customUrl.startsWith("http")) {
                    customUrl = "http://" + customUrl;
                    customUrlEdit.setText(customUrl);
                }
                if (!customUrl.endsWith("/")) {
                    // The edit text here already equals customUrl, either from the line above or
                    // unchanged, so the appended slash lands on the normalised value.
                    customUrl = customUrlEdit.getText().toString() + "/";
                    customUrlEdit.setText(customUrl);
                }
                selectedUrl = customUrl;
                // A custom choice always pairs with this fixed yunqi test address, as the
                // on-screen note tells the user.
                selectedYunqiUrl = "http://test-m-pregnancy.mall.example/"; // 自定义
                refreshUrlInfo();
            }
        }
    }

    private void loadAddressList() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3497)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 3497);
            return;
        }
        List<AddressShake> list = new ArrayList<>();
        // Titles come from a string resource array that must hold at least six entries, or
        // indexing below throws ArrayIndexOutOfBoundsException.
        String[] arr = getContext().getResources().getStringArray(R.array.sever_http_names);
        list.add(new AddressShake(arr[0],
                "http://dev.mall.example/",
                "http://dev-pregnancy.mall.example/",
                "http://dev-period.mall.example/"));
        list.add(new AddressShake(arr[1],
                "http://test-api.mall.example/",
                "http://test-pregnancy.mall.example/",
                "http://test-period.mall.example/"));
        list.add(new AddressShake(arr[2],
                "http://test-api.mall-alt.example/",
                "http://test-pregnancy.mall-alt.example/",
                "http://test-period.mall-alt.example/"));
        list.add(new AddressShake(arr[3],
                "http://test-m-api.mall.example/",
                "http://test-m-pregnancy.mall.example/",
                "http://test-m-period.mall.example/"));
        list.add(new AddressShake(arr[4],
                "http://yf-api.mall.example/",
                "http://yf-pregnancy.mall.example/",
                "http://yf-period.mall.example/"));
        list.add(new AddressShake(arr[5],
                "http://api.mall.example/",
                "http://pregnancy.mall.example/",
                "http://period.mall.example/"));
        updateAddressList(list);
    }

    private void refreshUrlInfo() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3498)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 3498);
            return;
        }
        // The empty-string concatenation makes the hint a String even when apiUrl is null, in
        // which case it reads "null".
        customUrlEdit.setHint(EcoHttpServer.apiUrl + "");
        // setText clears the previous text, and the appends that follow rebuild it, so repeated
        // calls do not pile up.
        currentUrlText.setText("当前调试地址:" + EcoHttpServer.apiUrl);
        currentUrlText.append("\n可编辑自定义地址,按'自定义'按钮确认使用自定义地址.备注:如使用自定义地址孕期地址默认使用:http://test-m-pregnancy.mall.example/");

        // The pending-choice lines only appear once a row or custom address has been picked.
        if (!TextUtils.isEmpty(selectedUrl)) {
            currentUrlText.append("\n\n当前选中地址:" + selectedUrl);
            currentUrlText.append("\n 点击确定，退出App，重启进程生效。点击取消，关闭本功能。");
        }
        currentUrlText.append("\n******************************8");
        currentUrlText.append("\n打包时间:2017/08/17_11:37");
    }

    private void updateAddressList(List<AddressShake> list) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 3499)) {
            PatchProxy.accessDispatchVoid(new Object[]{list}, this, changeQuickRedirect, false, 3499);
            return;
        }
        // A null list leaves the current rows untouched; the adapter is made and attached once,
        // then reused.
        if (list == null)
            return;
        if (adapter == null) {
            adapter = new AddressAdapter(getContext());
            listView.setAdapter(adapter);
        }
        // Clearing before addAll replaces the rows rather than appending a second copy.
        adapter.clear();
        adapter.addAll(list);
    }
}
