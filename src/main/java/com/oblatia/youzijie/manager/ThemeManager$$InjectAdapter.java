/*
 * Dagger 1 binding for ThemeManager, built like MainManager's adapter. attach() looks up
 * PsManager's members binding, get() calls the public no-arg constructor, and injectMembers()
 * fills the PsManager fields through that binding. psManagerBinding stays null until attach runs,
 * so get and injectMembers depend on linking having happened first. Every method defers to an
 * installed Robust patch before running its own body.
 */
package com.oblatia.youzijie.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.youzijie.common.manager.PsManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ThemeManager$$InjectAdapter extends Binding<ThemeManager> implements MembersInjector<ThemeManager>, Provider<ThemeManager> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Binding<PsManager> psManagerBinding;

    public ThemeManager$$InjectAdapter() {
        // false marks the binding as not singleton, matching the absence of @Singleton on
        // ThemeManager, so each get() returns a new instance.
        super("com.oblatia.youzijie.manager.ThemeManager", "members/com.oblatia.youzijie.manager.ThemeManager", false, ThemeManager.class);
    }

    @Override public void attach(Linker linker) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{linker}, this, changeQuickRedirect, false, 4732)) {
            PatchProxy.accessDispatchVoid(new Object[]{linker}, this, changeQuickRedirect, false, 4732);
        } else {
            psManagerBinding = (Binding<PsManager>)linker.requestBinding("members/com.oblatia.youzijie.common.manager.PsManager", ThemeManager.class, getClass().getClassLoader(), false, true);
        }
    }

    @Override public void getDependencies(Set getBindings, Set injectMembersBindings) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4733)) {
            PatchProxy.accessDispatchVoid(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4733);
        } else {
            // Nothing goes into getBindings because construction needs no other binding. Only
            // field injection depends on PsManager.
            injectMembersBindings.add(psManagerBinding);
        }
    }

    @Override public ThemeManager get() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4734)) {
            return (ThemeManager)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4734);
        } else {
            ThemeManager result = new ThemeManager();
            // Injecting before returning means callers never get an instance whose PsManager
            // fields are unfilled.
            injectMembers(result);
            return result;
        }
    }

    @Override public void injectMembers(ThemeManager object) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 4735)) {
            PatchProxy.accessDispatchVoid(new Object[]{object}, this, changeQuickRedirect, false, 4735);
        } else {
            psManagerBinding.injectMembers(object);
        }
    }

}
