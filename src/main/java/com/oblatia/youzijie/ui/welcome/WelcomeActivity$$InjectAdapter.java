/*
 * Dagger binding that builds WelcomeActivity and fills its @Inject fields. The linker first calls
 * attach, which resolves bindings for WelcomeController, ADViewController and the
 * PomeloStreetActivity members. get, injectMembers and createInstance all end in injectFields,
 * which reads these bindings, so none of them may run before attach. getDependencies reports the
 * three bindings so that they are linked too.
 */
package com.oblatia.youzijie.ui.welcome;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.youzijie.common.ui.PomeloStreetActivity;
import com.oblatia.youzijie.controller.ADViewController;
import com.oblatia.youzijie.controller.WelcomeController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from {@code WelcomeActivity} to its members.
 */
public final class WelcomeActivity$$InjectAdapter extends Binding<WelcomeActivity>
        implements MembersInjector<WelcomeActivity>, Provider<WelcomeActivity> {
    /**
     * When set and PatchProxy supports a method's key, that method's call goes to PatchProxy
     * instead of its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Binding<WelcomeController> welcomeControllerBinding;
    private Binding<ADViewController> adViewControllerBinding;
    private Binding<PomeloStreetActivity> activityBinding;

    public WelcomeActivity$$InjectAdapter() {
        // The first two arguments are the provide key and the members key, the latter prefixed
        // with members/. false marks the binding as not a singleton, and get does make a new
        // instance on each call.
        super("com.oblatia.youzijie.ui.welcome.WelcomeActivity", "members/com.oblatia.youzijie.ui.welcome.WelcomeActivity", false, WelcomeActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{linker}, this, changeQuickRedirect, false, 4984)) {
            PatchProxy.accessDispatchVoid(new Object[]{linker}, this, changeQuickRedirect, false, 4984);
        } else {
            welcomeControllerBinding = (Binding<WelcomeController>) linker.requestBinding("com.oblatia.youzijie.controller.WelcomeController", WelcomeActivity.class, getClass().getClassLoader());
            adViewControllerBinding = (Binding<ADViewController>) linker.requestBinding("com.oblatia.youzijie.controller.ADViewController", WelcomeActivity.class, getClass().getClassLoader());
            // Uses the members/ key, so this binding injects the superclass's own fields into an
            // existing object rather than creating one.
            activityBinding = (Binding<PomeloStreetActivity>) linker.requestBinding(
                    "members/com.oblatia.youzijie.common.ui.PomeloStreetActivity", WelcomeActivity.class,
                    getClass().getClassLoader(), false, true);
        }
    }

    /**
     * Used internally to collect dependencies.
     *
     * @param getBindings    the bindings that must be linked for {@code Provider#get()}.
     * @param injectMembersBindings the bindings that must be linked for {@code MembersInjector#injectMembers()}.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4985)) {
            PatchProxy.accessDispatchVoid(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4985);
        } else {
            // All three bindings are listed only as member-injection dependencies; getBindings
            // gets none.
            injectMembersBindings.add(welcomeControllerBinding);
            injectMembersBindings.add(adViewControllerBinding);
            injectMembersBindings.add(activityBinding);
        }
    }

    @Override
    public WelcomeActivity get() {
        // Each call creates and injects a new WelcomeActivity.
        return createInstance();
    }

    @Override
    public void injectMembers(WelcomeActivity object) {
        injectFields(object);
    }

    /**
     * Returns a fully-initialized instance of {@code T}, injecting it's
     * dependencies before returning it.
     */
    public WelcomeActivity createInstance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4986)) {
            return (WelcomeActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4986);
        } else {
            WelcomeActivity result = new WelcomeActivity();
            injectFields(result);
            return result;
        }
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance,
     * satisfying it's dependencies.
     */
    public void injectFields(WelcomeActivity object) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 4987)) {
            PatchProxy.accessDispatchVoid(new Object[]{object}, this, changeQuickRedirect, false, 4987);
        } else {
            // The two controller fields are set from their bindings first, and then the
            // PomeloStreetActivity members binding injects the inherited fields into the same
            // object. The fields are package-private in WelcomeActivity, which lets this class in
            // the same package assign them directly.
            object.welcomeController = welcomeControllerBinding.get();
            object.adViewController = adViewControllerBinding.get();
            activityBinding.injectMembers(object);
        }
    }
}
