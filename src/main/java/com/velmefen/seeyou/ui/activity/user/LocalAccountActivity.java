/*
 * Shows the list of accounts the server returns for this device. initViews creates an empty list
 * shared by reference with the adapter, then either sets an offline status and stops, or runs
 * GetAccountTask. The task fetches through MainController off the main thread, parses the JSON
 * array into AccountModel items appended to that shared list, and refreshList then shows the list
 * or an empty state. The adapter builds each row's label from the item's loginType.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.controller.MainController;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MODULE_NAME：我的账号列表
 */
public class LocalAccountActivity extends PeriodBaseActivity {

    private LoadingView loadingView;
    private Adapter adapter;
    private ScrollView scrollView;
    /**
     * The same list object is handed to Adapter, so items appended by the task appear after
     * notifyDataSetChanged.
     */
    private List<AccountModel> accounts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(R.string.look_local_account);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_local_account;
    }

    private void initViews() {
        accounts = new ArrayList<AccountModel>();

        loadingView = (LoadingView) findViewById(R.id.loadingview);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        ListViewEx listview = (ListViewEx) findViewById(R.id.listview);
        findViewById(R.id.bottom);
        adapter = new Adapter(this, accounts);
        listview.setAdapter(adapter);

        // When offline no request is made, and nothing on this screen retries later.
        if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
            loadingView.setStatus(this, 30300001);
        } else {
            new GetAccountTask().execute();
        }
    }

    /**
     * A non-empty list shows the scroll view and refreshes the adapter; an empty one hides it and
     * sets the loading view status with an empty message.
     */
    private void refreshList() {
        if (accounts != null) {
            if (accounts.size() > 0) {
                scrollView.setVisibility(View.VISIBLE);
                loadingView.hide();
                adapter.notifyDataSetChanged();
            } else {
                // 没有账号时显示空数据提示
                scrollView.setVisibility(View.GONE);
                loadingView.setStatus(this,
                        20200001, "");
            }
        }
    }

    /**
     * 打开本地账号列表页面
     */
    public static void start(Activity activity) {
        // FLAG_ACTIVITY_NEW_TASK is added even though an Activity is passed.
        Intent intent = new Intent();
        intent.setClass(activity, LocalAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    class GetAccountTask extends AsyncTask<Void, Void, HttpResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setStatus(LocalAccountActivity.this,
                    111101);
        }

        @Override
        protected HttpResult doInBackground(Void... arg0) {
            // Stays null when the controller throws, which onPostExecute sends to its last branch.
            HttpResult hr = null;
            try {
                hr = MainController.getInstance().getDeviceAccounts(
                        LocalAccountActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hr;
        }

        @Override
        protected void onPostExecute(HttpResult hr) {
            super.onPostExecute(hr);
            try {
                // Three outcomes: success with a body is parsed, failure with a body shows its
                // message, and no result at all sets the same status as the offline check in
                // initViews.
                if (hr != null && hr.isSuccess()) {
                    String result = hr.getResult().toString();
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            JSONArray jarry = new JSONArray(result);
                            // A malformed element throws out of the loop; items added before it
                            // stay in the list.
                            if (jarry != null && jarry.length() > 0) {

                                for (int i = 0; i < jarry.length(); i++) {
                                    JSONObject object = jarry.getJSONObject(i);
                                    AccountModel ac = new AccountModel(object);
                                    accounts.add(ac);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs even when the body was empty or parsing failed, so the user then sees
                    // the empty state.
                    refreshList();
                } else if (hr != null && hr.getResult() != null) {
                    String result = hr.getResult().toString();
                    if (!StringUtils.isEmpty(result)) {
                        // The failure body must be a JSON object with a "message" key; otherwise
                        // the outer catch prints the error and the loading view keeps the status
                        // set in onPreExecute.
                        JSONObject object = new JSONObject(result);
                        loadingView.setStatus(LocalAccountActivity.this,
                                20200001,
                                object.getString("message"));
                    }
                } else {
                    // No answer came (no connection or a timeout): the no-network status, as when offline.
                    loadingView.setStatus(LocalAccountActivity.this, 30300001);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    class Adapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;
        List<AccountModel> accounts;

        public Adapter(Context context, List<AccountModel> accounts) {
            this.context = context;
            this.accounts = accounts;
            inflater = ViewFactory.getInstance(this.context).getLayoutInflater();
        }

        @Override
        public int getCount() {
            return accounts == null ? 0 : accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final AccountModel am = (AccountModel) getItem(position);
            ViewHolder holder = null;
            // Inflates and stores a ViewHolder only for new rows; recycled rows reuse the holder
            // from their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_local_account,
                        null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.tv);
                holder.container = (RelativeLayout) convertView
                        .findViewById(R.id.item_container);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Types 1 and 2 show the account name when present, otherwise a fixed label for that
            // login kind.
            if (am.loginType == 1) {
                if (am.accountName != null && !am.accountName.equals("")) {
                    holder.text.setText("" + am.accountName + "\"");
                } else {
                    holder.text.setText("通过QQ账号登录");
                }
            } else if (am.loginType == 2) {
                if (am.accountName != null && !am.accountName.equals("")) {
                    holder.text.setText("" + am.accountName + "\"");
                } else {
                    holder.text.setText("通过微博账号登录");
                }
            }
            // A separate if chain, but the type values differ so at most one branch sets text; any
            // other loginType sets no text on the row.
            if (am.loginType == 3) {
                if (am.accountName != null && !am.accountName.equals("")) {
                    holder.text.setText(am.accountName);
                } else {
                    holder.text.setText("通过邮箱登录");
                }
            } else if (am.loginType == 4) {
                // Masks the middle digits: "12345678901" gives "123" + "****" + "8901"; characters
                // past the eleventh are dropped, and shorter names show the fallback label.
                if (am.accountName != null && am.accountName.length() >= 11) {
                    String mobile = am.accountName.substring(0, 3);
                    String mobile2 = am.accountName.substring(7, 11);
                    holder.text.setText(mobile + "****" + mobile2);
                } else {
                    holder.text.setText("通过手机登录");
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView text;
            RelativeLayout container;
            View line;
        }
    }

}
