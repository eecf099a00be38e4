/*
 * Dagger binding that creates MainController and fills its injected fields. The linker first calls
 * attach, which looks up the bindings for VersionManager, MainManager, CompatInit and the members
 * of PsCommonController. getDependencies then reports those bindings, and get and injectMembers
 * read from them, so they are null until attach has run. Each of the four overridden methods first
 * offers the call to PatchProxy and skips its own body when a patch handles it.
 */
package com.oblatia.youzijie.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.youzijie.common.controller.PsCommonController;
import com.oblatia.youzijie.manager.MainManager;
import com.oblatia.youzijie.proxy.CompatInit;
import com.oblatia.youzijie.user.manager.my.VersionManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MainController$$InjectAdapter extends Binding<MainController> implements MembersInjector<MainController>, Provider<MainController> {
    /**
     * Checked at the top of each overridden method; while it is null, the normal body runs.
     */
    public static ChangeQuickRedirect changeRedirect;

    private Binding<VersionManager> versionManagerBinding;
    private Binding<MainManager> mainManagerBinding;
    private Binding<CompatInit> compatInitBinding;
    private Binding<PsCommonController> parentBinding;

    /**
     * Passes the provide key, the members key with its "members/" prefix, true so the binding is a
     * singleton, and MainController as the requiring class.
     */
    public MainController$$InjectAdapter() {
        super("com.oblatia.youzijie.controller.MainController", "members/com.oblatia.youzijie.controller.MainController", true, MainController.class);
    }

    @Override
    public void attach(Linker linker) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{linker}, this, changeRedirect, false, 4635)) {
            PatchProxy.accessDispatchVoid(new Object[]{linker}, this, changeRedirect, false, 4635);
            return;
        }
        this.versionManagerBinding = (Binding<VersionManager>) linker.requestBinding("com.oblatia.youzijie.user.manager.my.VersionManager", MainController.class, getClass().getClassLoader());
        this.mainManagerBinding = (Binding<MainManager>) linker.requestBinding("com.oblatia.youzijie.manager.MainManager", MainController.class, getClass().getClassLoader());
        this.compatInitBinding = (Binding<CompatInit>) linker.requestBinding("com.oblatia.youzijie.proxy.CompatInit", MainController.class, getClass().getClassLoader());
        // Unlike the three keys above, this is a members key, so it resolves to a binding that
        // only injects fields declared in PsCommonController and never constructs an object.
        this.parentBinding = (Binding<PsCommonController>) linker.requestBinding("members/com.oblatia.youzijie.common.controller.PsCommonController", MainController.class, getClass().getClassLoader(), false, true);
    }

    /**
     * All four bindings go into the members-injection set and none into getBindings, because the
     * constructor takes no arguments and every dependency is a field.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{getBindings, injectMembersBindings}, this, changeRedirect, false, 4636)) {
            PatchProxy.accessDispatchVoid(new Object[]{getBindings, injectMembersBindings}, this, changeRedirect, false, 4636);
            return;
        }
        injectMembersBindings.add(versionManagerBinding);
        injectMembersBindings.add(mainManagerBinding);
        injectMembersBindings.add(compatInitBinding);
        injectMembersBindings.add(parentBinding);
    }

    /**
     * Builds an instance with the no-argument constructor and then injects it, so the injected
     * fields are still null while the constructor runs.
     */
    @Override
    public MainController get() {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 4637)) {
            return (MainController) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 4637);
        }
        MainController result = new MainController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MainController object) {
        if (changeRedirect != null && PatchProxy.isSupport(new Object[]{object}, this, changeRedirect, false, 4638)) {
            PatchProxy.accessDispatchVoid(new Object[]{object}, this, changeRedirect, false, 4638);
            return;
        }
        object.versionManager = versionManagerBinding.get();
        object.mainManager = mainManagerBinding.get();
        object.compatInit = compatInitBinding.get();
        // Superclass fields are filled last, through the PsCommonController members binding, after
        // this class's own three fields.
        parentBinding.injectMembers(object);
    }

}
