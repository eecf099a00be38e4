/*
 * Shows one circle's detail after a single request through CommunityController.loadBlockDetail.
 * The GetBlockDetailEvent handler fills the icon, name, introduction, rules and manager list, or
 * shows the no-network state when no model arrives. Tapping the LoadingView asks again.
 */
package com.velmefen.seeyou.ui.activity.community.blockdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockDetailEvent;

/**
 * A circle's detail: its icon, name, introduction, rules and managers.
 */
public class BlockDetailActivity extends PeriodBaseActivity {

    private static final String EXTRA_BLOCK_ID = "block_id";

    private LoadingView loadingView;
    private int blockId;

    public static void enterActivity(Context context, int blockId) {
        Intent intent = new Intent(context, BlockDetailActivity.class);
        intent.putExtra(EXTRA_BLOCK_ID, blockId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_block_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is missing; enterActivity always puts it.
        blockId = getIntent().getIntExtra(EXTRA_BLOCK_ID, 0);
        getTitleBar().setTitle(R.string.community_block_detail);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        load();
    }

    private void load() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        CommunityController.getInstance().loadBlockDetail(blockId);
    }

    public void onEventMainThread(GetBlockDetailEvent event) {
        // A null model is treated as a failed request. The retry goes through the LoadingView's
        // click listener set in onCreate.
        if (event.model == null) {
            loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
            return;
        }
        // The handler does not compare the event's circle with blockId, so it fills the views from
        // any detail event it receives.
        loadingView.hide();
        // The same drawable is passed for both fallback images, and the icon is sized square at
        // the 50-icon height.
        ImageLoader.getInstance().loadImage(getApplicationContext(), (LoaderImageView) findViewById(R.id.ivIcon),
                event.model.forum.icon2, R.drawable.apk_quavolix_three, R.drawable.apk_quavolix_three, 0, 0, false,
                ImageLoader.getIconHeight50(this), ImageLoader.getIconHeight50(this), null);
        ((TextView) findViewById(R.id.tvBlockName)).setText(event.model.forum.name);
        ((TextView) findViewById(R.id.tv_block_desc)).setText(event.model.forum.introduction);
        ((TextView) findViewById(R.id.tv_block_rules)).setText(event.model.rules);
        // The separator "、" goes before every name except the first. Managers A, B and C become
        // "A、B、C", and an empty manager list leaves the text empty.
        StringBuilder managers = new StringBuilder();
        for (int i = 0; i < event.model.managers.size(); i++) {
            managers.append(i == 0 ? "" : "、").append(event.model.managers.get(i).screen_name);
        }
        ((TextView) findViewById(R.id.tv_block_managers)).setText(managers);
    }
}
