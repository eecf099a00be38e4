/*
 * Merges the CRModel pages of an AutoScrollViewPagerAdapter with extra CRDataModel items into one
 * endlessly looping pager sequence; each extra is keyed in a TreeMap by the slot it should take.
 * The real count is originals plus extras, and each position is reduced modulo it. findDataModel
 * decides whether a slot holds an extra, and toRealPosition maps every other slot back to an
 * original index. Extras are drawn by a BaseGalleryViewManager chosen by ad type, and originals by
 * the wrapped adapter's getItemView. After release() the manager stays null until setConfig
 * creates a new one.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.adapter.manager.AdapterGalleryManager;
import com.quavolix.crsdk.listener.OnItemClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.manager.BaseGalleryViewManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.ui.views.AutoScrollGallery;
import com.oblatia.sdk.core.LogUtils;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 画廊适配器
 */
public class ExGalleryAdapter extends PagerAdapter implements AutoScrollGallery.CycleAdapter {
    private final static String LOG_TAG = "ExGalleryAdapter-AD";

    private AutoScrollViewPagerAdapter originalAdapter;
    /**
     * Replaced by the constructor's argument, so this adapter and its caller share one map, and
     * clearData empties the caller's map as well.
     */
    private TreeMap<Integer, CRDataModel> dataModels = new TreeMap<Integer, CRDataModel>();
    private Context context;
    /**
     * 不同类型的manager
     */
    private BaseGalleryViewManager galleryManager;
    private OnItemClickListener itemClickListener;
    private int adType;
    private int galleryMode;


    public ExGalleryAdapter(Context context, AutoScrollViewPagerAdapter originalAdapter, CRRequestConfig requestConfig, TreeMap<Integer, CRDataModel> dataModels, int adType, int galleryMode) {
        this.context = context;
        this.originalAdapter = originalAdapter;
        this.dataModels = dataModels;
        this.adType = adType;
        this.galleryMode = galleryMode;

        this.galleryManager = AdapterGalleryManager.createManager(context, adType, requestConfig, this);
    }

    /**
     * 设置requestConfig
     *
     * @param requestConfig
     */
    public void setConfig(CRRequestConfig requestConfig) {

        // A manager dropped by release() is rebuilt here, taking the ad type from the config
        // rather than from the constructor's adType.
        if (galleryManager == null) {
            this.galleryManager = AdapterGalleryManager.createManager(context, requestConfig.getAdType(), requestConfig, this);

        } else {
            galleryManager.setRequestConfig(requestConfig);
        }
    }

    /**
     * <br>方法说明 销毁资源
     */
    public void release() {
        if (galleryManager != null) {
            galleryManager.release();
        }
        galleryManager = null;

    }

    public AutoScrollViewPagerAdapter getOriginalAdapter() {
        return this.originalAdapter;
    }


    @Override
    public int getCount() {
        int count = originalAdapter.getRealCount();

        int dataModelSize = dataModels.size();
        //如果两个数据都为0   则判断广告adapter的如果数量为0 那么也返回0
        if (count <= 0 && dataModelSize <= 0) {
            return count + dataModelSize;
        }

        //如果有效广告总和仅仅为1 ，则也返回1
        if ((count + dataModelSize) == 1) {
            return 1;
        }
        // Two or more items in total always loop, whatever the wrapped adapter's loopEnabled
        // setting.
        return Integer.MAX_VALUE;

    }

    public Object getItem(int position) {
        Object obj = findDataModel(getRealPosition(position));
        if (obj == null) {

            obj = originalAdapter.getItem(toRealPosition(getRealPosition(position)));
        }
        return obj;
    }

    public long getItemId(int position) {

        Object obj = findDataModel(getRealPosition(position));
        long id;
        if (obj != null) {
            //广告项以负的identityHashCode作为id
            id = 0 - System.identityHashCode(obj);
        } else {

            // Ids of original pages are their indices within the wrapped adapter.
            id = toRealPosition(getRealPosition(position));
            LogUtils.debug(LOG_TAG, "-->getItemId:" + id);
        }
        return id;
    }

    /**
     * <br>方法说明 获取对应的type
     */
    public int getItemViewType(int position) {
        Object obj = findDataModel(getRealPosition(position));

        if (obj != null) {
            return galleryManager.getItemViewType((CRDataModel) obj);
        } else {
            return originalAdapter.getItemType(toRealPosition(getRealPosition(position)));
        }


    }

    /**
     * <br>方法说明 获取类型总数
     */
    public int getViewTypeCount() {
        // Sums both sources' view types, so galleryManager must be non-null here, as it must in
        // getItemViewType.
        return originalAdapter.getViewTypeCount() + galleryManager.getViewTypeCount();
    }


