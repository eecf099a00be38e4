/*
 * Builds a share-and-action sheet in code. It has a scrollable row of share targets, a scrollable
 * row of the given topic actions, and a cancel item. A share pick lets the chose listener replace
 * the share info for that target and closes the dialog. It then hands the result to SocialService,
 * except SHARE_TALK, which stops after the listener call. An action pick closes the dialog before
 * notifying the action listener. Share results show a toast for a copied link or a failure
 * message; start and cancel are ignored.
 */
package com.velmefen.seeyou.ui.activity.community.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.biz.ui.VelmefenDialog;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailAction;

import java.util.List;

/**
 * A topic's share and action panel: the platforms to share it to (the in-app "my talk" and
 * "copy link" among them) and the actions the topic offers (follow, collect, jump, newest
 * replies, report, delete). A platform pick asks the chose listener what to share there and
 * shares it through SocialService ("my talk" is the listener's own); an action pick goes to the
 * action listener.
 */
public class TopicDetailShareDialog extends VelmefenDialog {

    /**
     * The order must match the string array community_share_types, because names[i] labels
     * SHARE_TYPES[i]. A type added here needs a name at the same index, or the lookup in onCreate
     * runs past the names.
     */
    private static final ShareType[] SHARE_TYPES = {ShareType.WX_FRIENDS, ShareType.WX_CIRCLES, ShareType.QQ_FRIENDS,
            ShareType.QQ_ZONE, ShareType.SINA, ShareType.SHARE_TALK, ShareType.COPY_URL};

    private final Activity activity;
    private final List<TopicDetailAction> actions;
    private final BaseShareInfo shareInfo;
    private final ShareTypeChoseListener choseListener;
    private final TopicActionChooseListener actionListener;

    public TopicDetailShareDialog(Activity activity, List<TopicDetailAction> actions, BaseShareInfo shareInfo,
                                  ShareTypeChoseListener choseListener, TopicActionChooseListener actionListener) {
        super(activity);
        this.activity = activity;
        this.actions = actions;
        this.shareInfo = shareInfo;
        this.choseListener = choseListener;
        this.actionListener = actionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first, even ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] names = getContext().getResources().getStringArray(R.array.community_share_types);
        LinearLayout shareRow = new LinearLayout(getContext());
        for (int i = 0; i < SHARE_TYPES.length; i++) {
            // Each click listener captures its own final copy of the type, so each item shares to
            // its own target.
            final ShareType type = SHARE_TYPES[i];
            shareRow.addView(item(names[i], 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(type);
                }
            }));
        }
        HorizontalScrollView shareScroll = new HorizontalScrollView(getContext());
        shareScroll.addView(shareRow);
        layout.addView(shareScroll);
        LinearLayout actionRow = new LinearLayout(getContext());
        for (final TopicDetailAction action : actions) {
            // Each action supplies a string resource for its title and a drawable resource for its
            // icon; item draws no icon when the id is 0.
            actionRow.addView(item(getContext().getString(action.getTitleId()), action.getIconId(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the listener runs, so whatever the listener
                    // opens next is not covered by this sheet.
                    dismiss();
                    if (actionListener != null) {
                        actionListener.onActionChoose(action);
                    }
                }
            }));
        }
        HorizontalScrollView actionScroll = new HorizontalScrollView(getContext());
        actionScroll.addView(actionRow);
        layout.addView(actionScroll);
        TextView cancel = item(getContext().getString(R.string.community_cancel), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(cancel);
        setContentView(layout);
    }

    private TextView item(String text, int iconId, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        int padding = DeviceUtils.dip2px(getContext(), 12);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setText(text);
        // 0 is never a valid resource id, so it means no icon; an icon is drawn above the text.
        if (iconId != 0) {
            item.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        }
        item.setOnClickListener(listener);
        return item;
    }

    private void share(ShareType type) {
        // With no listener, the dialog's own shareInfo is used unchanged; otherwise the listener
        // may return different info for this target.
        BaseShareInfo info = choseListener == null ? shareInfo : choseListener.onChoose(type, shareInfo);
        dismiss();
        // For SHARE_TALK the listener's onChoose call above is the whole share; nothing goes to
        // SocialService.
        if (type == ShareType.SHARE_TALK) {
            return;
        }
        SocialService.getInstance().doShare(activity, type, info).registerCallback(new ShareResultCallback() {
            @Override
            public void onStart(ShareType type) {
            }

            @Override
            public void onSuccess(ShareType type) {
                // Only a copied link gets a success toast; other successful shares stay silent.
                if (type == ShareType.COPY_URL) {
                    ToastUtils.showRes(activity, R.string.community_link_copied);
                }
            }

            @Override
            public void onFailed(ShareType type, int resultCode, String msg) {
                // The failure message from the share service is shown as it comes.
                ToastUtils.show(activity, msg);
            }

            @Override
            public void onCancel(ShareType type) {
            }
        });
    }

    /** Told which action was picked. */
    public interface TopicActionChooseListener {
        /**
         * Receives the action whose item was tapped.
         */
        void onActionChoose(TopicDetailAction action);
    }
}
