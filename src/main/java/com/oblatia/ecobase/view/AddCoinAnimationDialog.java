package com.oblatia.ecobase.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.oblatia.ecobase.R;

/**
 * Shown after a sign-in: the coins just earned and the streak ("signed n of m days; the last day
 * brings extra coins"). Its close button is the confirm action; leaving it otherwise cancels it.
 */
public class AddCoinAnimationDialog extends Dialog {

    /**
     * What the host does when the dialog is closed by its button (confirm) or dismissed by back or
     * a tap outside (cancel).
     */
    public interface onDialogClickListener {
        void onConfirm();

        void onCancel();
    }

    private final boolean animate;
    private final int continuousDay;
    private final int continuousCheck;
    private final int coin;
    private final int extraCoin;
    private onDialogClickListener listener;

    /**
     * @param animate         whether the earned coins pop in
     * @param continuousDay   days signed in a row
     * @param continuousCheck days of a full streak
     * @param coin            coins earned today
     * @param extraCoin       extra coins of a full streak
     */
    public AddCoinAnimationDialog(Activity activity, boolean animate, int continuousDay, int continuousCheck,
                                  int coin, int extraCoin) {
        super(activity);
        this.animate = animate;
        this.continuousDay = continuousDay;
        this.continuousCheck = continuousCheck;
        this.coin = coin;
        this.extraCoin = extraCoin;
    }

    public void setOnDialogClickListener(onDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eco_dialog_add_coin);
        TextView coinText = (TextView) findViewById(R.id.eco_add_coin_number);
        coinText.setText(getContext().getString(R.string.eco_add_coin_number, coin));
        TextView dayText = (TextView) findViewById(R.id.eco_add_coin_days);
        dayText.setText(getContext().getString(R.string.eco_add_coin_days, continuousDay, continuousCheck, extraCoin));
        if (animate) {
            ScaleAnimation pop = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            pop.setDuration(300);
            coinText.startAnimation(pop);
        }
        findViewById(R.id.eco_add_coin_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                } else {
                    dismiss();
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
