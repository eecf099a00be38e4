/*
 * Draws the sign-in strip on the today's-sale page: bindViews finds the container and measures the
 * screen and the check image, showSignAnimation rebuilds a start item plus one SignAnimationView
 * for each further day with line widths taken from those sizes, and playSignAnimation updates the
 * current day's view on the UI thread half a second later. bindViews must run before
 * showSignAnimation, which needs signContainer, screenWidth and imageWidth. currentDay holds the
 * highest max drawn and stops redraws for any max not above it. The class also reads the category
 * switch from Pref and shows tips in one EcoPaoPaoDialog reused across calls.
 */
package com.quavolix.ecoucoin.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.view.EcoPaoPaoDialog;
import com.oblatia.ecobase.view.SignAnimationView;
import com.oblatia.framework.biz.control.VelmefenController;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TodaySaleFragmentController extends VelmefenController {
    /**
     * Handled as in TodaySaleController: when set and accepted by PatchProxy.isSupport, the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * playSignAnimation casts this to Activity, so it must be one for the animation to run.
     */
    private Context context;
    private ImageView triangleView;
    private LinearLayout signContainer;
    private TextView dayTextView;
    public TextView coinTextView;
    /**
     * Created on the first playSignAnimation call and reused for each later schedule.
     */
    private Timer timer;
    private int screenWidth;
    private int imageWidth;
    private EcoPaoPaoDialog dialog = null;
    public int totalDays = 7;
    /**
     * Starts at -1 so the first showSignAnimation call with max 0 or more is drawn.
     */
    public int currentDay = -1;
    public int baseDay = 0;

    public TodaySaleFragmentController(Context context) {
        this.context = context;
    }

    public boolean isCategorySwitchOpen(){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 512)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 512);
        }
        // Reads true when eco_category_switch was never saved.
        return Pref.getBoolean(context, "eco_category_switch", true);
    }

    /** Shows the tip in the page's bubble (and in the anchor, when there is one). */
    public void showTip(TextView anchor, String tip) {
        // anchor may be null; then only the dialog shows the tip.
        if (anchor != null) {
            anchor.setText(tip);
        }
        if (dialog == null) {
            dialog = new EcoPaoPaoDialog(context);
        }
        // A new TextView with 12 dp padding replaces the dialog's content on each call, while the
        // dialog itself is reused.
        TextView text = new TextView(context);
        int padding = DeviceUtils.dip2px(context, 12);
        text.setPadding(padding, padding, padding, padding);
        text.setText(tip);
        dialog.setContentView(text);
        dialog.show();
    }

    public void bindViews(View view){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ view }, this, changeQuickRedirect, false, 513)) {
            PatchProxy.accessDispatchVoid(new Object[]{ view }, this, changeQuickRedirect, false, 513);
            return;
        }
        // view must contain ll_sign_yellow and ivSanJiao; triangleView is later replaced by the
        // start item's own view in showSignAnimation.
        signContainer = (LinearLayout) view.findViewById(R.id.ll_sign_yellow);
        triangleView = (ImageView) view.findViewById(R.id.ivSanJiao);
        initSizes();
    }

    /**
     * 花式星星动画
     *
     * @param status        0表示初始化，1表示刷新
     * @param max
     * @param dayCount
     * @param coins
     */
    @SuppressLint("ResourceAsColor")
    public void showSignAnimation(int status, int max, int dayCount, List<Integer> coins){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ new Integer(status), new Integer(max), new Integer(dayCount), coins }, this, changeQuickRedirect, false, 514)) {
            PatchProxy.accessDispatchVoid(new Object[]{ new Integer(status), new Integer(max), new Integer(dayCount), coins }, this, changeQuickRedirect, false, 514);
            return;
        }
        try {
            Log.d("SING", "handleSignAnimation");
            signContainer.setVisibility(View.VISIBLE);
            int dp40 = DeviceUtils.dip2px(context, 30);
            // 每一段连线的宽度
            int width = (int) ((float) (screenWidth - dp40 - imageWidth * dayCount) / (float) (dayCount - 1));
            // The container is already visible when this return happens, and the earlier drawing
            // stays.
            if (currentDay >= max) {
                return;
            }
            currentDay = max;
            // On refresh the strip is drawn one day short; the end of this method restores max and
            // animates that day.
            if (status == 1 && max > 1) {
                max = max - 1;
            }
            signContainer.removeAllViews();
            // start
            View signItemView = View.inflate(context, R.layout.layout_sign_animation_item_euc, null);
            triangleView = (ImageView) signItemView.findViewById(R.id.ivSanJiao);
            dayTextView = (TextView) signItemView.findViewById(R.id.tvCoinDay);
            TextView coinsTextView = (TextView) signItemView.findViewById(R.id.tvCoin);
            if (coins != null && coins.size() > 0) {
                coinsTextView.setText("+" + String.valueOf(coins.get(0)));
            }
            // The start item uses the unchecked drawables and black_b text only when no day is
            // signed; its triangle and day text show only when max is 1.
            if (max == 0) {
                SkinManager.getInstance().setDrawable((View) coinsTextView, R.drawable.apk_check_normal);
                SkinManager.getInstance().setDrawable((View) triangleView, R.drawable.apk_check_normalmark);
                SkinManager.getInstance().setTextColor(coinsTextView, R.color.black_b);
            } else {
                SkinManager.getInstance().setDrawable((View) coinsTextView, R.drawable.apk_check_pressed);
                SkinManager.getInstance().setDrawable((View) triangleView, R.drawable.apk_check_pressedmark);
            }
            if (max == 1) {
                triangleView.setVisibility(View.VISIBLE);
                dayTextView.setVisibility(View.VISIBLE);
            } else {
                triangleView.setVisibility(View.INVISIBLE);
                dayTextView.setVisibility(View.INVISIBLE);
            }

            signContainer.addView(signItemView);
            // end

            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The start item sits at index 0, so the view for day d is child d - 1. Example:
            // dayCount 7 and max 3 give children 1 and 2 type 1 with day 3 on child 2, children 3
            // to 5 type 0, and child 6 type 0 showing day 7.
            for (int i = 1; i < dayCount; i++) {
                SignAnimationView signItemView1 =
                        new SignAnimationView(context);
                signItemView1.setLineWidth(width);
                if (coins != null && coins.size() > i) {
                    signItemView1.setScoreTitle("+" + String.valueOf(coins.get(i)));
                } else {
                    // Without a coin value for this index the label falls back to "+1".
                    signItemView1.setScoreTitle("+1");
                }
                // 绘制先不带点啊
                if (max - 1 >= i) {
                    signItemView1.setTypeDraw(1);
                    if (max - 1 == i) {
                        // 画日子
                        signItemView1.setIsDrawDay(true);
                        signItemView1.setDayTitle(max);
                    } else {
                        signItemView1.setIsDrawDay(false);
                    }
                } else {
                    signItemView1.setTypeDraw(0);
                    if (i == dayCount - 1) {
                        // 画日子
                        signItemView1.setIsDrawDay(true);
                        signItemView1.setDayTitle(dayCount);
                    }
                }
                signContainer.addView(signItemView1, lps);
            }
            // currentDay holds the max passed in, so only a refresh with more than one day
            // restores max and animates it.
            if (status == 1 && currentDay > 1) {
                max = max + 1;
                if (max > 1) {
                    playSignAnimation(max);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行动画
     *
     * @param max
     */
    public void playSignAnimation(final int max){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{ new Integer(max) }, this, changeQuickRedirect, false, 515)) {
            PatchProxy.accessDispatchVoid(new Object[]{ new Integer(max) }, this, changeQuickRedirect, false, 515);
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }
        Log.d("SING", "start loadAnimation");
        // Runs once after 500 ms on the timer thread, then posts the view changes to the UI
        // thread.
        timer.schedule(new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run(){
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 511)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 511);
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run(){
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 510)) {
                            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 510);
                            return;
                        }
                        try {
                            // last is the index of the day before max. When it is 0 that day is
                            // the start item, so only its triangle is hidden; otherwise that
                            // SignAnimationView goes back to type 1 with no day title. Example:
                            // max 4 sets child 2 to type 1 and child 3 to type 2 with day 4 and
                            // progress 100.
                            int last = max - 2;
                            // start判断
                            if (last == 0) {
                                triangleView.setVisibility(View.GONE);
                            } else {
                                SignAnimationView signAnimationViewLast = (SignAnimationView) signContainer.getChildAt(max - 2);
                                // 上一个由实底，变成描边底
                                signAnimationViewLast.setTypeDraw(1);
                                signAnimationViewLast.setIsDrawDay(false);
                            }
                            // 本个日期
                            SignAnimationView signAnimationView = (SignAnimationView) signContainer.getChildAt(max - 1);
                            // 绘制日期的
                            signAnimationView.setTypeDraw(2);
                            // 设置当日渐进值
                            signAnimationView.setProgress(100);
                            // 画日子
                            signAnimationView.setDayTitle(max);
                        } catch (Exception e) {
                            // A wrong child type or missing child is caught here, and the strip
                            // keeps its drawn state.
                            e.printStackTrace();
                        }

                    }
                });

            }

        }, 500);
    }
    /**
     * Needs context resources; screenWidth and imageWidth feed the line width in
     * showSignAnimation.
     */
    private void initSizes(){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 516)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 516);
            return;
        }
        screenWidth = DeviceUtils.getScreenWidth(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.apk_check_normal, options);
        imageWidth = options.outWidth;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.apk_check_normal);
        // imageWidth ends as the pixel width of the fully decoded apk_check_normal bitmap,
        // replacing the bounds-only value read just above.
        imageWidth = bitmap.getWidth();
    }
}