    /**
     * <br>方法说明 获取原始数据与广告数据的总数
     */
    @Override
    public int getRealCount() {
        return originalAdapter.getRealCount() + dataModels.size();
    }


    /**
     * <br>方法说明 将循环位置换算为总数内的位置
     */
    @Override
    public int getRealPosition(int position) {
        int realPosition = 0;
        realPosition = getRealCount() == 0 ? 0 : (position % getRealCount());

        return realPosition;
    }


    /**
     * 设置点击实现类
     *
     * @param itemClickListener
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Slots below the original count hold an extra only if one is keyed exactly there. Beyond
     * that, keys are walked in ascending order while size counts the extras already placed before
     * the slot. A key at or past the slot claims it once originals plus those extras fill every
     * earlier slot. For example, with 3 originals and extras keyed 1 and 10 (5 slots), slot 1 is
     * the first extra, slot 3 yields null (an original), and slot 4 takes the extra keyed 10.
     */
    private Object findDataModel(int position) {
        //originAdapter的数量。
        int count = originalAdapter.getRealCount();
        if (position > (count - 1)) {
            //专题数据

            int size = 0;

            Set<Map.Entry<Integer, CRDataModel>> set = dataModels.entrySet();
            for (Map.Entry<Integer, CRDataModel> entry : set) {
                Integer key = entry.getKey();
                CRDataModel value = entry.getValue();
                //每次都算一下key是否存在于 当前聚合的有效的总数中
                if (position <= count + size - 1) {
                    if (key == position) {
                        return value;
                    }
                }
                if (key < position) {
                    size++;
                } else {
                    //key>position 排除掉originalAdapterCount后 当前专题数据的index
                    int currentIndex = position - (count + size);
                    //位置相同则返回
                    if (currentIndex == 0) {

                        return value;
                    } else if (currentIndex > 0) {
                        size++;
                    } else {//<0的情况过滤掉
                        // A negative index means the slot is still filled by an original, and
                        // later, larger keys only make it more negative.
                        break;
                    }

                }
            }


            return null;
        } else {
            //位置在originAdapter数量之内时，直接按位置查找
            CRDataModel dataModel = dataModels.get(position);
            return dataModel;
        }
    }

    /**
     * Each extra keyed before the shifted slot moves the original index down by one. With 3
     * originals and extras keyed 1 and 10, slots 0, 2 and 3 become original indices 0, 1 and 2.
     */
    private int toRealPosition(int position) {
        int realPositionDetla = 0;
        Set<Map.Entry<Integer, CRDataModel>> set = dataModels.entrySet();
        for (Map.Entry<Integer, CRDataModel> entry : set) {
            Integer key = entry.getKey();
            CRDataModel value = entry.getValue();

            if (key < realPositionDetla + position) {
                realPositionDetla++;
            }
        }
        return position - realPositionDetla;
    }

    /**
     * 当数据销毁时调用此方法，清除所有此系统下的模型
     */
    public void clearData() {
        dataModels.clear();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        int currentPosition = getRealPosition(position);
        //<########################加入广告view支持############################>
        View view = null;

        // getItemViewType receives the already reduced position here; reducing it again leaves it
        // unchanged.
        LogUtils.debug(LOG_TAG, "-->getView position:" + currentPosition + "-->type:" + getItemViewType(currentPosition));
        Object obj = findDataModel(currentPosition);
        if (obj == null) {
            //如果obj==null则代表当前位置被原始adapter填充
            //原始数据
            int realPosition = toRealPosition(currentPosition);

            LogUtils.debug(LOG_TAG, "--------->realPosition:" + realPosition + "-->mOrginalAdapter.getRealCount():" + originalAdapter.getRealCount());
            // A slot whose mapped index falls past the originals gets an empty placeholder View.
            if (realPosition < originalAdapter.getRealCount()) {
                view = getNormalItemView(currentPosition, realPosition);
            } else {
                view = new View(context);
            }
        } else {
            // No view to reuse and no parent are passed to the manager.
            view = galleryManager.getView(currentPosition, (CRDataModel) obj, null, null);
        }
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * <br>方法说明 获取正常图片的view
     */
    private View getNormalItemView(final int position, int realPosition) {
        View view = null;
        try {
            LogUtils.debug(LOG_TAG, "-->getView position convert:" + position + "-->realPosition:" + realPosition);
            view = originalAdapter.getItemView(realPosition);
            if (itemClickListener != null) {
                // This listener replaces any set by the wrapped adapter and reports the merged
                // slot rather than the original index.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // On failure the method returns null.
            e.printStackTrace();
        }
        return view;
    }


}
