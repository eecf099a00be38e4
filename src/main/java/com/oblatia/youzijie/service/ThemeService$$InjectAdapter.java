/*
 * Wires ThemeService into Dagger 1's object graph. attach requests the ThemeController binding and
 * the members-only binding of the SkinDownloadService superclass, and getDependencies lists both.
 * injectMembers sets themeController and then hands the same object to the superclass binding for
 * its inherited fields. get constructs a new ThemeService and injects it. attach has to run first,
 * because the other methods read the binding fields it sets, and each method defers to an
 * installed patch when PatchProxy reports support for it.
 */
package com.oblatia.youzijie.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.skin.SkinDownloadService;
import com.oblatia.youzijie.controller.ThemeController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ThemeService$$InjectAdapter extends Binding<ThemeService> implements MembersInjector<ThemeService>, Provider<ThemeService> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Binding<SkinDownloadService> skinDownloadServiceBinding;
    private Binding<ThemeController> themeControllerBinding;

    public ThemeService$$InjectAdapter() {
        // false marks the binding as not singleton, so every get yields a separate ThemeService.
        super("com.oblatia.youzijie.service.ThemeService", "members/com.oblatia.youzijie.service.ThemeService", false, ThemeService.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker $linker) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{$linker}, this, changeQuickRedirect, false, 4879)) {
            PatchProxy.accessDispatchVoid(new Object[]{$linker}, this, changeQuickRedirect, false, 4879);
            return;
        }
        this.themeControllerBinding = (Binding<ThemeController>) $linker.requestBinding("com.oblatia.youzijie.controller.ThemeController", ThemeService.class, getClass().getClassLoader());
        // The members/ key asks only for field injection of the superclass. With false,
        // SkinDownloadService is not required to declare injected fields, and true flags it as a
        // library binding.
        this.skinDownloadServiceBinding = (Binding<SkinDownloadService>) $linker.requestBinding("members/com.oblatia.app.common.skin.SkinDownloadService", ThemeService.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4880)) {
            PatchProxy.accessDispatchVoid(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4880);
            return;
        }
        // Both are field-injection dependencies; nothing is added to getBindings because
        // construction needs no injected arguments.
        injectMembersBindings.add(this.themeControllerBinding);
        injectMembersBindings.add(this.skinDownloadServiceBinding);
    }

    @Override // dagger.internal.Binding, javax.inject.Provider
    public ThemeService get() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4881)) {
            return (ThemeService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4881);
        }
        ThemeService result = new ThemeService();
        injectMembers(result);
        return result;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ThemeService object) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 4882)) {
            PatchProxy.accessDispatchVoid(new Object[]{object}, this, changeQuickRedirect, false, 4882);
            return;
        }
        // The subclass field is filled first; the superclass binding then fills whatever
        // SkinDownloadService declares for injection on the same object.
        object.themeController = this.themeControllerBinding.get();
        this.skinDownloadServiceBinding.injectMembers(object);
    }
}
