/*
 * Wraps FrescoPainter in a process-wide singleton that loads images from web addresses, local file
 * paths or resource ids, either into a bitmap callback or into a Fresco-backed view. init must run
 * before the interceptor and processor lists exist, and it also starts FrescoPainter with an
 * OkHttp-backed pipeline that has downsampling on. Each address-based load first passes through
 * resolveUrl, where the one registered HttpInterceptor may rewrite the address and the default
 * placeholder. Bitmap loads then call FrescoPainter directly, while view loads go to the shared
 * FrescoPainterLoader, and older overloads pack their positional arguments into ImageLoadParams
 * and adapt the legacy onCallBack.
 */
package com.oblatia.sdk.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.quavolix.frescopainter.FrescoImageView;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.IFrescoImageView;
import com.quavolix.frescopainter.PainterCallBack;
import com.oblatia.sdk.common.R;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.volley.toolbox.OKHttpClientUtil;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.common.image.loaders.FrescoPainterLoader;
import com.oblatia.sdk.common.image.processor.ImageProcessor;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 单例模式的ImageLoader
 */
public class ImageLoader {

    /**
     * 默认的图片加载配置
     */
    private static ImageLoaderConfigure configure = new ImageLoaderConfigure();

    /**
     * Shared view loader, filled in by getInstance; the guarded view loads return early while it
     * is null, and pause and resume go through it as well.
     */
    private static FrescoPainterLoader frescoLoader;

    /**
     * 要加载的图片的宽度
     */
    public static final String WIDTH_KEY = "width";
    /**
     * 要加载的图片的高度
     */
    public static final String HEIGHT_KEY = "height";
    /**
     * 加载图片的默认占位图片
     */
    public static final String DEFAULT_HOLDER_KEY = "defalutholder";

    public static final String DEFAULT_HOLDER_DRAWABLE_KEY = "defalutholder_drawable";

    /**
     * Key under which params.forbidModifyUrl, turned into text, is handed to the interceptor in
     * resolveUrl.
     */
    public static final String FORBIDDEN_MODIFY_URL_KEY = "forbidenModifyUrl";

    /**
     * Created lazily under the class lock in getInstance; the private constructor keeps it the
     * only instance.
     */
    private static ImageLoader instance;
    /**
     * 图片处理器列表
     */
    private List<ImageProcessor> processors;

    /**
     * Delegates to the static configure, so the default drawable is shared by the whole process
     * rather than held by this instance.
     */
    public void setDefaultConfigure(Context context, int defaultDrawable) {
        configure.setDefaultDrawable(context, defaultDrawable);
    }

    /**
     * Must run before addProcessor or setHttpInterceptor, which silently do nothing until reset
     * has created their lists. Calling it again empties both lists and calls FrescoPainter.init
     * again with the given context.
     */
    public static synchronized void init(Context context, boolean isDebug) {
        configure.init(context);
        getInstance().reset(context, isDebug);
    }

    /**
     * A null argument is ignored, so an interceptor once set cannot be cleared through this
     * method; a non-null one is stored on the shared FrescoPainterLoader and reaches only pens
     * built after this call.
     */
    public void setDraweeInterceptor(FrescoPainterDraweeInterceptor draweeInterceptor) {
        if (draweeInterceptor == null) {
            return;
        }
        if (frescoLoader != null) {
            frescoLoader.setDraweeInterceptor(draweeInterceptor);
        }
    }

    private ImageLoader() {

    }

    /**
     * 获得ImageLoader实例
     *
     * @return
     */
    public static synchronized ImageLoader getInstance() {
        // Both the instance and frescoLoader are filled here, so any caller that holds the
        // instance has already triggered the loader lookup.
        if (instance == null) {
            instance = new ImageLoader();
        }
        if (frescoLoader == null) {
            frescoLoader = FrescoPainterLoader.getInstance();
        }
        return instance;
    }

