/*
 * Builds the views placed in a TabLayout's tabs and adjusts the spacing between tabs that already
 * exist. The constructor converts a fixed 120×40 dp image size to pixels once, and
 * createImageTabItem reuses it as the resize target for every image it loads. createTabItem and
 * createImageTabItem inflate a new view on each call and leave attaching it to the caller.
 * setTabMargin only changes tab views that are present when it runs, so it has to be called after
 * the tabs are added.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.framework.biz.skin.SkinManager;
import com.oblatia.framework.biz.ui.photo.GifUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * TabLayout 帮助类
 */
public class TabLayoutHelper {
    public static final int TAB_SPACING = 10;
    public static final int TAB_PADDING = 5;
    Context context;
    int itemWidth;
    int itemHeight;

    public TabLayoutHelper(Context context) {
        this.context = context;
        // Pixel sizes depend on screen density, so at a density of 2.0 these become 240 and 80
        // pixels.
        itemWidth = DeviceUtils.dip2px(context.getApplicationContext(), 120.0F);
        itemHeight = DeviceUtils.dip2px(context.getApplicationContext(), 40.0F);
    }

    /**
     * 对TabLayout的每个tab设置左右边距
     */
    public void setTabMargin(TabLayout tabLayout, int marginDp) {
        try {
            // The tab views sit inside the TabLayout's first child; when that child is not a
            // LinearLayout, the method changes nothing.
            View slidingTabStrip = tabLayout.getChildAt(0);
            if (slidingTabStrip instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) slidingTabStrip;
                int childCount = linearLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View tabView = linearLayout.getChildAt(i);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    // The same margin goes on both sides of every tab, so neighbouring tabs end up
                    // two margins apart; for example, 8 dp gives a 16 dp gap.
                    layoutParams.leftMargin = DeviceUtils.dip2px(context, marginDp);
                    layoutParams.rightMargin = DeviceUtils.dip2px(context, marginDp);
                    tabView.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            // A failure such as tab layout params that are not LinearLayout params is printed and
            // swallowed, and tabs already updated keep their new margins.
            e.printStackTrace();
        }
    }

    /**
     * 创建文本tab
     */
    public View createTabItem(String text) {
        // Inflating without a parent means the layout params come from whatever container the view
        // is later added to.
        View view = ViewUtil.getInflater(context).inflate(R.layout.home_tab_item, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tab_item_tv);
        textView.setText(text);
        return view;
    }

    /**
     * 创建图片tab
     */
    public View createImageTabItem(String text, String imageUrl, int colorType) {
        View view = ViewUtil.getInflater(context).inflate(R.layout.home_tab_image_item, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tab_item_tv);
        // A colorType of 0 selects the first colour and any other value selects the second, both
        // applied through SkinManager.
        if (colorType == 0) {
            SkinManager.getInstance().setTextColor(textView, R.color.red_b);
        } else {
            SkinManager.getInstance().setTextColor(textView, R.color.black_at);
        }
        LoaderImageView loaderImageView = (LoaderImageView) view.findViewById(R.id.tab_item_loader_imageview);
        // With a non-empty image URL, the image replaces the text, which is hidden; otherwise the
        // image view is hidden and only the text shows.
        if (!TextUtils.isEmpty(imageUrl) && UrlUtil.isImageUrl(imageUrl)) {
            textView.setVisibility(View.GONE);
            ImageLoadParams params = new ImageLoadParams();
            params.defaultHolder = R.color.bg_transparent;
            params.failHolder = 0;
            params.retryHolder = 0;
            params.loadingHolder = 0;
            params.fadeEnabled = false;
            // The image is requested at the pixel size computed in the constructor, not at the
            // source image's size.
            params.resizeWidth = itemWidth;
            params.resizeHeight = itemHeight;
            if (GifUtil.isGif(imageUrl)) {
                params.autoPlayAnimations = true;
            }
            ImageLoader.getInstance().loadImage(context, loaderImageView, imageUrl, params, null);
        } else {
            loaderImageView.setVisibility(View.GONE);
        }
        // The text is set in both branches, so the view holds it even when the text is hidden.
        textView.setText(text);
        return view;
    }
}
