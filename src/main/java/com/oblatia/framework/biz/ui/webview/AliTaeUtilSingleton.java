package com.oblatia.framework.biz.ui.webview;

/**
 * Holds the shop module's {@link EcoUtil}, registered when the shop starts.
 */
public class AliTaeUtilSingleton {
    private static final AliTaeUtilSingleton instance = new AliTaeUtilSingleton();
    private EcoUtil delegate;

    public static AliTaeUtilSingleton getInstance() {
        return instance;
    }

    public void registerAliTaeUtilDelegate(EcoUtil delegate) {
        this.delegate = delegate;
    }

    public EcoUtil getAliTaeUtilDelegate() {
        return delegate;
    }
}
