/*
 * Keeps one ad-merging FeedsAdapter per pair of page id and ListView, so repeated requests for the
 * same list reuse its adapter and ad data. Each AdapterModel record binds an adapter, the TreeMap
 * of ad data it was built with, the ListView and the page id. obtainAdapter looks up a record
 * through findModel and either reuses it or builds and stores a new one. releaseAdapter clears,
 * releases and drops matching records. createViewManager is separate and static: it picks the view
 * manager class for a page id.
 */
package com.quavolix.crsdk.adapter.manager;

import android.content.Context;
import android.widget.ListView;

import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.manager.BaseViewManager;
import com.quavolix.crsdk.view.manager.CommunityHomeItemCRManager;
import com.quavolix.crsdk.view.manager.HomeItemCRManager;
import com.quavolix.crsdk.view.manager.SearchResultCRManager;
import com.quavolix.crsdk.view.manager.SearchWordsCRManager;
import com.quavolix.crsdk.view.manager.TodayTipsItemCRManager;
import com.quavolix.crsdk.view.manager.TopicDetailItemCRManager;
import com.quavolix.crsdk.view.manager.TopicItemCRManager;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class AdapterManager {

	private static final String TAG = "AdapterManager";

	protected Context context;
	/**
	 * Searched linearly in insertion order; a record's key is its page id plus the identity of its
	 * ListView.
	 */
	private List<AdapterModel> adapterModels = new ArrayList<AdapterModel>();;

	public AdapterManager(Context context) {
		super();
		this.context = context;
	}

	/**
	 * With isReset false, an existing adapter is returned as is and the new config is not applied
	 * to it.
	 */
	public FeedsAdapter obtainAdapter(CRRequestConfig config, boolean isReset) {
		ListView listView = config.getListView();
		AdapterModel model = findModel(config, listView);
		FeedsAdapter adapter = null;
		if (model == null) {
			// This map is handed to the adapter and also stored in the model, which is how the
			// reset branch below reaches it to clear it.
			TreeMap<Integer, CRDataModel> mAdData = new TreeMap<Integer, CRDataModel>();
			// A missing position id gives 0; otherwise the enum's value() is used.
			int positionSize = config.getPositionId() != null ? config.getPositionId().value() : 0;
			adapter = new FeedsAdapter(context, config.getOriginalAdapter(), mAdData, config, config.getPageId(), positionSize, config.getForumId());
			AdapterModel adapterModel = new AdapterModel();
			adapterModel.setAdapter(adapter);
			adapterModel.setAdData(mAdData);
			adapterModel.setListView(listView);
			adapterModel.setCrId(config.getPageId());
			adapterModels.add(adapterModel);
		} else {
			// Reset empties the ad map and the adapter first, then applies the new config, so the
			// reused adapter starts from no ads.
			if (isReset) {
				model.getAdData().clear();
				model.getAdapter().clear();
				model.getAdapter().updateConfig(config);
			}
			adapter = model.getAdapter();
		}
		return adapter;
	}

	/**
	 * Unlike findModel, this keeps looping after a match, so every record for the id and view is
	 * released. The result is always null, and an exception is printed and swallowed, which can
	 * leave later matches in place.
	 */
	public Object releaseAdapter(int cr_id, ListView listView) {
		try {
			Iterator<AdapterModel> iteratorAdapter = adapterModels.iterator();
			for (; iteratorAdapter.hasNext();) {
				AdapterModel adapterModel = iteratorAdapter.next();
				// The ListView is compared by reference, so the same id on another ListView
				// instance is a separate record and is left alone.
				if (adapterModel.getCrId() == cr_id && listView == adapterModel.getListView()) {
					adapterModel.getAdapter().clear();
					adapterModel.getAdapter().release();
					// Removing through the iterator is what allows deleting while looping over the
					// list.
					iteratorAdapter.remove();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the first record whose id equals config.getPageId() and whose ListView is the given
	 * instance, or null when none matches or the loop throws.
	 */
	public AdapterModel findModel(CRRequestConfig config, ListView listView) {
		try {
			Iterator<AdapterModel> iteratorAdapter = adapterModels.iterator();
			for (; iteratorAdapter.hasNext();) {
				AdapterModel adapterModel = iteratorAdapter.next();
				if (adapterModel.getCrId() == config.getPageId() && listView == adapterModel.getListView()) {
					return adapterModel;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Ids outside these seven branches yield null, so callers must handle a missing manager.
	 */
	public static BaseViewManager createViewManager(Context context, int cr_id, CRRequestConfig config, FeedsAdapter adapter) {
		BaseViewManager viewManager = null;
		if (cr_id == CR_ID.HOME.value()) {
			viewManager = new HomeItemCRManager(context, config, adapter);
		} else if (cr_id == CR_ID.COMUNITY_HOME.value()) {
			viewManager = new CommunityHomeItemCRManager(context, config, adapter);
		} else if (cr_id == CR_ID.BLOCK_HOME.value()) {
			viewManager = new TopicItemCRManager(context, config, adapter);
		} else if (cr_id == CR_ID.TOPIC_DETAIL.value()) {
			viewManager = new TopicDetailItemCRManager(context, config, adapter);
		} else if (cr_id == CR_ID.SEARCH.value()) {
			viewManager = new SearchWordsCRManager(context, config, adapter);
		} else if (cr_id == CR_ID.SEARCH_RESULTS.value()) {
			viewManager = new SearchResultCRManager(context, config, adapter);
		} else if (cr_id == CR_ID.TODAY_TIPS.value()) {
			viewManager = new TodayTipsItemCRManager(context, config, adapter);
		}
		return viewManager;
	}
}
