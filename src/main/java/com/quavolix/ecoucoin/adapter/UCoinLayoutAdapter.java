/*
 * Supplies the rows of a banner list. Each row holds one of three layout blocks, and `model.style`
 * picks which one is shown: style 1 needs exactly one data entry, style 2 exactly two, style 3
 * exactly three. `getView` recycles rows through a cached `ViewHolder`, hides all three blocks,
 * then calls the matching bind method. Each bind method sizes its images with `setImageSize` from
 * the screen width and the image's width-to-height ratio, then loads them at that size. Tapping
 * any banner goes to `handleItemClick`, which navigates by `type` and logs an analytics event by
 * `act_type`.
 */
package com.quavolix.ecoucoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.controller.UCoinConfigController;
import com.quavolix.ecoucoin.model.UCoinLayoutModel;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.framework.biz.util.BitmapUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class UCoinLayoutAdapter extends BaseAdapter {
    private Context context;
    private List<UCoinLayoutModel> models;

    /**
     * Title colours for single-image rows, cycled in order by `getColorIndex` across style-1 rows
     * only, so rows of other styles do not advance the cycle.
     */
    private int[] colorResIds = {R.color.use_ucoin_banner_green, R.color.use_ucoin_banner_orange, R.color.use_ucoin_banner_blue};

    public UCoinLayoutAdapter(Context context, List<UCoinLayoutModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list asks for no views.
        int size = 0;
        if (null != models) {
            size = models.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The first inflation builds a holder and stores it in the view's tag. A recycled view
        // reuses that holder and skips the child lookups.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_use_ucoin_home_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final UCoinLayoutModel model = models.get(position);
        // Hiding every block first matters because a recycled row may still show the block of its
        // previous style. A style other than 1, 2 or 3 leaves the row with every block hidden.
        hideAllStyles(viewHolder);

        switch (model.style){
            case 1:
                bindFirstStyle(viewHolder, model, position);
                break;
            case 2:
                bindSecondStyle(viewHolder, model);
                break;
            case 3:
                bindThirdStyle(viewHolder, model);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Writes width and height into the given layout params in place, and callers then read them
     * back as the decode size. For example, on a 1080 px screen with an image reported as 750x300,
     * style 1 gives width 1080 and height 1080*300/750 = 432. Styles 2 and 3 give width 540 and
     * height 216. If the size lookup does not return two values, only the width changes.
     */
    public void  setImageSize(ViewGroup.LayoutParams layoutParams, String url, int style){
        int[] size = BitmapUtil.getImageSize(url);

        switch (style){
            case 1:
                // 显示一图
                layoutParams.width = DeviceUtils.getScreenWidth(context);
                if (size != null && size.length == 2){
                    layoutParams.height = layoutParams.width * size[1] / size[0];
                }
                break;
            // Style 2 has no break and falls into style 3, so both use half the screen width.
            case 2:
                // 显示两张图
            case 3:
                // 显示三张图
                layoutParams.width = DeviceUtils.getScreenWidth(context) / 2;
                if (size != null && size.length == 2){
                    layoutParams.height = layoutParams.width * size[1] / size[0];
                }
                break;
            default:
                break;
        }
    }

    private void bindFirstStyle(ViewHolder viewHolder, UCoinLayoutModel model, int position) {
        // Any data count other than one hides the block and leaves the row empty.
        if (null != model && null != model.data && model.data.size() == 1){
            viewHolder.firstStyleLayout.setVisibility(View.VISIBLE);

            final UCoinLayoutModel.DataModel dataModel = model.data.get(0);
            viewHolder.firstTitle.setText(dataModel.title);

            // `getColorIndex` returns a colour resource id from `colorResIds`, not an index.
            int colorId = getColorIndex(position);
            viewHolder.firstTitle.setTextColor(context.getResources().getColor(colorId));

            viewHolder.firstContent.setText(dataModel.subtitle);

            ViewGroup.LayoutParams layoutParams = viewHolder.firstImage.getLayoutParams();
            // Sizing the view's own params first lets the loader decode at exactly the displayed
            // size.
            setImageSize(layoutParams, dataModel.images, 1);
            ImageLoadParams params = new ImageLoadParams();
            params.resizeWidth = layoutParams.width;
            params.resizeHeight = layoutParams.height;
            ImageLoader.getInstance().loadImage(context, viewHolder.firstImage, dataModel.images, params, null);

            // The listener is set again on every bind, so a recycled row always opens the entry it
            // currently shows.
            viewHolder.firstStyleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(dataModel);
                }
            });
        }else{
            viewHolder.firstStyleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the style-1 rows from the top through `position`, inclusive. It is only called for a
     * style-1 row, so the count is at least 1 and `(index - 1) % 3` stays within 0..2. For
     * example, with styles [1, 2, 1, 1] at position 3, the count is 3 and the result is
     * `colorResIds[2]`. The loop runs position+1 times on every bind.
     */
    private int getColorIndex(int position) {
        int index = 0;
        for (int i = 0; i <= position; i++){
            if (models.get(i).style == 1){
                index ++;
            }
        }
        return colorResIds[(index - 1) % 3];
    }

    private void bindSecondStyle(ViewHolder viewHolder, UCoinLayoutModel model) {
        // Any data count other than two hides the block.
        if (null != model && null != model.data && model.data.size() == 2){
            viewHolder.secondStyleLayout.setVisibility(View.VISIBLE);

            final UCoinLayoutModel.DataModel dataModel1 = model.data.get(0);
            // Only the left image's params are sized. They come from the left image's URL, and the
            // resulting `params1` decode size is also used for the right image.
            ViewGroup.LayoutParams layoutParams1 = viewHolder.secondLeftImage.getLayoutParams();
            setImageSize(layoutParams1, dataModel1.images, 2);
            ImageLoadParams params1 = new ImageLoadParams();
            params1.resizeWidth = layoutParams1.width;
            params1.resizeHeight = layoutParams1.height;
            ImageLoader.getInstance().loadImage(context, viewHolder.secondLeftImage, dataModel1.images, params1, null);
            viewHolder.secondLeftTitle.setText(dataModel1.title);
            viewHolder.secondLeftContent.setText(dataModel1.subtitle);
            viewHolder.secondLeftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(dataModel1);
                }
            });

            final UCoinLayoutModel.DataModel dataModel2 = model.data.get(1);
            // The right image reuses `params1` from the left image and does not resize its own
            // layout params.
            ImageLoader.getInstance().loadImage(context, viewHolder.secondRightImage, dataModel2.images, params1, null);
            viewHolder.secondRightTitle.setText(dataModel2.title);
            viewHolder.secondRightContent.setText(dataModel2.subtitle);
            viewHolder.secondRightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(dataModel2);
                }
            });
        }else{
            viewHolder.secondStyleLayout.setVisibility(View.GONE);
        }
    }

    private void bindThirdStyle(ViewHolder viewHolder, UCoinLayoutModel model) {
        // Any data count other than three hides the block.
        if (null != model && null != model.data && model.data.size() == 3){
            viewHolder.thirdStyleLayout.setVisibility(View.VISIBLE);

            final UCoinLayoutModel.DataModel dataModel1 = model.data.get(0);
            // The left image sets the base size from its own URL with half-screen width. The two
            // right-hand images reuse that size object after its height is halved.
            ViewGroup.LayoutParams layoutParams1 = viewHolder.thirdLeftImage.getLayoutParams();
            setImageSize(layoutParams1, dataModel1.images, 3);
            ImageLoadParams params1 = new ImageLoadParams();
            params1.resizeWidth = layoutParams1.width;
            params1.resizeHeight = layoutParams1.height;
            ImageLoader.getInstance().loadImage(context, viewHolder.thirdLeftImage, dataModel1.images, params1, null);
            viewHolder.thirdLeftTitle.setText(dataModel1.title);
            viewHolder.thirdLeftContent.setText(dataModel1.subtitle);
            viewHolder.thirdLeftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(dataModel1);
                }
            });

            final UCoinLayoutModel.DataModel dataModel2 = model.data.get(1);
            // Halving the height fits the two stacked right-hand images into the left image's
            // height. For example, 540x216 becomes 540x108 for both the top-right and bottom-right
            // decodes.
            params1.resizeHeight = params1.resizeHeight / 2;
            ImageLoader.getInstance().loadImage(context, viewHolder.thirdTopRightImage, dataModel2.images, params1, null);
            viewHolder.thirdTopRightTitle.setText(dataModel2.title);
            viewHolder.thirdTopRightContent.setText(dataModel2.subtitle);
            viewHolder.thirdTopRightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(dataModel2);
                }
            });

            final UCoinLayoutModel.DataModel dataModel3 = model.data.get(2);
            ImageLoader.getInstance().loadImage(context, viewHolder.thirdBottomRightImage, dataModel3.images, params1, null);
            viewHolder.thirdBottomRightTitle.setText(dataModel3.title);
            viewHolder.thirdBottomRightContent.setText(dataModel3.subtitle);
            viewHolder.thirdBottomRightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(dataModel3);
                }
            });

        }else{
            viewHolder.thirdStyleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets all three style blocks to GONE. The bind methods then reveal at most one block.
     */
    private void hideAllStyles(ViewHolder viewHolder) {
        viewHolder.firstStyleLayout.setVisibility(View.GONE);
        viewHolder.secondStyleLayout.setVisibility(View.GONE);
        viewHolder.thirdStyleLayout.setVisibility(View.GONE);
    }

    /**
     * 横幅点击跳转
     */
    public void handleItemClick(UCoinLayoutModel.DataModel dataModel) {
        // Type 1 opens the URL in the in-app web view and type 2 hands it to
        // `enterActivityOutside`, each after logging its event. Type 4 opens the skin home. Any
        // other type navigates nowhere.
        switch (dataModel.type) {
            case 1:
                MobclickAgent.onEvent(context.getApplicationContext(), "ybzc-nq");
                //活动内部链接
                EcoWebViewActivity.enterActivity(context, dataModel.url, "", true, false, false);

                break;
            case 2:
                MobclickAgent.onEvent(context.getApplicationContext(), "ybzc-wl");
                //外部链接
                EcoWebViewActivity.enterActivityOutside(context, dataModel.url);
                break;
            case 4:
                //跳转到换肤
                UCoinConfigController.getInstance().jumpToSkinHome(context);
                break;
            default:
                break;
        }

        // This switch runs whatever the outcome of the first one, so one tap can log both a
        // navigation event and an `act_type` event. An unmatched `act_type` logs nothing more.
        switch (dataModel.act_type) {
            case 1:
                MobclickAgent.onEvent(context.getApplicationContext(), "wdyb-0ycj");
                break;
            case 2:
                MobclickAgent.onEvent(context.getApplicationContext(), "wdyb-tz");
                break;
            case 3:
                MobclickAgent.onEvent(context.getApplicationContext(), "wdyb-zp");
                break;
            case 4:
                MobclickAgent.onEvent(context.getApplicationContext(), "wdyb-gg");
                break;
            default:
                break;
        }
    }


    /**
     * Holds child views looked up once per inflated row. The fields cover all three style blocks
     * because every row inflates the same layout.
     */
    private class ViewHolder {

        private View spaceView;
        private RelativeLayout firstStyleLayout;
        private TextView firstTitle;
        private TextView firstContent;
        private LoaderImageView firstImage;

        private LinearLayout secondStyleLayout;
        private RelativeLayout secondLeftLayout;
        private RelativeLayout secondRightLayout;
        private LoaderImageView secondLeftImage;
        private LoaderImageView secondRightImage;
        private TextView secondLeftTitle;
        private TextView secondLeftContent;
        private TextView secondRightTitle;
        private TextView secondRightContent;

        private LinearLayout thirdStyleLayout;
        private RelativeLayout thirdLeftLayout;
        private RelativeLayout thirdTopRightLayout;
        private RelativeLayout thirdBottomRightLayout;
        private LoaderImageView thirdLeftImage;
        private LoaderImageView thirdTopRightImage;
        private LoaderImageView thirdBottomRightImage;
        private TextView thirdLeftTitle;
        private TextView thirdLeftContent;
        private TextView thirdTopRightTitle;
        private TextView thirdTopRightContent;
        private TextView thirdBottomRightTitle;
        private TextView thirdBottomRightContent;

        private ViewHolder(View itemView) {
            spaceView = itemView.findViewById(R.id.space);
            firstStyleLayout = (RelativeLayout) itemView.findViewById(R.id.rlFirstStyle);
            firstTitle = (TextView) itemView.findViewById(R.id.tvFirstTitle);
            firstContent = (TextView) itemView.findViewById(R.id.tvFirstContent);
            firstImage = (LoaderImageView) itemView.findViewById(R.id.ivFirst);

            secondStyleLayout = (LinearLayout) itemView.findViewById(R.id.llSecondStyle);
            secondLeftLayout = (RelativeLayout) itemView.findViewById(R.id.rlSecondLeft);
            secondRightLayout = (RelativeLayout) itemView.findViewById(R.id.rlSecondRight);
            secondLeftImage = (LoaderImageView) itemView.findViewById(R.id.ivSecondLeft);
            secondRightImage = (LoaderImageView) itemView.findViewById(R.id.ivSecondRight);
            secondLeftTitle = (TextView) itemView.findViewById(R.id.tvSecondLeftTitle);
            secondLeftContent = (TextView) itemView.findViewById(R.id.tvSecondLeftContent);
            secondRightTitle = (TextView) itemView.findViewById(R.id.tvSecondRightTitle);
            secondRightContent = (TextView) itemView.findViewById(R.id.tvSecondRightContent);

            thirdStyleLayout = (LinearLayout) itemView.findViewById(R.id.llThirdStyle);
            thirdLeftLayout = (RelativeLayout) itemView.findViewById(R.id.rlThirdLeft);
            thirdTopRightLayout = (RelativeLayout) itemView.findViewById(R.id.rlThirdTopRight);
            thirdBottomRightLayout = (RelativeLayout) itemView.findViewById(R.id.rlThirdBottomRight);
            thirdLeftImage = (LoaderImageView) itemView.findViewById(R.id.ivThirdLeft);
            thirdTopRightImage = (LoaderImageView) itemView.findViewById(R.id.ivThirdTopRight);
            thirdBottomRightImage = (LoaderImageView) itemView.findViewById(R.id.ivThirdBottomRight);
            thirdLeftTitle = (TextView) itemView.findViewById(R.id.tvThirdLeftTitle);
            thirdLeftContent = (TextView) itemView.findViewById(R.id.tvThirdLeftContent);
            thirdTopRightTitle = (TextView) itemView.findViewById(R.id.tvThirdTopRightTitle);
            thirdTopRightContent = (TextView) itemView.findViewById(R.id.tvThirdTopRightContent);
            thirdBottomRightTitle = (TextView) itemView.findViewById(R.id.tvThirdBottomRightTitle);
            thirdBottomRightContent = (TextView) itemView.findViewById(R.id.tvThirdBottomRightContent);
        }
    }
}
