/*
 * Holds the options for loading one image with Fresco: where it comes from, how it is sized,
 * scaled, rounded and faded, and which caches may serve it. Instances come only from the static
 * factories, since the constructor is private, and each setter returns the same object so calls
 * can be chained. The source is either a uri built by fromUri, fromAsset or fromFile, or a
 * resource id from fromResourceId; remoteUrl is a separate address set afterwards. PainterFactory
 * reads the getters to build Fresco image requests and a controller.
 */
package com.quavolix.frescopainter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;

public class FrescoPainterPen {

    /**
     * Scheme prefixes; fromAsset and fromFile put the asset and file ones in front of the path
     * they receive.
     */
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    public static final String FILE_PREFIX = "file://";
    public static final String ASSET_PREFIX = "asset://";

    /**
     * Set only by the static factories through the private setUri, so it cannot change after
     * creation; PainterFactory.buildRequest parses it.
     */
    private String uri;
    /**
     * Set only by fromResourceId; it stays 0 for a pen made from a uri.
     */
    private int resourceId;
    private int placeholderResId;
    /**
     * Read by PainterFactory.buildUrlRequest, which yields no request when it is null or empty.
     */
    private String remoteUrl;

    private int width;
    private int height;
    private float aspectRatio;
    private float pixelDensity;

    /**
     * Auto-rotation and animation autoplay start on and fadeDuration starts at 300, while
     * progressive rendering and tap-to-retry start off.
     */
    private boolean autoRotateEnabled = true;
    private boolean autoPlayAnimations = true;
    private boolean tapToRetryEnabled;
    private int fadeDuration = 300;
    private boolean progressiveRenderingEnabled = false;

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    /**
     * PainterFactory applies resizing only when both values are above 0, so a resize width of 200
     * with height 0 requests none.
     */
    private int resizeWidth;
    private int resizeHeight;
    /**
     * Null until setCornerRadius, setCornerRadii or setCircle(true) runs; all four corners at -1
     * mean a circle.
     */
    private PenRadius cornerRadii;

    private int blurRadius;

    private ScalingUtils.ScaleType backgroundScaleType;
    private ScalingUtils.ScaleType actualScaleType;
    private ScalingUtils.ScaleType placeholderScaleType;
    private ScalingUtils.ScaleType failureScaleType;
    private ScalingUtils.ScaleType progressScaleType;

    /**
     * 最低请求等级
     */
    private int lowestRequestLevel = 1;

    private FrescoPainterDraweeInterceptor draweeInterceptor;

    private FrescoPainterPen() {
    }

    public FrescoPainterDraweeInterceptor getDraweeInterceptor() {
        return draweeInterceptor;
    }

    public FrescoPainterPen setDraweeInterceptor(FrescoPainterDraweeInterceptor draweeInterceptor) {
        this.draweeInterceptor = draweeInterceptor;
        return this;
    }

    public ScalingUtils.ScaleType getProgressScaleType() {
        return progressScaleType;
    }

    public FrescoPainterPen setProgressScaleType(ScalingUtils.ScaleType progressScaleType) {
        this.progressScaleType = progressScaleType;
        return this;
    }

    public ScalingUtils.ScaleType getPlaceholderScaleType() {
        return placeholderScaleType;
    }

    public FrescoPainterPen setPlaceholderScaleType(ScalingUtils.ScaleType placeholderScaleType) {
        this.placeholderScaleType = placeholderScaleType;
        return this;
    }

    public FrescoPainterPen setProgressiveRenderingEnabled(boolean progressiveRenderingEnabled) {
        this.progressiveRenderingEnabled = progressiveRenderingEnabled;
        return this;
    }

    public boolean isProgressiveRenderingEnabled() {
        return progressiveRenderingEnabled;
    }

    public ScalingUtils.ScaleType getFailureScaleType() {
        return failureScaleType;
    }

    public FrescoPainterPen setFailureScaleType(ScalingUtils.ScaleType failureScaleType) {
        this.failureScaleType = failureScaleType;
        return this;
    }

    public FrescoPainterPen setLowestRequestLevel(int lowestRequestLevel) {
        this.lowestRequestLevel = lowestRequestLevel;
        return this;
    }

