/*
 * Shows a bitmap guide pinned to the right edge that cycles between two images. setGuide loads the
 * first image, and once it arrives showSecondGuide loads and shows the smaller second image, half
 * tucked off the edge. Clicking the second image swaps in the larger first image, which slides in,
 * waits delaySeconds on the Handler, slides out and brings the second image back. guideView,
 * guideAnimator and the Handler are shared state that every show or reset replaces. Only the end
 * of the current guideAnimator may start the next step, so stale animations cannot advance the
 * cycle.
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
import com.oblatia.sdk.core.StringUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Timer;

/**
 * 右侧双广告位满足布局
 *
 */
public class DoubleGuideBesideCrView extends RelativeLayout {

    private Context context;
    /**
     * The single image currently attached; each show method drops the old one and creates a new
     * one.
     */
    private ImageView guideView;
    private Timer timer;
    /**
     * Created on the first setGuide call, so it posts to the looper of the thread that made that
     * call; scheduleAutoHide relies on setGuide having run first.
     */
    private Handler handler;
    private long startTime;
    /**
     * Seconds the first guide stays visible before it slides out; setGuide turns zero or negative
     * values into 10.
     */
    private int delaySeconds;
    private OnBesideWallClickListener clickListener;

    /**
     * Compared inside the second image's load callback to discard results that belong to an
     * earlier setGuide call.
     */
    private String secondUrl;//第二个图标的地址
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    /**
     * The animation whose end may trigger the next step; the end listeners compare against it and
     * return when it has been replaced or cleared.
     */
    private AnimatorSet guideAnimator;


    public interface OnBesideWallClickListener {
        void onBesideClose();
        void onBesideClick();
    }

    public DoubleGuideBesideCrView(Context context) {
        super(context);
        this.context = context;
    }

