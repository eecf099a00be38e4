/*
 * Builds and caches one React Native ReactInstanceManager per process, reached through
 * getInstance(), which returns the object held by the nested Inner class. initInstance builds a
 * manager through createBuilder only while none is cached, so later calls return the first manager
 * and ignore their arguments.
 */
package com.oblatia.ecobase.react;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.sdk.common.filestore.Pref;

import java.io.File;

/**
 * React管理器
 */
public class ReactPackManager {

    public static final String KEYWORDS_KEY = "react_keywords";

	private ReactPackManager instance;

	private ReactInstanceManager reactInstanceManager;



	public boolean isInstanceNull() {
		return reactInstanceManager == null;
	}

	public ReactInstanceManager getReactInstanceManager() {
		return reactInstanceManager;
	}


	public ReactInstanceManager initInstance(Application application,BaseReactPackage baseReactPackage){
		if (isInstanceNull()) {
			reactInstanceManager = createBuilder(application,baseReactPackage).build();
		}
		return reactInstanceManager;
	}

	/**
	 * 创建实例的 Builder
	 */
	public ReactInstanceManager.Builder createBuilder(Application application, BaseReactPackage baseReactPackage){
		// The builder's application comes from BeanManager's context rather than the argument; the
		// argument only supplies the files directory and preferences for the bundle check below.
		ReactInstanceManager.Builder builder = ReactInstanceManager.builder()
				.setApplication((Application) BeanManager.getInstance().getContext().getApplicationContext())
				.setBundleAssetName("youzibuy.bundle") //assets目录下的bundle文件
				.setJSMainModuleName(getMainModuleName())    //模块名
				.addPackage(new MainReactPackage())          //ReactNative默认的包
				.addPackage(baseReactPackage)         //自定义
				.setUseDeveloperSupport(false)
				.setInitialLifecycleState(LifecycleState.RESUMED);

		// 已下载的js包存在且开关打开时，使用下载的包
		File f = new File(application.getFilesDir() + File.separator + "youzibuy" + File.separator + "index.android.bundle"); //下载js包的地址
		// The asset bundle stays the default; the downloaded file replaces it only when the file
		// exists and the "rn_bundle_switch" preference is true, with false assumed when the
		// preference is unset.
		if (f.exists()) {
			if (Pref.getBoolean(application.getApplicationContext(), "rn_bundle_switch", false)) {
				builder.setJSBundleFile(f.toString());
			}
		}
		return builder;
	}



	/* JS主模块名 */
	public String getMainModuleName() {
		return "index.android";
	}





	public static ReactPackManager getInstance(){
		return Inner.instance;
	}
	/**
	 * The JVM initializes Inner on the first getInstance() call, so the single instance is created
	 * lazily and only once.
	 */
	private static class Inner{
		public static ReactPackManager instance = new ReactPackManager();
	}


	private ReactPackManager(){

	}
}
