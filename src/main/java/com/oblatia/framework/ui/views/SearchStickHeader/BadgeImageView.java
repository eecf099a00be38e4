/*
 * Lays a small image over a view by putting a FrameLayout in that view's place in its parent, with
 * the view and then the badge inside it, so the badge draws on top. The position constant and the
 * two margins become the badge's FrameLayout gravity and margins in applyLayout, which every
 * setter runs again. Only visibility changes in show and hide; the wrapping happens once, in the
 * constructor.
 */
package com.oblatia.framework.ui.views.SearchStickHeader;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A small image laid over a corner of another view (e.g. a VIP mark on an avatar). The target
 * is wrapped in a FrameLayout that takes its place: child 0 is the target, child 1 the badge.
 * Hidden until show().
 */
public class BadgeImageView extends ImageView {

    /**
     * Any value other than 1, 3, 4 or 5 falls to the switch's default, which is top right, the
     * same as POSITION_TOP_RIGHT.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMargin;
    private int badgeMarginVertical;

    public BadgeImageView(Context context, View target) {
        super(context);
        // Set before attach, so the badge is already gone when it is added to the container.
        setVisibility(GONE);
        attach(target);
    }

    private void attach(View target) {
        // When the target has no ViewGroup parent, the container is built but not inserted
        // anywhere; the target still moves into it.
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The index and layout params are read before the removal so the container takes the
            // target's exact slot and sizing rules, e.g. index 2 with a weight of 1 in a
            // LinearLayout.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            group.removeView(target);
            group.addView(container, index, lp);
        }
        // The target goes in first, so the badge at index 1 is drawn above it.
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The badge only has FrameLayout params after the addView above, so this first applyLayout
        // is the first one that does anything.
        applyLayout();
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyLayout();
    }

    public void setBadgeMargin(int margin) {
        setBadgeMargin(margin, margin);
    }

    /** The badge's distance from the target's sides (horizontal) and top or bottom (vertical). */
    public void setBadgeMargin(int horizontal, int vertical) {
        this.badgeMargin = horizontal;
        this.badgeMarginVertical = vertical;
        applyLayout();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void applyLayout() {
        // Null until the badge has been added to a parent; the cast relies on the FrameLayout
        // params that attach supplies.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        if (lp == null) {
            return;
        }
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // The horizontal margin goes on both left and right and the vertical one on both top and
        // bottom, so only the edges named by the gravity matter. For example, top right with (8,
        // 4) puts the badge 8 px from the right edge and 4 px from the top. With CENTER the equal
        // opposite margins cancel out.
        lp.setMargins(badgeMargin, badgeMarginVertical, badgeMargin, badgeMarginVertical);
        // The params were changed in place, so they are set again to make the view lay out anew.
        setLayoutParams(lp);
    }
}
