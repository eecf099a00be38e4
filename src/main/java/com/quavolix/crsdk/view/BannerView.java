/*
 * Builds one banner ad view from an inflated layout, sizes it to the screen width, loads its
 * image, and reports clicks and closes. The constructor inflates the layout and pins the image
 * block to a corner chosen by position and leftSide. showBanner then sets heights from a 640-unit
 * design width, calls loadImage and attaches the click handlers. The tag label and close button
 * stay hidden until an image load succeeds and sets imageLoaded; then updateViews shows them,
 * either at once or at the end of a short animation. Clicks and closes are reported through
 * CRController, and closed records that the banner removed its parent's contents.
 */
package com.quavolix.crsdk.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.MinibannerShowListener;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.PainterCallBack;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

public class BannerView extends BaseView {

    private static final String TAG = "BannerView";
    private View rootView;
    private LinearLayout imageContainer;
    private ImageView bannerImage;
    private ImageView closeButton;
    private TextView tagText;
    private String imageUrl;
    /**
     * Height in pixels the image was last sized to, set by showBanner and again when a
     * non-animated load succeeds.
     */
    private int imageHeight;

    /**
     * Set only when an image load returns a bitmap; until then updateViews keeps the tag and close
     * button hidden.
     */
    private boolean imageLoaded = false;
    /**
     * Set when a close tap, or a tap on a disappearing banner, has cleared the banner's parent.
     */
    private boolean closed = false;

    /**
     * Moves the right-hand corner positions to the left, and is reported as content_type 1 on
     * clicks and closes (0 otherwise).
     */
    private boolean leftSide;
    private CRRequestConfig requestConfig;
    private int screenWidth;
    /**
     * Corner code, where 1 to 4 pin the image block to a corner; 0 also keeps the tag label hidden
     * in updateViews.
     */
    private int position;
    private OnCRClickListener clickListener;
    private Context context;

