/*
 * Lets the user module open screens it does not own. A lazily created singleton returns
 * IPsUserJumpListener implementations that start the main tab, my-topic and community activities,
 * and PSBeanFactory registers one of them.
 */
package com.oblatia.youzijie.app;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicFragmentActivity;
import com.oblatia.app.common.util.Helper;
import com.oblatia.youzijie.ui.main.CommunityActivity;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.oblatia.youzijie.user.app.IPsUserJumpListener;

/**
 * 跳转监听user 模块的方法
 */
public class PsUserJumpListener {

    private static PsUserJumpListener instance;

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static PsUserJumpListener getInstance(){
        if(instance == null){
            instance = new PsUserJumpListener();
        }
        return instance;
    }

    public IPsUserJumpListener getJumpListener(){
        // Each call builds a new listener that holds no state.
        return new IPsUserJumpListener() {
            @Override
            public void jumpToMainTab(Context context, String tab) {
                // Passes the requested tab straight through to MainActivity.start.
                MainActivity.start(context, tab);
            }

            @Override
            public void jumpToMyTopic(Context context) {
                Helper.startActivity(context, MyTopicFragmentActivity.class);
            }

            @Override
            public void jumpToUserHome(Context context) {

            }

            @Override
            public void jumpToCommunity(Context context) {
                CommunityActivity.start(context);
            }

            @Override
            public void jumpToUserSettings(Context context) {

            }
        };
    }
}
