package com.oblatia.framework.biz.ui.webview;

/**
 * Options of the custom title bar on trade pages.
 */
public class ShowAliTaeCustomTitleInfo {
    private static final ShowAliTaeCustomTitleInfo instance = new ShowAliTaeCustomTitleInfo();
    private boolean showEcoTaeOderButtom;

    public static ShowAliTaeCustomTitleInfo getInstance() {
        return instance;
    }

    /** Whether the next trade page shows the orders button. */
    public void setIsShowEcoTaeOderButtom(boolean show) {
        this.showEcoTaeOderButtom = show;
    }
}
