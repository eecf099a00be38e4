/*
 * Shows a web page inside a host screen, reusing the parent web view fragment but with no title
 * bar. newInstance forces the "isfresh" flag into the given arguments. getIntentData clears the
 * host intent's extras when the screen was opened from a URI with no URL parameter, then lets the
 * parent read them. initUI hides the title bar after the parent has built the view.
 */
package com.oblatia.ecobase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.framework.uriprotocol.UIParam;

/**
 * 嵌入式网页Fragment，不显示标题栏
 */
public class EcoEmbedWebViewFragment extends EcoWebViewFragment {
    /**
     * Hot-patch hook: when set and a patch claims a method, that method hands its call to the
     * patch and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static EcoEmbedWebViewFragment newInstance(Bundle options) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{options}, null, patchRedirect, true, 3843)) {
            return (EcoEmbedWebViewFragment) PatchProxy.accessDispatch(new Object[]{options}, null, patchRedirect, true, 3843);
        }
        EcoEmbedWebViewFragment fragment = new EcoEmbedWebViewFragment();
        // The caller's bundle itself is changed and becomes the fragment's arguments, so a null
        // bundle throws here.
        options.putBoolean("isfresh", true);
        fragment.setArguments(options);
        return fragment;
    }

    @Override
    protected void getIntentData() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3844)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 3844);
            return;
        }
        Intent intent = getActivity().getIntent();
        if (UIInterpreterParam.isFromUri(intent)) {
            // This has to run before super.getIntentData, so that a URI launch without a URL
            // leaves the parent no extras to read.
            if (TextUtils.isEmpty(UIInterpreterParam.getParam(UIParam.URL, intent))) {
                intent.replaceExtras((Bundle) null);
            }
        }
        super.getIntentData();
    }

    @Override
    protected void initUI(View rootView) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{rootView}, this, patchRedirect, false, 3845)) {
            PatchProxy.accessDispatchVoid(new Object[]{rootView}, this, patchRedirect, false, 3845);
            return;
        }
        super.initUI(rootView);
        // This runs after super.initUI, so it overrides whatever title bar visibility the parent
        // set.
        this.hideTitleBar();
    }
}
