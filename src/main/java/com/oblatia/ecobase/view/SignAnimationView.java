/*
 * Draws a horizontal line followed by a score badge bitmap with centred score text ("+1" unless
 * changed), plus an optional check-mark bitmap under the badge, in one of three styles chosen by
 * DRAW_TYPE. init decodes the bitmaps once and derives the view's size and text positions from
 * their dimensions. setLineWidth, setDayTitle and setScoreTitle recompute those positions, so they
 * rely on init having run, which every constructor does. setProgress animates mProgress from its
 * current value to the target. In TYPE_PROGRESS, onDraw paints the completed style everywhere,
 * then clips to the area right of the sweep and repaints the default style there. onMeasure forces
 * the size to mWidth by mHeight plus mBottomPadding.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.oblatia.ecobase.R;
import com.oblatia.sdk.core.DeviceUtils;
import com.nineoldandroids.animation.ValueAnimator;

public class SignAnimationView extends View {

    /**
     * 绘制类型，默认
     */
    public static final int TYPE_NORMAL = 0;

    /**
     * 类型：点击后、完成动画
     */
    public static final int TYPE_PRESSED = 1;

    /**
     * 类型：正在执行动画
     */
    public static final int TYPE_PROGRESS = 2;
    /**
     * 绘制类型
     */
    public int DRAW_TYPE = TYPE_NORMAL;

    /**
     * 是否绘制下方打钩图片
     */
    public boolean DRAW_DAY = false;

    /**
     * 右边分数图片（签到后）
     */
    private Bitmap mPressedBitmap;
    /**
     * 右边分数图片（默认）
     */
    private Bitmap mNormalBitmap;

    /**
     * 下方打钩背景 图片
     */
    private Bitmap mNormalMarkBitmap;

    /**
     * 下方打钩图片
     */
    private Bitmap mPressedMarkBitmap;

    /**
     * 下方打钩图片 宽
     */
    private int mMarkWidth;
    /**
     * 下方打钩图片 高
     */
    private int mMarkHeight;
    /**
     * 右边分数图片 宽
     */
    private int mPressedWidth;
    /**
     * 右边分数图片 高
     */
    private int mPressedHeight;

    /**
     * 画笔
     */
    private Paint mPaint1, mPaint2;
    /**
     * 画笔
     */
    private Paint mTextPaint1, mTextPaint2;
    /**
     * 画笔
     */
    private Paint mTextPaintWhite, mTextPaintOrange;
    /**
     * Placeholder size; init replaces it with 12dp converted to pixels for mTextPaint1, mPaint1,
     * mTextPaint2 and mPaint2.
     */
    private float mTextSize = 40;
    /**
     * Placeholder size; init replaces it with 13dp converted to pixels for the two score-text
     * paints.
     */
    private float mTextSize2 = 40;

    /**
     * 选中 颜色
     */
    private String COLOR_ORANGE = "#ff8600";
    /**
     * +1 颜色
     */
    private String COLOR_GRAY = "#a09a95";
    /**
     * 主线条 颜色
     */
    private String COLOR_LINE = "#efe9e5";

    /**
     * Length of the left line and the x where the badge starts; init takes it from the pressed
     * background bitmap's width.
     */
    private int mLineWidth;
    private int mBgHeight;
    private int mTextWidth1;
    private int mTextHeight1;
    private int mTextWidthWhite;
    private int mTextHeight2;
    /**
     * X of the check-in label, which centres it under the badge.
     */
    private int mTextX;
    /**
     * X of the score text, centred on the badge and nudged 3 px left.
     */
    private int mTextX2;
    /**
     * Extra pixels added below mHeight, both in onMeasure and in the progress clip.
     */
    private int mBottomPadding = 10;
    /**
     * Baseline y of the score text, which centres it vertically in the badge.
     */
    private int mTextY2;
    private String mTextStr = "";
    /**
     * +1默认
     */
    private String mTextStr2 = "+1";
    private Rect mRect1;
    private Rect mRect2;
    /**
     * Besides giving the default line length, its being non-null tells init the bitmaps are
     * already loaded, so a second call returns early.
     */
    private Bitmap mPressedTempBitmap;
    private Bitmap mNormalTempBitmap;
    /**
     * Full drawing width, line plus badge; the progress sweep runs across it.
     */
    private int mWidth;
    /**
     * Content height without mBottomPadding; setDayTitle grows it to fit the label.
     */
    private int mHeight;
    private int mMaxProgress = 100;
    /**
     * Current animated value in 0..mMaxProgress, read by onDraw to place the sweep.
     */
    private int mProgress = 0;
    private ValueAnimator mProgressAnimator;


    /**
     * 动画时长 3s
     */
    public static final long ANIMATION_DURATION = 3000;

    public SignAnimationView(Context context) {
        super(context);
        init(context);
    }

    public SignAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SignAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Paints are created before setScoreTitle runs at the end, because it measures with
     * mTextPaintWhite and needs mPressedWidth and mLineWidth from the decoded bitmaps.
     */
    private void init(Context context) {
        if (mPressedTempBitmap != null) {
            return;
        }
        mTextSize2 = DeviceUtils.dip2px(context, 13.0F);
        mTextSize = DeviceUtils.dip2px(context, 12.0F);

        mTextPaint1 = new Paint();
        mTextPaint1.setAntiAlias(true);
        mTextPaint1.setTextSize(mTextSize);
        mTextPaint1.setColor(Color.parseColor(COLOR_ORANGE));

        mPaint1 = new Paint();
        mPaint1.setAntiAlias(true);
        mPaint1.setTextSize(mTextSize);
        mPaint1.setColor(Color.parseColor(COLOR_GRAY));

        mTextPaint2 = new Paint();
        mTextPaint2.setAntiAlias(true);
        mTextPaint2.setTextSize(mTextSize);
        mTextPaint2.setColor(Color.parseColor(COLOR_ORANGE));
        mTextPaint2.setStrokeWidth(DeviceUtils.dip2px(context, 1.0F));

        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setTextSize(mTextSize);
        mPaint2.setColor(Color.parseColor(COLOR_LINE));
        mPaint2.setStrokeWidth(DeviceUtils.dip2px(context, 1.0F));

        mTextPaintWhite = new Paint();
        mTextPaintWhite.setAntiAlias(true);
        mTextPaintWhite.setTextSize(mTextSize2);
        mTextPaintWhite.setColor(Color.parseColor(COLOR_GRAY));

        mTextPaintOrange = new Paint();
        mTextPaintOrange.setAntiAlias(true);
        mTextPaintOrange.setTextSize(mTextSize2);
        mTextPaintOrange.setColor(Color.parseColor(COLOR_ORANGE));

        mPressedTempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_pressedbg);

        mNormalTempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_normalbg);

        mPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_pressed);

        mNormalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_normal);

        mNormalMarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_normalmark);

        mPressedMarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_pressedmark);

        mLineWidth = mPressedTempBitmap.getWidth();
        mBgHeight = mPressedTempBitmap.getHeight();

        mMarkWidth = mPressedMarkBitmap.getWidth();
        mMarkHeight = mPressedMarkBitmap.getHeight();

        mPressedWidth = mPressedBitmap.getWidth();
        mPressedHeight = mPressedBitmap.getHeight();

        // The initial height covers the badge and the check mark; setDayTitle adds room for the
        // label.
        mHeight = mPressedHeight + mMarkHeight;
        mWidth = mLineWidth + mPressedWidth;

        mRect1 = new Rect();
        mRect2 = new Rect();

        // Computes the default score text's bounds and position now that the badge sizes are
        // known.
        setScoreTitle(mTextStr2);
    }

    /**
     * 设置 左边主线条宽
     */
    public void setLineWidth(int lineWidth) {
        mLineWidth = lineWidth;
        // Keep mWidth and the texts' x in step with mLineWidth, because onMeasure, the progress
        // sweep and the texts all use them.
        mWidth = mLineWidth + mPressedWidth;
        mTextX = (mPressedWidth - mTextWidth1) / 2 + mLineWidth;
        mTextX2 = (mPressedWidth - mTextWidthWhite) / 2 + mLineWidth - 3;
        requestLayout();
        invalidate();
    }

    /**
     * 设置已签到说明
     */
    public void setDayTitle(int progress) {
        mTextStr = "已签到";
        // Measures the tight bounds of the label with mTextPaint1, so its width and height match
        // the drawn glyphs.
        mTextPaint1.getTextBounds(mTextStr, 0, mTextStr.length(), mRect1);
        mTextWidth1 = mRect1.width();
        mTextHeight1 = mRect1.height();
        // Centres the label under the badge: with a 60 px badge, a 36 px label and a 100 px line,
        // x = (60 - 36) / 2 + 100 = 112.
        mTextX = (mPressedWidth - mTextWidth1) / 2 + mLineWidth;
        // The label is drawn with its baseline at mHeight, so the height must include the mark,
        // the padding and the label. requestLayout is needed because onMeasure reads mHeight.
        mHeight = mPressedHeight + mPressedMarkBitmap.getHeight() + mBottomPadding + mTextHeight1;
        requestLayout();
        invalidate();
    }

    /**
     * 设置+1说明 默认+1
     */
    public void setScoreTitle(String progressText) {
        mTextStr2 = progressText;
        // Bounds are measured with mTextPaintWhite; the orange paint has the same text size, so
        // one measurement serves both styles.
        mTextPaintWhite.getTextBounds(mTextStr2, 0, mTextStr2.length(), mRect2);
        mTextWidthWhite = mRect2.width();
        mTextHeight2 = mRect2.height();
        mTextX2 = (mPressedWidth - mTextWidthWhite) / 2 + mLineWidth - 3;
        // Centres the baseline vertically: a 40 px badge and 14 px text give (40 - 14) / 2 + 14 =
        // 27, using integer division.
        mTextY2 = (mPressedHeight - mTextHeight2) / 2  + mTextHeight2;
        // Only a redraw is requested, because the measured size does not depend on the score text.
        invalidate();
    }

    /**
     * 设置 动画进度
     */
    public void setProgress(int progress) {
        // Each call builds a new animator that starts from the current mProgress, so a later call
        // continues from wherever the sweep is.
        mProgressAnimator = ValueAnimator.ofInt(mProgress, progress);
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Integer) animation.getAnimatedValue();
                invalidate();
                // The listener detaches itself only when the value reaches mMaxProgress.
                if (mProgress == mMaxProgress) {
                    mProgressAnimator.removeUpdateListener(this);
                }
            }
        });
        mProgressAnimator.setDuration(ANIMATION_DURATION);
        // Decelerating interpolation makes the sweep move fast at first and slow down toward the
        // target over the 3 s duration.
        mProgressAnimator.setInterpolator(new DecelerateInterpolator());
        mProgressAnimator.start();

    }

    /**
     * 设置绘制类型
     */
    public void setTypeDraw(int type) {
        // Expected to be TYPE_NORMAL, TYPE_PRESSED or TYPE_PROGRESS; onDraw draws nothing for any
        // other value.
        DRAW_TYPE = type;
        invalidate();
    }

    public void setIsDrawDay(boolean isDrawDay) {
        DRAW_DAY = isDrawDay;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (DRAW_TYPE == TYPE_NORMAL) {
            canvas.drawBitmap(mNormalBitmap, mLineWidth, 0, mPaint1);
            // The line sits at half the badge height, so it meets the badge's middle.
            canvas.drawLine(0, mPressedHeight / 2, mLineWidth, mPressedHeight / 2, mPaint2);
            canvas.drawText(mTextStr2, mTextX2, mTextY2, mTextPaintWhite);
            if (DRAW_DAY) {
                // The mark is centred horizontally under the badge and placed 5 px below it.
                canvas.drawBitmap(mNormalMarkBitmap, (mPressedWidth - mMarkWidth) / 2 + mLineWidth, mPressedHeight+5, mPaint1);
            }
        } else if (DRAW_TYPE == TYPE_PRESSED) {
            canvas.drawLine(0, mPressedHeight / 2, mLineWidth, mPressedHeight / 2, mTextPaint2);
            canvas.drawBitmap(mPressedBitmap, mLineWidth, 0, mTextPaint1);
            canvas.drawText(mTextStr2, mTextX2, mTextY2, mTextPaintOrange);

            if (DRAW_DAY) {
                canvas.drawBitmap(mPressedMarkBitmap, (mPressedWidth - mMarkWidth) / 2 + mLineWidth, mPressedHeight+5, mTextPaint1);
            }
        } else if (DRAW_TYPE == TYPE_PROGRESS) {
            canvas.drawLine(0, mPressedHeight / 2, mLineWidth, mPressedHeight / 2, mTextPaint2);
            // In this mode the pressed badge is drawn 2 px lower than in the other styles.
            canvas.drawBitmap(mPressedBitmap, mLineWidth, 2, mTextPaint1);
            canvas.drawText(mTextStr2, mTextX2, mTextY2, mTextPaintOrange);

            // The sweep x in pixels is the share mProgress / mMaxProgress of mWidth, computed in
            // float and then truncated: mWidth 200 at progress 30 gives about 60.
            int p = (int) (mWidth * (mProgress / (mMaxProgress + 0.000001f)));
            // Once the sweep passes mLineWidth + mPressedWidth - mTextWidth1, the pressed check
            // mark appears. With a 100 px line, a 60 px badge and a 36 px label, that is x = 124;
            // with no label measured (width 0), it is the badge's right edge.
            if (p >= mPressedWidth - mTextWidth1 + mLineWidth) {
                canvas.drawBitmap(mPressedMarkBitmap, (mPressedWidth - mMarkWidth) / 2 + mLineWidth, mPressedHeight+5, mTextPaint1);
            }

            // 未完成部分仍按默认样式绘制
            canvas.clipRect(p, 0, mWidth, mHeight + mBottomPadding);
            // Drawn after the clip, this default badge, score text and gray line cover only the
            // part right of p, leaving the pressed drawing visible to its left. The clip is not
            // restored, since nothing is drawn afterwards.
            canvas.drawBitmap(mNormalBitmap, mLineWidth, 0, mTextPaint1);
            canvas.drawText(mTextStr2, mTextX2, mTextY2, mTextPaintWhite);
            canvas.drawLine(0, mPressedHeight / 2, mLineWidth, mPressedHeight / 2, mPaint2);
            if (p >= mPressedWidth - mTextWidth1 + mLineWidth) {
                // Uses the same threshold as the mark and, being inside the clip, shows only the
                // part of the label right of p. mTextStr stays empty until setDayTitle sets it and
                // grows mHeight to make room below the mark.
                canvas.drawText(mTextStr, mTextX, mHeight, mPaint1);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions are forced with EXACTLY and the parent's specs are ignored, so the size
        // depends only on the bitmaps, the line width and the label.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mHeight + mBottomPadding, View.MeasureSpec.EXACTLY));
    }
}