    /**
     * 清空拦截器和处理器，并初始化Fresco
     *
     * @param isDebug
     */
    private void reset(Context context, boolean isDebug) {
        // The lists are emptied before initPainter, so a failure while starting Fresco still
        // leaves empty, usable lists; any exception is printed and swallowed, and init does not
        // throw from this step.
        try {
            if (interceptors == null) {
                interceptors = new ArrayList<HttpInterceptor>();
            } else {
                interceptors.clear();
            }
            if (processors == null) {
                processors = new ArrayList<ImageProcessor>();
            } else {
                processors.clear();
            }
            initPainter(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Fresco
     *
     * @param context
     */
    private void initPainter(Context context) {
        // Network fetches use the OkHttp client from OKHttpClientUtil, and
        // setDownsampleEnabled(true) turns on Fresco's decode-time downsampling for resize
        // requests.
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(context, OKHttpClientUtil.getClient(context))
                .setDownsampleEnabled(true).build();
        FrescoPainter.init(context, config);
    }

    /**
     * Ignores params and always returns the shared FrescoPainterLoader.
     */
    private AbstractImageLoader getLoader(ImageLoadParams params) {
        return frescoLoader;
    }

    /**
     * 加载图片，指定图片的宽和高
     *
     * @param imageUrlOrFilePath
     * @param targetWidth
     * @param targetHeight
     * @param callback 加载回调接口
     * @deprecated 请使用loadImage(Context context,IFrescoImageView imageView, String imageUrl, ImageLoadParams params, AbstractImageLoader.onCallBack callBack);
     */
    @Deprecated
    public void loadImage(Context context, String imageUrlOrFilePath, int targetWidth, final int targetHeight, final ImageLoader.onCallBack callback) {
        // Only the resize size is set; every other field keeps its ImageLoadParams default.
        ImageLoadParams params = new ImageLoadParams();
        params.resizeWidth = targetWidth;
        params.resizeHeight = targetHeight;
        // The adapter forwards each event unchanged to the legacy callback and drops events when
        // that callback is null.
        loadImage(context, imageUrlOrFilePath, params, new AbstractImageLoader.onCallBack() {

            @Override
            public void onSuccess(ImageView imageView, Bitmap bm, String url, Object... extra) {
                if (callback != null) {
                    callback.onSuccess(imageView, bm, url, extra);
                }
            }

            @Override
            public void onFail(String message, Object... extra) {
                if (callback != null) {
                    callback.onFail(message, extra);
                }
            }

            @Override
            public void onProgress(int progress, int max) {
                if (callback != null) {
                    callback.onProgress(progress, max);
                }
            }

            @Override
            public void onExtend(Object... objects) {
                if (callback != null) {
                    callback.onExtend(objects);
                }
            }
        });
    }

    /**
     * 加载图片，指定图片的宽和高
     *
     * @param imageUrlOrFilePath
     * @param params
     * @param callback 加载回调接口
     * @deprecated 请使用loadImage(Context context,IFrescoImageView imageView, String imageUrl, ImageLoadParams params, AbstractImageLoader.onCallBack callBack);
     */
    @Deprecated
    public void loadImage(final Context context, String imageUrlOrFilePath, final ImageLoadParams params, final AbstractImageLoader.onCallBack callback) {
        // A null params makes the call a no-op, and the callback is never invoked.
        if (params != null) {
            final int width = params.resizeWidth;
            final int height = params.resizeHeight;
            // resolveUrl runs before the file check, so the rewritten address is the one that gets
            // classified.
            imageUrlOrFilePath = resolveUrl(imageUrlOrFilePath, params);
            if (imageUrlOrFilePath != null && !imageUrlOrFilePath.startsWith("http")) {
                imageUrlOrFilePath = "file://" + imageUrlOrFilePath;
            }
            // A resizeHeight of 0 selects a full-size decode; any other height asks for a bitmap
            // resized to width by height.
            if (height == 0 && height == 0) {
                FrescoPainter.getInstance().loadBitmap(imageUrlOrFilePath, new PainterCallBack() {
                    @Override
                    public void onSuccess(String path, Bitmap bitmap) {
                        // The success result carries no view, and the resolved path is passed as
                        // the url.
                        callback.onSuccess(null, bitmap, path);
                    }

                    @Override
                    public void onFailure(String path, Throwable throwable) {
                        // Failures report only the path; the throwable is not forwarded.
                        callback.onFail(path);
                    }
                });
            } else {
                FrescoPainter.getInstance().loadResizedBitmap(imageUrlOrFilePath, new ResizeOptions(width, height), new PainterCallBack() {
                    @Override
                    public void onSuccess(String path, Bitmap bitmap) {
                        callback.onSuccess(null, bitmap, path);
                    }

                    @Override
                    public void onFailure(String path, Throwable throwable) {
                        callback.onFail(path);
                    }
                });
            }
        }
    }

    /**
     * Loads the picture into the plain image view (nothing on a failure).
     */
    public void loadImage(Context context, String imageUrl, final ImageView imageView) {
        // Uses default ImageLoadParams and sets the decoded bitmap on the view from the success
        // callback; failures and progress are ignored, so the view keeps whatever it showed
        // before.
        loadImage(context, imageUrl, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... extra) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onFail(String url, Object... extra) {
            }

            @Override
            public void onProgress(int progress, int max) {
            }

            @Override
            public void onExtend(Object... objects) {
            }
        });
    }

    /**
     * 加载图片，指定图片的宽和高
     *
     * @param resId
     * @param params
     * @param callback 加载回调接口
     * @deprecated 请使用loadImage(Context context,IFrescoImageView imageView, String imageUrl, ImageLoadParams params, AbstractImageLoader.onCallBack callBack);
     */
    @Deprecated
    public void loadImageRes(final Context context, int resId, final ImageLoadParams params, final AbstractImageLoader.onCallBack callback) {
        // Unlike the address overload, the resource is always requested through
        // loadResizedResBitmap, even when both resize values are 0.
        if (params != null) {
            final int width = params.resizeWidth;
            final int height = params.resizeHeight;
            FrescoPainter.getInstance().loadResizedResBitmap(resId, new ResizeOptions(width, height), new PainterCallBack() {
                @Override
                public void onSuccess(String path, Bitmap bitmap) {
                    callback.onSuccess(null, bitmap, path);
                }

                @Override
                public void onFailure(String path, Throwable throwable) {
                    callback.onFail(path);
                }
            });
        }
    }

    /**
     * 加载图片，指定图片的宽和高、默认图和失败的图
     *
     * @param imageView
     * @param imageUrl
     * @param targetWidth
     * @param targetHeight
     * @param callback              加载回调接口
     */
    public void loadImage(Context context, IFrescoImageView imageView, String imageUrl, int defaultImageId, int failImageId, int targetWidth, int targetHeight, boolean isCircle, int resizeWidth, int resizeHeight, final onCallBack callback) {
        // Packs the positional arguments into params, then adapts the ImageLoader.onCallBack to
        // the AbstractImageLoader form with null-safe forwarding.
        final ImageLoadParams params = new ImageLoadParams();
        params.defaultHolder = defaultImageId;
        params.failHolder = failImageId;
        params.targetWidth = targetWidth;
        params.targetHeight = targetHeight;
        params.isCircle = isCircle;
        params.resizeWidth = resizeWidth;
        params.resizeHeight = resizeHeight;
        loadImage(context, imageView, imageUrl, params, new AbstractImageLoader.onCallBack() {

            @Override
            public void onSuccess(ImageView imageView, Bitmap bm, String url, Object... extra) {
                if (callback != null) {
                    callback.onSuccess(imageView, bm, url, extra);
                }
            }

            @Override
            public void onFail(String message, Object... extra) {
                if (callback != null) {
                    callback.onFail(message, extra);
                }
            }

            @Override
            public void onProgress(int progress, int max) {
                if (callback != null) {
                    callback.onProgress(progress, max);
                }
            }

            @Override
            public void onExtend(Object... objects) {
                if (callback != null) {
                    callback.onExtend(objects);
                }
            }
        });
    }

    /**
     * 加载一张图片
     *
     * @param context
     * @param imageView 需要显示的图片控件
     * @param imageUrl  图片地址
     * @param params    加载图片参数配置
     * @param callback  加载回调接口
     */
    public void loadImage(Context context, IFrescoImageView imageView, String imageUrl, ImageLoadParams params, AbstractImageLoader.onCallBack callback) {
        // Any null argument, or a missing frescoLoader, returns without calling the callback.
        if (context == null || imageView == null || imageUrl == null || params == null || frescoLoader == null) {
            return;
        }
        // resolveUrl runs before the loader call, so the loader sees the rewritten address and a
        // possibly replaced params.defaultHolder.
        String newUrl = resolveUrl(imageUrl, params);
        getLoader(params).loadImage(context, imageView, newUrl, params, callback);
    }

    /**
     * @param context
     * @param imageView
     * @param imageResId
     * @param params
     * @param callback
     */
    public void loadImageRes(Context context, FrescoImageView imageView, int imageResId, ImageLoadParams params, AbstractImageLoader.onCallBack callback) {
        // Resource ids of 0 or below are rejected along with null arguments, and resources skip
        // address rewriting entirely.
        if (context == null || imageView == null || imageResId <= 0 || params == null || frescoLoader == null) {
            return;
        }
        getLoader(params).loadImageRes(context, imageView, imageResId, params, callback);
    }

    /**
     * 添加图片处理器
     */
    public void addProcessor(ImageProcessor processor) {
        // Before init the list is null, and the processor is dropped.
        if (processors == null || processor == null) {
            return;
        }
        // Removing an equal processor first and then appending keeps one entry per processor and
        // moves a re-added one to the end; for example, adding A, B, A yields [B, A].
        if (processors.contains(processor)) {
            processors.remove(processor);
        }
        processors.add(processor);
    }

    /**
     * 执行图片处理器
     *
     * @param url
     */
    private void applyProcessors(String url) {
        if (processors == null || processors.size() == 0) {
            return;
        }
        // Processors run in list order, which is the order in which they were last added, and each
        // receives the same url.
        Iterator<ImageProcessor> iterator = processors.iterator();
        while (iterator.hasNext()) {
            ImageProcessor p = iterator.next();
            p.process(url);
        }
    }

    /**
     * 加载图片
     *
     * @param context
     * @param imageView    需要显示的图片控件
     * @param imageUrl     可以是文件或图片的url地址
     * @param defaultResId 默认显示的图片
     * @param failResId    加载失败显示的图片
     * @param targetWidth  目标控件的宽度
     * @param targetHeight 目标控件的高度
     * @param typeId       未使用
     * @param resizeWidth  图片加载后要缩减大小的宽度
     * @param resizeHeight 图片加载后要缩减大小的高度
     * @param radius       圆角 单位dp
     * @param callback     加载回调接口
     */
    public void loadImage(Context context, IFrescoImageView imageView, String imageUrl, int defaultResId, int failResId, int targetWidth, int targetHeight, int typeId, int resizeWidth, int resizeHeight, int radius, final onCallBack callback) {
        // Sets radius rather than isCircle and goes through displayImage, so this overload always
        // draws rounded corners.
        ImageLoadParams params = new ImageLoadParams();
        params.defaultHolder = defaultResId;
        params.failHolder = failResId;
        params.targetWidth = targetWidth;
        params.targetHeight = targetHeight;
        params.resizeWidth = resizeWidth;
        params.resizeHeight = resizeHeight;
        params.radius = radius;
        displayImage(context, imageView, imageUrl, params, new AbstractImageLoader.onCallBack() {

            @Override
            public void onSuccess(ImageView imageView, Bitmap bm, String url, Object... extra) {
                if (callback != null) {
                    callback.onSuccess(imageView, bm, url, extra);
                }
            }

            @Override
            public void onFail(String message, Object... extra) {
                if (callback != null) {
                    callback.onFail(message, extra);
                }
            }

            @Override
            public void onProgress(int progress, int max) {
                if (callback != null) {
                    callback.onProgress(progress, max);
                }
            }

            @Override
            public void onExtend(Object... objects) {
                if (callback != null) {
                    callback.onExtend(objects);
                }
            }
        });
    }

    /**
     * 加载图片
     *
     * @param context
     * @param imageView 需要显示的图片控件
     * @param url       图片的url地址
     * @param params    加载图片参数配置
     * @param callback  加载回调接口
     */
    public void displayImage(Context context, final IFrescoImageView imageView, String url, ImageLoadParams params, final AbstractImageLoader.onCallBack callback) {
        // Same guards as the view loadImage; the difference is the rounded-corner loader, which
        // uses a 20 dp radius when params.radius is 0.
        if (context == null || imageView == null || url == null || params == null || frescoLoader == null) {
            return;
        }
        url = resolveUrl(url, params);
        frescoLoader.loadRoundedImage(context, imageView, url, params, callback);
    }

    /**
     * Holds at most one interceptor, because setHttpInterceptor clears the list before adding and
     * resolveUrl reads only the first entry.
     */
    private List<HttpInterceptor> interceptors;

    /**
     * A null interceptor, or a call made before init, leaves the current one in place.
     */
    public void setHttpInterceptor(HttpInterceptor httpInterceptor) {
        if (interceptors == null || httpInterceptor == null) {
            return;
        }
        interceptors.clear();
        interceptors.add(httpInterceptor);
    }

    /**
     * 通过第一个拦截器改写图片地址，并回写默认占位图
     */
    public String resolveUrl(String url, ImageLoadParams params) {
        try {
            // With no interceptor the url is returned as given, and params is untouched.
            if (interceptors == null || interceptors.size() == 0) {
                return url;
            }
            Iterator<HttpInterceptor> iterator = interceptors.iterator();
            if (iterator.hasNext()) {
                HttpInterceptor interceptor = iterator.next();
                // The resize size, default placeholder and forbidModifyUrl value go to the
                // interceptor as strings; for example, resizeWidth 200 becomes "200" and a height
                // of 0 becomes "0".
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put(WIDTH_KEY, params.resizeWidth + "");
                paramMap.put(HEIGHT_KEY, params.resizeHeight + "");
                paramMap.put(DEFAULT_HOLDER_KEY, params.defaultHolder + "");
                paramMap.put(FORBIDDEN_MODIFY_URL_KEY, params.forbidModifyUrl + "");
                RequestParams requestParams = new RequestParams(paramMap);
                HttpInterceptor.InterceptorData interaptorData = new HttpInterceptor.InterceptorData(url, 0, null, requestParams);
                interaptorData = interceptor.intercept(interaptorData);
                String newUrl = interaptorData.url;
                RequestParams retureParam = interaptorData.requestParams;
                // The placeholder is read back from the params the interceptor returns, not from
                // the map built above.
                Map<String, String> strs = retureParam.getParams();
                /**
                 * 拷贝回defaultholder
                 */
                params.defaultHolder = StringUtils.toInt(strs.get(DEFAULT_HOLDER_KEY));
                // The address is assigned last, so an exception anywhere in the block returns the
                // original address; the write-back just above mutates the caller's params object.
                url = newUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Pauses the whole Fresco image pipeline; context and tag do not narrow it to one screen or
     * request.
     */
    public void pauseLoading(Context context, Object tag) {
        frescoLoader.pause(context, tag);
    }

    /**
     * Resumes the whole pipeline that pauseLoading paused.
     */
    public void resumeLoading(Context context, Object tag) {
        frescoLoader.resume(context, tag);
    }

    /**
     * 清楚全部缓存
     */
    public void clearCache() {
        // Cache operations go straight to the FrescoPainter singleton and do not involve
        // interceptors or the shared loader.
        FrescoPainter.getInstance().clearCaches();
    }

    /**
     * 根据地址清除某个缓存
     *
     * @param path
     */
    public void evictCache(String path) {
        FrescoPainter.getInstance().evictFromCache(path);
    }

    /**
     * 清楚内存缓存
     */
    public void clearMemory() {
        FrescoPainter.getInstance().clearMemoryCaches();
    }

    /**
     * 清楚磁盘缓存
     */
    public void clearDiskCache() {
        FrescoPainter.getInstance().clearDiskCaches();
    }

    /**
     * getDimension returns a pixel value for the current density as a float, and the cast
     * truncates it, so 52.5 becomes 52; these helpers read resources through the application
     * context.
     */
    public static int getIconHeight50(Context context) {
        return (int) context.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_50);
    }

    public static int getIconHeight64(Context context) {
        return (int) context.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_64);
    }

    public static int getIconHeight40(Context context) {
        return (int) context.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_40);
    }

    public static int getIconHeight8(Context context) {
        return (int) context.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_8);
    }

