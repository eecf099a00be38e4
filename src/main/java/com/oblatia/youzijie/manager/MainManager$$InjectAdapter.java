/*
 * Dagger 1 binding for MainManager. attach() looks up the members binding of PsManager, get()
 * builds a MainManager with its no-arg constructor, and injectMembers() fills the fields declared
 * in PsManager through that binding. psManagerBinding stays null until attach runs, so get and
 * injectMembers depend on linking having happened first. Each method first checks whether a Robust
 * patch is installed for it and, if so, runs the patch instead of its own body.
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

public final class MainManager$$InjectAdapter extends Binding<MainManager> implements MembersInjector<MainManager>, Provider<MainManager> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Binding<PsManager> psManagerBinding;

    public MainManager$$InjectAdapter() {
        // The first key serves get() and the "members/"-prefixed key serves field injection. true
        // marks the binding singleton, matching @Singleton on MainManager.
        super("com.oblatia.youzijie.manager.MainManager", "members/com.oblatia.youzijie.manager.MainManager", true, MainManager.class);
    }

    @Override public void attach(Linker linker) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{linker}, this, changeQuickRedirect, false, 4719)) {
            PatchProxy.accessDispatchVoid(new Object[]{linker}, this, changeQuickRedirect, false, 4719);
        } else {
            // The "members/" key asks for field injection of the supertype rather than a provider
            // of PsManager, so only the members PsManager declares get filled.
            psManagerBinding = (Binding<PsManager>)linker.requestBinding("members/com.oblatia.youzijie.common.manager.PsManager", MainManager.class, getClass().getClassLoader(), false, true);
        }
    }

    @Override public void getDependencies(Set getBindings, Set injectMembersBindings) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4720)) {
            PatchProxy.accessDispatchVoid(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4720);
        } else {
            // Only the members set gets an entry because the constructor takes no arguments and
            // needs no other binding.
            injectMembersBindings.add(psManagerBinding);
        }
    }

    @Override public MainManager get() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4721)) {
            return (MainManager)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4721);
        } else {
            MainManager result = new MainManager();
            injectMembers(result);
            return result;
        }
    }

    @Override public void injectMembers(MainManager object) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 4722)) {
            PatchProxy.accessDispatchVoid(new Object[]{object}, this, changeQuickRedirect, false, 4722);
        } else {
            psManagerBinding.injectMembers(object);
        }
    }

}
