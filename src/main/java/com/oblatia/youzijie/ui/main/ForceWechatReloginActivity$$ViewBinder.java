/*
 * ButterKnife view binder for ForceWechatReloginActivity. bind finds the relogin text view, stores
 * it in mTvForceWechatRelogin and attaches a click listener that calls relogin. It then attaches a
 * listener to the switch-account view that calls switchAccount, and unbind clears the stored
 * field. findRequiredView is used, so a layout missing either id fails at bind time with the
 * description naming the field or method.
 */
package com.oblatia.youzijie.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.youzijie.R;

public class ForceWechatReloginActivity$$ViewBinder<T extends ForceWechatReloginActivity> implements ButterKnife.ViewBinder<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{finder, target, source}, this, changeQuickRedirect, false, 4898)) {
            PatchProxy.accessDispatchVoid(new Object[]{finder, target, source}, this, changeQuickRedirect, false, 4898);
            return;
        }
        // One lookup serves both the field and the click handler, so the description names both.
        View view = (View) finder.findRequiredView(source, R.id.tv_force_wechat_relogin, "field 'mTvForceWechatRelogin' and method 'relogin'");
        target.mTvForceWechatRelogin = (TextView) finder.castView(view, R.id.tv_force_wechat_relogin, "field 'mTvForceWechatRelogin'");
        // DebouncingOnClickListener ignores further clicks until it re-enables, so a quick double
        // tap starts only one relogin.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4896)) {
                    target.relogin();
                } else {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 4896);
                }
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_switch_account, "method 'switchAccount'")).setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4897)) {
                    target.switchAccount();
                } else {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 4897);
                }
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field reference is dropped; the click listeners stay on the views.
        target.mTvForceWechatRelogin = null;
    }
}
