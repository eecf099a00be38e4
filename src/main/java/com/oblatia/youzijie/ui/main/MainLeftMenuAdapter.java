/*
 * Renders a list of catalog groups for the left menu, one row per group, with the selected row's
 * name in the highlight color and a divider shown only above the first row. The owner passes in a
 * list that it keeps changing and must call notifyDataSetChanged itself. setSelectedPosition
 * stores the highlighted index and triggers a redraw. Rows are recycled through a ViewHolder kept
 * as the row view's tag, so child views are looked up only once per inflated row. Most methods
 * first offer the call to PatchProxy and run their own body only when no redirect takes it.
 */
package com.oblatia.youzijie.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.eco.model.EcoCatelogGroupDO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.youzijie.R;

import java.util.List;

public class MainLeftMenuAdapter extends BaseAdapter {
    /**
     * When this is non-null and PatchProxy.isSupport accepts a guarded call, PatchProxy runs that
     * call instead and the method body below the guard is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the caller's list by reference, not a copy, so the owner's later changes appear after
     * notifyDataSetChanged.
     */
    List<EcoCatelogGroupDO> groups;
    Context context;
    /**
     * Index of the highlighted row, starting at the first row. It is never checked against
     * getCount, so an index outside the list simply highlights no row.
     */
    int selectedPosition = 0;

    public MainLeftMenuAdapter(Context context, List<EcoCatelogGroupDO> groups) {
        this.groups = groups;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4944)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4944);
            return;
        }
        // The redraw is needed because getView reads selectedPosition only while binding rows.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4945)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4945);
        }
        // A null list reports zero rows instead of failing.
        return groups != null ? groups.size() : 0;
    }

    public EcoCatelogGroupDO getGroup(int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4946)) {
            return (EcoCatelogGroupDO) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4946);
        }
        // Unlike getCount there is no null or range check here, so a position outside the list
        // makes List.get throw IndexOutOfBoundsException.
        return groups.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes whenever groups shift in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4947)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4947);
        }
        ViewHolder holder;
        // A new row is inflated with no parent, so layout params on the row's root are not
        // applied. The holder is stored as the tag so recycled rows can skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_left,null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set a color because a recycled row may still carry the previous row's
        // color.
        if (selectedPosition == position) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.menu_red_color));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.menu_color));
        }
        // Both branches are set for the same reason: a recycled first row must not leave its
        // divider visible on another row.
        if(position==0){
            holder.dividerView.setVisibility(View.VISIBLE);
        }else {
            holder.dividerView.setVisibility(View.GONE);
        }
        EcoCatelogGroupDO ecgdo = groups.get(position);
        holder.nameView.setText(ecgdo.getName());
        // The same loading drawable is used both while the icon loads and when the load fails.
        ImageLoadParams params = new ImageLoadParams();
        params.defaultHolder = R.drawable.default_loading;
        params.failHolder = R.drawable.default_loading;
        ImageLoader.getInstance().loadImage(context,holder.iconView,ecgdo.getIcon(),params,null);

        return convertView;
    }

    /**
     * Caches the icon, name and divider views of one row, so findViewById runs only when a row is
     * inflated.
     */
    public class ViewHolder{
        public static ChangeQuickRedirect changeQuickRedirect;

        public void bindViews(View view) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4943)) {
                PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 4943);
                return;
            }
            iconView = (LoaderImageView) view.findViewById(R.id.iv_icon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            dividerView = view.findViewById(R.id.top_divid);
        }
        public LoaderImageView iconView;
        public TextView nameView;
        public View dividerView;
    }
}
