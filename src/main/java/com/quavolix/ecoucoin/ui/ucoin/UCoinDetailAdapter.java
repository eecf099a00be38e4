/*
 * List adapter that shows one row per UCoinDetailModel, filling each row with its date, remark and
 * score. getView recycles rows through a ViewHolder kept in the row's tag, and it fetches its
 * model through getItem, so a redirected getItem also changes what getView shows. The list is held
 * by reference; setData only swaps the reference, and callers still need notifyDataSetChanged to
 * redraw.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.UCoinDetailModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.biz.skin.ViewFactory;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class UCoinDetailAdapter extends BaseAdapter {
    /**
     * When set and supported, getCount, getItem and getView return the redirected result instead
     * of reading data.
     */
    public static ChangeQuickRedirect robustRedirect;
    private Activity  activity;
    /**
     * Not copied, so changes the caller makes to its list show up here directly; it must be
     * non-null because getCount calls size() on it.
     */
    private List<UCoinDetailModel> data;

    public UCoinDetailAdapter(Activity context,List<UCoinDetailModel> data) {
        activity = context;
        this.data = data;

    }

    public void setData(List<UCoinDetailModel> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[0], this, robustRedirect, false, 935)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, robustRedirect, false, 935)).intValue();
        }
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, robustRedirect, false, 936)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, robustRedirect, false, 936);
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position), convertView, arg2}, this, robustRedirect, false, 937)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, arg2}, this, robustRedirect, false, 937);
        }
        // The position covers adapter rows only, because ListView offsets any header view before
        // it calls the adapter.
        UCoinDetailModel model = (UCoinDetailModel) getItem(position);
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // children are looked up once; a recycled row reuses the holder saved in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            ViewFactory from = ViewFactory.from(activity);
            // attachToRoot is false, so the parent supplies layout params while ListView itself
            // adds the row.
            convertView = from.getLayoutInflater(activity).inflate(R.layout.layout_coin_detail_item, arg2,false);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every displayed field is set on each call, so a recycled row never shows text left over
        // from its previous position.
        holder.dateView.setText(model.date);
        holder.remarkView.setText(model.remark);
        holder.scoreView.setText(model.score);
        return convertView;
    }

    /**
     * Caches a row's child views so that findViewById runs only when the row is first inflated.
     */
    public class ViewHolder {
        public static ChangeQuickRedirect robustRedirect;
        public RelativeLayout container;
        public TextView dateView;
        public TextView remarkView;
        public TextView scoreView;
        public View divider;

        public ViewHolder() {
        }

        public void initViews(View view) {
            if (robustRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, robustRedirect, false, 934)) {
                PatchProxy.accessDispatchVoid(new Object[]{view}, this, robustRedirect, false, 934);
                return;
            }
            // Each ID must exist in layout_coin_detail_item; a missing ID leaves its field null,
            // and getView would then fail when it calls setText.
            container = (RelativeLayout) view.findViewById(R.id.rlContainer);
            dateView = (TextView)view.findViewById(R.id.tvDate);
            remarkView = (TextView)view.findViewById(R.id.tvDes);
            scoreView = (TextView)view.findViewById(R.id.tvScore);
            divider = view.findViewById(R.id.divider);
        }

    }


}
