/*
 * Supplies CoreService to Dagger 1's object graph. attach asks the Linker for the AccountManager
 * and EcoLoginController bindings. getDependencies reports both bindings as members-injection
 * dependencies. injectMembers copies their values into the service's package-private fields, and
 * get builds a new CoreService with its no-argument constructor and then injects it. attach must
 * run before get or injectMembers, because both read the binding fields that attach fills. Every
 * method first checks PatchProxy, and when it reports support the call goes to the installed patch
 * and the body is skipped.
 */
package com.oblatia.youzijie.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.youzijie.user.controller.EcoLoginController;
import com.oblatia.youzijie.user.manager.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CoreService$$InjectAdapter extends Binding<CoreService> implements MembersInjector<CoreService>, Provider<CoreService> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Binding<AccountManager> accountManagerBinding;
    private Binding<EcoLoginController> ecoLoginControllerBinding;

    public CoreService$$InjectAdapter() {
        // The first key is the provider key and the second is the members-injection key; false
        // marks the binding as not singleton, so each get returns a fresh instance.
        super("com.oblatia.youzijie.service.CoreService", "members/com.oblatia.youzijie.service.CoreService", false, CoreService.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker $linker) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{$linker}, this, changeQuickRedirect, false, 4872)) {
            PatchProxy.accessDispatchVoid(new Object[]{$linker}, this, changeQuickRedirect, false, 4872);
            return;
        }
        // CoreService.class is passed as the class that requires this binding, and its class
        // loader is used to resolve it.
        this.accountManagerBinding = (Binding<AccountManager>) $linker.requestBinding("com.oblatia.youzijie.user.manager.AccountManager", CoreService.class, getClass().getClassLoader());
        this.ecoLoginControllerBinding = (Binding<EcoLoginController>) $linker.requestBinding("com.oblatia.youzijie.user.controller.EcoLoginController", CoreService.class, getClass().getClassLoader());
    }

    @Override // dagger.internal.Binding, javax.inject.Provider
    public CoreService get() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4874)) {
            return (CoreService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4874);
        }
        CoreService result = new CoreService();
        injectMembers(result);
        return result;
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4873)) {
            PatchProxy.accessDispatchVoid(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4873);
            return;
        }
        // Both go into injectMembersBindings and none into getBindings, because they are field
        // injections and the constructor takes no arguments.
        injectMembersBindings.add(this.accountManagerBinding);
        injectMembersBindings.add(this.ecoLoginControllerBinding);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(CoreService object) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 4875)) {
            PatchProxy.accessDispatchVoid(new Object[]{object}, this, changeQuickRedirect, false, 4875);
            return;
        }
        // Each binding's get is called at injection time, so whether this service shares an
        // instance with other callers depends on how those bindings are scoped.
        object.accountManager = this.accountManagerBinding.get();
        object.ecoLoginController = this.ecoLoginControllerBinding.get();
    }
}
