/*
 * Lays out sale categories in a grid that takes its full content height instead of scrolling, with
 * the column count chosen from the list size or from an optional NumColumnListener. setCategories
 * checks the list, updateColumns trims it and sets the columns, and setCategoryDate loads it into
 * the adapter from getCategoryAdapter, which creates a CategoryAdapter on first use. The adapter's
 * getView reuses each item's ViewHolder through the R.id.item_tag view tag. It leaves inflation
 * and binding to CategoryAdapter, which fills a CategoryViewHolder's title and picture. setAdapter
 * accepts only BaseAdapter subclasses, which keeps the cast in getCategoryAdapter valid.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.framework.biz.ui.photo.GifUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * GridView展示分类，支持4，8，9个类型的的UI展示，当然可以根据自己的需要设定其它展示类型
 * CategoryView
 */
public class CategoryView extends GridView {
    /**
     * Optional, and read only inside updateColumns, so it must be set before setCategories to
     * affect the next layout.
     */
    private NumColumnListener numColumnListener;

    public CategoryView(Context context) {
        super(context);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 不可滚动,可以响应其他的滑动手势
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that fits; with AT_MOST the grid measures every row and reports its whole content
        // height, leaving any scrolling to the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * Trimming in updateColumns removes items from this same list, so the caller's list shrinks
     * and, when trimming applies, must support remove.
     */
    public void setCategories(List<SaleCategoryDO> categories) {
        if (categories == null) {
            throw new NullPointerException("categories may not be null");
        }
        if (categories.size() < 4) {
            throw new RuntimeException("categories size must be greater than 3 ");
        }
        updateColumns(categories);
    }

    private void updateColumns(List<SaleCategoryDO> categories) {
        int numColumns = 1;
        // A listener takes priority: it receives the untrimmed size, no items are removed, and any
        // result below 1 falls back to one column.
        if (numColumnListener != null) {
            int i = numColumnListener.getColumnCount(categories.size());
            if (i >= 1) {
                numColumns = i;
            } else {
                numColumns = 1;
            }
        } else if (categories.size() == 4 || categories.size() == 8 || categories.size() == 9) {
            while (categories.size() > 8) {
                categories.remove(categories.size() - 1);
            }
            numColumns = 4;
        } else {
            //如果size大于8，只取前10 个
            if (categories.size() < 8) {
                while (categories.size() > 5) {
                    categories.remove(categories.size() - 1);
                }
            } else {
                while (categories.size() > 10) {
                    categories.remove(categories.size() - 1);
                }
            }

            numColumns = 5;
        }
        setNumColumns(numColumns);
        setCategoryDate(categories);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter, including null, is silently ignored, so getAdapter() can only return
        // a BaseAdapter for the cast in getCategoryAdapter.
        if (adapter instanceof BaseAdapter) {
            super.setAdapter(adapter);
        }
    }

    /**
     * Returns the installed adapter, or creates and installs a CategoryAdapter the first time; the
     * new adapter passes the instanceof check in setAdapter.
     */
    public BaseAdapter getCategoryAdapter() {
        BaseAdapter adapter;
        if (getAdapter() != null) {
            adapter = (BaseAdapter) getAdapter();
        } else {
            adapter = new CategoryAdapter(getContext());
            setAdapter(adapter);
        }

        return adapter;
    }


    /**
     * Replaces the adapter's content wholesale with clear then addAll, relying on ArrayAdapter's
     * default change notification to redraw the grid.
     */
    private void setCategoryDate(List<SaleCategoryDO> categories) {
        BaseAdapter adapter = getCategoryAdapter();
        adapter.clear();
        adapter.addAll(categories);
    }

    /**
     * Inner, non-static class, so every holder needs an enclosing CategoryView; subclasses look up
     * their child views in bindViews.
     */
    public abstract class ViewHolder<Do extends Serializable, Adapter extends BaseAdapter> {

        private View itemView;
        private int position;
        /**
         * Both fields change only when getView reuses a convertView; a holder that has never been
         * recycled keeps -1 in both.
         */
        public int previousPosition = -1; //复用前绑定的位置
        public int currentPosition = -1; //复用后绑定的位置


        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
            // bindViews runs during the super constructor call, before a subclass's own field
            // initializers; subclass fields assigned there must not carry initializers, or those
            // would overwrite them afterwards.
            bindViews(itemView);
        }

        /**
         * 使用此方法findviewById
         *
         * @param itemView
         */
        protected abstract void bindViews(View itemView);

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public View getItemView() {
            return itemView;
        }

        public void setItemView(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Resource id 0 is passed to ArrayAdapter, but getView is overridden, so item views come from
     * createViewHolder instead.
     */
    public abstract class BaseAdapter<Do extends Serializable, VH extends ViewHolder> extends ArrayAdapter<Do> {
        public BaseAdapter(@NonNull Context context) {
            super(context, 0);
        }

        public BaseAdapter(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        public abstract int getViewHolderType(int position);

        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            final VH viewHolder;
            // A recycled view is expected to carry a holder under R.id.item_tag, as set below when
            // it was created; the view type from getViewHolderType is consulted only when a new
            // holder is made.
            if (convertView != null) {
                viewHolder = (VH) convertView.getTag(R.id.item_tag);
                viewHolder.previousPosition = viewHolder.currentPosition;

                viewHolder.currentPosition = position;
            } else {
                viewHolder = createViewHolder(parent, getViewHolderType(position));
                // The keyed tag keeps the holder apart from the plain tag, which
                // bindCategoryViewHolder overwrites with the position.
                viewHolder.getItemView().setTag(R.id.item_tag, viewHolder);
            }
            bindViewHolder(viewHolder, position);
            convertView = viewHolder.getItemView();
            return convertView;
        }

        public abstract VH createViewHolder(ViewGroup parent, int viewType);

        public abstract void bindViewHolder(VH holder, int position);
    }

    /**
     * category Adapter
     */
    public class CategoryAdapter extends BaseAdapter<SaleCategoryDO, CategoryViewHolder> {

        public CategoryAdapter(@NonNull Context context) {
            super(context, 0);
        }

        @Override
        public int getViewHolderType(int position) {
            // One view type only, so any recycled item view can be rebound to any position.
            return 0;
        }

        @Override
        public CategoryViewHolder createViewHolder(ViewGroup parent, int viewType) {
            return createCategoryViewHolder(parent, viewType);
        }

        @Override
        public void bindViewHolder(CategoryViewHolder holder, int position) {
            bindCategoryViewHolder(holder, position);
        }


        /**
         * Inflates today_category_item without a parent, so the layout root's layout_* attributes
         * are not applied and the GridView supplies the item's layout params.
         */
        public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
            // 分类
            View itemView = ViewUtil.getInflater(getContext()).inflate(R.layout.today_category_item, null, false);
            CategoryViewHolder holder = new CategoryViewHolder(itemView);
            return holder;
        }


        public void bindCategoryViewHolder(CategoryViewHolder holder, int position) {
            holder.title.setText(getItem(position).name);
            String picUrl = getItem(position).picture_url;
            // An empty picture_url falls back to the picture field.
            if (StringUtils.isEmpty(picUrl)) {
                picUrl = getItem(position).picture;
            }
            holder.getItemView().setTag(position);
            // The URL last requested for this image view is kept under R.id.image_gif_tag;
            // rebinding with the same URL skips the load, so repeated getView calls for a visible
            // cell do not restart the request. A null URL is stored as null, so it is requested
            // again on every bind.
            Object tag = holder.picture.getTag(R.id.image_gif_tag);
            if (tag == null || !(tag instanceof String) || !tag.equals(picUrl)) {
                holder.picture.setTag(R.id.image_gif_tag, picUrl);
                ImageLoadParams params = new ImageLoadParams();
                params.defaultHolder = R.color.bg_transparent;
                params.loadingHolder = 0;
                params.failHolder = 0;
                params.retryHolder = 0;
                params.fadeEnabled = false;
                // Both decode dimensions use the icon height, giving a square target.
                params.resizeWidth = ImageLoader.getIconHeight50(getContext());
                params.resizeHeight = ImageLoader.getIconHeight50(getContext());

                // Only GIF URLs turn on autoplay; other URLs keep the ImageLoadParams default.
                if (GifUtil.isGif(picUrl)) {
                    params.autoPlayAnimations = true;
                }
                ImageLoader.getInstance().loadImage(getContext(), holder.picture, picUrl, params, null);
            }
        }


    }


    public class CategoryViewHolder extends CategoryView.ViewHolder<SaleCategoryDO, CategoryAdapter> {
        public TextView title;
        public LoaderImageView picture;

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Called from the ViewHolder constructor; the ids title and pic must exist in
         * today_category_item, or these fields stay null when bindCategoryViewHolder uses them.
         */
        @Override
        protected void bindViews(View itemView) {
            title = (TextView) itemView.findViewById(R.id.title);
            picture = (LoaderImageView) itemView.findViewById(R.id.pic);

        }
    }

    /**
     * Receives the full list size before any trimming; the returned value becomes the column
     * count, with values below 1 becoming 1.
     */
    public interface NumColumnListener {
        int getColumnCount(int categorySize);
    }

    public NumColumnListener getNumColumnListener() {
        return numColumnListener;
    }

    public void setnNumColumnListener(NumColumnListener numColumnListener) {
        this.numColumnListener = numColumnListener;
    }
}
