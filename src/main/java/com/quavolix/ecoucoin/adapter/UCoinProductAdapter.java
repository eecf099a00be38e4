/*
 * Fills a product grid in which each cell shows a square image whose side is half the screen width
 * minus 10 dp, computed once in the constructor. Entries with a positive `id` show a tag chosen by
 * `type`, a title laid out for ad or regular items, and a price text. Other entries keep their
 * cell but hide its container. The static `formatPrice` turns the price into a string before
 * `EcoUtil.subZeroAndDot` processes it, and `loadProductImage` clears the image when there is no
 * URL.
 */
package com.quavolix.ecoucoin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.UCoinProductModel;
import com.oblatia.framework.biz.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UCoinProductAdapter extends BaseAdapter {
    private List<UCoinProductModel> models = new ArrayList<>();
    private Context context;
    private int spacing;
    private int imageWidth;

    public UCoinProductAdapter(List<UCoinProductModel> models, Context context) {
        this.models = models;
        this.context = context;
        spacing = this.context.getResources().getDimensionPixelSize(R.dimen.space_xs);
        // For example, a 1080 px screen at density 3 gives 540 - 30 = 510 px, which is used as
        // both width and height of every cell image.
        imageWidth = DeviceUtils.getScreenWidth(this.context.getApplicationContext()) / 2 - DeviceUtils.dip2px(this.context.getApplicationContext(), 10.0F);

    }

    /**
     * Loads a product image at the given pixel size with placeholder, background and failure
     * drawables. A null or empty url skips the request and clears the view.
     */
    private void loadProductImage(Context context, LoaderImageView imageView, String url, int width, int height) {
        if (StringUtils.isNull(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        ImageLoadParams params = new ImageLoadParams();
        params.defaultHolder = R.drawable.apk_quavolix_two;
        params.bgHolder = R.color.black_b;
        params.failHolder = R.drawable.apk_remind_noimage;
        params.resizeHeight = height;

        params.resizeWidth = width;
        // The load is given the application context, so the request does not hold a reference to
        // the activity context.
        ImageLoader.getInstance().loadImage(context.getApplicationContext(), imageView, url, params, null);

    }

    @Override
    public int getCount() {
        // Unlike `UCoinLayoutAdapter`, this has no null check, so the list passed in must not be
        // null.
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.my_ucoin_mall_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.init(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        UCoinProductModel model = models.get(i);
        // The square size is written to the layout params on every bind, so recycled cells always
        // match `imageWidth`.
        viewHolder.image.getLayoutParams().width = imageWidth;
        viewHolder.image.getLayoutParams().height = imageWidth;
        // The image is loaded before the `id` check, so a cell with a non-positive `id` still
        // loads its image.
        loadProductImage(context.getApplicationContext(), viewHolder.image, model.images, imageWidth, imageWidth);

        // A non-positive `id` marks a placeholder cell. Setting the container INVISIBLE rather
        // than GONE keeps its space in the grid.
        if (model.id > 0) {
            viewHolder.container.setVisibility(View.VISIBLE);

            // The three tag checks compare `type` against different strings, so at most one of the
            // three tags is visible. Each check sets both branches so a recycled cell never keeps
            // a stale tag.
            if ("trial".equalsIgnoreCase(model.type)) {
                viewHolder.trialTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.trialTag.setVisibility(View.GONE);
            }

            if ("new".equalsIgnoreCase(model.type)) {
                viewHolder.newTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newTag.setVisibility(View.GONE);
            }

            if ("sold_out".equalsIgnoreCase(model.type)) {
                viewHolder.soldOutTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.soldOutTag.setVisibility(View.GONE);
            }

            // Ad items give the title two lines and drop the right spacer. Regular items go back
            // to a single line with the spacer shown, which undoes any ad settings left by a
            // recycled cell.
            if (model.isAD) {//广告商品的布局处理
                viewHolder.rightSpace.setVisibility(View.GONE);
                viewHolder.title.setSingleLine(false);
                viewHolder.title.setLines(2);
            } else {
                viewHolder.rightSpace.setVisibility(View.VISIBLE);
                viewHolder.title.setSingleLine(true);
            }

            viewHolder.title.setText(model.name);
            // The price is concatenated into a string first because `formatPrice` only accepts
            // text.
            viewHolder.price.setText(EcoUtil.subZeroAndDot(formatPrice("" + model.price)));

        } else {
            viewHolder.container.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    class ViewHolder {

        public ImageView newTag;
        public ImageView trialTag;
        public ImageView soldOutTag;
        public LoaderImageView image;
        public TextView title;
        public TextView price;
        public RelativeLayout container;
        public View leftSpace;
        public View rightSpace;
        public LinearLayout bottomLayout;


        /**
         * Must run once right after construction, as `getView` does, before any field is read.
         */
        private void init(View itemView) {
            container = (RelativeLayout) itemView.findViewById(R.id.llContainer);
            newTag = (ImageView) itemView.findViewById(R.id.new_good);
            trialTag = (ImageView) itemView.findViewById(R.id.trial);
            soldOutTag = (ImageView) itemView.findViewById(R.id.sold_out);
            image = (LoaderImageView) itemView.findViewById(R.id.iv_image);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            leftSpace = itemView.findViewById(R.id.viewLeftSpace);
            rightSpace = itemView.findViewById(R.id.viewRightSpace);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.ll_adapter_bottom);
        }
    }

    /**
     * 格式化价格：整数不带小数，否则保留两位小数；无法解析时原样返回
     */
    public static String formatPrice(String input) {
        // Examples: "12.0" has no fraction, so it yields "12". "12.5" yields "12.50", and "3.456"
        // is rounded to two places by `DecimalFormat`. "abc" throws during parsing and is returned
        // as is. A null or empty input yields "0".
        String result;
        if (StringUtils.isNull(input)) {
            return "0";
        }
        try {
            double value = Double.valueOf(input);
            // `value % 1 == 0` detects a whole number, and the cast to long removes the ".0" that
            // `Double` would otherwise print.
            result = (value % 1 == 0) ? "" + (long) value : String.valueOf(new DecimalFormat("0.00").format(value));
        } catch (Exception e) {
            e.printStackTrace();
            result = input;
        }
        return result;
    }
}
