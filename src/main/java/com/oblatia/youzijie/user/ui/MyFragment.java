/*
 * Builds the Mine tab in initView and fills it in refresh, which also runs on each LoginEvent.
 * refresh keeps two parallel lists in step: items holds the MineItemDO objects and the adapter
 * holds only their titles. A clicked row's position therefore indexes the same entry in items. The
 * entries come from MineController's cached copy, not a fresh request.
 */
package com.oblatia.youzijie.user.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.Helper;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.framework.biz.ui.webview.WebViewParser;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.common.ui.PsFragment;
import com.oblatia.youzijie.user.controller.my.MineController;
import com.oblatia.youzijie.user.data.MineItemDO;
import com.oblatia.youzijie.user.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The "Mine" tab: the user's name (a tap signs in when nobody is) and the page's entries as the
 * server configures them (MineController), each opening its URI.
 */
public class MyFragment extends PsFragment {

    @Inject
    MineController mineController;

    @Inject
    AccountManager accountManager;

    private TextView nameView;
    private ArrayAdapter<String> adapter;
    private final List<MineItemDO> items = new ArrayList<MineItemDO>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View contentView) {
        titleBarCommon.setTitle(R.string.tab_mine);
        titleBarCommon.getIvLeft().setVisibility(View.GONE);
        nameView = (TextView) contentView.findViewById(R.id.tv_my_name);
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing for a signed-in user; only a signed-out user is sent to sign
                // in.
                if (!accountManager.isLogin()) {
                    Helper.startActivity(getActivity(), LoginActivity.class);
                }
            }
        });
        ListView list = (ListView) contentView.findViewById(R.id.lv_my_items);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items because refresh adds each item and its title in the same
                // order. An entry with no URI opens nothing.
                String uri = items.get(position).uri;
                if (uri != null && uri.length() > 0) {
                    WebViewParser.getInstance(getActivity()).jump(uri);
                }
            }
        });
        // This is the first fill; before this point refresh returns early because nameView is
        // still null.
        refresh();
    }

    /** A sign-in or sign-out shows the user's name anew. */
    public void onEventMainThread(LoginEvent event) {
        refresh();
    }

    /** Shows the user's name and the entries anew. */
    @SuppressWarnings("unchecked")
    public void refresh() {
        // Guards against calls made before initView sets nameView, or after the fragment has left
        // its activity, such as a LoginEvent that arrives then.
        if (nameView == null || getActivity() == null) {
            return;
        }
        nameView.setText(accountManager.isLogin() ? accountManager.getNickName() : getString(R.string.my_login_prompt));
        BaseModel<List<MineItemDO>> model = mineController.getCachedMineItems(getActivity());
        // Both lists are cleared together so positions stay aligned. With no cached model or no
        // data, the list ends up empty.
        items.clear();
        adapter.clear();
        if (model != null && model.data != null) {
            for (MineItemDO item : model.data) {
                items.add(item);
                adapter.add(item.title);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
