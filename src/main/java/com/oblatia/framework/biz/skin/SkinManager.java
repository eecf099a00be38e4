package com.oblatia.framework.biz.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Applies the current skin to views. A skin is an apk whose resources carry the same names as
 * the app's; a colour or drawable the skin holds replaces the app's one, anything else (and
 * everything while no skin is loaded) comes from the app's own resources.
 */
public class SkinManager {

    private static SkinManager instance;

    private Context context;
    private Resources appResources;
    private Resources skinResources;
    private String skinPackage;
    private boolean skinApplied;

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    /** Takes the app's own resources, the fallback for every lookup. */
    public void init(Context context, Resources resources, AssetManager assets) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appResources = resources;
    }

    /**
     * Loads the skin apk at skinPath; an empty path leaves no skin loaded.
     *
     * @throws IllegalArgumentException when the file is not a readable apk
     */
    public void loadSkin(String skinPath, String skinName) {
        skinResources = null;
        skinPackage = null;
        if (TextUtils.isEmpty(skinPath)) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(skinPath, 0);
        if (info == null || info.applicationInfo == null) {
            throw new IllegalArgumentException("not a skin package: " + skinPath + " (" + skinName + ")");
        }
        info.applicationInfo.sourceDir = skinPath;
        info.applicationInfo.publicSourceDir = skinPath;
        try {
            skinResources = pm.getResourcesForApplication(info.applicationInfo);
            skinPackage = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public boolean isSkinApplied() {
        return skinApplied;
    }

    public void setSkinApplied(boolean applied) {
        this.skinApplied = applied;
    }

    /** Whether a loaded skin overrides app resources. */
    boolean hasSkin() {
        return skinResources != null;
    }

    public int getColor(int resId) {
        int skinId = skinId(resId);
        return skinId != 0 ? skinResources.getColor(skinId) : appResources().getColor(resId);
    }

    public ColorStateList getColorStateList(int resId) {
        int skinId = skinId(resId);
        return skinId != 0 ? skinResources.getColorStateList(skinId) : appResources().getColorStateList(resId);
    }

    public Drawable getDrawable(int resId) {
        int skinId = skinId(resId);
        return skinId != 0 ? skinResources.getDrawable(skinId) : appResources().getDrawable(resId);
    }

    public void setTextColor(TextView view, int colorRes) {
        ensure(view);
        view.setTextColor(getColorStateList(colorRes));
    }

    /** Sets the view's background from a drawable or colour resource. */
    public void setDrawable(View view, int resId) {
        ensure(view);
        view.setBackgroundDrawable(getBackground(resId));
    }

    /** Sets the image an ImageView shows. */
    public void setDrawable(ImageView view, int resId) {
        ensure(view);
        view.setImageDrawable(getDrawable(resId));
    }

    public void setImageDrawable(ImageView view, int resId) {
        setDrawable(view, resId);
    }

    public void setBackground(View view, int resId) {
        setDrawable(view, resId);
    }

    public void setBackgroundDrawable(View view, int resId) {
        setDrawable(view, resId);
    }

    public void setDrawableBackground(View view, int resId) {
        setDrawable(view, resId);
    }

    public void setViewDrawable(View view, int resId) {
        setDrawable(view, resId);
    }

    public void setBackgroundColor(View view, int colorRes) {
        ensure(view);
        view.setBackgroundColor(getColor(colorRes));
    }

    /**
     * Applies a resource by its kind: a colour becomes a TextView's text colour (other views'
     * background), a drawable an ImageView's image (other views' background).
     */
    public void applySkin(View view, int resId) {
        ensure(view);
        boolean color = "color".equals(appResources().getResourceTypeName(resId));
        if (color && view instanceof TextView) {
            setTextColor((TextView) view, resId);
        } else if (!color && view instanceof ImageView) {
            setDrawable((ImageView) view, resId);
        } else {
            setDrawable(view, resId);
        }
    }

    /** The skin's resource id for an app resource id, or 0 when the skin has none. */
    int skinId(int resId) {
        if (skinResources == null || resId == 0) {
            return 0;
        }
        Resources app = appResources();
        return skinResources.getIdentifier(app.getResourceEntryName(resId), app.getResourceTypeName(resId), skinPackage);
    }

    private Drawable getBackground(int resId) {
        if ("color".equals(appResources().getResourceTypeName(resId))) {
            ColorStateList list = getColorStateList(resId);
            if (!list.isStateful()) {
                return new android.graphics.drawable.ColorDrawable(list.getDefaultColor());
            }
        }
        return getDrawable(resId);
    }

    private void ensure(View view) {
        if (appResources == null) {
            ensureInit(view.getContext());
        }
    }

    /** Takes the app's resources from this context if init has not run yet. */
    public void ensureInit(Context context) {
        if (appResources == null) {
            init(context, context.getResources(), context.getAssets());
        }
    }

    private Resources appResources() {
        if (appResources == null) {
            throw new IllegalStateException("SkinManager.init has not run");
        }
        return appResources;
    }
}
