/*
 * Fills a list of exchange records. getView inflates or reuses a row, keeps its child views in a
 * ViewHolder stored as the row's tag, loads a 56 dp icon, sets the name and picks the date and
 * status labels by the record's type. getStatusText turns numeric status codes into labels.
 * bindActionButton stores a detail URL on the row container and attaches a click listener that
 * logs an analytics event and opens that URL in a web view. Most methods first offer the call to
 * the static patchRedirect and run their own body only when no patch takes it.
 */
package com.quavolix.ecoucoin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.UCoinExchangeModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.http.API;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @Description: 兑换记录列表适配器
 */
@SuppressLint("ResourceAsColor")
public class UCoinExchangeAdapter extends BaseAdapter {
    /**
     * Shared by all instances. When it is set and reports support for a method id (452 to 456
     * here), that method's arguments go to the patch and its own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Activity activity;
    /**
     * The adapter holds the caller's list reference and reads it on every getCount, getItem and
     * getView call, so changes to that list show up on the next redraw.
     */
    private List<UCoinExchangeModel> exchangeList;

    public UCoinExchangeAdapter(Activity activity, List<UCoinExchangeModel> exchangeList) {
        super();
        this.activity = activity;
        this.exchangeList = exchangeList;
    }

    /**
     * Only swaps the reference and does not notify the list view, so the caller has to call
     * notifyDataSetChanged for the new records to appear.
     */
    public void setExchangeList(List<UCoinExchangeModel> exchangeList) {
        this.exchangeList = exchangeList;
    }