    public DoubleGuideBesideCrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DoubleGuideBesideCrView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    /**
     * Shows the first image at 55dp tall, with width kept to the bitmap's aspect ratio. For
     * example, if dip2px gives 110px for a 200x100 bitmap, width is 110 * 200 / 100 = 220 and the
     * margin is -55. With a null firstBitmap it only clears the view.
     */
    private void showFirstGuide() {
        removeGuideView();
        removeAllViews();
        if (firstBitmap != null) {
            guideView = new ImageView(context);
            int height = DeviceUtils.dip2px(context, 55);
            int width = height * firstBitmap.getWidth() / firstBitmap.getHeight();
            LayoutParams rLayoutParams = new LayoutParams(width, height);
            rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            rLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            // The negative margin pushes a quarter of the image past the right edge of this
            // layout.
            rLayoutParams.rightMargin = -width / 4;
            guideView.setImageBitmap(firstBitmap);
            guideView.setVisibility(VISIBLE);
            addView(guideView, rLayoutParams);
            // Clicking the first guide only notifies onBesideClick; it neither hides the guide nor
            // cancels the pending auto-hide.
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBesideClick();
                    }
                }
            });
            requestLayout();
            // Passing false makes the end of this slide-in start the auto-hide countdown.
            animateIn(false);
        }
    }

    /**
     * With no second bitmap yet and a non-empty secondUrl, this starts a load and returns, and the
     * load callback calls back in to do the display. With neither a bitmap nor a URL, nothing is
     * shown, even when the first bitmap is ready.
     */
    private void showSecondGuide() {
        if (secondBitmap == null) {
            if (!StringUtils.isEmpty(secondUrl)) {
                // Captured so the callback can tell whether setGuide has since switched to another
                // second URL.
                final String requestedUrl = secondUrl;
                FrescoPainter.getInstance().loadBitmap(secondUrl, new PainterCallBack(){
                    @Override
                    public void onSuccess(String url, Bitmap resource) {
                        // Drops the result if a newer setGuide has cleared firstBitmap and the new
                        // first image has not arrived, or if secondUrl changed; in either case the
                        // image belongs to an older guide.
                        if (firstBitmap == null || !requestedUrl.equals(secondUrl)) {
                            return;
                        }
                        // A null result leaves secondBitmap null, so a later call to this method
                        // would start the load again.
                        secondBitmap = resource;
                        if (secondBitmap != null) {
                            showSecondGuide();
                        }
                    }

                    @Override
                    public void onFailure(String url, Throwable e) {
                    }
                });
            }
            return;
        }

        removeGuideView();
        removeAllViews();
        guideView = new ImageView(context);
        int height = DeviceUtils.dip2px(context, 43);
        int width = height * secondBitmap.getWidth() / secondBitmap.getHeight();
        LayoutParams rLayoutParams = new LayoutParams(width, height);
        rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        rLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        // Half of the smaller 43dp image sits past the right edge, compared with a quarter for the
        // first image.
        rLayoutParams.rightMargin = -width / 2;
        guideView.setImageBitmap(secondBitmap);
        guideView.setVisibility(VISIBLE);
        addView(guideView, rLayoutParams);
        // Tapping the peeking image opens the first guide and reports onBesideClose to the
        // listener.
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFirstGuide();
                if (clickListener != null) {
                    clickListener.onBesideClose();
                }
            }
        });
        requestLayout();
        // true means no auto-hide is scheduled; the second image stays until it is clicked or the
        // guide is reset.
        animateIn(true);
    }


    /**
     * Resets everything and starts a new cycle. It removes the current image and drops pending
     * Handler posts so an old auto-hide cannot fire. It then clears both bitmaps and loads
     * firstUrl; a failed or null first load leaves the view empty. secondUrl is only stored here
     * and is loaded lazily by showSecondGuide.
     */
    public void setGuide(String firstUrl, String secondUrl,int delaySeconds,  OnBesideWallClickListener clickListener) {
        removeGuideView();
        removeAllViews();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        } else {
            handler = new Handler();
        }
        firstBitmap = null;
        secondBitmap = null;
        this.clickListener = clickListener;
        this.delaySeconds = delaySeconds;
        // For example, 0 or -5 becomes 10, so the auto-hide waits 10 seconds.
        if (this.delaySeconds <= 0) {
            this.delaySeconds = 10;
        }
        this.secondUrl = secondUrl;
        FrescoPainter.getInstance().loadBitmap(firstUrl, new PainterCallBack(){
            @Override
            public void onSuccess(String url, Bitmap resource) {
                // The first bitmap is not displayed yet; the second image appears first, and this
                // bitmap is kept for when that image is clicked.
                firstBitmap = resource;
                if (firstBitmap != null) {
                    showSecondGuide();
                }
            }
            @Override
            public void onFailure(String url, Throwable e) {
            }
        });
    }


    /**
     * Slides guideView in from the right while fading it in. translationX runs from the first
     * bitmap's pixel width to 0 over 200 ms, and alpha from 0 to 1 over 240 ms, so the set ends
     * after 240 ms. The first bitmap's width is used for both guides, so firstBitmap must be
     * non-null here.
     */
    private void animateIn(final boolean isSecondGuide) {
        guideView.setVisibility(View.VISIBLE);
        guideView.clearAnimation();
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator ta = new ObjectAnimator();
        ta = ObjectAnimator.ofFloat(guideView, "translationX", firstBitmap.getWidth(), 0);
        ta.setDuration(200);

        ObjectAnimator aa = new ObjectAnimator();
        aa = ObjectAnimator.ofFloat(guideView, "alpha", 0f, 1f);
        aa.setDuration(240);

        set.playTogether(ta, aa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled or replaced set still reports its end; this check stops it from
                // scheduling a hide.
                if (animation != guideAnimator) {
                    return;
                }
                if (!isSecondGuide) {
                    scheduleAutoHide();
                }
            }
        });
        // Stored before start so the end listener recognizes this set as current.
        guideAnimator = set;
        set.start();
    }


    /**
     * Posts animateOut(false) after delaySeconds; 10 seconds becomes 10 * 1000 = 10000 ms.
     */
    private void scheduleAutoHide() {

        handler.postDelayed(new Runnable() {
            public void run() {
                animateOut(false);
            }
        }, delaySeconds * 1000);
    }

    /**
     * Mirrors animateIn: it slides the view right and fades it out, and when the slide-out ends it
     * shows the other guide. false returns to the second image and true returns to the first. It
     * returns without animating when there is no view or the leaving guide's bitmap is null, as
     * after setGuide clears them.
     */
    private void animateOut(final boolean isSecond) {
        if (guideView == null || (isSecond && secondBitmap == null) || (!isSecond && firstBitmap == null)) {
            return;
        }
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator ta = new ObjectAnimator();
        // The travel distance is the pixel width of the leaving guide's bitmap.
        ta = ObjectAnimator.ofFloat(guideView, "translationX", 0, isSecond ? secondBitmap.getWidth() : firstBitmap.getWidth());
        ta.setDuration(200);

        ObjectAnimator aa = new ObjectAnimator();
        aa = ObjectAnimator.ofFloat(guideView, "alpha", 1f, 0f);
        aa.setDuration(240);

        set.playTogether(ta, aa);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation != guideAnimator) {
                    return;
                }
                if (isSecond) {
                    showFirstGuide();
                } else {
                    showSecondGuide();
                }
            }
        });
        guideAnimator = set;
        set.start();

    }



    /**
     * Stops the view and property animations and drops the reference. The view stays attached, which is why
     * callers follow with removeAllViews.
     */
    private void removeGuideView() {
        // guideAnimator is cleared before cancel, so any end callback that the cancel triggers
        // finds the set no longer current and does not start the next step.
        if (guideAnimator != null) {
            AnimatorSet running = guideAnimator;
            guideAnimator = null;
            running.cancel();
        }
        if (guideView != null) {
            // clearAnimation stops view animations only; the property animators were already
            // stopped by the cancel above.
            guideView.clearAnimation();
            guideView = null;
        }
    }
}
