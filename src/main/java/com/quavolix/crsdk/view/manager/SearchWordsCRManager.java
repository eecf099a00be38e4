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
public class SearchWordsCRManager extends CellCRManager<SearchWordsCRManager.ViewHolder> {

    public SearchWordsCRManager(Context context, CRRequestConfig config, FeedsAdapter adapter) {
        super(context, config, adapter, R.layout.ad_search_words_item);
    }

    /** True for an ad this list cannot show (no text, or a source the SDK does not show). */
    @Override
    public boolean isDisplayable(CRDataModel dataModel) {
        return StringUtils.isEmpty(dataModel.getModel().content) || !CRSource.isSupported(dataModel.getModel());
    }

    @Override
    protected ViewHolder holder(View cell) {
        return new ViewHolder(cell);
    }

    @Override
    protected void bind(int position, CRDataModel dataModel, ViewHolder holder, View cell, ViewGroup parent, int cellType) {
        dataModel.bindSearchWordsItem(context, requestConfig, holder, cell, parent);
    }

    public class ViewHolder {
        public View container;
        public TextView contentText;
        public TextView adTagText;

        private ViewHolder(View view) {
            container = view.findViewById(R.id.rl_ad_container);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            adTagText = (TextView) view.findViewById(R.id.tv_tuiguang);
        }
    }
}
