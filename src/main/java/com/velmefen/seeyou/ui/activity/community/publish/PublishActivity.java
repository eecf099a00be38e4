/*
 * Collects a topic for one circle and sends it off the main thread. enterActivity packs the circle
 * id, name, tags and switches into the intent; onCreate reads them back, builds one clickable view
 * per tag and wires the send button to publish. publish checks the input, sets a sending flag,
 * runs the request through TaskManager and comes back to the UI thread to reset the flag and
 * either post PublishTopicSuccessEvent and close, or show a failure toast and keep the typed text.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.event.PublishTopicSuccessEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Publishing a topic in a circle: a title, the text, one of the circle's tags (required when the
 * circle says so) and, where the circle allows it, posting anonymously. A published topic is
 * announced (PublishTopicSuccessEvent) and the screen closes.
 */
public class PublishActivity extends PeriodBaseActivity {

    private static final String EXTRA_BLOCK_ID = "block_id";
    private static final String EXTRA_NAME = "block_name";
    private static final String EXTRA_TAGS = "tags";
    private static final String EXTRA_MUST_TAG = "must_tag";
    private static final String EXTRA_ANONYMOUS = "anonymous";
    private static final String EXTRA_HELP = "for_help";

    private int blockId;
    /**
     * Set from the intent: a tag must be picked before sending.
     */
    private boolean mustTag;
    /**
     * Passed on to the publish request as is.
     */
    private boolean forHelp;
    /**
     * Empty until a tag view is tapped; it is sent with the topic even when empty.
     */
    private String selectedTag = "";
    private EditText titleEdit;
    private EditText contentEdit;
    private CheckBox anonymousBox;
    /**
     * True from submission until the answer is back on the UI thread; further taps on send are
     * ignored meanwhile.
     */
    private boolean sending;

    /**
     * @param limitImage     pictures a topic may carry
     * @param openMood       whether the circle offers moods
     * @param openShare      whether the circle offers sharing on publish
     * @param anonymousLevel the level from which the user may post anonymously
     * @param forHelp        a help request (the help tab was shown)
     */
    public static void enterActivity(Activity activity, int blockId, String blockName, List<String> tags, boolean mustTag,
                                     int limitImage, boolean openMood, boolean openShare, boolean anonymous,
                                     int anonymousLevel, boolean forHelp) {
        Intent intent = new Intent(activity, PublishActivity.class);
        intent.putExtra(EXTRA_BLOCK_ID, blockId);
        intent.putExtra(EXTRA_NAME, blockName);
        // The tags are copied into a fresh ArrayList so the extra is Serializable whatever list
        // the caller passed; a null list becomes an empty one.
        intent.putExtra(EXTRA_TAGS, (Serializable) new ArrayList<String>(tags == null ? new ArrayList<String>() : tags));
        intent.putExtra(EXTRA_MUST_TAG, mustTag);
        intent.putExtra(EXTRA_ANONYMOUS, anonymous);
        intent.putExtra(EXTRA_HELP, forHelp);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_publish;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without a block id the circle defaults to 0.
        blockId = intent.getIntExtra(EXTRA_BLOCK_ID, 0);
        mustTag = intent.getBooleanExtra(EXTRA_MUST_TAG, false);
        forHelp = intent.getBooleanExtra(EXTRA_HELP, false);
        getTitleBar().setTitle(intent.getStringExtra(EXTRA_NAME));
        titleEdit = (EditText) findViewById(R.id.edit_title);
        contentEdit = (EditText) findViewById(R.id.editReply);
        anonymousBox = (CheckBox) findViewById(R.id.cb_anonymous);
        // The anonymous box shows only when the caller allowed it; publish reads its visibility
        // too.
        anonymousBox.setVisibility(intent.getBooleanExtra(EXTRA_ANONYMOUS, false) ? View.VISIBLE : View.GONE);
        final LinearLayout tagLayout = (LinearLayout) findViewById(R.id.ll_tags);
        List<String> tags = (List<String>) intent.getSerializableExtra(EXTRA_TAGS);
        if (tags != null) {
            for (final String tag : tags) {
                final TextView tagView = new TextView(this);
                // 8dp converted to pixels for this screen's density, padding every side of the
                // tag.
                int padding = DeviceUtils.dip2px(this, 8);
                tagView.setPadding(padding, padding, padding, padding);
                tagView.setText(tag);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedTag = tag;
                        // Marks only the tapped tag as selected and clears the rest; tapping a
                        // selected tag keeps it, so once picked a tag can be changed but not
                        // cleared.
                        for (int i = 0; i < tagLayout.getChildCount(); i++) {
                            tagLayout.getChildAt(i).setSelected(tagLayout.getChildAt(i) == tagView);
                        }
                    }
                });
                tagLayout.addView(tagView);
            }
        }
        findViewById(R.id.tvSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    private void publish() {
        final String title = titleEdit.getText().toString().trim();
        final String content = contentEdit.getText().toString().trim();
        // Both fields are trimmed first, so input made only of whitespace counts as empty.
        if (StringUtils.isNull(title) || StringUtils.isNull(content)) {
            ToastUtils.show(this, getString(R.string.community_publish_empty));
            return;
        }
        if (mustTag && StringUtils.isNull(selectedTag)) {
            ToastUtils.show(this, getString(R.string.community_publish_pick_tag));
            return;
        }
        // Checked after the input checks, so a rejected tap never sets the flag.
        if (sending) {
            return;
        }
        sending = true;
        // A hidden box never makes the topic anonymous, even if checked.
        final boolean anonymous = anonymousBox.getVisibility() == View.VISIBLE && anonymousBox.isChecked();
        TaskManager.getInstance().submit(TaskManager.buildName("publish-topic"), new HttpRunnable() {
            @Override
            public void run() {
                // Runs on the worker thread; title, content and anonymous were read on the UI
                // thread before submitting.
                final HttpResult<TopicModel> result = new CommunityHttpManager(getApplicationContext())
                        .publishTopic(getHttpHelper(), blockId, title, content, selectedTag, forHelp, anonymous);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first, so a failed publish can be retried with the same text.
                        sending = false;
                        // Success needs both a successful result and a returned topic; listeners
                        // get the circle id with it.
                        if (result.isSuccess() && result.getResult() != null) {
                            EventBus.getDefault().post(new PublishTopicSuccessEvent(blockId, result.getResult()));
                            ToastUtils.show(PublishActivity.this, getString(R.string.community_publish_success));
                            finish();
                        } else {
                            ToastUtils.show(PublishActivity.this, getString(R.string.community_publish_failed));
                        }
                    }
                });
            }
        });
    }
}
