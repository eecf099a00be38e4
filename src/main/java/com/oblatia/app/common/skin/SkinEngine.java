package com.oblatia.app.common.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.biz.skin.SkinManager;
import com.velmefen.supportlib.BeanManager;

/**
 * Colours and drawables of the current skin, the one saved in {@link BeanManager} (its file in
 * the skin directory); the app's own resources where the skin has none, or when no skin is set.
 * The skin is loaded on first use and again after {@link #reset()}.
 */
public class SkinEngine {

    private static SkinEngine instance;

    private boolean loaded;

    public static synchronized SkinEngine getInstance() {
        if (instance == null) {
            instance = new SkinEngine();
        }
        return instance;
    }

    /**
     * Forgets the loaded skin: the next lookup loads the skin saved then.
     */
    public synchronized void reset() {
        loaded = false;
    }

    private synchronized SkinManager skin(Context context) {
        SkinManager manager = SkinManager.getInstance();
        if (!loaded) {
            Context app = context.getApplicationContext();
            manager.init(app, app.getResources(), app.getAssets());
            String file = BeanManager.getInstance().getSkinApkName(app);
            boolean hasSkin = file.length() > 0 && !"none".equals(file) && SkinUtil.getInstance().isSkinFileExists(app, file);
            try {
                manager.loadSkin(hasSkin ? SkinUtil.getInstance().getSkinPath(app, file) : "", file);
            } catch (IllegalArgumentException e) {
                // an unreadable skin file: the app's own resources are used
                e.printStackTrace();
                manager.loadSkin("", file);
            }
            loaded = true;
        }
        return manager;
    }

    public int getColor(Context context, int colorId) {
        return skin(context).getColor(colorId);
    }

    public Drawable getDrawable(Context context, int drawableId) {
        return skin(context).getDrawable(drawableId);
    }

    /**
     * The text colour (a colour or a colour selector).
     */
    public void setTextColor(Context context, TextView view, int colorId) {
        skin(context).setTextColor(view, colorId);
    }

    /**
     * The background, from a drawable or a colour.
     */
    public void setViewBackground(Context context, View view, int resId) {
        skin(context).setDrawable(view, resId);
    }

    /**
     * A colour as a text view's text colour, as any other view's background.
     */
    public void applySkinColor(Context context, View view, int colorId) {
        skin(context).applySkin(view, colorId);
    }
}
