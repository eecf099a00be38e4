/*
 * Shows a slogan either as text inside a layout or as an image loaded from a URL. It inflates
 * slogan_view into itself, and setSlogan switches which of the two parts is visible.
 */
package com.oblatia.ecobase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.framework.biz.ui.photo.GifUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

/**
 * slogan view
 */
public class SloganView extends RelativeLayout {
    private Context context;
    private TextView sloganTextView;
    private RelativeLayout contentLayout;
    private LoaderImageView iconView;
    public SloganView(Context context) {
        this(context, null);
    }

    public SloganView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        this.context = context;
        // Inflating with this as root and attach set to true adds the layout's views as children,
        // so the lookups below search this view.
        View sloganView = ViewUtil.getInflater(context).inflate(R.layout.slogan_view, this, true);
        contentLayout = (RelativeLayout) sloganView.findViewById(R.id.rl_slogan_text);
        iconView = (LoaderImageView) sloganView.findViewById(R.id.slogan_icon);
        sloganTextView = (TextView) sloganView.findViewById(R.id.slogan_text);
    }

    public void setSlogan(String imageUrl, String text) {
        // An empty URL selects text mode; if the text is also empty, whatever text was shown
        // before stays.
        if(StringUtils.isEmpty(imageUrl)) {
            ViewUtil.setVisible(contentLayout, true);
            ViewUtil.setVisible(iconView, false);
            if(!StringUtils.isEmpty(text)) {
                sloganTextView.setText(text);
            }
        } else {
            ViewUtil.setVisible(contentLayout, false);
            ViewUtil.setVisible(iconView, true);
            // In image mode, a failed load shows slogan_failure, the image is fit-centred, and a
            // URL that GifUtil identifies as a GIF plays automatically.
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.failHolder = R.drawable.slogan_failure;
            imageLoadParams.scaleType = ImageView.ScaleType.FIT_CENTER;
            if(GifUtil.isGif(imageUrl)) {
                imageLoadParams.autoPlayAnimations = true;
            }
            ImageLoader.getInstance().loadImage(context, iconView, imageUrl, imageLoadParams, null);
        }
    }
}
