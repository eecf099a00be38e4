package com.velmefen.seeyou.account.safe.control;

import com.velmefen.seeyou.account.manager.AccountSafeManager;
import com.oblatia.app.common.controller.SeeyouController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class that injects attributes for {@link com.velmefen.seeyou.account.safe.control.AccountSafeController}.
 * This adapter is <strong>not</strong> safe to share between injectors.
 */
public final class AccountSafeController$$InjectAdapter extends Binding<AccountSafeController> implements Provider<AccountSafeController>, MembersInjector<AccountSafeController> {
  private Binding<AccountSafeManager> managerBinding;
  private Binding<SeeyouController> controllerBinding;

  public AccountSafeController$$InjectAdapter() {
    // true marks the binding as a singleton, matching @Singleton on AccountSafeController.
    super("com.velmefen.seeyou.account.safe.control.AccountSafeController", "members/com.velmefen.seeyou.account.safe.control.AccountSafeController", true, AccountSafeController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    managerBinding = (Binding<AccountSafeManager>) linker.requestBinding("com.velmefen.seeyou.account.manager.AccountSafeManager", AccountSafeController.class, getClass().getClassLoader());
    controllerBinding = (Binding<SeeyouController>) linker.requestBinding("members/com.oblatia.app.common.controller.SeeyouController", AccountSafeController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are member bindings. The controller has a no-arg constructor and receives
    // manager through its @Inject field.
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(controllerBinding);
  }

  @Override
  public AccountSafeController get() {
    // manager stays null until injectMembers runs, so an instance created outside Dagger would
    // fail on its first network call.
    AccountSafeController result = new AccountSafeController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AccountSafeController object) {
    // This direct field write depends on manager being non-private and on this adapter sharing the
    // controller's package. The SeeyouController members are injected after it.
    object.manager = managerBinding.get();
    controllerBinding.injectMembers(object);
  }

}
