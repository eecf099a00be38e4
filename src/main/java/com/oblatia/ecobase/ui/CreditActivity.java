package com.oblatia.ecobase.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.biz.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.R;

/**
 * The credit mall's web page (duiba links): the page of the "url" extra, its title bar in the
 * "navColor" and "titleColor" extras.
 */
public class CreditActivity extends WebViewActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSupportFragmentManager().executePendingTransactions();
        View titleBar = findViewById(R.id.rl_custom_title_bar);
        String navColor = getIntent().getStringExtra("navColor");
        if (titleBar != null && navColor != null) {
            titleBar.setBackgroundColor(Color.parseColor(navColor));
        }
        TextView title = (TextView) findViewById(R.id.web_tv_title);
        String titleColor = getIntent().getStringExtra("titleColor");
        if (title != null && titleColor != null) {
            title.setTextColor(Color.parseColor(titleColor));
        }
    }
}
