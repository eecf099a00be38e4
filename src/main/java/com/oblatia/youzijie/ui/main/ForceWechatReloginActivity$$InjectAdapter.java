/*
 * Dagger 1 binding for ForceWechatReloginActivity. attach obtains the EcoLoginController binding
 * and the members-only binding of the PomeloStreetActivity superclass, and getDependencies
 * registers both as members-injection dependencies. injectMembers sets mEcoLoginController, then
 * lets the superclass binding inject the inherited fields of the same object. get creates an
 * instance with new and runs injectMembers on it. attach must come first, because until it runs
 * both binding fields are null. Every method gives way to an installed patch when PatchProxy
 * reports support.
 */
package com.oblatia.youzijie.ui.main;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.youzijie.common.ui.PomeloStreetActivity;
import com.oblatia.youzijie.user.controller.EcoLoginController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ForceWechatReloginActivity$$InjectAdapter extends Binding<ForceWechatReloginActivity> implements MembersInjector<ForceWechatReloginActivity>, Provider<ForceWechatReloginActivity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Binding<EcoLoginController> ecoLoginControllerBinding;
    private Binding<PomeloStreetActivity> pomeloStreetActivityBinding;

    public ForceWechatReloginActivity$$InjectAdapter() {
        // false marks the binding as not singleton.
        super("com.oblatia.youzijie.ui.main.ForceWechatReloginActivity", "members/com.oblatia.youzijie.ui.main.ForceWechatReloginActivity", false, ForceWechatReloginActivity.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker $linker) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{$linker}, this, changeQuickRedirect, false, 4892)) {
            PatchProxy.accessDispatchVoid(new Object[]{$linker}, this, changeQuickRedirect, false, 4892);
            return;
        }
        this.ecoLoginControllerBinding = (Binding<EcoLoginController>) $linker.requestBinding("com.oblatia.youzijie.user.controller.EcoLoginController", ForceWechatReloginActivity.class, getClass().getClassLoader());
        // With false, PomeloStreetActivity may declare no injected fields without error; true
        // flags it as a library binding.
        this.pomeloStreetActivityBinding = (Binding<PomeloStreetActivity>) $linker.requestBinding("members/com.oblatia.youzijie.common.ui.PomeloStreetActivity", ForceWechatReloginActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding, javax.inject.Provider
    public ForceWechatReloginActivity get() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4894)) {
            return (ForceWechatReloginActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4894);
        }
        ForceWechatReloginActivity result = new ForceWechatReloginActivity();
        injectMembers(result);
        return result;
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4893)) {
            PatchProxy.accessDispatchVoid(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4893);
            return;
        }
        // Only members-injection dependencies are listed; nothing is added to getBindings because
        // the constructor takes no arguments.
        injectMembersBindings.add(this.ecoLoginControllerBinding);
        injectMembersBindings.add(this.pomeloStreetActivityBinding);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ForceWechatReloginActivity object) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 4895)) {
            PatchProxy.accessDispatchVoid(new Object[]{object}, this, changeQuickRedirect, false, 4895);
            return;
        }
        object.mEcoLoginController = this.ecoLoginControllerBinding.get();
        // Fills the fields declared on PomeloStreetActivity, which this adapter does not set
        // itself.
        this.pomeloStreetActivityBinding.injectMembers(object);
    }
}
