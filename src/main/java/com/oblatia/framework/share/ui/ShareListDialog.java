/*
 * Shows one row per entry of shareTypes, named from a string array in the order of the list. A tap
 * on a row asks the chose listener for the info to share on that platform, closes the dialog, and
 * starts the share through SocialService. It then attaches the result callback, if one is set, to
 * the returned controller. Subclasses set protected fields in their constructors before onCreate
 * reads them.
 */
package com.oblatia.framework.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareItemController;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the share platforms. A pick asks the listener (if any) what to share there, closes the
 * list and shares, reporting to the result callback (if any); the cancel button closes the list
 * and tells the {@link OnActivityFinishListener}.
 */
public class ShareListDialog extends Dialog {
    protected final Activity activity;
    protected BaseShareInfo shareInfo;
    protected ShareTypeChoseListener choseListener;
    protected ShareResultCallback shareResultCallback;
    /**
     * Rows appear in this order. The list is copied into an ArrayList because the list from
     * Arrays.asList alone is fixed-size, and subclasses add types to it before onCreate builds the
     * rows.
     */
    protected final List<ShareType> shareTypes = new ArrayList<ShareType>(Arrays.asList(
            ShareType.WX_FRIENDS, ShareType.WX_CIRCLES, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE,
            ShareType.SINA, ShareType.SMS));
    private OnActivityFinishListener onActivityFinishListener;

    /** Told when the list is closed without a share, so that a host screen can close too. */
    public interface OnActivityFinishListener {
        void onActivityFinish();
    }

    /**
     * choseListener may be null; then each platform shares shareInfo as given.
     */
    public ShareListDialog(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener choseListener) {
        super(activity);
        this.activity = activity;
        this.shareInfo = shareInfo;
        this.choseListener = choseListener;
    }

    public void setOnActivityFinishListener(OnActivityFinishListener listener) {
        this.onActivityFinishListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framework_share_list_dialog);
        ViewGroup items = (ViewGroup) findViewById(R.id.share_items);
        String[] names = getContext().getResources().getStringArray(R.array.framework_share_types);
        for (final ShareType type : shareTypes) {
            // Inflated against items so that the row gets that parent's layout params, but it is
            // not attached here; addView below adds it.
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.framework_share_item, items, false);
            // The string array must follow ShareType's declaration order. A type whose ordinal
            // lies past the array's end throws ArrayIndexOutOfBoundsException.
            item.setText(names[type.ordinal()]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(type);
                }
            });
            items.addView(item);
        }
        findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button tells the finish listener; any other way of closing the dialog
                // does not.
                dismiss();
                if (onActivityFinishListener != null) {
                    onActivityFinishListener.onActivityFinish();
                }
            }
        });
    }

    private void share(ShareType type) {
        // The listener may return different info per platform; its result is shared without a null
        // check.
        BaseShareInfo info = choseListener == null ? shareInfo : choseListener.onChoose(type, shareInfo);
        // The list is closed before the share starts.
        dismiss();
        ShareItemController controller = SocialService.getInstance().doShare(activity, type, info);
        // Set only by subclasses, for example through the copy-link builder; otherwise results are
        // not reported.
        if (shareResultCallback != null) {
            controller.registerCallback(shareResultCallback);
        }
    }
}
