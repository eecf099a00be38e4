/*
 * Builds AccountApp instances for a Dagger 1 object graph and fills their configManager field. The
 * linker first calls attach to resolve the ConfigManager binding, then getDependencies reports it
 * as a members dependency. Only after that may get or injectMembers run, because both read
 * configManagerBinding.
 */
package com.velmefen.seeyou.account.app;

import com.oblatia.framework.biz.config.ConfigManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AccountApp$$InjectAdapter extends Binding<AccountApp> implements MembersInjector<AccountApp>, Provider<AccountApp> {
  private Binding<ConfigManager> configManagerBinding;

  public AccountApp$$InjectAdapter() {
    // Registers under both the provider key and the members key, and the true flag marks the
    // binding as a singleton.
    super("com.velmefen.seeyou.account.app.AccountApp", "members/com.velmefen.seeyou.account.app.AccountApp", true, AccountApp.class);
  }

  @Override
  public void attach(Linker linker) {
    configManagerBinding = (Binding<ConfigManager>) linker.requestBinding("com.oblatia.framework.biz.config.ConfigManager", AccountApp.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(configManagerBinding);
  }

  @Override
  public AccountApp get() {
    AccountApp result = new AccountApp();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AccountApp object) {
    object.configManager = configManagerBinding.get();
  }
}
