/*
 * Dagger 1 binding that creates MainLeftMenuController objects and fills their injected fields.
 * attach must run first: it asks the Linker for the MainLeftMenuManager binding and for the
 * members-only binding of PsCommonController. getDependencies reports both as member-injection
 * dependencies. get builds a controller with the no-argument constructor and passes it to
 * injectMembers. That sets mainLeftMenuManager and then lets the superclass binding inject the
 * inherited fields. Each method first defers to a Robust patch when one supports it.
 */
package com.oblatia.youzijie.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.youzijie.common.controller.PsCommonController;
import com.oblatia.youzijie.manager.MainLeftMenuManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MainLeftMenuController$$InjectAdapter extends Binding<MainLeftMenuController> implements
        MembersInjector<MainLeftMenuController>, Provider<MainLeftMenuController> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Binding<MainLeftMenuManager> mainLeftMenuManagerBinding;
    private Binding<PsCommonController> psCommonControllerBinding;

    public MainLeftMenuController$$InjectAdapter() {
        // Registers the provide key and the members key for the controller; the false flag marks
        // the binding as not a singleton, so each get builds a new instance.
        super("com.oblatia.youzijie.controller.MainLeftMenuController",
                "members/com.oblatia.youzijie.controller.MainLeftMenuController", false,
                MainLeftMenuController.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{linker}, this, changeQuickRedirect, false, 4674)) {
            PatchProxy.accessDispatchVoid(new Object[]{linker}, this, changeQuickRedirect, false, 4674);
            return;
        }
        mainLeftMenuManagerBinding = (Binding<MainLeftMenuManager>) linker.requestBinding("com.oblatia.youzijie.manager.MainLeftMenuManager",
                MainLeftMenuController.class, getClass().getClassLoader());
        // The members key asks for a binding that only injects PsCommonController's fields into an
        // existing object, without constructing one.
        psCommonControllerBinding = (Binding<PsCommonController>) linker.requestBinding(
                "members/com.oblatia.youzijie.common.controller.PsCommonController", MainLeftMenuController.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect,
                false, 4675)) {
            PatchProxy.accessDispatchVoid(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect,
                    false, 4675);
            return;
        }
        // Nothing goes into getBindings because the constructor takes no arguments; both bindings
        // are needed only for field injection.
        injectMembersBindings.add(mainLeftMenuManagerBinding);
        injectMembersBindings.add(psCommonControllerBinding);
    }

    @Override
    public MainLeftMenuController get() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4676)) {
            return (MainLeftMenuController) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    4676);
        }
        MainLeftMenuController result = new MainLeftMenuController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MainLeftMenuController object) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 4677)) {
            PatchProxy.accessDispatchVoid(new Object[]{object}, this, changeQuickRedirect, false, 4677);
            return;
        }
        // The field is package-private, which lets this adapter in the same package assign it
        // directly; the value comes from the binding resolved in attach, so attach must have run.
        object.mainLeftMenuManager = mainLeftMenuManagerBinding.get();
        // Runs after the controller's own field is set and fills the fields declared in
        // PsCommonController.
        psCommonControllerBinding.injectMembers(object);
    }
}
