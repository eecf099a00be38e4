/*
 * Hands out layout inflaters whose factory builds each view itself while SkinManager has a skin
 * loaded, then puts the skin's background, text colour and image in place of the app's. Inflation
 * goes onCreateView, then createView to find the class, then applySkin to read the three
 * attributes. With no skin, or a class that cannot be found, the factory returns null and the
 * inflater builds the view its usual way.
 */
package com.oblatia.framework.biz.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Gives the layout inflater the app inflates its layouts with. While a skin is loaded, each
 * inflated view takes its background, text colour and image from the skin (see SkinManager);
 * without one it inflates as usual.
 */
public class ViewFactory {

    /** Sorted by attribute id, as obtainStyledAttributes needs. */
    private static final int[] SKIN_ATTRS = {android.R.attr.textColor, android.R.attr.background, android.R.attr.src};
    /**
     * Tried in this order for a bare tag: "TextView" is found under android.widget., "View" fails
     * there and is found under android.view., and "WebView" is found only under android.webkit.
     */
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    private final Context context;

    private ViewFactory(Context context) {
        this.context = context;
        // Skin lookups during inflation map ids through the app's resources, so SkinManager is
        // given this context's resources before any inflater exists.
        SkinManager.getInstance().ensureInit(context);
    }

    public static ViewFactory from(Context context) {
        return new ViewFactory(context);
    }

    public static ViewFactory getInstance(Context context) {
        return from(context);
    }

    public LayoutInflater getLayoutInflater() {
        return getLayoutInflater(context);
    }

    /** An inflater for the given context that applies the skin. */
    public LayoutInflater getLayoutInflater(Context context) {
        // Cloned so the factory goes on an inflater of its own, not on the one LayoutInflater.from
        // shares for the context.
        final LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context ctx, AttributeSet attrs) {
                return onCreateView(name, ctx, attrs);
            }

            @Override
            public View onCreateView(String name, Context ctx, AttributeSet attrs) {
                if (!SkinManager.getInstance().hasSkin()) {
                    // A null view lets the inflater create the view as it would with no factory.
                    return null;
                }
                View view = createView(inflater, name, attrs);
                if (view != null) {
                    applySkin(ctx, view, attrs);
                }
                return view;
            }
        });
        return inflater;
    }

    private static View createView(LayoutInflater inflater, String name, AttributeSet attrs) {
        // A tag with a dot is already a full class name.
        if (name.indexOf('.') >= 0) {
            try {
                return inflater.createView(name, null, attrs);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        for (String prefix : PREFIXES) {
            try {
                return inflater.createView(name, prefix, attrs);
            } catch (ClassNotFoundException | InflateException e) {
                // try the next package
            }
        }
        return null;
    }

    private static void applySkin(Context ctx, View view, AttributeSet attrs) {
        SkinManager skin = SkinManager.getInstance();
        // getResourceId gives 0 when an attribute is absent or holds a literal such as
        // textColor="#ff0000", so only resource references are ever skinned.
        TypedArray a = ctx.obtainStyledAttributes(attrs, SKIN_ATTRS);
        try {
            int textColor = a.getResourceId(0, 0);
            int background = a.getResourceId(1, 0);
            int src = a.getResourceId(2, 0);
            // Replaced only if the skin holds a resource of the same name and type: @drawable/bg
            // is swapped only when the skin has a drawable named bg; otherwise the inflated value
            // stays.
            if (background != 0 && skin.skinId(background) != 0) {
                skin.setDrawable(view, background);
            }
            if (textColor != 0 && view instanceof TextView && skin.skinId(textColor) != 0) {
                skin.setTextColor((TextView) view, textColor);
            }
            if (src != 0 && view instanceof ImageView && skin.skinId(src) != 0) {
                skin.setDrawable((ImageView) view, src);
            }
        } finally {
            a.recycle();
        }
    }
}
