/*
 * Rewrites image request URLs before they go out and installs a skin-aware placeholder hook on the
 * shared ImageLoader. A Builder collects the context, crop, quality and optimize flags. build()
 * creates the interceptor, and its constructor registers the placeholder hook at once. For each
 * request, intercept() first tries host-specific rewrites and passes the request on as soon as one
 * gives a URL that ImageLoaderUtils.isAvailable accepts. Otherwise it falls back to
 * ImageUrlUtil.buildImageUrl and then adds a time bucket to avatar URLs. Width and height come
 * from the request parameters as strings.
 */
package com.oblatia.ecobase.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.util.ImageLoaderUtils;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.utils.ImageUrlUtil;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.StringUtils;

import java.net.URLDecoder;

public class EcoImageLoaderInterceptor extends HttpInterceptor {
    /**
     * When this hook is non-null and PatchProxy supports the method, each guarded method forwards
     * its call through PatchProxy and skips its own body; the inner classes declare their own hook
     * of the same kind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    /**
     * Used only by the fallback ImageUrlUtil.buildImageUrl call; the host-specific rewrites ignore
     * it.
     */
    private boolean enableCrop;
    private boolean disableOptimize; // 是否关闭服务端优化
    /**
     * Passed to the quality-URL builders and to the fallback builder; it stays 0 if the Builder
     * never sets it.
     */
    private int quality;
    private boolean forceOptimize; // 不管是否禁用优化，都进行[?imageMogr2]图片优化处理

    private EcoImageLoaderInterceptor(Builder builder) {
        this.context = builder.context;
        this.enableCrop = builder.enableCrop;
        this.disableOptimize = builder.disableOptimize;
        this.quality = builder.quality;
        this.forceOptimize = builder.forceOptimize;
        // Registration runs on every construction, so each built interceptor installs its own hook
        // on the ImageLoader singleton.
        registerDraweeInterceptor();
    }

