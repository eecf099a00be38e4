/*
 * Feeds a search result list from one list of SearchResultModel, giving each row one of three
 * layouts chosen from the model's type string: "relates", "goods", or anything else as a normal
 * topic. Normal rows are bound by PicDataFormat, while module rows fill a LinearGrid through a new
 * child adapter on every bind and attach click handlers. Those handlers report statistics and then
 * pass related keywords to the listener or open goods links. setResults replaces and addResults
 * appends, both refreshing the list. statKey and statSource are null in reports until
 * setStatParams is called.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.IEcoTaeStub;
import com.velmefen.seeyou.ui.activity.community.search.SearchStatisticsController;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultGoodsRootModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultModel;
import com.velmefen.seeyou.ui.activity.community.views.LinearGrid;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.framework.biz.ui.webview.WebViewParser;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {

    private static final String TAG = "SearchResultAdapter";
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_RELATES = 1;
    public static final int TYPE_GOODS = 2;

    private Activity activity;
    private LayoutInflater inflater;
    private float itemWidth;

    private OnAboutSearchListener listener;
    private SearchConfigModel searchConfig;
    private String statKey;
    private String statSource;

    public interface OnAboutSearchListener {
        public void onAboutSearchItemClick(String words, int position);
    }

    private ArrayList<SearchResultModel> results;


    public SearchResultAdapter(Activity activity, SearchConfigModel searchConfig,
                               OnAboutSearchListener listener) {
        this.searchConfig = searchConfig;
        this.activity = activity;
        this.listener = listener;

        int width = DeviceUtils.getScreenWidth(activity);
        // Cell width for three-column grids: screen width minus 20 dp and 12 dp, split by three;
        // for example, with a 1080-pixel screen where those margins come to 60 and 36 pixels, each
        // cell is (1080-60-36)/3 = 328.
        this.itemWidth = (width - DeviceUtils.dip2px(this.activity, 20.0F) - DeviceUtils.dip2px(this.activity, 12.0F)) / 3;
        // Rows are inflated through ViewFactory from the application context, not the activity.
        this.inflater = ViewFactory.from(activity.getApplicationContext()).getLayoutInflater();
        results = new ArrayList<>();
    }

    /**
     * A null list leaves the current rows untouched. Otherwise it clears and delegates to
     * addResults, so only one notifyDataSetChanged is fired.
     */
    public void setResults(ArrayList<SearchResultModel> results) {
        if (results != null) {
            this.results.clear();
            addResults(results);
        }
    }

    /**
     * Appends to the existing rows; null is ignored and sends no notification.
     */
    public void addResults(ArrayList<SearchResultModel> results) {
        if (results != null) {
            this.results.addAll(results);
            notifyDataSetChanged();
        }
    }

    /**
     * Bounds-checked lookup that returns null for an out-of-range position, whereas getItem lets
     * the list throw.
     */
    public SearchResultModel getResult(int position) {
        SearchResultModel model = null;
        if (position >= 0 && position < getCount()) {
            model = results.get(position);
        }
        return model;
    }

    /**
     * Returns the backing list itself, so changes made through it are not followed by
     * notifyDataSetChanged.
     */
    public ArrayList<SearchResultModel> getResults() {
        return results;
    }

    /**
     * Does not notify the list; a caller that clears must refresh the view itself.
     */
    public void clearResults() {
        results.clear();
    }

    public void setStatParams(String statKey, String statSource) {
        this.statKey = statKey;
        this.statSource = statSource;
    }


    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Must stay above every value getItemType can return (0, 1 and 2), since ListView recycles
     * views per type.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    /**
     * Any type string other than "relates" or "goods" falls back to TYPE_NORMAL; a null type
     * string throws at equals.
     */
    public int getItemType(int position) {
        int type = 0;
        String resultType = results.get(position).getType();
        if (resultType.equals("relates")) {
            type = TYPE_RELATES;
        } else if (resultType.equals("goods")) {
            type = TYPE_GOODS;
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int itemViewType = getItemViewType(position);
        final SearchResultGoodsRootModel goodsRoot;

        final SearchResultModel model = results.get(position);
        SearchResultViewHolder viewHolder;
        if (convertView == null) {
            // The new holder is not kept here; the getTag call below reads it back, so it relies
            // on the holder's constructor storing itself as the view's tag.
            convertView = inflater.inflate(R.layout.search_overall_items, null);
            new SearchResultViewHolder(convertView);
        }
        viewHolder = (SearchResultViewHolder) convertView.getTag();

        if (itemViewType == TYPE_NORMAL) {
            viewHolder.moduleLayout.setVisibility(View.GONE);
            viewHolder.topicLayout.setVisibility(View.VISIBLE);

            //下一个item不是普通主题时隐藏分割线
            viewHolder.dividerLine.setVisibility(View.VISIBLE);
            // The divider is hidden when the next row is a module; for example, if row 4 is a
            // topic and row 5 is "relates", row 4 shows no divider, while the last row always
            // keeps it.
            if ((position+1 < getCount()) && (getItemViewType(position+1) != TYPE_NORMAL)) {
                viewHolder.dividerLine.setVisibility(View.GONE);
            }
            PicDataFormat.bind(activity, viewHolder, model.getTopicModel(), position, searchConfig, itemWidth, statKey, statSource, false, false);

        } else {
            // Visibility is reset on every bind because a recycled view may come from a row of the
            // other kind.
            viewHolder.moduleLayout.setVisibility(View.VISIBLE);
            viewHolder.topicLayout.setVisibility(View.GONE);
            // Shown by default and hidden only for the related block, so a view recycled from a
            // related row gets its "more" button back for goods.
            viewHolder.moreView.setVisibility(View.VISIBLE);

            switch (itemViewType) {
                case TYPE_RELATES:
                    viewHolder.moduleTitle.setText(R.string.about_search);
                    viewHolder.moreView.setVisibility(View.GONE);
                    // A new child adapter is built on each bind, so the grid never holds data from
                    // a recycled row.
                    AboutSearchAdapter adapter1 = new AboutSearchAdapter(viewHolder.moduleGrid);
                    viewHolder.moduleGrid.setAdapter(adapter1, 0);
                    adapter1.setData(model.getRelates());
                    break;
                case TYPE_GOODS:
                    goodsRoot = model.getGoodsRootModel();
                    viewHolder.moduleTitle.setText(goodsRoot.head);
                    SearchResultBestGoodsAdapter goodsAdapter = new SearchResultBestGoodsAdapter(activity, viewHolder.moduleGrid, itemWidth);
                    viewHolder.moduleGrid.setAdapter(goodsAdapter, 0);
                    goodsAdapter.setData(goodsRoot.goods);
                    // Opens the block's more_uri and sends a statistics call with index 2; a
                    // failure in the statistics call is printed and does not undo the jump.
                    viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewParser.getInstance(activity).jump(goodsRoot.more_uri);
                            try {
                                ProtocolInterpreter.getDefault().create(IEcoTaeStub.class).sendStatistics("015", "010000", goodsRoot.more_uri, 2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }

            // The listener is replaced on each bind and captures this row's position, type and
            // model, so a recycled grid reports clicks against its current row.
            viewHolder.moduleGrid.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
                @Override
                public void onItemClick(View view, int index) {
                    try {
                        switch (itemViewType) {
                            case TYPE_RELATES:
                                // Related entries are cast to String, and a click is reported with
                                // code 8, while goods use code 9. The outer catch absorbs a bad
                                // cast or an index outside the list.
                                String keyword = (String) model.getRelates().get(index);
                                reportResultClick(position, keyword, 8);
                                if (listener != null) {
                                    listener.onAboutSearchItemClick(keyword, index);
                                }
                                break;
                            case TYPE_GOODS:
                                YouMentEventUtils.getInstance().onEvent(activity, "ss-djrmsp", -334, null);
                                String uri = model.getGoodsRootModel().goods.get(index).redirect_url;
                                reportResultClick(position, model.getGoodsRootModel().goods.get(index).name, 9);
                                WebViewParser.getInstance(activity).parseUri(uri);
                                try {
                                    ProtocolInterpreter.getDefault().create(IEcoTaeStub.class).sendStatistics("015", "010000", uri, index);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        return convertView;
    }

    /**
     * @param position 点击该元素的位置
     * @param clickStr 被点击元素的内容
     * @param code     被点击的处的监控代码
     */
    private void reportResultClick(int position, String clickStr, int code) {
        // Results are counted in pages of 20, so position 45 gives page 3, place 6 in that page
        // and overall place 46.
        int pageNo = position / 20 + 1;
        int posInPage = position % 20 + 1;
        SearchStatisticsController.getInstance().postSearchStatistics(20, pageNo, statKey, clickStr,
                searchConfig.getKeyword(), 0, posInPage, position + 1, code, searchConfig.getPos_id(), statSource, 0);
    }


}
