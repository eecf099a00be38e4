/*
 * Shows a single image docked at the right edge of the layout, centred vertically with a quarter
 * of its width pushed past the edge. It slides the image in and out as the hosting window is shown
 * and hidden. setImages, or loadImage after it fetches a bitmap, replaces any earlier image view
 * and calls slideIn; slideIn and slideOut run a translation plus a fade and keep the shown flag
 * current. onWindowHidden and onWindowShown do nothing until one second after a slide-in starts,
 * and a re-show within 500 ms of a hide waits 500 ms before sliding back in. Taps on the image go
 * to the listener's onAdClick.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.PainterCallBack;
import com.oblatia.sdk.core.DeviceUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class BesideWallCRView extends RelativeLayout {

    private ImageView imageView;
    private Bitmap mainBitmap;
    private Bitmap subBitmap;
    private boolean sizeReady;
    /**
     * True from the start of a slide-in until a slide-out starts; slideIn and slideOut return
     * early when it is already in their target state.
     */
    private boolean shown;
    /**
     * Lets the slide-in end callback run onSlideInEnd at most once per slideIn.
     */
    private boolean autoHide = true;
    /**
     * False for the first second after each slideIn starts; the window hide and show hooks return
     * early while it is false.
     */
    private boolean readyToHide = false;
    private OnBesideWallClickListener clickListener;
    private Bitmap loadedBitmap;
    /**
     * Despite its name, onWindowHidden stores the hide time here, and onWindowShown measures from
     * it.
     */
    private long lastShownTime;
    private Context context;

    public BesideWallCRView(Context context) {
        super(context);
        this.context = context;
    }

    public BesideWallCRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BesideWallCRView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setImages(Bitmap mainBitmap, Bitmap subBitmap, final String url, final OnBesideWallClickListener clickListener) {
        // Without a main bitmap nothing changes and any earlier image stays.
        if (mainBitmap == null) {
            return;
        }
        this.mainBitmap = mainBitmap;
        this.subBitmap = subBitmap;
        this.clickListener = clickListener;

        // Releases the old image view and removes all children, so only one image view exists at a
        // time.
        releaseImage();
        removeAllViews();

        imageView = new ImageView(context);
        // Height is fixed at 55 dp and width keeps the bitmap's aspect ratio. If 55 dp is 110 px,
        // a 200 x 100 bitmap gives width 220 and a right margin of -55.
        int height = DeviceUtils.dip2px(context, 55);
        int width = height * mainBitmap.getWidth() / mainBitmap.getHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        // 图片向右露出四分之一宽度
        layoutParams.rightMargin = -(width / 4);
        imageView.setImageBitmap(mainBitmap);
        imageView.setVisibility(View.VISIBLE);
        addView(imageView, layoutParams);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at tap time, so the listener from the latest setImages call is
                // the one notified.
                if (BesideWallCRView.this.clickListener != null) {
                    BesideWallCRView.this.clickListener.onAdClick();
                }
            }
        });
        requestLayout();

        // If an image is already shown, slideIn returns at once and the new view appears without
        // animation.
        slideIn();
    }

    /**
     * On success the bitmap goes to setImages with no sub-image and with title passed as the url
     * argument; a failed load changes nothing.
     */
    public void loadImage(String image, final String text, final String title, final OnBesideWallClickListener clickListener) {
        loadedBitmap = null;
        FrescoPainter.getInstance().loadBitmap(image, new PainterCallBack() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                loadedBitmap = bitmap;
                if (loadedBitmap != null) {
                    setImages(loadedBitmap, null, title, clickListener);
                }
            }

            @Override
            public void onFailure(String s, Throwable throwable) {

            }
        });
    }

    public void slideIn() {
        // A call while the image is already shown is ignored.
        if (shown) {
            return;
        }
        shown = true;
        autoHide = true;
        readyToHide = false;
        imageView.setVisibility(View.VISIBLE);
        imageView.clearAnimation();

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translateAnimator = new ObjectAnimator();
        // Starts offset to the right by the bitmap's pixel width and slides to 0 over 200 ms,
        // while fading in over 240 ms.
        translateAnimator = ObjectAnimator.ofFloat(imageView, "translationX", new float[]{mainBitmap.getWidth(), 0.0F});
        translateAnimator.setDuration(200L);

        ObjectAnimator alphaAnimator = new ObjectAnimator();
        alphaAnimator = ObjectAnimator.ofFloat(imageView, "alpha", new float[]{0.0F, 1.0F});
        alphaAnimator.setDuration(240L);

        animatorSet.playTogether(translateAnimator, alphaAnimator);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (autoHide) {
                    autoHide = false;
                    onSlideInEnd();
                }
            }
        });

        animatorSet.start();

        // One second after the slide-in starts, window hide and show events begin to take effect.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                readyToHide = true;
            }
        }, 1000);
    }

    private void onSlideInEnd() {
    }

    private void slideOut() {
        // Only a shown image slides out.
        if (!shown)
            return;

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translateAnimator = new ObjectAnimator();
        // Reverses slideIn: moves right by the bitmap's width while fading to transparent.
        translateAnimator = ObjectAnimator.ofFloat(imageView, "translationX", new float[]{0.0F, mainBitmap.getWidth()});
        translateAnimator.setDuration(200L);

        ObjectAnimator alphaAnimator = new ObjectAnimator();
        alphaAnimator = ObjectAnimator.ofFloat(imageView, "alpha", new float[]{1.0F, 0.0F});
        alphaAnimator.setDuration(240L);

        animatorSet.playTogether(translateAnimator, alphaAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // shown clears as soon as the slide-out starts, so onWindowShown can start a
                // slide-in while it is still running.
                shown = false;
            }
        });
        animatorSet.start();
    }

    public void onWindowHidden() {
        try {
            if (!readyToHide) {
                return;
            }
            lastShownTime = System.currentTimeMillis();
            slideOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onWindowShown() {
        try {
            if (!readyToHide) {
                return;
            }
            long now = System.currentTimeMillis();
            if (!shown) {
                // Re-showing within 500 ms of a hide delays slideIn by 500 ms, longer than the 240
                // ms slide-out, so the two animations do not drive the view at once.
                if (now - lastShownTime <= 500) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slideIn();
                        }
                    }, 500);
                } else {
                    slideIn();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears any running animation and drops the old view reference before a new view is built.
     */
    private void releaseImage() {
        sizeReady = false;
        if (imageView != null) {
            imageView.clearAnimation();
            imageView = null;
        }
    }

    public interface OnBesideWallClickListener {
        void onAdClick();

        void onAdClose();
    }
}
