/*
 * Registers BeanModule's provider methods with a Dagger 1 object graph and lists the classes the
 * module may inject. The graph creates the module through newModule and then calls getBindings.
 * That adds one ProvidesBinding per provider, keyed by the bound type's name, and each binding's
 * get forwards to the matching BeanModule method. Only the IAccountManager binding has a
 * dependency: the linker calls attach to resolve the AccountManager binding and getDependencies to
 * report it, and both must run before that binding's get. Every overriding method first checks the
 * Robust redirect and hands the call to an installed patch when one claims it.
 */
package com.oblatia.youzijie.common.model;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.imanager.IAccountManager;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.workflow.WorkflowEngine;
import com.oblatia.youzijie.common.data.AccountDO;
import com.oblatia.youzijie.user.manager.AccountManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class BeanModule$$ModuleAdapter extends ModuleAdapter<BeanModule> {
  // Robust 热修复补丁重定向入口
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Keys of the form "members/" plus a class name, one per entry in the module's injects list; the
   * graph uses them to accept member-injection requests for those classes.
   */
  private static final String[] INJECTS = { "members/com.oblatia.youzijie.app.AppInitManager", "members/com.oblatia.youzijie.service.CoreService", "members/com.oblatia.youzijie.service.ThemeService", "members/com.oblatia.youzijie.ui.main.MainActivity", "members/com.oblatia.youzijie.ui.main.ForceWechatReloginActivity", "members/com.oblatia.youzijie.ui.welcome.WelcomeActivity", "members/com.oblatia.youzijie.ui.welcome.GuideActivity", "members/com.oblatia.youzijie.proxy.UtilSaverProxy", "members/com.oblatia.youzijie.ui.main.MainLeftMenuFragment", "members/com.oblatia.youzijie.user.manager.AccountManager", "members/com.oblatia.youzijie.user.ui.MyFragment", "members/com.velmefen.seeyou.ui.activity.user.RetrievePswdActivity", "members/com.velmefen.seeyou.ui.activity.user.LocalAccountActivity", "members/com.velmefen.seeyou.ui.activity.user.login.LoginActivity", "members/com.velmefen.seeyou.ui.activity.user.RetrievePswdActivity", "members/com.velmefen.seeyou.ui.activity.user.login.PhoneLoginActivity", "members/com.velmefen.seeyou.ui.activity.user.register.RegisterActivity", "members/com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneCodeActivity", "members/com.velmefen.seeyou.ui.activity.user.RetrievePswdActivity", "members/com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity", "members/com.velmefen.seeyou.ui.activity.my.myprofile.UserSafeActivity", "members/com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity", "members/com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity", "members/com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity", "members/com.velmefen.seeyou.ui.activity.user.password.ModifyPswdActivity", "members/com.velmefen.seeyou.ui.activity.my.myprofile.profile.ProfileMoreActivity", "members/com.velmefen.seeyou.ui.activity.user.NicknameActivity", "members/com.velmefen.seeyou.ui.activity.my.myprofile.UserSafeActivity", "members/com.velmefen.seeyou.ui.activity.user.ContactWayActivity", "members/com.oblatia.youzijie.user.ui.my.setting.SetActivity", "members/com.velmefen.seeyou.account.safe.control.AccountSafeController", "members/com.velmefen.seeyou.message.manager.NotifyManager", "members/com.velmefen.seeyou.message.processor.PushMsgProcessorNoSave", "members/com.velmefen.seeyou.message.processor.PushMsgProcessorNoNotice", "members/com.velmefen.seeyou.message.processor.PushMsgProcessor", "members/com.velmefen.seeyou.message.ui.MyMsgActivity", "members/com.velmefen.seeyou.message.ui.MyNotifyActivity" };
  /**
   * Both arrays are empty, so this module has no static injections and includes no other modules;
   * all its bindings come from getBindings.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public BeanModule$$ModuleAdapter() {
    // The boolean arguments are, in order, overrides = false, complete = true and library = true,
    // matching @Module(library = true) with the default complete setting.
    super(com.oblatia.youzijie.common.model.BeanModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public BeanModule newModule() {
    // When a Robust patch is installed and claims this method, the patch's result is returned in
    // place of the normal body; the same guard opens every overriding method in this file.
    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4541)) {
      return (BeanModule) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4541);
    }
    return new BeanModule();
  }

  @Override
  public void getBindings(BindingsGroup map, BeanModule module) {
    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{map, module}, this, changeQuickRedirect, false, 4542)) {
      PatchProxy.accessDispatchVoid(new Object[]{map, module}, this, changeQuickRedirect, false, 4542);
      return;
    }
    // Each key is the bound type's fully qualified name and must equal the key an injection point
    // requests; for example, a field of type Context is looked up as "android.content.Context".
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.oblatia.sdk.common.database.BaseDAO", new ProvideBaseDAOProvidesAdapter(module));
    map.contributeProvidesBinding("com.oblatia.sdk.common.workflow.WorkflowEngine", new ProvideWorkflowEngineProvidesAdapter(module));
    map.contributeProvidesBinding("com.oblatia.framework.biz.config.ConfigManager", new ProvideConfigMangerProvidesAdapter(module));
    // Generic types are keyed with their type arguments spelled out, so only requests for
    // IAccountManager<AccountDO> exactly resolve to this binding.
    map.contributeProvidesBinding("com.oblatia.app.common.imanager.IAccountManager<com.oblatia.youzijie.common.data.AccountDO>", new ProvideIAccountManagerProvidesAdapter(module));
  }

  /**
   * Binding for Context: it keeps the module instance it was created with and forwards every get
   * to provideContext. Keeping a single instance is left to the graph, because the constructor
   * declares the binding a singleton.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BeanModule module;
    public ProvideContextProvidesAdapter(BeanModule module) {
      // Arguments are the key, singleton = true (from @Singleton), and the module class and
      // provider method name that identify where the binding comes from.
      super("android.content.Context", true, "com.oblatia.youzijie.common.model.BeanModule", "provideContext");
      this.module = module;
      // Marks the binding as part of a library module, so the graph does not flag it when nothing
      // injects it.
      setLibrary(true);
    }
    @Override
    public Context get() {
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4536)) {
        return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4536);
      }
      return module.provideContext();
    }
  }

  /**
   * Same shape as the Context adapter. provideBaseDAO builds a new BaseContentResolver on each
   * call, so a single shared DAO depends on the singleton flag passed to super.
   */
  public static final class ProvideBaseDAOProvidesAdapter extends ProvidesBinding<BaseDAO> implements Provider<BaseDAO> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BeanModule module;
    public ProvideBaseDAOProvidesAdapter(BeanModule module) {
      super("com.oblatia.sdk.common.database.BaseDAO", true, "com.oblatia.youzijie.common.model.BeanModule", "provideBaseDAO");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public BaseDAO get() {
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4534)) {
        return (BaseDAO) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4534);
      }
      return module.provideBaseDAO();
    }
  }

  /**
   * Forwards get to provideWorkflowEngine, which returns a new DefaultWorkflowEngine per call; the
   * singleton flag keeps the graph to one.
   */
  public static final class ProvideWorkflowEngineProvidesAdapter extends ProvidesBinding<WorkflowEngine> implements Provider<WorkflowEngine> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BeanModule module;
    public ProvideWorkflowEngineProvidesAdapter(BeanModule module) {
      super("com.oblatia.sdk.common.workflow.WorkflowEngine", true, "com.oblatia.youzijie.common.model.BeanModule", "provideWorkflowEngine");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public WorkflowEngine get() {
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4540)) {
        return (WorkflowEngine) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4540);
      }
      return module.provideWorkflowEngine();
    }
  }

  /**
   * Forwards get to BeanModule.provideConfigManager, which wraps the module's context in a new
   * ConfigManager.
   */
  public static final class ProvideConfigMangerProvidesAdapter extends ProvidesBinding<ConfigManager> implements Provider<ConfigManager> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BeanModule module;
    public ProvideConfigMangerProvidesAdapter(BeanModule module) {
      super("com.oblatia.framework.biz.config.ConfigManager", true, "com.oblatia.youzijie.common.model.BeanModule", "provideConfigManger");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public ConfigManager get() {
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4535)) {
        return (ConfigManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4535);
      }
      return module.provideConfigManager();
    }
  }

  /**
   * The one binding with an input. It resolves the AccountManager binding in attach and passes
   * that binding's instance to provideIAccountManager, which returns it unchanged. The
   * IAccountManager value is therefore whatever object the AccountManager binding yields on that
   * first call.
   */
  public static final class ProvideIAccountManagerProvidesAdapter extends ProvidesBinding<IAccountManager<AccountDO>> implements Provider<IAccountManager<AccountDO>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BeanModule module;
    /**
     * Null until attach runs. get dereferences it, so the graph must link this binding before
     * asking it for a value.
     */
    private Binding<AccountManager> accountBinding;
    public ProvideIAccountManagerProvidesAdapter(BeanModule module) {
      super("com.oblatia.app.common.imanager.IAccountManager<com.oblatia.youzijie.common.data.AccountDO>", true, "com.oblatia.youzijie.common.model.BeanModule", "provideIAccountManager");
      this.module = module;
      setLibrary(true);
    }
    @Override
    public void attach(Linker linker) {
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{linker}, this, changeQuickRedirect, false, 4537)) {
        PatchProxy.accessDispatchVoid(new Object[]{linker}, this, changeQuickRedirect, false, 4537);
        return;
      }
      // Requests the binding by AccountManager's class-name key, naming BeanModule as the
      // requester and passing this class's loader for the lookup.
      accountBinding = (Binding<AccountManager>) linker.requestBinding("com.oblatia.youzijie.user.manager.AccountManager", BeanModule.class, getClass().getClassLoader());
    }
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4538)) {
        PatchProxy.accessDispatchVoid(new Object[]{getBindings, injectMembersBindings}, this, changeQuickRedirect, false, 4538);
        return;
      }
      // Reporting the AccountManager binding as a get-dependency lets the graph validate and link
      // it along with this one. injectMembersBindings stays untouched because this provider has no
      // injected fields of its own.
      getBindings.add(accountBinding);
    }
    @Override
    public IAccountManager<AccountDO> get() {
      if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4539)) {
        return (IAccountManager<AccountDO>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4539);
      }
      // accountBinding.get() yields the AccountManager, and provideIAccountManager hands it back
      // typed as the interface.
      return module.provideIAccountManager(accountBinding.get());
    }
  }
}
