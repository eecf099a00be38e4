/*
 * Opens the same detail flow as TaeDetailWebViewActivity, storing its VO under the inherited
 * EXTRA_VO key so all the detail logic is reused, but with the share button kept hidden.
 */
package com.oblatia.ecobase.ui;

import android.content.Context;
import android.content.Intent;

import com.oblatia.ecobase.entitys.EcoTaeWebViewDetailVO;

/**
 * 新手专享商品详情页
 */
public class TaeNewMemberDetailActivity extends TaeDetailWebViewActivity {

    public static void startNewMember(Context context, EcoTaeWebViewDetailVO webViewVO) {
        if (null != context && null != webViewVO) {
            Intent i = new Intent(context, TaeNewMemberDetailActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(EXTRA_VO, webViewVO);
            context.startActivity(i);
        }
    }

    /**
     * Turns every request to show the share button into a hide.
     */
    @Override
    protected void showShareButton() {
        hideShareButton();
    }
}
