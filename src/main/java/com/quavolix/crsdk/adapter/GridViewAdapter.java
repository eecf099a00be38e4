/*
 * Supplies image cells for a grid from a list of URLs, sizing each cell to a third of the screen
 * width after 30dp is taken off. getView recycles views through a ViewHolder stored in the view's
 * tag. It builds an image-loader pen whose scale type and placeholder colours depend on centered,
 * and sets the pen's height from the image size read from the URL. Each cell's size, background
 * and padding are set once, when its holder binds its views.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.FrescoPainterPen;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> urls;
    private boolean centered;
    private boolean square;
    private LayoutInflater inflater;
    /**
     * The constructor always overwrites this default.
     */
    private int itemSize = 48;
    private int padding;
    private ImageView.ScaleType scaleType;

    public GridViewAdapter(Context context, List<String> urls, boolean centered, boolean squre) {
        this.context = context;
        this.urls = urls;
        this.centered = centered;
        this.square = squre;
        // Integer pixel maths. For example, a 1080 px screen at density 3 loses 90 px for 30dp,
        // giving (1080-90)/3 = 330.
        this.itemSize = (DeviceUtils.getScreenWidth(this.context.getApplicationContext()) - DeviceUtils.dip2px(this.context.getApplicationContext(), 30)) / 3;
        inflater = LayoutInflater.from(this.context.getApplicationContext());
        scaleType = ImageView.ScaleType.FIT_XY;
        // Half a dp, used as a thin frame around centered images.
        padding = DeviceUtils.dip2px(this.context.getApplicationContext(), 0.5f);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View paramView, ViewGroup parent) {
        View cv = paramView;
        ViewHolder holder = null;
        try {
            if (cv != null) {
                // Reused views carry their holder in the tag, so inflation and layout setup happen
                // once per view.
                holder = (ViewHolder) cv.getTag();
            } else {
                holder = new ViewHolder();
                cv = inflater.inflate(R.layout.ad_gridview_item, null);
                holder.bindViews(cv);
                cv.setTag(holder);
            }
            String url = urls.get(position);


            FrescoPainterPen pen = FrescoPainterPen.fromUri(url);
            // Centered cells fit the whole image inside with a light placeholder, while the others
            // stretch to fill.
            if (centered) {
                pen.setActualScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                pen.setPlaceholderColor(SkinManager.getInstance().getColor(R.color.white_an)).setErrorColor(SkinManager.getInstance().getColor(R.color.black_f));
            } else {
                pen.setActualScaleType(ScalingUtils.ScaleType.FIT_XY);
                pen.setPlaceholderColor(SkinManager.getInstance().getColor(R.color.black_f)).setErrorColor(SkinManager.getInstance().getColor(R.color.black_f));
            }
            ImageSize size = UrlUtil.getImageSize(url);
            if (size != null) {
                // Keeps the image's aspect ratio at cell width. For example, a 600x400 image in a
                // 330 px cell gets height 330*400/600 = 220. With no size in the URL, no
                // dimensions are set on the pen.
                pen.setWidth(itemSize).setHeight(itemSize * size.getHeight() / size.getWidth());
            }
            FrescoPainter.getInstance().display(holder.image, pen);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cv;
    }

    /**
     * Inner class, so it reads the adapter's itemSize, square, centered and padding.
     */
    public class ViewHolder {
        public LoaderImageView image;
        public RelativeLayout container;

        public void bindViews(View cv) {
            image = (LoaderImageView) cv.findViewById(R.id.ivPhoto);
            container = (RelativeLayout) cv.findViewById(R.id.rlImageContainer);
            updateLayout();
        }

        public void updateLayout() {
            try {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
                lp.width = itemSize;
                // With square set, the container is two thirds as tall as it is wide; for example,
                // 330 wide gives 220 high. Otherwise it is 330 by 330.
                if (square) {
                    lp.height = itemSize * 2 / 3;
                } else {
                    lp.height = itemSize;
                }
                container.setLayoutParams(lp);
                // Centered mode gives the container its own background plus padding, so it shows
                // as a border around the image.
                if (centered) {
                    SkinManager.getInstance().setBackground((View) image, R.color.white_an);
                    SkinManager.getInstance().setBackground(container, R.color.black_h);
                    container.setPadding(padding, padding, padding, padding);
                } else {
                    SkinManager.getInstance().setBackground((View) image, R.color.black_f);
                    SkinManager.getInstance().setBackground(container, R.color.white_an);
                    container.setPadding(0, 0, 0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
