/*
 * Supplies shared application services to the Dagger 1 graph: a Context, a database access object,
 * a workflow engine, a configuration manager, and the account manager seen through its interface.
 * The module captures one Context at construction, either the application context from
 * PSApplication or one passed in, and each provider that builds an object gives it that same
 * context. The @Singleton marks let the graph call each provider at most once per graph, so the
 * objects created below become shared instances. The injects list names the classes whose fields
 * the graph may fill from these bindings.
 */
package com.oblatia.youzijie.common.model;

import android.content.Context;

import com.velmefen.seeyou.message.manager.NotifyManager;
import com.velmefen.seeyou.message.processor.PushMsgProcessor;
import com.velmefen.seeyou.message.processor.PushMsgProcessorNoNotice;
import com.velmefen.seeyou.message.processor.PushMsgProcessorNoSave;
import com.velmefen.seeyou.message.ui.MyMsgActivity;
import com.velmefen.seeyou.message.ui.MyNotifyActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.imanager.IAccountManager;
import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.sdk.common.database.BaseContentResolver;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.workflow.WorkflowEngine;
import com.oblatia.sdk.common.workflow.impl.DefaultWorkflowEngine;
import com.oblatia.youzijie.app.AppInitManager;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.common.app.Constant;
import com.oblatia.youzijie.common.data.AccountDO;
import com.oblatia.youzijie.proxy.UtilSaverProxy;
import com.oblatia.youzijie.service.CoreService;
import com.oblatia.youzijie.service.ThemeService;
import com.oblatia.youzijie.ui.main.ForceWechatReloginActivity;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.oblatia.youzijie.ui.main.MainLeftMenuFragment;
import com.oblatia.youzijie.ui.welcome.GuideActivity;
import com.oblatia.youzijie.ui.welcome.WelcomeActivity;
import com.oblatia.youzijie.user.manager.AccountManager;
import com.oblatia.youzijie.user.ui.MyFragment;
import com.velmefen.seeyou.ui.activity.user.LocalAccountActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.PhoneLoginActivity;
import com.velmefen.seeyou.ui.activity.user.register.RegisterActivity;
import com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneCodeActivity;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.user.ContactWayActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.oblatia.youzijie.user.ui.my.setting.SetActivity;
import com.velmefen.seeyou.account.safe.control.AccountSafeController;

import com.velmefen.seeyou.ui.activity.my.myprofile.UserSafeActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.profile.ProfileMoreActivity;
import com.velmefen.seeyou.ui.activity.user.RetrievePswdActivity;
import com.velmefen.seeyou.ui.activity.user.password.ModifyPswdActivity;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger 依赖注入 实例类
 *
 */
@Module(
        library = true,
        injects = {
                AppInitManager.class,
                CoreService.class,
                ThemeService.class,
                MainActivity.class,
                ForceWechatReloginActivity.class,
                WelcomeActivity.class,
                GuideActivity.class,
                UtilSaverProxy.class,
                MainLeftMenuFragment.class,
                AccountManager.class,
                MyFragment.class,
                RetrievePswdActivity.class,
                LocalAccountActivity.class,
                LoginActivity.class,
                RetrievePswdActivity.class,
                PhoneLoginActivity.class,
                RegisterActivity.class,
                RegisterPhoneCodeActivity.class,
                RetrievePswdActivity.class,
                FeedBackActivity.class,
                UserSafeActivity.class,
                BindingPhoneActivity.class,
                BindingPhoneActivity.class,
                CountryCodeActivity.class,
                ModifyPswdActivity.class,
                ProfileMoreActivity.class,
                NicknameActivity.class,
                UserSafeActivity.class,
                ContactWayActivity.class,
                SetActivity.class,
                AccountSafeController.class,
                NotifyManager.class,
                PushMsgProcessorNoSave.class,
                PushMsgProcessorNoNotice.class,
                PushMsgProcessor.class,
                MyMsgActivity.class,
                MyNotifyActivity.class
        }
)
public class BeanModule {

    // Robust 热修复补丁重定向入口
    public static ChangeQuickRedirect changeQuickRedirect;

    // Shared by every provider below; it is set only by the constructors and never reassigned
    // afterwards.
    private Context context ;

    // This is the constructor the adapter's newModule uses, so graphs built through the adapter
    // take their context from PSApplication.getAppContext().
    public BeanModule() {
        initContext() ;
    }

    /**
     * 初始化上下文
     */
    private void initContext() {
        // If a Robust patch takes this call, the assignment below is skipped, and the field keeps
        // whatever the patch leaves, possibly null, which provideContext would then hand out.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4543)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 4543);
        } else {
            // The value is read once here, so later changes to what getAppContext returns do not
            // reach this module.
            context = PSApplication.getAppContext();
        }
    }

    /**
     * 提供带实例参数的上下文
     */
    public BeanModule(Context context) {
        // Unlike initContext, no patch check runs here; the given context, null included, is
        // stored as is.
        this.context = context ;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        // Returns the stored field with no patch check; under @Singleton the graph hands this same
        // Context to every injection point.
        return this.context ;
    }

    @Provides @Singleton
    public BaseDAO provideBaseDAO() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4544)) {
            return (BaseDAO) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4544);
        }
        // Builds a content-resolver-backed DAO for Constant.PACKAGE_NAME over the module's
        // context. Each call creates a new one, and the singleton scope is what keeps it to one
        // per graph.
        return new BaseContentResolver(context, Constant.PACKAGE_NAME) ;
    }

    @Provides @Singleton
    public WorkflowEngine provideWorkflowEngine() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4545)) {
            return (WorkflowEngine) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4545);
        }
        // A new engine per call, bound to the module's context.
        return new DefaultWorkflowEngine(context) ;
    }

    @Provides @Singleton
    public ConfigManager provideConfigManager() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4546)) {
            return (ConfigManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4546);
        }
        // A new ConfigManager per call; with @Singleton, all injection points share the first one.
        return new ConfigManager(context) ;
    }

    @Provides @Singleton
    public IAccountManager<AccountDO> provideIAccountManager(AccountManager am) {
        // Binds the interface to the concrete AccountManager the graph supplies; the argument is
        // returned unchanged, so no object is created here.
        return am ;
    }

}
