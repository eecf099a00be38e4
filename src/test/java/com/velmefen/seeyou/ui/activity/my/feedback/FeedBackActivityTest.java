/*
 * Drives FeedBackActivity against the stub server. It lists the logged-in user's past feedback,
 * refuses to send until a type tag is chosen, and puts a sent item first. Photos pass through a
 * chain of screens: a tap on the first slot starts PhotoActivity, which starts the system picker
 * for a result. pick feeds that result back as ClipData of file URIs written by image, waits for
 * PhotoActivity to finish and tears it down. Other tests rotate the picking and preview screens
 * with recreate and check the images still reach the feedback, and the last test checks the
 * uploaded file's scaled size.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblatia.framework.biz.ui.photo.PhotoActivity;
import com.oblatia.framework.biz.ui.photo.PreviewImageActivity;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.testing.AppDriver;
import com.oblatia.youzijie.testing.ShellAppRule;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.AccountTesting;
import com.velmefen.seeyou.ui.dialog.bottom.ChooceStringDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The user's past feedback with the replies, and sending a new one with its type tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class FeedBackActivityTest {

    @Rule
    public ShellAppRule stub = new ShellAppRule();

    @Before
    public void setUp() throws Exception {
        AccountTesting.setUp();
    }

    @Test
    public void pastFeedbackShowsAndANewOneNeedsItsTagThenComesFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountTesting.login("mia@mail.example", "secret12");
        FeedBackActivity activity = AccountTesting.open(FeedBackActivity.class, FeedBackActivity.createIntent(context));
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count includes header and footer views, so with one header and no
                // footer the wait for two stored items ends at a count of 3.
                return list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // The first data row sits right after the headers; it must be the latest past feedback,
        // whose type is 2.
        final FeedBackModel latest = (FeedBackModel) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals(2, latest.type);

        ((EditText) activity.findViewById(R.id.editContent)).setText("登录后购物车是空的");
        ((EditText) activity.findViewById(R.id.editQQ)).setText("12345678");
        // Content alone is not enough: without a tag the send is refused with a toast, and the
        // later count of three stored items shows nothing was sent here.
        activity.findViewById(R.id.btnFankui).performClick();
        assertEquals("请选择您要反馈的问题类型哦~", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_tags).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        assertTrue(tags instanceof ChooceStringDialog);
        // Confirming without moving the dialog takes its preselected entry, which the tag label
        // must then show.
        tags.findViewById(R.id.dialog_btnOk).performClick();
        assertEquals("功能建议", ((TextView) activity.findViewById(R.id.tvTags)).getText().toString());

        activity.findViewById(R.id.btnFankui).performClick();
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three data rows mean the new item was added, and reading the first data row
                // again checks that it comes first, with type 1 for the chosen tag.
                return list.getAdapter().getCount() == 3 + list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        FeedBackModel sent = (FeedBackModel) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("登录后购物车是空的", sent.content);
        assertEquals(1, sent.type);
        // The stub keeps feedback per user id under feedbacks; the test expects key 1001 to be the
        // logged-in user and to hold three items now.
        assertEquals(3, stub.server().getState().getAsJsonObject("account").getAsJsonObject("feedbacks")
                .getAsJsonArray("1001").size());
    }

    @Test
    public void previewDeletesBeforeAndAfterARotationBothLeaveTheFeedback() throws Exception {
        FeedBackActivity activity = openFeedback();
        ActivityController<PhotoActivity> photo = openPhotoPicking(activity);
        // Two picked images must make the third image slot visible.
        pick(photo, shadowOf(photo.get()).getNextStartedActivityForResult().intent, image("picked0.png", 40, 40),
                image("picked1.png", 40, 40));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.publish_iv3).getVisibility());

        // Once images are present, the first slot opens a preview instead of the picker.
        activity.findViewById(R.id.publish_iv1).performClick();
        ActivityController<PreviewImageActivity> preview = Robolectric.buildActivity(PreviewImageActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // One image is deleted, the preview is rotated, and another is deleted, so the second
        // delete runs on the recreated screen. After both deletes the second slot must be gone and
        // the preview must close itself.
        preview.get().findViewById(com.oblatia.framework.ui.R.id.framework_preview_operate).performClick();
        preview.recreate();
        preview.get().findViewById(com.oblatia.framework.ui.R.id.framework_preview_operate).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.publish_iv2).getVisibility());
        assertTrue(preview.get().isFinishing());
        preview.pause().stop().destroy();
    }

    @Test
    public void photosPickedAfterThePickingScreenRotatedReachTheFeedback() throws Exception {
        FeedBackActivity activity = openFeedback();
        ActivityController<PhotoActivity> photo = openPhotoPicking(activity);
        // The picker intent is captured before the rotation, and its result is then delivered to
        // the recreated instance, as a system picker answering after a rotation would.
        Intent picker = shadowOf(photo.get()).getNextStartedActivityForResult().intent;
        photo.recreate();
        pick(photo, picker, image("picked0.png", 40, 40));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.publish_iv2).getVisibility());
    }

    private static FeedBackActivity openFeedback() {
        AccountTesting.login("mia@mail.example", "secret12");
        return AccountTesting.open(FeedBackActivity.class, FeedBackActivity.createIntent(RuntimeEnvironment.getApplication()));
    }

    /** Taps the add slot; the picking screen it starts, opened. */
    private static ActivityController<PhotoActivity> openPhotoPicking(FeedBackActivity activity) {
        // The intent is read from the application's shadow, checked to target PhotoActivity, then
        // used to build and set up that screen.
        activity.findViewById(R.id.publish_iv1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoActivity.class, intent).setup();
    }

    /** An image of this size, written in the app's cache. */
    private static File image(String name, int width, int height) throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(image);
        // Writes a real PNG so later decoding sees the given pixel size; the quality argument of
        // 100 has no effect on PNG output.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return image;
    }

    /** The system picker gives back these images; returns once the picking screen closed. */
    private static void pick(final ActivityController<PhotoActivity> photo, Intent picker, File... images) throws Exception {
        // The first file creates the ClipData with the label "image", and each further file is
        // added as an item. With no files, clip stays null and the result carries no clip data.
        ClipData clip = null;
        for (File image : images) {
            if (clip == null) {
                clip = ClipData.newRawUri("image", Uri.fromFile(image));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(image)));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // The picker was started by PhotoActivity, so its result goes to that screen, which is
        // expected to pass the images on and finish.
        shadowOf(photo.get()).receiveResult(picker, Activity.RESULT_OK, data);
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photo.get().isFinishing();
            }
        });
        photo.pause().stop().destroy();
    }

    @Test
    public void aPickedPhotoGoesUpAtMost1280PixelsOnItsLongerSide() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FeedBackActivity activity = openFeedback();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // Waits for at least one past item so the list has loaded before the picker is used.
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });

        // the add slot opens the picker, and the system's picker answers with the 2000 x 1500 photo
        ActivityController<PhotoActivity> photo = openPhotoPicking(activity);
        pick(photo, shadowOf(photo.get()).getNextStartedActivityForResult().intent, image("picked.png", 2000, 1500));

        ((EditText) activity.findViewById(R.id.editContent)).setText("图片上传后是空白的");
        ((EditText) activity.findViewById(R.id.editQQ)).setText("12345678");
        // A tag is required to send, and the dialog's preselected entry is enough.
        activity.findViewById(R.id.rl_tags).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btnOk).performClick();
        activity.findViewById(R.id.btnFankui).performClick();
        final JsonObject account = stub.server().getState().getAsJsonObject("account");
        AppDriver.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stub records uploaded file names under uploads, and that key appears only
                // once an upload has run.
                return account.has("uploads");
            }
        });
        // the uploaded picture is the upload copy of that name
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Only the bounds are decoded, from the file of the uploaded name in the photo folder
        // under the cache.
        BitmapFactory.decodeFile(new File(new File(context.getCacheDir(), "photo"),
                account.getAsJsonArray("uploads").get(0).getAsString()).getPath(), bounds);
        // A 2000 x 1500 photo scaled so its longer side is 1280 gives a height of 1500 * 1280 /
        // 2000 = 960, keeping the 4:3 ratio.
        assertEquals(1280, bounds.outWidth);
        assertEquals(960, bounds.outHeight);
    }
}
