/*
 * Dagger binding for the left menu fragment: it builds the fragment with its no-argument
 * constructor and fills its injected controller field. The linker calls attach first, which
 * resolves the controller binding and the members binding of the PsFragment superclass.
 * getDependencies then reports both bindings. injectMembers and get may run only after attach,
 * since both read the bindings that attach sets.
 */
package com.oblatia.youzijie.ui.main;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.youzijie.common.ui.PsFragment;
import com.oblatia.youzijie.controller.MainLeftMenuController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/** Injects dependencies into the fields or constructor of {@link MainLeftMenuFragment} */
public final class MainLeftMenuFragment$$InjectAdapter extends Binding<MainLeftMenuFragment>
    implements Provider<MainLeftMenuFragment>, MembersInjector<MainLeftMenuFragment> {
  public static ChangeQuickRedirect quickRedirect;
  private Binding<MainLeftMenuController> controllerBinding;
  private Binding<PsFragment> psFragmentBinding;

  public MainLeftMenuFragment$$InjectAdapter() {
    // Gives the provide key, the members key and the required-by class. The false flag marks this
    // binding as not a singleton, so each get builds a new fragment.
    super("com.oblatia.youzijie.ui.main.MainLeftMenuFragment", "members/com.oblatia.youzijie.ui.main.MainLeftMenuFragment", false, MainLeftMenuFragment.class);
  }

  /** Used to link field and constructor bindings to the linker. */
  public void attach(Linker linker) {
    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{linker}, this, quickRedirect, false, 4948)) {
      PatchProxy.accessDispatchVoid(new Object[]{linker}, this, quickRedirect, false, 4948);
      return;
    }
    // The fragment class is passed as the requester of this binding.
    controllerBinding = (Binding<MainLeftMenuController>) linker.requestBinding("com.oblatia.youzijie.controller.MainLeftMenuController", MainLeftMenuFragment.class, getClass().getClassLoader());
    // The members/ key asks for a binding that only fills the fields of an existing PsFragment.
    // The trailing flags are mustHaveInjections false and library true.
    psFragmentBinding = (Binding<PsFragment>) linker.requestBinding("members/com.oblatia.youzijie.common.ui.PsFragment", MainLeftMenuFragment.class, getClass().getClassLoader(), false, true);
  }

  /** Sets the dependencies for each member bindings of this implementation. */
  public void getDependencies(Set injectedSet, Set dependencies) {
    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{injectedSet, dependencies}, this, quickRedirect, false, 4949)) {
      PatchProxy.accessDispatchVoid(new Object[]{injectedSet, dependencies}, this, quickRedirect, false, 4949);
      return;
    }
    // Reporting both bindings lets the linker link them before this binding is used.
    dependencies.add(controllerBinding);
    dependencies.add(psFragmentBinding);
  }

  /** Injects any member fields annotated with dependencies. */
  public void injectMembers(MainLeftMenuFragment object) {
    if (quickRedirect != null && PatchProxy.isSupport(new Object[]{object}, this, quickRedirect, false, 4951)) {
      PatchProxy.accessDispatchVoid(new Object[]{object}, this, quickRedirect, false, 4951);
      return;
    }
    // Each injection pulls a value from the controller binding, so whether fragments share one
    // controller depends on that binding.
    object.mainLeftMenuController = controllerBinding.get();
    // Fields declared in PsFragment are filled by the superclass members binding on the same
    // object.
    psFragmentBinding.injectMembers(object);
  }

  /** Returns a fully injected instance of the class. */
  public MainLeftMenuFragment get() {
    if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4950)) {
      return (MainLeftMenuFragment) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4950);
    }
    // The fragment is constructed first and then field-injected, so injected fields are still null
    // inside its constructor.
    MainLeftMenuFragment result = new MainLeftMenuFragment();
    injectMembers(result);
    return result;
  }
}
