/*
 * Plain options object for a web page screen: the Builder fills a single instance field by field
 * and build hands it out, while readers use the getters. Only the URL, title, title source,
 * refresh, title-bar and back options have builder methods; sharePageInfo is a public field
 * written directly.
 */
package com.oblatia.framework.biz.ui.webview;

/**
 * Options of a web page screen, built with {@link #newBuilder()}.
 */
public class WebViewParams {
    private String url;
    private String title;
    private boolean useWebTitle;
    private boolean ignoreNight;
    /**
     * Refresh and the title bar are on unless the builder turns them off; every other flag starts
     * false and every text null.
     */
    private boolean refresh = true;
    private boolean showTitleBar = true;
    private boolean singleBackFinish;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImageUrl;
    /** Share data of the page as JSON, handed to the screen as is. */
    public String sharePageInfo;

    /**
     * Each call starts a fresh Builder with its own params object.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /** Whether the title bar shows the page's own title. */
    public boolean isUseWebTitle() {
        return useWebTitle;
    }

    public boolean isIgnoreNight() {
        return ignoreNight;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    /** Whether back closes the screen at once instead of going back in the page's history. */
    public boolean isSingleBackFinish() {
        return singleBackFinish;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public static class Builder {
        /**
         * Each with call writes into this one object and build returns it without copying, so two
         * builds give the same instance and calls after build still change params already handed
         * out.
         */
        private final WebViewParams params = new WebViewParams();

        public Builder withUrl(String url) {
            params.url = url;
            return this;
        }

        public Builder withTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder withUseWebTitle(boolean useWebTitle) {
            params.useWebTitle = useWebTitle;
            return this;
        }

        public Builder withRefresh(boolean refresh) {
            params.refresh = refresh;
            return this;
        }

        public Builder withShowTitleBar(boolean showTitleBar) {
            params.showTitleBar = showTitleBar;
            return this;
        }

        public Builder withSingleBackFinish(boolean singleBackFinish) {
            params.singleBackFinish = singleBackFinish;
            return this;
        }

        public WebViewParams build() {
            return params;
        }
    }
}
