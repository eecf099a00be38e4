/*
 * Binds a list of category models into a grid, one cell per category showing its name and picture,
 * and reports taps through OnItemClickListener. getView reuses cells through a ViewHolder kept in
 * the view tag. On each bind it sets the title and text colour, loads the picture and attaches a
 * click listener that captures that cell's model and position. A null list gives a count of zero.
 * An exception in getView is printed, and the view assigned so far is returned, which is null if
 * inflation did not finish.
 */
package com.quavolix.ecoucoin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.CategoryModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 分类列表适配器
 */
public class CategoryGridViewAdapter extends BaseAdapter {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    private List<CategoryModel> categories;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    public CategoryGridViewAdapter(Context context, List<CategoryModel> categories) {
        super();
        this.context = context;
        this.categories = categories;
        this.inflater = ViewFactory.getInstance(context.getApplicationContext()).getLayoutInflater();
    }

    /**
     * Inner holder. bindViews looks up the pic and title views once per inflated cell and gives
     * the title the black_b skin colour.
     */
    public class ViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        public LoaderImageView image;
        public TextView title;

        @SuppressLint("ResourceAsColor")
        public void bindViews(View v) {
            if (patchRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 412)) {
                PatchProxy.accessDispatchVoid(new Object[]{v}, this, patchRedirect, false, 412);
            } else {
                image = (LoaderImageView) v.findViewById(R.id.pic);
                title = (TextView) v.findViewById(R.id.title);
                SkinManager.getInstance().setTextColor(title, R.color.black_b);

            }
        }
    }

    @Override
    public int getCount() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 413)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 413);
        }
        if (categories != null) {
            return categories.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, 414)) {
            return PatchProxy.accessDispatch(new Object[]{position}, this, patchRedirect, false, 414);
        }
        // Expects a non-null list and a position inside it; otherwise the list's get decides what
        // happens.
        return categories.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, patchRedirect, false, 415)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, patchRedirect, false, 415);
        }
        View view = null;
        try {
            final ViewHolder holder;
            // A recycled cell already carries its holder in its tag, so no view lookup is
            // repeated.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                // Passing the parent with false gives the cell the grid's layout params without
                // attaching it, because the grid adds the view itself.
                view = inflater.inflate(R.layout.ecou_category_item, parent, false);
                holder.bindViews(view);
                view.setTag(holder);
            }
            final CategoryModel categoryModel = categories.get(position);
            holder.title.setText(categoryModel.name);
            // The colour is set again on each bind, so recycled cells also follow the current
            // skin.
            SkinManager.getInstance().setTextColor(holder.title, R.color.black_b);

            // An empty picture is swapped for a fixed non-empty string and written back into the
            // model, so the loader always gets a non-empty address and shows the placeholder
            // instead.
            if (StringUtils.isEmpty(categoryModel.picture)) {
                categoryModel.picture = "xxxx";
            }
            // The placeholder is apk_quavolix_three, the other image resources are 0, and the image
            // is requested at the 50 icon size in both dimensions.
            ImageLoader.getInstance().loadImage(context, holder.image,
                    categoryModel.picture,
                    R.drawable.apk_quavolix_three, 0, 0, 0, false,
                    ImageLoader.getIconHeight50(context),
                    ImageLoader.getIconHeight50(context), null);

            // A new listener is set on each bind and replaces the one on a recycled cell, so a tap
            // reports this position's model and not an earlier one.
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (patchRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 411)) {
                        PatchProxy.accessDispatchVoid(new Object[]{v}, this, patchRedirect, false, 411);
                    } else {
                        // Taps made before any listener is set are ignored.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(categoryModel, position);
                        }
                    }
                }
            });
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(CategoryModel categoryModel, int position);
    }

    /**
     * Replaces any earlier listener; passing null stops tap reports.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
