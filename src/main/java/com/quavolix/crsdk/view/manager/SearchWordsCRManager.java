package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.core.StringUtils;

/**
 * The ads among the search page's suggested words: one line of text with its tag.
 */
public class SearchWordsCRManager extends BaseViewManager {

    private final int typeWord = placeholderViewType + 1;

    public SearchWordsCRManager(Context context, CRRequestConfig config, FeedsAdapter adapter) {
        super(context, config, adapter);
    }

    /** True for an ad this list cannot show (no text, or a source the SDK does not show). */
    @Override
    public boolean isDisplayable(CRDataModel dataModel) {
        return StringUtils.isEmpty(dataModel.getModel().content) || !CRSource.isSupported(dataModel.getModel());
    }

    @Override
    public int getViewTypeCount2() {
        return customViewTypeBase + 2;
    }

    @Override
    public int getItemViewType(CRDataModel dataModel) {
        return dataModel.isSelected || isDisplayable(dataModel) ? placeholderViewType : typeWord;
    }

    @Override
    public View getView(int position, CRDataModel dataModel, View convertView, ViewGroup parent) {
        int type = getItemViewType(dataModel);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == placeholderViewType) {
                convertView = new View(context);
            } else {
                convertView = requestConfig.getLayoutInflater().inflate(R.layout.ad_search_words_item, (ViewGroup) null);
                holder.container = convertView.findViewById(R.id.rl_ad_container);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                holder.adTagText = (TextView) convertView.findViewById(R.id.tv_tuiguang);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (type != placeholderViewType) {
            dataModel.bindSearchWordsItem(context, requestConfig, holder, convertView, parent);
        }
        return convertView;
    }

    public class ViewHolder {
        public View container;
        public TextView contentText;
        public TextView adTagText;
    }
}
