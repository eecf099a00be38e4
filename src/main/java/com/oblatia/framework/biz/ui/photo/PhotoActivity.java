/*
 * Static pending fields carry the caller's selection, config and listener from enterActivity to
 * the screen, as none of them go in the intent. onCreate either opens the system picker at once or
 * first asks whether to use the album or the config's extra choice. onActivityResult gathers the
 * picked uris and appends them to the earlier selection, up to the cap. It reports that selection,
 * then compresses it on a worker thread, reports the paths on the UI thread and finishes. Any way
 * out without a pick ends in cancel, which tells the listener onCancel.
 */
package com.oblatia.framework.biz.ui.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.oblatia.framework.biz.ui.photo.controller.PhotoController;
import com.oblatia.framework.biz.ui.photo.listener.OnSelectPhotoListener;
import com.oblatia.framework.biz.ui.photo.model.PhotoConfig;
import com.oblatia.framework.biz.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose images through the system picker, added to the photos already chosen up
 * to the config's maximum. The listener gets the whole new selection, then the paths of its
 * upload copies; backing out tells it onCancel. With an extra choice in the config, the user
 * first picks between the album and that choice.
 */
public class PhotoActivity extends Activity {

    /**
     * Lets onActivityResult ignore results from any other request.
     */
    private static final int REQUEST_PICK = 1;

    private static List<PhotoModel> pendingSelected;
    private static PhotoConfig pendingConfig;
    private static OnSelectPhotoListener pendingListener;

    private List<PhotoModel> selected;
    private PhotoConfig config;
    private OnSelectPhotoListener listener;
    /** The system picker was opened; a screen made again while it shows waits for its result. */
    private boolean picking;

    public static void enterActivity(Context context, List<PhotoModel> selected, PhotoConfig config, OnSelectPhotoListener listener) {
        // A copy, so later changes to the caller's list do not alter what the screen starts from.
        pendingSelected = selected != null ? new ArrayList<PhotoModel>(selected) : new ArrayList<PhotoModel>();
        pendingConfig = config != null ? config : new PhotoConfig();
        pendingListener = listener;
        Intent intent = new Intent(context, PhotoActivity.class);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty selection and a default config when the pending fields are null.
        selected = pendingSelected != null ? pendingSelected : new ArrayList<PhotoModel>();
        config = pendingConfig != null ? pendingConfig : new PhotoConfig();
        // The listener stays pending until the screen finishes, so a screen made again (as on
        // rotation) still reports to it.
        listener = pendingListener;
        // The picker was already open before the screen was made again, so it is not opened a
        // second time; its result comes to this screen's onActivityResult.
        if (savedInstanceState != null && savedInstanceState.getBoolean("picking")) {
            picking = true;
            return;
        }
        if (config.extraButtonText != null && config.extraButtonText.length() > 0) {
            new AlertDialog.Builder(this)
                    .setItems(new CharSequence[]{getString(R.string.framework_photo_album), config.extraButtonText},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Item 0 is the album; the other item runs the config's extra
                                    // listener with a null argument and closes the screen without
                                    // calling the listener.
                                    if (which == 0) {
                                        pick();
                                    } else {
                                        if (config.extraButtonListener != null) {
                                            config.extraButtonListener.onClick(null);
                                        }
                                        finish();
                                    }
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Backing out of the choice dialog counts as a cancel.
                            cancel();
                        }
                    })
                    .show();
        } else {
            pick();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so that a screen made again while the picker shows skips opening it anew.
        outState.putBoolean("picking", picking);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the screen really ends, not when it is destroyed to be made again.
        if (isFinishing()) {
            pendingListener = null;
        }
    }

    private void pick() {
        picking = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is offered only with two or more free places: with maxCount 9 and 8
        // chosen, one place is left and the picker returns a single image.
        if (config.maxCount - selected.size() > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        List<Uri> uris = new ArrayList<Uri>();
        if (resultCode == RESULT_OK && data != null) {
            // A multiple pick comes back as ClipData, a single one in getData; a result that is
            // not OK or holds no uri becomes a cancel.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty()) {
            cancel();
            return;
        }
        final List<PhotoModel> result = new ArrayList<PhotoModel>(selected);
        for (Uri uri : uris) {
            // The cap is at least 1: with maxCount 9, 7 chosen and 4 picked, two are added and two
            // dropped; when the earlier photos already fill the cap, nothing is added but the
            // selection is still reported.
            if (result.size() >= Math.max(config.maxCount, 1)) {
                break;
            }
            PhotoModel model = new PhotoModel();
            // The content uri string serves as both the address and the thumbnail.
            model.Url = uri.toString();
            model.UrlThumbnail = model.Url;
            result.add(model);
        }
        // Read once so the selection and the paths both go to the same listener.
        final OnSelectPhotoListener l = listener;
        if (l != null) {
            l.onResultSelect(result);
        }
        final PhotoController controller = PhotoController.getInstance(this);
        final boolean original = config.isOriginal;
        // Compression runs off the UI thread; the screen finishes only after the paths are
        // delivered, so it stays open while compression runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = controller.compress(result, original);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onResultSelectCompressPath(paths);
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    private void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
        finish();
    }
}
