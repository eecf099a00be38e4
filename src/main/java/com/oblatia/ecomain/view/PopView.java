/*
 * Shows a full-screen popup listing search-result categories as selectable chips, and reports the
 * chosen ids. setCategories refills the shared categories list, drops selections that are no
 * longer listed and creates or updates the FilterAdapter. That adapter builds one PopViewHolder
 * per item, and each holder reads and toggles the shared selectedIds list. Confirm joins the ids
 * with commas, dismisses, and calls onConfirm. A tap outside the panel calls onCancel and slides
 * the panel up before dismissing, while reset clears the selection. setCategories must run before
 * the grid has any adapter, and showWithAnimation only animates the panel, so the popup must also
 * be shown, for example with showAsDropDown.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.adapter.AbstractAdapter;
import com.oblatia.ecobase.holder.BaseViewHolder;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SearchResultModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PopView extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private View rootView;
    private ScrollGridView gridView;
    private FilterAdapter adapter;
    private View outsideView;
    private TextView okButton;
    private TextView resetButton;
    private RelativeLayout contentLayout;
    /**
     * Toggled by the reset button and set back to false whenever a chip is selected.
     */
    private boolean isReset;
    private boolean flag;
    /**
     * The adapter is built on this very list instance, and setCategories refills it in place.
     */
    private List<SearchResultModel.CategoryModel> categories = new ArrayList<>();
    /**
     * Holds selected category ids as strings in the order they were picked, which is the order
     * they take in the confirm string.
     */
    private List<String> selectedIds = new LinkedList<>();
    /**
     * May be null; every call through it checks first.
     */
    private OnFilterListener filterListener;

    public interface OnFilterListener {
        void onCancel();
        void onConfirm(String str);
    }

    /**
     * Binds one category to a chip; selected mirrors whether its id is in selectedIds.
     */
    public class PopViewHolder extends BaseViewHolder<SearchResultModel.CategoryModel> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView nameText;
        public boolean selected;

        public PopViewHolder(Context context) {
            super(context);
        }

        @Override
        protected View createItemView() {
            // When a Robust patch is registered for this method, it runs in place of the body
            // below.
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 360)) {
                return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 360);
            } else {
                View view = ViewUtil.getInflater(this.context).inflate(R.layout.item_pop, null);
                this.nameText = (TextView) view.findViewById(R.id.tv_item);
                return view;
            }
        }

        @Override
        protected void onBind(final SearchResultModel.CategoryModel data) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 361)) {
                PatchProxy.accessDispatchVoid(new Object[]{data}, this, changeQuickRedirect, false, 361);
                return;
            }
            // String concatenation converts the name; a null name shows as the text null.
            this.nameText.setText("" + data.name);
            // Ids are compared in their "" + id string form, the same form used when adding,
            // removing and pruning.
            this.selected = PopView.this.selectedIds.contains("" + data.id);
            if (this.selected) {
                this.nameText.setBackgroundResource(R.drawable.red_solid);
                this.nameText.setTextColor(this.context.getResources().getColor(R.color.white));
            } else {
                this.nameText.setBackgroundResource(R.drawable.gray_round_stroke);
                this.nameText.setTextColor(this.context.getResources().getColor(R.color.black_a));
            }
            // The listener captures data, so each click acts on the category bound when the
            // listener was set.
            this.nameText.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 359)) {
                        PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 359);
                        return;
                    }
                    // Flips the flag; true ^ x equals !x.
                    PopViewHolder.this.selected = true ^ PopViewHolder.this.selected;
                    if (PopViewHolder.this.selected) {
                        PopView.this.selectedIds.add("" + data.id);
                        PopViewHolder.this.nameText.setBackgroundResource(R.drawable.red_solid);
                        PopViewHolder.this.nameText.setTextColor(PopViewHolder.this.context.getResources().getColor(R.color.white));

                        // Any selection styles the reset button as active and clears isReset, so
                        // the next reset press turns isReset true and clears the selection.
                        PopView.this.resetButton.setBackgroundResource(R.drawable.red_round_stroke_pop);
                        PopView.this.resetButton.setTextColor(PopViewHolder.this.context.getResources().getColor(R.color.red_b));
                        PopView.this.isReset = false;
                    } else {
                        // Deselecting removes the id but leaves the reset button styled as it was.
                        PopView.this.selectedIds.remove("" + data.id);
                        PopViewHolder.this.nameText.setBackgroundResource(R.drawable.gray_round_stroke);
                        PopViewHolder.this.nameText.setTextColor(PopViewHolder.this.context.getResources().getColor(R.color.black_a));
                    }
                }
            });
        }
    }

    class OutsideClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        OutsideClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 352)) {
                PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 352);
                return;
            }
            if (PopView.this.filterListener != null) {
                PopView.this.filterListener.onCancel();
            }
            // selectedIds is left as it is, so reopening the popup shows the same chips selected.
            PopView.this.dismissWithAnimation();
        }
    }

    class ConfirmClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        ConfirmClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 353)) {
                PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 353);
                return;
            }
            MobclickAgent.onEvent(PopView.this.context, "ssspjg-qdxs");
            // Comma-separated ids of the selected categories
            StringBuilder cids = new StringBuilder();
            // Example: selectedIds ["3","7","12"] gives "3,", then "7,", then "12", so the result
            // is "3,7,12"; an empty list gives "".
            int size = PopView.this.selectedIds.size();
            for (int i = 0; i < size; i++) {
                if (i != size - 1) {
                    cids.append(((String) PopView.this.selectedIds.get(i)) + ",");
                } else {
                    cids.append((String) PopView.this.selectedIds.get(i));
                }
            }
            // Dismisses at once without the slide animation, then reports the ids.
            PopView.this.dismiss();
            if (PopView.this.filterListener != null) {
                PopView.this.filterListener.onConfirm(cids.toString());
            }
        }
    }

    class ResetClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        ResetClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 354)) {
                PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 354);
                return;
            }
            // Trace: from false, a press sets true and clears the selection; a second press with
            // nothing selected sets false and clears nothing. In both cases the adapter is
            // reattached.
            PopView.this.isReset = true ^ PopView.this.isReset;
            if (PopView.this.isReset) {
                PopView.this.selectedIds.clear();
            }
            // Re-setting the adapter rebuilds the items in their unselected state
            PopView.this.gridView.setAdapter(PopView.this.adapter);
        }
    }

    public class FilterAdapter extends AbstractAdapter<SearchResultModel.CategoryModel> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public FilterAdapter(Context context, List<SearchResultModel.CategoryModel> categoryModels) {
            super(context, categoryModels);
        }

        @Override
        protected BaseViewHolder createViewHolder(Context context, int viewType) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, new Integer(viewType)}, this, changeQuickRedirect, false, 358)) {
                return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{context, new Integer(viewType)}, this, changeQuickRedirect, false, 358);
            } else {
                // Every view type gets the same holder class.
                return new PopViewHolder(context);
            }
        }
    }

    /**
     * The views are inflated and the listeners wired before the constructor returns, but the
     * adapter stays null until setCategories is called.
     */
    public PopView(Context context) {
        super();
        this.context = context;
        initView();
        initListeners();
    }

    private void initView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 362)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 362);
            return;
        }
        this.rootView = ViewUtil.getInflater(this.context).inflate(R.layout.pop_filter, null);
        this.gridView = (ScrollGridView) this.rootView.findViewById(R.id.pop_gridView);
        this.resetButton = (TextView) this.rootView.findViewById(R.id.pop_reset);
        this.okButton = (TextView) this.rootView.findViewById(R.id.pop_Ok);
        this.contentLayout = (RelativeLayout) this.rootView.findViewById(R.id.pop_root);
        this.outsideView = this.rootView.findViewById(R.id.pop_outside);
        setContentView(this.rootView);
        // -1 is MATCH_PARENT, so the popup fills the window in both directions.
        setWidth(-1);
        setHeight(-1);
        setOutsideTouchable(true);
    }

    private void initListeners() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 363)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 363);
            return;
        }
        // Taps on outsideView count as a cancel.
        this.outsideView.setOnClickListener(new OutsideClickListener());

        this.okButton.setOnClickListener(new ConfirmClickListener());


        this.resetButton.setOnClickListener(new ResetClickListener());


        setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 355)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 355);
                    return;
                }
                // Any dismiss, including one the system starts, drops any animation left on the
                // panel so it cannot act on a later show.
                PopView.this.contentLayout.clearAnimation();
            }
        });
    }

    /**
     * Copies into the existing list rather than replacing it, so an adapter already built on that
     * list sees the new items.
     */
    public void setCategories(List<SearchResultModel.CategoryModel> categories) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{categories}, this, changeQuickRedirect, false, 364)) {
            PatchProxy.accessDispatchVoid(new Object[]{categories}, this, changeQuickRedirect, false, 364);
            return;
        }
        if (this.categories != null) {
            this.categories.clear();
            this.categories.addAll(categories);
        }
        // Ids of categories no longer listed are dropped; the others stay selected.
        List<String> ids = new ArrayList<>();
        // Example: selectedIds ["3","7"] and new category ids 3 and 5 leave selectedIds as ["3"].
        for (SearchResultModel.CategoryModel category : categories) {
            ids.add("" + category.id);
        }
        this.selectedIds.retainAll(ids);
        // The first call creates the adapter over this.categories and attaches it; later calls
        // pass the new list to updateData.
        if (this.adapter == null) {
            this.adapter = new FilterAdapter(this.context, this.categories);
            this.gridView.setAdapter(this.adapter);
            return;
        }
        this.adapter.updateData(false, categories);
    }

    public void showWithAnimation() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 365)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 365);
            return;
        }
        // The panel is made visible before its animation is attached.
        this.contentLayout.setVisibility(View.VISIBLE);
        // Type 1 is Animation.RELATIVE_TO_SELF, so the Y offset runs from one panel height above
        // its place to its place, sliding it down over 300 ms. fillAfter keeps the final position.
        // setAnimation makes it run when the panel is next drawn.
        TranslateAnimation animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        this.contentLayout.setAnimation(animation);
    }

    public void dismissWithAnimation() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 366)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 366);
            return;
        }
        // Runs the reverse move, from the panel's place up to one panel height above, over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 356)) {
                    PatchProxy.accessDispatchVoid(new Object[]{animation}, this, changeQuickRedirect, false, 356);
                    return;
                }
                // Disables outside taps during the slide, so repeated taps cannot start another
                // dismiss.
                PopView.this.outsideView.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 357)) {
                    PatchProxy.accessDispatchVoid(new Object[]{animation}, this, changeQuickRedirect, false, 357);
                    return;
                }
                PopView.this.outsideView.setClickable(true);
                // The popup closes only after the slide ends, and onDismiss then clears the
                // animation that was held by fillAfter.
                PopView.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.contentLayout.startAnimation(animation);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{anchor}, this, changeQuickRedirect, false, 367)) {
            PatchProxy.accessDispatchVoid(new Object[]{anchor}, this, changeQuickRedirect, false, 367);
            return;
        }
        // On API 24+ a full-height popup would cover the anchor, so fit it below the anchor
        if (Build.VERSION.SDK_INT >= 24) {
            // Example: with heightPixels 1920 and the anchor's visible bottom at 400, the height
            // becomes 1520, so the popup runs from the anchor to the bottom of the screen. Below
            // API 24 the height stays MATCH_PARENT.
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Passing null is allowed, because every use checks for it.
     */
    public void setOnFilterListener(OnFilterListener listener) {
        this.filterListener = listener;
    }

}