    @Override
    public int getCount() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 452)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 452)).intValue();
        }
        return exchangeList.size();
    }

    @Override
    public Object getItem(int position) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 453)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 453);
        }
        return exchangeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so no per-record ids are available to the list view.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, 454)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, 454);
        }
        ViewHolder viewHolder = null;
        // Goes through getItem rather than the list directly, so a patched getItem also changes
        // what is bound here.
        UCoinExchangeModel coinExchangeModel = (UCoinExchangeModel) getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_coin_duihuan_item,parent, false);
            viewHolder.initViews(convertView);
            // The holder is kept as the row's tag, so a recycled convertView gives back its child
            // views without repeated findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //图片
        int with = DeviceUtils.dip2px(activity, 56.0F);
        // The image is requested at a square size of 56 dp converted to pixels for this device,
        // which matches the icon slot.
        ImageLoadParams params = new ImageLoadParams();
        params.resizeHeight = with;
        params.resizeWidth = with;
        ImageLoader.getInstance().loadImage(activity.getApplicationContext(),viewHolder.icon, coinExchangeModel.images, params, null);

        // 商品名称
        viewHolder.nameView.setText(coinExchangeModel.name);

        // 动作按钮
        viewHolder.useButton.setVisibility(View.GONE);
        // Both views are hidden first because rows are recycled: types 4 and 5 show tagImage, and
        // a reused row would otherwise keep it for other types.
        viewHolder.tagImage.setVisibility(View.GONE);
        switch (coinExchangeModel.type) {
            case 1:
                viewHolder.dateView.setText("申请时间：" + coinExchangeModel.time);
                // Types 1, 3 and 4 share the same status mapping and differ only in the date label
                // and, for type 4, the tag image.
                viewHolder.stateView.setText("状态：" + getStatusText(coinExchangeModel.status, coinExchangeModel.star));
                break;
            case 2:
                viewHolder.dateView.setText("激活有效期：" + coinExchangeModel.validity);
                viewHolder.stateView.setText("抵用券码：" + coinExchangeModel.coupon);
                break;
            case 3:
                viewHolder.dateView.setText("申请时间：" + coinExchangeModel.time);
                viewHolder.stateView.setText("状态：" + getStatusText(coinExchangeModel.status, coinExchangeModel.star));
                break;
            case 4:
                viewHolder.tagImage.setVisibility(View.VISIBLE);
                viewHolder.dateView.setText("中奖时间：" + coinExchangeModel.time);
                viewHolder.stateView.setText("状态：" + getStatusText(coinExchangeModel.status, coinExchangeModel.star));
                break;
            case 5:
                viewHolder.tagImage.setVisibility(View.VISIBLE);
                viewHolder.dateView.setText("开奖时间："+coinExchangeModel.time);
                // Type 5 uses its own 5001 to 5003 codes instead of getStatusText. For any other
                // code this switch sets no text on stateView.
                switch (coinExchangeModel.status) {
                    case 5001:
                        viewHolder.stateView.setText("状态：" + "未开奖");
                        break;
                    case 5002:
                        viewHolder.stateView.setText("状态："+"未中奖");
                        break;
                    case 5003:
                        viewHolder.stateView.setText("状态："+"已中奖");
                        break;
                }
                break;
            default:
                break;
        }

        bindActionButton(viewHolder, viewHolder.useButton, coinExchangeModel);

        return convertView;
    }

    /**
     * Unknown status codes fall through and return the empty string, so the row shows only the
     * label prefix.
     */
    private String getStatusText(int status, int score) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(status), new Integer(score)}, this, patchRedirect, false, 455)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(status), new Integer(score)}, this, patchRedirect, false, 455);
        }
        String text = "";
        switch (status) {
            case 5:// 未发货
                text = "未发货";
                break;
            case -1:// 申请未通过
                text = "申请未通过";
                break;
            case 0:// 申请审核中
                text = "申请审核中";
                break;
            case 1:// 申请审核通过，待发货
                text = "申请通过，待发货";
                break;
            case 2:// 已发货，待提交试用报告
                text = "已发货，待提交试用报告";
                break;
            case 3:// 已提交试用报告，待评价
                text = "已提交试用报告，待评价";
                break;
            case 4:// 试用评价
                text = "试用评价";
                // Only status 4 uses the score. For example, score 3 gives "试用评价" followed by
                // "3颗星".
                text += (score + "颗星");
                break;
            case 7:// 已退款
                text = "已退款";
                break;
            case 61:// 配货中
                text = "配货中";
                break;
            case 6:// 已发货
                text = "已发货";
                break;
        }

        return text;
    }

    private void bindActionButton(ViewHolder viewHolder, Button actionButton, final UCoinExchangeModel coinExchangeModel) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{viewHolder, actionButton, coinExchangeModel}, this, patchRedirect, false, 456)) {
            PatchProxy.accessDispatchVoid(new Object[]{viewHolder, actionButton, coinExchangeModel}, this, patchRedirect, false, 456);
            return;
        }
        String url = null;
        actionButton.setVisibility(View.GONE);
        // Type 5 takes its URL straight from the record and no detail URL is built for it.
        if (coinExchangeModel.type == 5) {
            url = coinExchangeModel.url;
            actionButton.setVisibility(View.GONE);
        } else {
            if (coinExchangeModel.type == 3) {
                viewHolder.container.setTag("3");
                // Type 3 returns before a listener is set in this call. A recycled container may
                // still hold a listener from an earlier row, and the "3" tag is what makes that
                // listener skip opening a page.
                return;
            }
            if (coinExchangeModel.type == 1 || coinExchangeModel.type == 2 || coinExchangeModel.type == 4) {
                // For example, id 12 and type 2 give the detail endpoint URL followed by
                // "?log_id=12&type=2".
                url = API.EXCHAGE_DETAIL.getUrl() + "?log_id=" + coinExchangeModel.id + "&type=" + coinExchangeModel.type;
            }
        }

        // The URL goes on the container's tag because the listener reads the tag at click time, so
        // a reused listener follows the row's latest binding.
        viewHolder.container.setTag(url);
        final String detailUrl = url;
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (patchRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 450)) {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, patchRedirect, false, 450);
                    return;
                }
                // The event is logged on every click, including for type 3 rows that open nothing.
                MobclickAgent.onEvent(activity, "ybdh-ckxq");
                String _url = (String) v.getTag();
                if(v.getTag() != null && ((String) v.getTag()).equals("3"))
                {}
                else {
                    // The tag wins over the captured detailUrl, and detailUrl is used only when
                    // the tag is null.
                    EcoWebViewActivity.enterActivity(activity, v.getTag() != null ? (String) v.getTag() : detailUrl, "", true, false, false);
                }
            }
        });
    }

    /**
     * Holds the child views of one inflated row. It is created once per new row and then reused
     * through the row's tag.
     */
    public class ViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        public View divider;
        public RelativeLayout container;
        public LoaderImageView icon;
        public TextView nameView;
        public TextView dateView;
        public TextView stateView;
        public Button useButton;
        public ImageView tagImage;

        /**
         * Expects a view inflated from layout_coin_duihuan_item, since every lookup uses ids from
         * that row layout.
         */
        public void initViews(View container) {
            if (patchRedirect != null && PatchProxy.isSupport(new Object[]{container}, this, patchRedirect, false, 451)) {
                PatchProxy.accessDispatchVoid(new Object[]{container}, this, patchRedirect, false, 451);
                return;
            }
            this.divider = container.findViewById(R.id.divider);
            this.container = (RelativeLayout) container.findViewById(R.id.rlContainer);
            this.icon = (LoaderImageView) container.findViewById(R.id.ivIcon);
            this.nameView = (TextView) container.findViewById(R.id.tvName);
            this.dateView = (TextView) container.findViewById(R.id.tvDate);
            this.stateView = (TextView) container.findViewById(R.id.tvState);
            this.useButton = (Button) container.findViewById(R.id.btnUse);
            this.tagImage = (ImageView) container.findViewById(R.id.ivTag);
        }
    }

}
