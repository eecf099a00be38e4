/*
 * Runs the base web view fragment's setup, then hides its custom title bar view when one exists,
 * so the page shows without it.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.view.View;

import com.oblatia.ecobase.ui.EcoWebViewFragment;

/**
 * 优币兑换的WebView（去掉自带的titlebar）
 *
 */
public class ExchangeWebViewFragment extends EcoWebViewFragment {
    @Override
    protected void initUI(View view) {
        super.initUI(view);
        if(rl_custom_title_bar != null){
            rl_custom_title_bar.setVisibility(View.GONE);//去掉每个h5页面都会带的标题栏

        }
    }
}
