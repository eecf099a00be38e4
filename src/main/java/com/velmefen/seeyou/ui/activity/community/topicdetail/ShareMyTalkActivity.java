/*
 * Lets the user write a few words about a topic and share it to their talk. enter packs the topic,
 * its circle's icon and the share type into the intent. onCreate reads them back, fills in the
 * topic card and wires the send button to the community controller. The outcome arrives as a
 * ShareMyTalkEvent in onEventMainThread, which closes the screen only on success.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.ToastUtils;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.ShareMyTalkEvent;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;

/**
 * Shares a topic to the user's talk (the in-app feed): what the user says about it, over a
 * card of the topic (its circle's icon and title).
 */
public class ShareMyTalkActivity extends PeriodBaseActivity {

    private static final String EXTRA_TOPIC = "topic";
    private static final String EXTRA_ICON = "block_icon";
    private static final String EXTRA_TYPE = "type";

    private TopicModel topic;
    private int type;
    private EditText contentEdit;

    /**
     * @param type the kind of thing shared (2 a topic)
     */
    public static void enter(Activity activity, TopicModel topic, String blockIcon, int type) {
        Intent intent = new Intent(activity, ShareMyTalkActivity.class);
        // Read back with getSerializableExtra in onCreate.
        intent.putExtra(EXTRA_TOPIC, topic);
        intent.putExtra(EXTRA_ICON, blockIcon);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_share_my_talk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topic = (TopicModel) getIntent().getSerializableExtra(EXTRA_TOPIC);
        // Without the extra, the share is of kind 2, a topic.
        type = getIntent().getIntExtra(EXTRA_TYPE, 2);
        getTitleBar().setTitle(R.string.community_share_talk);
        contentEdit = (EditText) findViewById(R.id.editReply);
        ((TextView) findViewById(R.id.tvTopicTitle)).setText(topic.title);
        ImageLoader.getInstance().loadImage(getApplicationContext(), (LoaderImageView) findViewById(R.id.ivIcon),
                getIntent().getStringExtra(EXTRA_ICON), R.drawable.apk_quavolix_three, R.drawable.apk_quavolix_three,
                0, 0, false, ImageLoader.getIconHeight50(this), ImageLoader.getIconHeight50(this), null);
        findViewById(R.id.tvSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before sending; the circle comes from the topic's forum_id
                // and the link from its share_url.
                CommunityController.getInstance().shareMyTalk(ShareMyTalkActivity.this, topic.forum_id,
                        contentEdit.getText().toString().trim(), topic.share_url, type, null);
            }
        });
    }

    public void onEventMainThread(ShareMyTalkEvent event) {
        // A missing result counts as failure; on failure the screen stays open with the text kept,
        // so the user can send again.
        if (event.result != null && event.result.isSuccess()) {
            ToastUtils.show(this, getString(R.string.community_share_success));
            finish();
        } else {
            ToastUtils.show(this, getString(R.string.community_share_failed));
        }
    }
}
