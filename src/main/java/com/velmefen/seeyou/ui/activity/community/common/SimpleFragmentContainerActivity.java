/*
 * Generic host activity that shows a single fragment named by class in its launching Intent.
 * Callers use start or createIntent to pack the fragment class name with any extra arguments.
 * onCreate later instantiates that class by reflection and adds it to the content container, and
 * getExtras exposes the same Intent extras to the hosted code.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.sdk.core.StringUtils;

/**
 * 一个简单的Fragment容器
 */
public class SimpleFragmentContainerActivity extends PeriodBaseActivity {

    private static final String EXTRA_CLASS_NAME = "className";

    public static void start(Context context, Class<?> clazz, Bundle extras) {
        context.startActivity(createIntent(context, clazz, extras));
    }

    public static Intent createIntent(Context context, Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(context, SimpleFragmentContainerActivity.class);
        intent.putExtra(EXTRA_CLASS_NAME, clazz.getName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        // NEW_TASK lets start be called with a non-Activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setCustomTitleBar(-1);

        Intent intent = getIntent();
        String className = intent.getStringExtra(EXTRA_CLASS_NAME);

        // This runs only on a fresh launch. After recreation the fragment manager restores the
        // fragment it added before, so adding it again would create a duplicate.
        if (savedInstanceState == null && !StringUtils.isNull(className)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            Fragment fragment = null;
            try {
                // Reflection needs a Fragment subclass with a public no-argument constructor. Any
                // failure is printed and leaves fragment null, so the screen shows an empty
                // container.
                fragment = (Fragment) Class.forName(className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (fragment != null) {
                transaction.add(R.id.fl_content, fragment);
            }

            // The transaction is committed even when nothing was added, and allowing state loss
            // avoids the exception thrown once state has been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_container;
    }


    /**
     * Returns every launch extra, including the class-name entry added by createIntent.
     */
    public Bundle getExtras() {
        return this.getIntent().getExtras();
    }
}
