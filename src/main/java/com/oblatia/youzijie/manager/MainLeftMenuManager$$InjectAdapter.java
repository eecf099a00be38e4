/*
 * Dagger binding for MainLeftMenuManager. attach must run first: it looks up the members binding
 * of the superclass PsManager, which getDependencies then reports as a members-injection
 * dependency. get constructs a manager and injects it. injectMembers delegates to the PsManager
 * binding, since MainLeftMenuManager declares no injected fields of its own.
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

public final class MainLeftMenuManager$$InjectAdapter extends Binding<MainLeftMenuManager> implements MembersInjector<MainLeftMenuManager>, Provider<MainLeftMenuManager> {
  public static ChangeQuickRedirect changeQuickRedirect;

  private Binding<PsManager> psManagerBinding;

  public MainLeftMenuManager$$InjectAdapter() {
    // The arguments are the provider key, the members key, false for a non-singleton binding, and
    // the requiring class. Because the binding is not a singleton, each get() builds a new
    // instance.
    super("com.oblatia.youzijie.manager.MainLeftMenuManager", "members/com.oblatia.youzijie.manager.MainLeftMenuManager", false, MainLeftMenuManager.class);
  }
  
  @Override
    public void attach(Linker linker) {
    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{linker}, this, changeQuickRedirect, false, 4714)) {
      PatchProxy.accessDispatchVoid(new Object[]{linker}, this, changeQuickRedirect, false, 4714);
    } else {
      // Stays null until attach runs, and get and injectMembers both use it.
      psManagerBinding = (Binding<PsManager>) linker.requestBinding("members/com.oblatia.youzijie.common.manager.PsManager", MainLeftMenuManager.class, getClass().getClassLoader(), false, true);
    }
  }
  
  @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings) {
    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4715)) {
      PatchProxy.accessDispatchVoid(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4715);
    } else {
      injectMembersBindings.add(psManagerBinding);
    }
  }
  
  @Override
    public MainLeftMenuManager get() {
    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4716)) {
      return (MainLeftMenuManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4716);
    } else {
      // Uses the @Inject no-argument constructor, then fills inherited members before returning.
      MainLeftMenuManager result = new MainLeftMenuManager();
      injectMembers(result);
      return result;
    }
  }
  
  @Override
    public void injectMembers(MainLeftMenuManager object) {
    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 4717)) {
      PatchProxy.accessDispatchVoid(new Object[]{object}, this, changeQuickRedirect, false, 4717);
    } else {
      psManagerBinding.injectMembers(object);
    }
  }

}
