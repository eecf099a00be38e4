/*
 * Gives gallery ad items one view type, viewTypeBase, and renders each as an empty View. getView
 * checks whether the list passed a view to reuse. If not, it creates a bare View with a new
 * ViewHolder stored in its tag. If so, it reads the holder back from the tag. Either way the
 * holder lands in the shared holder field, which each call overwrites. The inner ViewHolder can
 * look up an ad layout's widgets by id and reads viewTypeBase from the enclosing manager.
 */
package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.ExGalleryAdapter;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.image.LoaderImageView;

public class CommunityGalleryItemCRManager extends BaseGalleryViewManager {
    private ViewHolder holder;

    public CommunityGalleryItemCRManager(Context context, CRRequestConfig requestConfig, ExGalleryAdapter adapter) {
        super(context, requestConfig, adapter);
    }

    @Override
    public boolean isDisplayable(CRDataModel dataModel) {
        // Treats an ad as displayable only when StringUtils.isNull reports its source as missing.
        return StringUtils.isNull(dataModel.getModel().source);
    }

    @Override
    public int getViewTypeCount() {
        // One type, matching the single value that getItemViewType returns.
        return 1;
    }

    @Override
    public int getItemViewType(CRDataModel dataModel) {
        // Both branches return viewTypeBase, so every item, selected or not, maps to the same
        // type.
        if (dataModel.isSelected || isDisplayable(dataModel)) {
            return viewTypeBase + 0;
        }
        return viewTypeBase + 0;
    }

    @Override
    public View getView(int position, CRDataModel adModel, View convertView, ViewGroup parent) {
        int type = getItemViewType(adModel);
        View convertViewTemp = convertView;

        // A new row gets a bare View for the only type. The holder is kept as its tag so the view
        // can be recycled later.
        if (convertViewTemp == null) {
            holder = new ViewHolder();
            if (type == viewTypeBase + 0) {
                convertViewTemp = new View(context);
            }
            convertViewTemp.setTag(holder);
        } else {
            // The cast expects every recycled view to have been created by this method with a
            // ViewHolder tag.
            holder = (ViewHolder) convertViewTemp.getTag();
        }

        return convertViewTemp;
    }


    @Override
    public void onSkinUpdate() {
        super.onSkinUpdate();
    }

    /**
     * Inner class, so its methods can read the manager's viewTypeBase.
     */
    public class ViewHolder {
        public RelativeLayout container;
        public LoaderImageView image;
        public RoundedImageView smallImage;
        public TextView content;
        public TextView description;
        public TextView promoteText;
        public LinearLayout promoteContainer;

        /**
         * Each cast assumes the id exists in the given view with that widget class; an id that is
         * absent leaves the field null.
         */
        private void bindViews(View view, int position) {
            container = (RelativeLayout) view.findViewById(R.id.rl_container);
            image = (LoaderImageView) view.findViewById(R.id.iv_image);
            smallImage = (RoundedImageView) view.findViewById(R.id.iv_image_small);
            content = (TextView) view.findViewById(R.id.tv_content);
            description = (TextView) view.findViewById(R.id.tv_des);
            promoteText = (TextView) view.findViewById(R.id.tv_tuiguang);
            promoteContainer = (LinearLayout) view.findViewById(R.id.ll_image_tuiguang);
        }

        protected void bindPosition(int position) {
            try {
                int viewType = viewTypeBase;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
