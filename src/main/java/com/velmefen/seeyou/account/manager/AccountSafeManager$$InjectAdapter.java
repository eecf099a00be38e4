package com.velmefen.seeyou.account.manager;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class that injects attributes for {@link com.velmefen.seeyou.account.manager.AccountSafeManager}.
 * This adapter is <strong>not</strong> safe to share between injectors.
 */
public final class AccountSafeManager$$InjectAdapter extends Binding<AccountSafeManager> implements Provider<AccountSafeManager>, MembersInjector<AccountSafeManager> {
  private Binding<Context> contextBinding;
  private Binding<AccountBaseManager> managerBaseBinding;

  public AccountSafeManager$$InjectAdapter() {
    // The third argument, true, makes this a singleton binding, matching @Singleton on
    // AccountSafeManager.
    super("com.velmefen.seeyou.account.manager.AccountSafeManager", "members/com.velmefen.seeyou.account.manager.AccountSafeManager", true, AccountSafeManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", AccountSafeManager.class, getClass().getClassLoader());
    // The superclass members binding is requested with mustHaveInjections false and library true,
    // so linking does not fail if it has nothing to inject.
    managerBaseBinding = (Binding<AccountBaseManager>) linker.requestBinding("members/com.velmefen.seeyou.account.manager.AccountBaseManager", AccountSafeManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Context is a constructor argument, so it goes in the provision set. The superclass binding
    // is only used for member injection.
    getBindings.add(contextBinding);
    injectMembersBindings.add(managerBaseBinding);
  }

  @Override
  public AccountSafeManager get() {
    // The constructor takes the context first, then superclass members are injected.
    // AccountSafeManager declares no injected fields of its own.
    AccountSafeManager result = new AccountSafeManager(contextBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AccountSafeManager object) {
    managerBaseBinding.injectMembers(object);
  }

}
