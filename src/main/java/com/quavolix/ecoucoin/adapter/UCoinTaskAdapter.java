/*
 * Supplies list rows for a list of task models: each row shows the task's icon, name, award, a
 * "done/total" progress text and a divider that is hidden on the last row. Rows are recycled
 * through a ViewHolder kept in the row view's tag. The holder also records the task it currently
 * shows, so an icon that finishes loading after the row was rebound to another task is not
 * applied. The caller's list is kept by reference, so its current contents decide the row count
 * and what each row shows.
 */
package com.quavolix.ecoucoin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.UCoinTaskModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.framework.biz.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class UCoinTaskAdapter extends BaseAdapter {
    /**
     * When a hot-fix patch is loaded and PatchProxy reports support for a method's index, that
     * call goes to the patch and the method's own body is skipped; while this is null every method
     * runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity activity;
    /**
     * getCount, getItem and the last-row check in getView all read this list, so its size at
     * getView time decides which row counts as last; a null list makes getCount throw.
     */
    private List<UCoinTaskModel> tasks;

    public UCoinTaskAdapter(Activity activity, List<UCoinTaskModel> tasks) {
        this.activity = activity;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 481)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 481)).intValue();
        }
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 482)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 482);
        }
        // A position outside 0..size-1 throws IndexOutOfBoundsException.
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 483)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 483);
        }
        // Goes through getItem rather than the list, so a patched getItem also changes the task
        // this row shows.
        final UCoinTaskModel task = (UCoinTaskModel) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The parent is passed so the row gets layout params from it, but attachToRoot is
            // false because the list view adds the row itself.
            convertView = ViewFactory.getInstance(activity).getLayoutInflater(activity).inflate(R.layout.cp_lvitem_ucoin, parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LoaderImageView image = holder.icon;
        // Recorded before the load starts so the callback can check that this row still shows this
        // task.
        holder.boundTask = task;
        final ViewHolder rowHolder = holder;
        // The icon is reset on every bind so a recycled row does not keep the previous task's icon
        // while the new one loads.
        image.setScaleType(ImageView.ScaleType.CENTER);
        // 设置默认值
        image.setImageResource(R.drawable.apk_coin_nothing);
        ImageLoadParams params = new ImageLoadParams();
        params.defaultHolder = R.drawable.apk_coin_nothing;
        params.failHolder = R.drawable.apk_coin_nothing;
        // Both dimensions are set to the pixel size of 40 dp on this device.
        params.resizeWidth = params.resizeHeight = DeviceUtils.dip2px(activity, 40.0F);
        // The callback can arrive after getView has returned and the row has been reused; only
        // onSuccess acts, so a failed load leaves the placeholder in place.
        ImageLoader.getInstance().loadImage(activity, task.icon, params, new AbstractImageLoader.onCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(int progressDone, int total) {
            }

            @Override
            public void onFail(String url, Object... extend) {
            }

            @Override
            public void onExtend(Object... extend) {
            }

            @Override
            public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... extend) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{iv, bitmap, url, extend}, this, changeQuickRedirect, false, 479)) {
                    PatchProxy.accessDispatchVoid(new Object[]{iv, bitmap, url, extend}, this, changeQuickRedirect, false, 479);
                    return;
                }
                // A null bitmap leaves the placeholder showing. A row reused for another task keeps its own icon.
                if (bitmap != null && rowHolder.boundTask == task) {
                    image.setImageBitmap(bitmap);
                }
            }
        });

        // Concatenating with an empty string turns any value into text, so a null name shows as
        // the word null and a number is never taken as a resource id by setText.
        holder.taskName.setText("" + task.name);
        holder.reward.setText("" + task.award);
        // For example, 3 completions out of 5 gives "3/5".
        String total = task.total_completion + "/" + task.total_times;
        holder.progress.setText(total);
        // With 4 tasks, position 3 hides the divider; every other row sets it visible again
        // because a recycled row may have been the last one before.
        if (position == getCount() - 1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * An inner class, so each holder is tied to an adapter instance.
     */
    public class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LoaderImageView icon;
        public TextView taskName;
        public TextView reward;
        public TextView progress;
        public RelativeLayout container;
        public View divider;
        /**
         * Compared by reference in the icon callback; a rebind replaces it, and that makes a
         * pending load for the old task skip the image.
         */
        public UCoinTaskModel boundTask;

        /**
         * Must run once on a freshly inflated row before any field is read; any id missing from
         * the inflated layout leaves that field null.
         */
        public void bindViews(View view) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 480)) {
                PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 480);
                return;
            }
            container = (RelativeLayout) view.findViewById(R.id.rlContainer);
            icon = (LoaderImageView) view.findViewById(R.id.cp_lvitem_ucoin_iv_tsk);
            taskName = (TextView) view.findViewById(R.id.cp_lvitem_ucoin_tv_tskname);
            reward = (TextView) view.findViewById(R.id.cp_lvitem_ucoin_tv_reward);
            progress = (TextView) view.findViewById(R.id.cp_lvitem_ucoin_tv_progress);
            divider = view.findViewById(R.id.cp_lvitem_ucoin_iv_divider);
        }
    }

}
