/*
 * Dagger 1 binding that creates and fills WebViewShareHandler. attach looks up the
 * IAccountManager<AccountDO> binding through the Linker, and getDependencies reports it. get,
 * newInstance and injectMembers all end in injectFields, which copies that binding's value into
 * the handler's field. attach must run before any creation or injection. Each method first lets
 * PatchProxy take the call when changeQuickRedirect is set and supports it.
 */
package com.oblatia.youzijie.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.imanager.IAccountManager;
import com.oblatia.youzijie.common.data.AccountDO;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class WebViewShareHandler$$InjectAdapter extends Binding<WebViewShareHandler> implements Provider<WebViewShareHandler>, MembersInjector<WebViewShareHandler> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by attach; read by getDependencies and injectFields, so it is null until attach has
     * run.
     */
    private Binding<IAccountManager<AccountDO>> iAccountManagerBinding;

    @Override
    public WebViewShareHandler get() {
        return newInstance();
    }

    @Override
    public void injectMembers(WebViewShareHandler object) {
        injectFields(object);
    }

    public WebViewShareHandler$$InjectAdapter() {
        // The arguments are the provide key, the members-injection key, true for singleton scope
        // (matching the handler's @Singleton), and the class that requires the binding.
        super("com.oblatia.youzijie.app.WebViewShareHandler", "members/com.oblatia.youzijie.app.WebViewShareHandler", true, WebViewShareHandler.class);
    }

    @Override
    public void attach(Linker linker) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{linker}, this, changeQuickRedirect, false, 4523)) {
            // The key spells out the full generic type, so it must match the key under which the
            // account manager is bound.
            this.iAccountManagerBinding = (Binding) linker.requestBinding("com.oblatia.app.common.imanager.IAccountManager<com.oblatia.youzijie.common.data.AccountDO>", WebViewShareHandler.class, getClass().getClassLoader());
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{linker}, this, changeQuickRedirect, false, 4523);
        }
    }

    @Override
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{set, set2}, this, changeQuickRedirect, false, 4524)) {
            // The account manager goes into the second set, the member-injection dependencies,
            // because it is a field rather than a constructor argument.
            set2.add(this.iAccountManagerBinding);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{set, set2}, this, changeQuickRedirect, false, 4524);
        }
    }

    public WebViewShareHandler newInstance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4525)) {
            return (WebViewShareHandler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4525);
        }
        WebViewShareHandler result = new WebViewShareHandler();
        injectFields(result);
        return result;
    }

    public void injectFields(WebViewShareHandler object) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 4526)) {
            object.iAccountManager = this.iAccountManagerBinding.get();
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{object}, this, changeQuickRedirect, false, 4526);
        }
    }
}
