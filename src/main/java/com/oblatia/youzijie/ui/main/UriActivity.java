/*
 * Trampoline activity that hands one URL to WebViewParser and then closes. createIntent builds the
 * launching intent with the URL under a private extra key. onCreate reads the URL back and jumps
 * when it is present. It calls finish on every path, including a missing intent or an exception.
 */
package com.oblatia.youzijie.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.framework.biz.ui.webview.WebViewParser;

public class UriActivity extends Activity{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * createIntent writes this extra and onCreate reads it, so both must use the same key.
     */
    private static final String URL_KEY="url";

    public static Intent createIntent(Context context,String url){
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context,url},null,changeQuickRedirect,true,4957)){
            return (Intent)PatchProxy.accessDispatch(new Object[]{context,url},null,changeQuickRedirect,true,4957);
        }else {
            Intent intent = new Intent(context,UriActivity.class);
            intent.putExtra(URL_KEY,url);
            // NEW_TASK allows the launch from a non-activity context. CLEAR_TOP drops any
            // activities above an existing instance in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,4958)){
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState},this,changeQuickRedirect,false,4958);
        }else {
            super.onCreate(savedInstanceState);
            try {
                if (getIntent() != null) {
                    String uri = getIntent().getStringExtra(URL_KEY);
                    // A value that StringUtils.isNull rejects closes the activity without a jump.
                    if (StringUtils.isNull(uri)) {
                        finish();
                    } else {
                        // Any exception thrown by the jump is caught below, and the activity still
                        // finishes.
                        WebViewParser.getInstance(this).jump(uri);
                        finish();
                    }
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

}