    private void registerDraweeInterceptor() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3567)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3567);
            return;
        }
        // Of these hooks, only the placeholder hook can return a drawable; the retry, failure,
        // progress-bar and background hooks always return null.
        ImageLoader.getInstance().setDraweeInterceptor(new FrescoPainterDraweeInterceptor() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Drawable onSetPlaceholderImage(int i) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3565)) {
                    return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3565);
                }
                Drawable drawable = null;
                // A resource id of zero or below is never looked up. Without an applied skin the
                // result is null. If the skin lookup throws, the exception is printed and null is
                // returned.
                if (i > 0) {
                    if (SkinManager.getInstance().isSkinApplied()) {
                        try {
                            drawable = SkinManager.getInstance().getDrawable(i);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return drawable;
            }

            @Override
            public Drawable onSetRetryImage(int i) {
                return null;
            }

            @Override
            public Drawable onSetFailureImage(int i) {
                return null;
            }

            @Override
            public Drawable onSetProgressBarImage(int i) {
                return null;
            }

            @Override
            public Drawable onSetBackground(int i) {
                return null;
            }
        });
    }

    /**
     * Returns a fresh builder whose fields keep Java defaults until set: null context, false flags
     * and quality 0.
     */
    public static Builder builder() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3568)) {
            return (Builder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3568);
        }

        return new Builder();
    }

    @Override
    public InterceptorData intercept(InterceptorData interceptorData) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{interceptorData}, this, changeQuickRedirect, false, 3569)) {
            return (InterceptorData) PatchProxy.accessDispatch(new Object[]{interceptorData}, this, changeQuickRedirect, false, 3569);
        }
        // Any exception below, such as a width or height parameter that is not a String failing
        // the cast, is printed. The request then continues with whatever URL has been set so far.
        try {
            // Optimization runs unless it is disabled, and forceOptimize overrides the disable
            // flag. With disable=true and force=false this block is skipped; with disable=true and
            // force=true it runs.
            if (!disableOptimize || forceOptimize) {
                if (interceptorData.url.contains("youzijie") || interceptorData.url.contains("youzibuy")) {
                    String originUrl = interceptorData.url;
                    int reqWidth = StringUtils.toInt((String) interceptorData.requestParams.getParams().get("width"));
                    int reqHeight = StringUtils.toInt((String) interceptorData.requestParams.getParams().get("height"));
                    // An existing processing query is cut at the first '?', so
                    // a.jpg?imageView2/1/w/100 becomes a.jpg. The stripped URL stays in
                    // interceptorData even if none of the candidates below is accepted, so later
                    // steps see it.
                    if(originUrl.contains("?imageView2") || originUrl.contains("?imageView") || originUrl.contains("?imageMogr2")) {
                        interceptorData.url = originUrl.substring(0, originUrl.indexOf("?"));
                    }
                    // Candidates are tried in the order thumbnail, scaled, quality. The first one
                    // isAvailable accepts is used, and the request is passed on at once, skipping
                    // the CDN, fallback and avatar steps.
                    String url = UrlUtil.getThumbnailUrl(interceptorData.url, reqWidth, reqHeight);
                    if (ImageLoaderUtils.isAvailable(url)) {
                        interceptorData.url = url;
                        return super.intercept(interceptorData);
                    }
                    url = UrlUtil.getScaledUrl(interceptorData.url, reqWidth, reqHeight);
                    if (ImageLoaderUtils.isAvailable(url)) {
                        interceptorData.url = url;
                        return super.intercept(interceptorData);
                    }
                    url = UrlUtil.getQualityUrl(interceptorData.url, reqWidth, reqHeight, this.quality);
                    if (ImageLoaderUtils.isAvailable(url)) {
                        interceptorData.url = url;
                        return super.intercept(interceptorData);
                    }
                }
            }

            // Same optimize gate as above; reached when the first block did not match or none of
            // its candidates was accepted.
            if (!disableOptimize || forceOptimize) {
                if (interceptorData.url.contains("img.jaecdn.com")) {
                    String originUrl = interceptorData.url;
                    int reqWidth = StringUtils.toInt((String) interceptorData.requestParams.getParams().get("width"));
                    int reqHeight = StringUtils.toInt((String) interceptorData.requestParams.getParams().get("height"));
                    // The URL is decoded as UTF-8 before the search for '@', so an encoded %40 is
                    // found too. When '@' is present, everything from it onward is dropped, and
                    // the decoded prefix replaces the URL.
                    String decodedUrl = URLDecoder.decode(originUrl, "utf-8");
                    int index = decodedUrl.indexOf("@");
                    if(index >= 0) {
                        interceptorData.url = decodedUrl.substring(0, index);
                    }

                    // Only two candidates exist for this host, thumbnail then quality, and the
                    // first accepted one returns immediately.
                    String url = UrlUtil.getCdnThumbnailUrl(interceptorData.url, reqWidth, reqHeight);
                    if (ImageLoaderUtils.isAvailable(url)) {
                        interceptorData.url = url;
                        return super.intercept(interceptorData);
                    }
                    url = UrlUtil.getCdnQualityUrl(interceptorData.url, reqWidth, reqHeight, this.quality);
                    if (ImageLoaderUtils.isAvailable(url)) {
                        interceptorData.url = url;
                        return super.intercept(interceptorData);
                    }
                }
            }

            // The general builder runs unless the request's forbidenModifyUrl parameter parses as
            // true. It gets the current URL, the width and height parameters, and the crop,
            // quality and disable settings.
            if (!StringUtils.toBoolean((String) interceptorData.requestParams.getParams().get("forbidenModifyUrl")))
                interceptorData.url = ImageUrlUtil.buildImageUrl(this.context, interceptorData.url, StringUtils.toInt((String) interceptorData.requestParams.getParams().get("width")), StringUtils.toInt((String) interceptorData.requestParams.getParams().get("height")), enableCrop, quality, disableOptimize);

            // 为用户头像追加版本号，每3分钟生成一个固定的版本号
            if (interceptorData != null && !StringUtils.isEmpty(interceptorData.url) && interceptorData.url.contains(".seeyouyima.com/avatar_") && !interceptorData.url.contains("rx=")) {
                // The clock is split into 180000 ms (3-minute) windows, so the suffix stays the
                // same within a window. At 400000 ms rx is 2, and at 540000 ms it becomes 3. The
                // rx= check above keeps a URL from being tagged twice.
                long rx = System.currentTimeMillis() / 180000;
                if (interceptorData.url.contains("?")) {
                    interceptorData.url = interceptorData.url + "/rx=" + rx;
                } else {
                    interceptorData.url = interceptorData.url + "?rx=" + rx;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Reached when no host-specific candidate returned early, including after a caught
        // exception.
        return super.intercept(interceptorData);
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public String getName() {
        return "imageloader";
    }

    /**
     * Mutable holder for the interceptor settings; each setter returns the builder so calls can be
     * chained before build().
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Context context;
        private boolean enableCrop;
        private boolean disableOptimize; // 关闭服务端优化
        private int quality;
        private boolean forceOptimize; // 不管是否禁用优化，都进行[?imageMogr2]图片优化处理

        private Builder() {
        }

        public Builder setContext(Context context) {
            this.context = context;

            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            this.enableCrop = enable;

            return this;
        }

        public Builder setDisableOptimize(boolean disable) {
            this.disableOptimize = disable;

            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;

            return this;
        }

        public Builder setForceOptimize(boolean force) {
            this.forceOptimize = force;

            return this;
        }

        /**
         * Copies the current settings into a new interceptor. The builder stays usable, and each
         * call registers one more placeholder hook on the shared loader.
         */
        public EcoImageLoaderInterceptor build() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3566)) {
                return (EcoImageLoaderInterceptor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3566);
            }

            return new EcoImageLoaderInterceptor(this);
        }
    }
}
