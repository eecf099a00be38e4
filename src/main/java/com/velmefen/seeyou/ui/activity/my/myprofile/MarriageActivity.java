/*
 * Shows a two-row single-choice list for marital status, with the row matching the flag given to
 * start already checked. On a tap it reports the choice to the listener that start stored, then
 * closes. The listener sits in a static field, so each call to start replaces the previous one.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velmefen.seeyou.account.R;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.skin.OnNotifationListener;

/**
 * Picks the marital status; the listener given to start hears the choice (a Boolean: married).
 */
public class MarriageActivity extends PeriodBaseActivity {

    private static OnNotifationListener notifyListener;

    public static void start(Context context, boolean married, OnNotifationListener listener) {
        notifyListener = listener;
        Intent intent = new Intent(context, MarriageActivity.class);
        intent.putExtra("married", married);
        // Needed because start may be given a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_account_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(R.string.account_marriage);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                new String[]{"已婚", "未婚"}));
        // Row 0 is the married row, so true checks row 0, and false or a missing extra checks row
        // 1.
        listView.setItemChecked(getIntent().getBooleanExtra("married", false) ? 0 : 1, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (notifyListener != null) {
                    // Tapping row 0 sends true and row 1 sends false; the screen closes after any
                    // tap, with or without a listener.
                    notifyListener.onNotify(position == 0);
                }
                finish();
            }
        });
    }
}
