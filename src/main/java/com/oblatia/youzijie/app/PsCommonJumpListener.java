/*
 * Gives the common layer a way to open screens that live in other modules. A lazily created
 * singleton hands out IPsCommonJumpListener implementations that start the main, U-coin, profile,
 * login and nickname activities, and PSBeanFactory registers one of these listeners.
 */
package com.oblatia.youzijie.app;

import android.content.Context;

import com.quavolix.ecoucoin.ui.ucoin.MyUCoinActivity;
import com.oblatia.app.common.util.Helper;
import com.oblatia.youzijie.common.app.IPsCommonJumpListener;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.profile.ProfileMoreActivity;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;

/**
 * 跳转监听,common层需要调用其他模块层的跳转方法
 */
public class PsCommonJumpListener {

    private static PsCommonJumpListener instance;

    /**
     * Creates the instance on first call and returns that same object on later calls.
     */
    public static PsCommonJumpListener getInstance(){
        if(instance == null){
            instance = new PsCommonJumpListener();
        }
        return instance;
    }

    public IPsCommonJumpListener getJumpListener(){
        // Returns a new anonymous listener on each call; it holds no state, so every returned
        // listener behaves the same.
        return new IPsCommonJumpListener() {
            @Override
            public void jumpToMainTab(Context context, String tab) {
                // Opens the main screen at the fixed "/circles" path.
                MainActivity.start(context, "/circles");
            }

            @Override
            public void jumpToMyUCoin(Context context, int pageId) {
                MyUCoinActivity.launch(context, pageId);
            }

            @Override
            public void jumpToMyProfile(Context context) {
                 Helper.startActivity(context,ProfileMoreActivity.class);
            }

            @Override
            public void jumpToLogin(Context context) {
                Helper.startActivity(context, LoginActivity.class);
            }

            @Override
            public void jumpToNickname(Context context) {
                Helper.startActivity(context, NicknameActivity.class);
            }

        };
    }

}