    public BannerView(Context context, boolean leftSide, String tag, int position, CRRequestConfig requestConfig, OnCRClickListener clickListener) {
        this.context = context;
        this.leftSide = leftSide;
        this.position = position;

        this.requestConfig = requestConfig;
        screenWidth = DeviceUtils.getScreenWidth(context);

        // A layout inflater supplied in the request config takes precedence over the one from
        // ViewFactory.
        if (requestConfig.getLayoutInflater() == null) {
            this.rootView = ViewFactory.getInstance(context).getLayoutInflater(context).inflate(R.layout.ad_block_banner, null);
        } else {
            this.rootView = requestConfig.getLayoutInflater().inflate(R.layout.ad_block_banner, null);
        }

        bannerImage = (ImageView) rootView.findViewById(R.id.iv_image);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        tagText = (TextView) rootView.findViewById(R.id.tv_tuiguang);
        imageContainer = (LinearLayout) rootView.findViewById(R.id.ll_image_tuiguang);
        // Both stay hidden until updateViews runs after a successful image load.
        closeButton.setVisibility(View.GONE);
        tagText.setVisibility(View.GONE);

        // An empty tag falls back to the default string resource.
        if (!StringUtils.isEmpty(tag)) {
            tagText.setText(tag);
        } else {
            tagText.setText(R.string.tag_tuiguang_str);
        }

        // The cast requires the image block's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();

        // Each branch first clears the two opposing parent-alignment rules with 0, because rules
        // from the inflated layout otherwise stay in place; LEFT and RIGHT together, for example,
        // would stretch the block across the width.
        if (position == 1) { //左上
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else if (position == 2) { //右上
            // For the top-right slot, leftSide sends the block to the top-left corner instead.
            if (!leftSide) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            }
        } else if (position == 3) { //左下
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else if (position == 4) { //右下
            // For the bottom-right slot, leftSide sends the block to the bottom-left corner
            // instead.
            if (!leftSide) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
        }
        // Any other position value leaves the layout's own alignment rules unchanged.
        imageContainer.setLayoutParams(layoutParams);
        this.clickListener = clickListener;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public ImageView getBannerImage() {
        return bannerImage;
    }

    /**
     * The tag shows for any non-zero position. The close button shows only when has_shut_action is
     * 1, and a null model hides it.
     */
    public void updateViews(CRModel model) {
        if (imageLoaded) {
            if (position != 0) {
                tagText.setVisibility(View.VISIBLE);
            } else {
                tagText.setVisibility(View.GONE);
            }

            if (model != null && model.has_shut_action == 1) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        } else {
            hideViews();
        }
    }

    public void hideViews() {
        tagText.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
    }

    public View getRootView() {
        return rootView;
    }

    public void showBanner(final CRModel model, final boolean animate, final boolean mini, final MinibannerShowListener minibannerShowListener) {
        try {
            ViewGroup.LayoutParams rootLayout = rootView.getLayoutParams();
            int degree = mini ? 64 : 200;
            // Heights come from a 640-unit design width, 200 units for full banners and 64 for
            // mini ones. On a 1080 px screen that gives 1080 * 200 / 640 = 337 (integer division
            // drops the .5) and 1080 * 64 / 640 = 108.
            final int height = screenWidth * degree / 640;
            // Existing root params keep their width and only the height changes; new params get
            // the full screen width.
            if (rootLayout != null) {
                rootLayout.height = height;
            } else {
                rootLayout = new ViewGroup.LayoutParams(screenWidth, height);
            }
            rootView.setLayoutParams(rootLayout);

            RelativeLayout.LayoutParams imgLayout = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
            imgLayout.width = screenWidth;
            if (imgLayout != null) {
                imgLayout.height = degree * screenWidth / 640;
            } else {
                imgLayout = new RelativeLayout.LayoutParams(screenWidth, degree * screenWidth / 640);
            }
            // imageHeight records the sized height before the image arrives; a later non-animated
            // load sets it again.
            imageHeight = imgLayout.height;

            bannerImage.setLayoutParams(imgLayout);
            // loadImage picks the full or mini image and sets imageLoaded when a bitmap comes
            // back.
            loadImage(model, animate, mini, minibannerShowListener);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // content_type records which side the banner was on before the close is
                        // posted.
                        model.content_type = leftSide ? 1 : 0;
                        // After the close is posted, the banner's parent is cleared of every
                        // child, not only this banner, and closed is set.
                        CRController.getInstance().postClose(model, requestConfig);

                        ((ViewGroup) rootView.getParent()).removeAllViews();
                        closed = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Banners flagged is_disappeared clear their parent's children before the
                        // click is reported.
                        if (model.is_disappeared) {
                            ((ViewGroup) rootView.getParent()).removeAllViews();
                            closed = true;
                        }

                        model.content_type = leftSide ? 1 : 0;
                        if (model != null) {
                            // The listener is told first, then a CLICK statistic is posted and the
                            // model is marked as clicked.
                            if (clickListener != null) {
                                clickListener.onClick(model);
                            }

                            CRController.getInstance().postStatics(model, ACTION.CLICK);
                            model.isClicked = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while sizing or wiring is printed, and the banner stays as far as it
            // got.
            e.printStackTrace();
        }
    }

    public void loadImage(final CRModel model, final boolean animate, final boolean mini, final MinibannerShowListener minibannerShowListener) {
        try {
            // Nothing loads when the images list is empty, even for a mini banner whose URL comes
            // from mini_img.
            if (model.images.size() != 0) {
                if (!mini) {
                    // Full banners use the first image; mini banners use mini_img.
                    imageUrl = model.images.get(0);
                } else {
                    imageUrl = model.mini_img;
                }

                // An empty URL hides the image view and leaves imageLoaded false.
                if (StringUtils.isEmpty(imageUrl)) {
                    bannerImage.setVisibility(View.GONE);
                } else {
                    bannerImage.setVisibility(View.VISIBLE);
                    // FIT_XY stretches the bitmap to exactly the computed width and height,
                    // ignoring its aspect ratio.
                    bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    FrescoPainter.getInstance().loadBitmap(imageUrl, new PainterCallBack() {

                        @Override
                        public void onSuccess(final String url, final Bitmap bitmap) {
                            // A null bitmap leaves imageLoaded false, so the tag and close button
                            // stay hidden.
                            if (bitmap != null) {
                                imageLoaded = true;
                                // Animation applies only to full banners; targetHeight is the same
                                // 200/640 height that showBanner uses.
                                if (animate && !mini) {
                                    final int targetHeight = screenWidth * 200 / 640;
                                    bannerImage.setImageBitmap(bitmap);
                                    animateHeight(model, targetHeight);
                                } else {
                                    // Without animation the views update at once; for mini banners
                                    // the show listener is called after the bitmap is set.
                                    updateViews(model);
                                    imageHeight = screenWidth * (mini ? 64 : 200) / 640;
                                    bannerImage.setImageBitmap(bitmap);
                                    if (mini) {
                                        if (minibannerShowListener != null) {
                                            minibannerShowListener.onShow();
                                        }
                                    }
                                }
                            }
                        }

                        // A failed load is ignored, and imageLoaded stays false.
                        @Override
                        public void onFailure(String url, Throwable throwable) {

                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts from 0 to targetHeight over 300 ms, and the update listener only detaches itself when
     * the final value arrives. The visible change is hiding the tag and close button at the start
     * and calling updateViews at the end.
     */
    private void animateHeight(final CRModel model, final int targetHeight) {
        try {
            final ValueAnimator slideAnimator = ValueAnimator.ofInt(0, targetHeight);
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        int value = (Integer) animation.getAnimatedValue();
                        if (value == targetHeight) {
                            slideAnimator.removeUpdateListener(this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    hideViews();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    updateViews(model);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            slideAnimator.setDuration(300);
            slideAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isImageLoaded() {
        return imageLoaded;
    }

    public boolean isClosed() {
        return closed;
    }
}
