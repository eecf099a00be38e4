package com.quavolix.eco.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.quavolix.eco.model.GoodRecommendDo;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.globallistener.EcoUcoinGlobalListener;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows of a channel page: its goods (a brand row each, {@link ChannelBrandThreeHolder}), and
 * the rows the list adds itself, which take a whole line of the grid (view type 10000 and above):
 * the recommended goods at the top ({@link #TYPE_RECOMMEND}) and the end of the list
 * ({@link #TYPE_END}, its footer text and link, and the history line). A tap on a row opens its
 * link. Rows shown since the last report are kept for the exposure statistics.
 */
public class SaleChannelAdapter extends BaseRecyclerAdapter<ChannelBrandItemDo, BaseViewHolder> {

    public static final int TYPE_ITEM = 6;
    public static final int TYPE_RECOMMEND = 10001;
    public static final int TYPE_END = 10003;
    /** Key of {@link #getPositionMap()} under which the recommendation row's position is kept. */
    public static final int KEY_RECOMMEND = 2;

    /**
     * What the recommendation row asks of its page.
     */
    public interface AddGoodRecommendListener {

        /** Another batch of recommended goods is wanted. */
        void reloadData();

        /** The recommendation row at position (-1: where it is) is to go. */
        void getTabIcon(int position);

        /** The row's button was tapped, by a signed-in user or not. */
        void onGoodRecommendAction(boolean isLogin, int position);
    }

    private final LayoutInflater inflater;
    private SaleChannelTypeDo channelType;
    private boolean doubleColumn;
    private String historyDescript;
    private GoodRecommendDo goodRecommend;
    private AddGoodRecommendListener recommendListener;
    private final ChannelBrandItemDo footerItem = new ChannelBrandItemDo();
    private final SparseArray<Integer> positionMap = new SparseArray<Integer>();
    private final List<ExposureRecordDo> exposureRecords = new ArrayList<ExposureRecordDo>();

    public SaleChannelAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public void setChannelType(SaleChannelTypeDo channelType) {
        this.channelType = channelType;
    }

    public void setAddGoodRecommendListener(AddGoodRecommendListener listener) {
        this.recommendListener = listener;
    }

    /** Whether the goods come two a row (the server's list_style_id 2). */
    public void setDoubleColumn(boolean doubleColumn) {
        this.doubleColumn = doubleColumn;
    }

    /** The line shown at the end of the list under its footer text (history of the channel). */
    public void setHistoryInfo(String descript, String icon) {
        this.historyDescript = descript;
    }

    /** The row that ends the list: its text, link and whether all goods were shown. */
    public ChannelBrandItemDo getFooterItem() {
        return footerItem;
    }

    /** Positions of the rows that are not goods, by kind (2: recommendation, 4: end). */
    public SparseArray<Integer> getPositionMap() {
        return positionMap;
    }

    public void putPosition(int key, int position) {
        positionMap.put(key, position);
    }

    /** The goods rows, without the recommendation and the end of the list. */
    public int getDataCount() {
        int count = 0;
        for (ChannelBrandItemDo item : data) {
            if (item.viewType < 10000) {
                count++;
            }
        }
        return count;
    }

    public GoodRecommendDo getGoodRecommend() {
        return goodRecommend;
    }

    public boolean hasGoodRecommend() {
        return goodRecommend != null;
    }

    /** Shows the recommendation in the first row (replacing the one shown); null takes none. */
    public void setGoodRecommend(GoodRecommendDo recommend) {
        if (recommend == null) {
            Integer shown = positionMap.get(KEY_RECOMMEND);
            if (goodRecommend != null && shown != null) {
                removeGoodRecommend(shown);
            }
            goodRecommend = null;
            return;
        }
        Integer at = positionMap.get(KEY_RECOMMEND);
        if (goodRecommend != null && at != null) {
            data.remove((int) at);
        }
        goodRecommend = recommend;
        data.addFirst(recommendRow());
        positionMap.put(KEY_RECOMMEND, 0);
        notifyDataSetChanged();
    }

    /** Takes the recommendation row at position away. */
    public void removeGoodRecommend(int position) {
        if (position >= 0 && position < data.size() && data.get(position).viewType == TYPE_RECOMMEND) {
            data.remove(position);
            positionMap.remove(KEY_RECOMMEND);
            notifyDataSetChanged();
        }
    }

    private ChannelBrandItemDo recommendRow() {
        ChannelBrandItemDo row = new ChannelBrandItemDo();
        row.viewType = TYPE_RECOMMEND;
        row.main_title = goodRecommend.title;
        return row;
    }

    /** Empties the list but keeps the recommendation on top. */
    @Override
    public void clearData() {
        data.clear();
        positionMap.clear();
        if (goodRecommend != null) {
            data.add(recommendRow());
            positionMap.put(KEY_RECOMMEND, 0);
        }
        notifyDataSetChanged();
    }

    /** The rows shown since the last call (then forgotten). */
    public List<ExposureRecordDo> getExposureRecords() {
        List<ExposureRecordDo> records = new ArrayList<ExposureRecordDo>(exposureRecords);
        exposureRecords.clear();
        return records;
    }

    @Override
    public int getItemViewType(int position) {
        int type = data.get(position).viewType;
        return type >= 10000 ? type : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == TYPE_RECOMMEND) {
            holder = new RowHolder(inflater.inflate(R.layout.item_channel_good_recommend, parent, false));
        } else if (viewType == TYPE_END) {
            holder = new RowHolder(inflater.inflate(R.layout.item_channel_footer, parent, false));
        } else {
            holder = new ChannelBrandThreeHolder(inflater.inflate(R.layout.item_channel_brand_three, parent, false));
        }
        holder.setContext(context);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ChannelBrandItemDo item = data.get(position);
        if (item.viewType == TYPE_RECOMMEND) {
            bindRecommend((RowHolder) viewHolder, item, position);
        } else if (item.viewType == TYPE_END) {
            bindEnd((RowHolder) viewHolder);
        } else {
            ChannelBrandThreeHolder holder = (ChannelBrandThreeHolder) viewHolder;
            if (!holder.isSized()) {
                holder.computeSizes(this, position);
            }
            holder.bindData(this, position);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRow(item, position);
                }
            });
            recordExposure(item);
        }
    }

    private void openRow(ChannelBrandItemDo item, int position) {
        if (TextUtils.isEmpty(item.redirect_url)) {
            return;
        }
        Map<String, Object> params = EcoStatisticsManager.getInstance().createClickParams(item.id + "");
        if (channelType != null) {
            params.put("channelid", String.valueOf(channelType.id));
        }
        EcoStatisticsManager.getInstance().selectController(channelType != null && channelType.channel_type == 3 ? "022" : "002");
        EcoStatisticsManager.getInstance().sendStatistics("003000", position, params);
        EcoUcoinGlobalListener.getInstance().openUri(context, item.redirect_url);
    }

    private void recordExposure(ChannelBrandItemDo item) {
        for (ExposureRecordDo record : exposureRecords) {
            if (String.valueOf(item.id).equals(record.brand_area_id)) {
                record.times++;
                return;
            }
        }
        ExposureRecordDo record = new ExposureRecordDo();
        record.brand_area_id = String.valueOf(item.id);
        record.times = 1;
        exposureRecords.add(record);
    }

    private void bindRecommend(RowHolder holder, final ChannelBrandItemDo row, final int position) {
        holder.title.setText(row.main_title);
        holder.items.removeAllViews();
        if (goodRecommend != null && goodRecommend.item_list != null) {
            for (int i = 0; i < goodRecommend.item_list.size(); i++) {
                final ChannelBrandItemDo good = goodRecommend.item_list.get(i);
                TextView view = (TextView) inflater.inflate(R.layout.item_channel_recommend_good, holder.items, false);
                view.setText(good.main_title);
                final int index = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRow(good, index);
                    }
                });
                holder.items.addView(view);
            }
        }
        holder.button.setText(row.isGoodsEnd ? R.string.sale_recommend_seen : R.string.sale_recommend_change);
        holder.button.setEnabled(!row.isGoodsEnd);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendListener != null) {
                    recommendListener.onGoodRecommendAction(EcoController.getInstance(context).isLoggedIn(), position);
                }
            }
        });
        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendListener != null) {
                    recommendListener.getTabIcon(position);
                }
            }
        });
    }

    private void bindEnd(RowHolder holder) {
        holder.title.setText(footerItem.footerStr);
        holder.button.setVisibility(TextUtils.isEmpty(historyDescript) ? View.GONE : View.VISIBLE);
        holder.button.setText(historyDescript);
        holder.itemView.setOnClickListener(TextUtils.isEmpty(footerItem.footerUrl) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EcoUcoinGlobalListener.getInstance().openUri(context, footerItem.footerUrl);
            }
        });
    }

    /** The recommendation row and the end row. */
    static class RowHolder extends BaseViewHolder {
        TextView title;
        LinearLayout items;
        TextView button;
        View close;

        RowHolder(View view) {
            super(view);
        }

        @Override
        protected void initView(View view) {
            title = (TextView) view.findViewById(R.id.channel_row_title);
            items = (LinearLayout) view.findViewById(R.id.channel_row_items);
            button = (TextView) view.findViewById(R.id.channel_row_button);
            close = view.findViewById(R.id.channel_row_close);
        }
    }
}