    public int getLowestRequestLevel() {
        return lowestRequestLevel;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public FrescoPainterPen setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public FrescoPainterPen setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public float getPixelDensity() {
        return pixelDensity;
    }

    public FrescoPainterPen setPixelDensity(float pixelDensity) {
        this.pixelDensity = pixelDensity;
        return this;
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getResizeWidth() {
        return resizeWidth;
    }

    public int getResizeHeight() {
        return resizeHeight;
    }

    public PenRadius getCornerRadii() {
        return cornerRadii;
    }

    public ScalingUtils.ScaleType getBackgroundScaleType() {
        return backgroundScaleType;
    }

    public ScalingUtils.ScaleType getActualScaleType() {
        return actualScaleType;
    }

    public int getFadeDuration() {
        return fadeDuration;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public boolean isAutoRotateEnabled() {
        return autoRotateEnabled;
    }

    public boolean isTapToRetryEnabled() {
        return tapToRetryEnabled;
    }

    public boolean isAutoPlayAnimations() {
        return autoPlayAnimations;
    }

    /**
     * Stores the string unchanged as the uri; no scheme is added, so the caller passes a complete
     * uri, such as one starting with HTTP_PREFIX.
     */
    public static FrescoPainterPen fromUri(String uri) {
        FrescoPainterPen pen = new FrescoPainterPen();
        pen.setUri(uri);
        return pen;
    }

    /**
     * The uri stays null here, and Uri.parse in PainterFactory.buildRequest rejects null, so
     * buildResourceRequest is the matching builder for such a pen.
     */
    public static FrescoPainterPen fromResourceId(int resourceId) {
        FrescoPainterPen pen = new FrescoPainterPen();
        pen.setResourceId(resourceId);
        return pen;
    }

    /**
     * asset://path/file1.jpg
     */
    public static FrescoPainterPen fromAsset(String path) {
        FrescoPainterPen pen = new FrescoPainterPen();
        pen.setUri(ASSET_PREFIX + path);
        return pen;
    }

    /**
     * file://path/name
     */
    public static FrescoPainterPen fromFile(String path) {
        FrescoPainterPen pen = new FrescoPainterPen();
        pen.setUri(FILE_PREFIX + path);
        return pen;
    }

    public FrescoPainterPen setActualScaleType(ScalingUtils.ScaleType actualScaleType) {
        this.actualScaleType = actualScaleType;
        return this;
    }

    public FrescoPainterPen setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
        return this;
    }

    private FrescoPainterPen setUri(String uri) {
        this.uri = uri;
        return this;
    }

    private FrescoPainterPen setResourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public FrescoPainterPen setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
        return this;
    }

    public FrescoPainterPen setFadeDuration(int fadeDuration) {
        this.fadeDuration = fadeDuration;
        return this;
    }

    public FrescoPainterPen setWidth(int width) {
        this.width = width;
        return this;
    }

    public FrescoPainterPen setHeight(int height) {
        this.height = height;
        return this;
    }

    public FrescoPainterPen setAutoRotateEnabled(boolean autoRotateEnabled) {
        this.autoRotateEnabled = autoRotateEnabled;
        return this;
    }

    public FrescoPainterPen setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public FrescoPainterPen setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public FrescoPainterPen setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public FrescoPainterPen setResizeWidth(int resizeWidth) {
        this.resizeWidth = resizeWidth;
        return this;
    }

    public FrescoPainterPen setResizeHeight(int resizeHeight) {
        this.resizeHeight = resizeHeight;
        return this;
    }

    /**
     * Gives all four corners one radius, creating the PenRadius on first use and otherwise
     * changing the existing one in place; a radius of -1 makes isCircle true, and a later call
     * with any other value undoes a circle.
     */
    public FrescoPainterPen setCornerRadius(int radius) {
        if (cornerRadii == null) {
            cornerRadii = new PenRadius(radius, radius, radius, radius);
        } else {
            cornerRadii.setBottomRightRadius(radius);
            cornerRadii.setBottomLeftRadius(radius);
            cornerRadii.setTopLeftRadius(radius);
            cornerRadii.setTopRightRadius(radius);
        }
        return this;
    }

    /**
     * Stores radii.copy() rather than the argument, replacing any earlier radii; a null argument
     * throws NullPointerException.
     */
    public FrescoPainterPen setCornerRadii(PenRadius radii) {
        cornerRadii = radii.copy();
        return this;
    }

    public FrescoPainterPen setBackgroundScaleType(ScalingUtils.ScaleType backgroundScaleType) {
        this.backgroundScaleType = backgroundScaleType;
        return this;
    }

    /**
     * Passing false changes nothing, so a circle set earlier stays until setCornerRadius or
     * setCornerRadii replaces the radii.
     */
    public FrescoPainterPen setCircle(boolean circle) {
        if (circle) {
            if (cornerRadii == null) {
                cornerRadii = new PenRadius(-1, -1, -1, -1);
            } else {
                cornerRadii.setBottomLeftRadius(-1);
                cornerRadii.setTopRightRadius(-1);
                cornerRadii.setBottomRightRadius(-1);
                cornerRadii.setTopLeftRadius(-1);
            }
        }
        return this;
    }

    public boolean isCircle() {
        // True only when radii exist and every corner is -1; radii of 8, 8, 8 and -1 do not count
        // as a circle.
        return cornerRadii != null && cornerRadii.getBottomRightRadius() == -1 && cornerRadii.getBottomLeftRadius() == -1 && cornerRadii.getTopLeftRadius() == -1 && cornerRadii.getTopRightRadius() == -1;
    }

    public FrescoPainterPen setTapToRetryEnabled(boolean tapToRetryEnabled) {
        this.tapToRetryEnabled = tapToRetryEnabled;
        return this;
    }

    public FrescoPainterPen setAutoPlayAnimations(boolean autoPlayAnimations) {
        this.autoPlayAnimations = autoPlayAnimations;
        return this;
    }

    /**
     * A color (not a resource) shown while the image loads; 0 for none.
     */
    private int placeholderColor;
    /**
     * A color resource drawn behind the image; 0 for none.
     */
    private int backgroundColorRes;

    public int getPlaceholderColor() {
        return placeholderColor;
    }

    public FrescoPainterPen setPlaceholderColor(int placeholderColor) {
        this.placeholderColor = placeholderColor;
        return this;
    }

    public int getBackgroundColorRes() {
        return backgroundColorRes;
    }

    /**
     * Takes a color resource id and stores it in backgroundColorRes, unlike setPlaceholderColor
     * and setErrorColor, which take color values.
     */
    public FrescoPainterPen setBackgroundColor(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
        return this;
    }

    /**
     * A plain colour shown when the image fails to load (when no failure image is given).
     */
    private int errorColor;

    public int getErrorColor() {
        return errorColor;
    }

    public FrescoPainterPen setErrorColor(int errorColor) {
        this.errorColor = errorColor;
        return this;
    }
}
