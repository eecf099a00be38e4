/*
 * Builds UtilEventJumpListener instances for Dagger 1 and fills in their MsgCompatController
 * field. The linker calls attach first to resolve the controller binding, and getDependencies then
 * reports that binding as a field dependency. get creates an instance with the no-argument
 * constructor and passes it to injectMembers, which reads the controller from the resolved
 * binding. attach must therefore run before get or injectMembers. Each method first offers its
 * call to the hot-patch redirect and, if a patch takes it, returns without running its own body.
 */
package com.oblatia.youzijie.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.youzijie.message.MsgCompatController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UtilEventJumpListener$$InjectAdapter extends Binding<UtilEventJumpListener> implements MembersInjector<UtilEventJumpListener>, Provider<UtilEventJumpListener> {
    // Hot-patch redirect; each method defers to a patch when one is installed for it
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until attach runs, so calling injectMembers or get before attach would throw a
     * NullPointerException here.
     */
    private Binding<MsgCompatController> msgCompatControllerBinding;

    public UtilEventJumpListener$$InjectAdapter() {
        // Registers both a provide key and a members-injection key for the class, and the true
        // flag marks the binding as a singleton, matching the @Singleton on UtilEventJumpListener.
        super("com.oblatia.youzijie.app.UtilEventJumpListener", "members/com.oblatia.youzijie.app.UtilEventJumpListener", true, UtilEventJumpListener.class);
    }

    public void attach(Linker linker) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{linker}, this, changeQuickRedirect, false, 4504)) {
            PatchProxy.accessDispatchVoid(new Object[]{linker}, this, changeQuickRedirect, false, 4504);
            return;
        }
        // The request names UtilEventJumpListener as the type that needs the controller, and the
        // lookup goes through this adapter's own class loader.
        this.msgCompatControllerBinding = (Binding<MsgCompatController>) linker.requestBinding("com.oblatia.youzijie.message.MsgCompatController", UtilEventJumpListener.class, getClass().getClassLoader());
    }

    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{set, set2}, this, changeQuickRedirect, false, 4505)) {
            PatchProxy.accessDispatchVoid(new Object[]{set, set2}, this, changeQuickRedirect, false, 4505);
            return;
        }
        // The controller goes only into the second set, the field-injection dependencies; the
        // first set gets nothing because the constructor takes no arguments.
        set2.add(this.msgCompatControllerBinding);
    }

    public UtilEventJumpListener get() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4506)) {
            return (UtilEventJumpListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4506);
        }
        UtilEventJumpListener result = new UtilEventJumpListener();
        injectMembers(result);
        return result;
    }

    public void injectMembers(UtilEventJumpListener object) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 4507)) {
            PatchProxy.accessDispatchVoid(new Object[]{object}, this, changeQuickRedirect, false, 4507);
            return;
        }
        object.mMsgCompatController = (MsgCompatController) this.msgCompatControllerBinding.get();
    }
}
