/*
 * Shows a list of images in a ViewPager, one new SimpleDraweeView per page, starting at the given
 * position. The list and listener pass through static pending fields, the flags and position
 * through intent extras. The operate button removes the current image from the screen's own copy,
 * rebuilds the pages, reports the index and either updates the "n/total" label or closes when the
 * list is empty. The pending fields are cleared only when the screen is finishing.
 */
package com.oblatia.framework.biz.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblatia.framework.biz.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows images full screen, one per page, starting at a position. Unless read-only, an operate
 * button acts on the image shown (OPERATE_DELETE: removes it, closing when none is left) and
 * tells the listener its position.
 */
public class PreviewImageActivity extends Activity {

    /**
     * The only operation operate acts on; other values just report the position.
     */
    public static final int OPERATE_DELETE = 0;

    private static List<PreviewImageModel> pendingImages;
    private static OnOperationListener pendingListener;

    private List<PreviewImageModel> images;
    private OnOperationListener listener;
    private boolean showIndex;
    private ViewPager pager;
    private TextView indexView;

    /**
     * @param showIndex show "n/total" over the image
     * @param readOnly  no operate button
     * @param operate   what the operate button does (OPERATE_DELETE)
     */
    public static void enterActivity(Context context, boolean showIndex, boolean readOnly, int operate,
                                     List<PreviewImageModel> images, int position, OnOperationListener listener) {
        // A copy, so deleting here never changes the caller's list.
        pendingImages = images != null ? new ArrayList<PreviewImageModel>(images) : new ArrayList<PreviewImageModel>();
        pendingListener = listener;
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra("showIndex", showIndex);
        intent.putExtra("readOnly", readOnly);
        intent.putExtra("operate", operate);
        intent.putExtra("position", position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framework_preview_image);
        // The pending list and listener are the screen's own until it finishes, so a screen made
        // again (as on rotation) keeps the deletes made so far and still reports new ones.
        images = pendingImages != null ? pendingImages : new ArrayList<PreviewImageModel>();
        listener = pendingListener;
        Intent intent = getIntent();
        // Defaults when an extra is missing: index shown, button shown, operation delete, start at
        // page 0.
        showIndex = intent.getBooleanExtra("showIndex", true);
        boolean readOnly = intent.getBooleanExtra("readOnly", false);
        final int operate = intent.getIntExtra("operate", OPERATE_DELETE);
        indexView = (TextView) findViewById(R.id.framework_preview_index);
        pager = (ViewPager) findViewById(R.id.framework_preview_pager);
        pager.setAdapter(new ImagesAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        pager.setCurrentItem(intent.getIntExtra("position", 0));
        View operateButton = findViewById(R.id.framework_preview_operate);
        operateButton.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operate(operate);
            }
        });
        // Sets the label once for the starting page.
        updateIndex();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the screen really ends, not when it is destroyed to be made again.
        if (isFinishing()) {
            pendingImages = null;
            pendingListener = null;
        }
    }

    private void operate(int operate) {
        int position = pager.getCurrentItem();
        // Guards against acting when the list is already empty.
        if (position >= images.size()) {
            return;
        }
        if (operate == OPERATE_DELETE) {
            images.remove(position);
            // Because getItemPosition answers POSITION_NONE, every page is built again from the
            // shortened list, so the removed image leaves the pager.
            pager.getAdapter().notifyDataSetChanged();
        }
        if (listener != null) {
            // The position is the image's index from before the removal: deleting the third of
            // five reports 2.
            listener.onOperate(position);
        }
        if (images.isEmpty()) {
            // The last image removed closes the screen, as there is nothing left to show.
            finish();
        } else {
            updateIndex();
        }
    }

    private void updateIndex() {
        indexView.setVisibility(showIndex && !images.isEmpty() ? View.VISIBLE : View.GONE);
        // The page index is 0-based, so the first of four pages reads "1/4".
        indexView.setText((pager.getCurrentItem() + 1) + "/" + images.size());
    }

    private static Uri toUri(PreviewImageModel model) {
        if (model.localPath != null && model.localPath.length() > 0) {
            return Uri.fromFile(new File(model.localPath));
        }
        if (model.url == null) {
            return Uri.EMPTY;
        }
        return model.isLocal && model.url.startsWith("/") ? Uri.fromFile(new File(model.url)) : Uri.parse(model.url);
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, as instantiateItem returns the view it adds.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView image = new SimpleDraweeView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageURI(toUri(images.get(position)));
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnOperationListener {
        /** The operate button acted on the image at this position. */
        void onOperate(int position);
    }
}
