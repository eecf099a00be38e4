/*
 * Dagger 1 binding that builds ThemeController objects with their injected fields. attach must run
 * before the other methods: it resolves the ThemeManager binding and the members-only binding of
 * PsController through the Linker. getDependencies lists both as member-injection dependencies.
 * get calls the no-argument constructor and then injectMembers, which assigns themeManager and
 * hands the object to the PsController binding for the inherited fields. Each method first defers
 * to a Robust patch when one supports it.
 */
package com.oblatia.youzijie.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.youzijie.common.controller.PsController;
import com.oblatia.youzijie.manager.ThemeManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ThemeController$$InjectAdapter extends Binding<ThemeController> implements MembersInjector<ThemeController>, Provider<ThemeController> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Binding<ThemeManager> themeManagerBinding;
    private Binding<PsController> psControllerBinding;

    public ThemeController$$InjectAdapter() {
        // The false flag marks the binding as not a singleton, so every get returns a new
        // controller, separate from the one ThemeController.getInstance keeps.
        super("com.oblatia.youzijie.controller.ThemeController", "members/com.oblatia.youzijie.controller.ThemeController", false, ThemeController.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{linker}, this, changeQuickRedirect, false, 4683)) {
            PatchProxy.accessDispatchVoid(new Object[]{linker}, this, changeQuickRedirect, false, 4683);
            return;
        }
        themeManagerBinding = (Binding<ThemeManager>) linker.requestBinding("com.oblatia.youzijie.manager.ThemeManager", ThemeController.class, getClass().getClassLoader());
        // Asks only for injection of PsController's fields into an object built here; that binding
        // is used in injectMembers.
        psControllerBinding = (Binding<PsController>) linker.requestBinding("members/com.oblatia.youzijie.common.controller.PsController", ThemeController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4684)) {
            PatchProxy.accessDispatchVoid(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4684);
            return;
        }
        // getBindings stays empty because constructing the controller needs no arguments.
        injectMembersBindings.add(themeManagerBinding);
        injectMembersBindings.add(psControllerBinding);
    }

    @Override
    public ThemeController get() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4685)) {
            return (ThemeController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4685);
        }
        ThemeController result = new ThemeController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ThemeController object) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 4686)) {
            PatchProxy.accessDispatchVoid(new Object[]{object}, this, changeQuickRedirect, false, 4686);
            return;
        }
        // themeManager is package-private, so this adapter can set it; the value comes from the
        // binding resolved in attach.
        object.themeManager = themeManagerBinding.get();
        psControllerBinding.injectMembers(object);
    }
}
