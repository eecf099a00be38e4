package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * The user's level ("Lv.3"), gently pulsing while shown. The page pauses the pulse when it
 * leaves the screen and releases the view when it is destroyed.
 */
public class RankView extends TextView {

    private Animation pulse;

    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRank(int level) {
        setText("Lv." + level);
        if (pulse == null) {
            pulse = new AlphaAnimation(1f, 0.6f);
            pulse.setDuration(800);
            pulse.setRepeatMode(Animation.REVERSE);
            pulse.setRepeatCount(Animation.INFINITE);
        }
        startAnimation(pulse);
    }

    public void pause() {
        clearAnimation();
    }

    public void release() {
        clearAnimation();
        pulse = null;
    }
}
