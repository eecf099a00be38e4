package com.quavolix.eco.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavolix.eco.R;
import com.oblatia.ecobase.ui.EcoBaseActivity;

/**
 * An activity's page on its own screen: hosts {@link TodaySaleHuodongFragment}, which reads the
 * activity id and source from this screen's extras.
 */
public class TodaySaleHuodongActivity extends EcoBaseActivity {

    public static Intent createIntent(Context context, long activityId, String source) {
        Intent intent = new Intent(context, TodaySaleHuodongActivity.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("source", source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void start(Context context, long activityId, String source) {
        context.startActivity(createIntent(context, activityId, source));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ecoucoin_fragment_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the page's own title bar shows the activity's name
        getTitleBar().setCustomTitleBar(-1);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, TodaySaleHuodongFragment.newInstance(getIntent().getExtras(), false))
                    .commitAllowingStateLoss();
        }
    }
}