    public static int getIconHeight60(Context context) {
        return (int) context.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_60);
    }

    public static int getIconHeight32(Context context) {
        return (int) context.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_32);
    }

    public static int getIconHeight56(Context context) {
        return (int) context.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_56);
    }

    public static int getIconHeight35(Context context) {
        return (int) context.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_35);
    }

    public static int getIconHeight35Application(Context context) {
        return (int) context.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_35);
    }

    /**
     * Reads through the given context rather than the application context, so a context with its
     * own resource configuration can yield a different size.
     */
    public static int getIconHeight56Direct(Context context) {
        return (int) context.getResources().getDimension(R.dimen.list_icon_height_56);
    }

    /**
     * Also reads through the given context, the same way getIconHeight90Direct does.
     */
    public static int getIconHeight90(Context context) {
        return (int) context.getResources().getDimension(R.dimen.list_icon_height_90);
    }

    public static int getIconHeight90Direct(Context context) {
        return (int) context.getResources().getDimension(R.dimen.list_icon_height_90);
    }


    /**
     * Legacy callback used by the older overloads, which wrap it in an
     * AbstractImageLoader.onCallBack that skips every event when it is null.
     */
    public interface onCallBack {
        /**
         * 成功回调
         *
         * @param imageView
         * @param bm
         * @param url
         * @param extra
         */
        public void onSuccess(ImageView imageView, Bitmap bm, String url, Object... extra);

        /**
         * 加载失败回调
         *
         * @param url
         */
        public void onFail(String url, Object... extra);

        /**
         * 加载进度回调
         *
         * @param progress
         * @param max
         */
        public void onProgress(int progress, int max);

        /**
         * extend
         *
         * @param objects
         */
        public void onExtend(Object... objects);
    }
}
