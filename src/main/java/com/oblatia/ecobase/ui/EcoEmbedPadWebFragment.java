/*
 * Embedded web fragment that differs from its parent only in using the
 * layout_sale_webview_fragment layout. newInstance2 builds it with the "isfresh" flag set to true.
 */
package com.oblatia.ecobase.ui;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.R;

/**
 * 使用layout_sale_webview_fragment布局的内嵌Webview
 */
public class EcoEmbedPadWebFragment extends EcoEmbedWebViewFragment{
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	protected int getLayout() {
		return R.layout.layout_sale_webview_fragment;
	}

	/**
	 * The caller's bundle must be non-null and is changed in place before it becomes the
	 * arguments.
	 */
	public static EcoEmbedPadWebFragment newInstance2(Bundle args2) {
		if(changeQuickRedirect!=null&&PatchProxy.isSupport(new Object[]{args2},null,changeQuickRedirect,true,3842)){
			return (EcoEmbedPadWebFragment)PatchProxy.accessDispatch(new Object[]{args2},null,changeQuickRedirect,true,3842);
		}else{
			EcoEmbedPadWebFragment oFragment = new EcoEmbedPadWebFragment();
			args2.putBoolean("isfresh", true);
			oFragment.setArguments(args2);
			return oFragment;
		}
	}
}
