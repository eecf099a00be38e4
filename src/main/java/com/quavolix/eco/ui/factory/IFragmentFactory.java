/*
 * Base for fragment factories: getFragment picks one of the two abstract builders by whether the
 * URL is empty, and toBundle turns a string map into Bundle arguments for subclasses to pass on.
 */
package com.quavolix.eco.ui.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Fragment生成器基类
 */
public abstract class IFragmentFactory {
    public static ChangeQuickRedirect patchRedirect;


    /**
     * Null and empty URLs both go to createDefaultFragment, so a subclass's createFragment only
     * receives non-empty input.
     */
    public Fragment getFragment(String redirectUrl) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{redirectUrl}, this, patchRedirect, false, 2664)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{redirectUrl}, this, patchRedirect, false, 2664);
        }
        if (TextUtils.isEmpty(redirectUrl)) {
            return createDefaultFragment();
        } else {
            return createFragment(redirectUrl);
        }
    }

    /**
     * 创建指定的Fragment，具体实现在子类中
     */
    protected abstract Fragment createFragment(String redirectUrl);


    /**
     * 创建默认的Fragment，具体实现在子类中。
     */
    protected abstract Fragment createDefaultFragment();

    /**
     * Returns a new Bundle on each call: empty for a null map, otherwise holding one string entry
     * for each map entry, with null entries skipped.
     */
    protected Bundle toBundle(Map<String, String> parseParams) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{parseParams}, this, patchRedirect, false, 2665)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{parseParams}, this, patchRedirect, false, 2665);
        }
        Bundle bundle = new Bundle();
        if (null != parseParams) {
            for (Map.Entry<String, String> entry : parseParams
                    .entrySet()) {
                if (null != entry) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        return bundle;
    }
}
