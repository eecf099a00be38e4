package com.quavolix.crsdk.adapter.manager;

import android.content.Context;

import com.quavolix.crsdk.adapter.ExGalleryAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.AutoScrollViewPager;
import com.quavolix.crsdk.view.manager.BaseGalleryViewManager;
import com.quavolix.crsdk.view.manager.CommunityGalleryItemCRManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The gallery adapters with ads (ExGalleryAdapter), one per page id and pager, the gallery
 * counterpart of AdapterManager.
 */
public class AdapterGalleryManager {

    private final Context context;
    private final List<Entry> entries = new ArrayList<Entry>();

    private static class Entry {
        int crId;
        AutoScrollViewPager pager;
        ExGalleryAdapter adapter;
    }

    public AdapterGalleryManager(Context context) {
        this.context = context;
    }

    /** The gallery adapter of a page's pager, or null. */
    public ExGalleryAdapter getAdapter(int crId, AutoScrollViewPager pager) {
        for (Entry entry : entries) {
            if (entry.crId == crId && entry.pager == pager) {
                return entry.adapter;
            }
        }
        return null;
    }

    public void removeAdapter(int crId, AutoScrollViewPager pager) {
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (entry.crId == crId && entry.pager == pager) {
                entry.adapter.release();
                it.remove();
            }
        }
    }

    /** The page's galleries draw their pages again (the banner's ads changed). */
    public void refresh(int crId, List<CRModel> models) {
        for (Entry entry : entries) {
            if (entry.crId == crId) {
                entry.adapter.notifyDataSetChanged();
            }
        }
    }

    /** The cell manager of a gallery's ads (the community home gallery's). */
    public static BaseGalleryViewManager createManager(Context context, int adType, CRRequestConfig config, ExGalleryAdapter adapter) {
        return new CommunityGalleryItemCRManager(context, config, adapter);
    }
}
