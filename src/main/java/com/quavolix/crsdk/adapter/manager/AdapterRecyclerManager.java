/*
 * Keeps one FeedsRecyclerAdapter per page id, source id and RecyclerView, following the same
 * reuse-or-create pattern as the ListView manager. obtainAdapter wraps the caller's
 * RecyclerView.Adapter together with a TreeMap of ad data and records both in a
 * RecyclerAdapterModel. updatePosition finds a record from a config and drops the ads at one
 * position. releaseAdapter clears, releases and removes a record. createViewManager maps a page id
 * to a view manager.
 */
package com.quavolix.crsdk.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.adapter.model.RecyclerAdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.manager.BaseRecyclerViewManager;
import com.quavolix.crsdk.view.manager.PregnancyHomeItemCRManager;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class AdapterRecyclerManager {

	protected Context context;
	private List<RecyclerAdapterModel> adapterModels = new ArrayList<RecyclerAdapterModel>();;

	public AdapterRecyclerManager(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Within this method CR_ID is the int parameter, not the enum, and it is what is stored as the
	 * record's id.
	 */
	public FeedsRecyclerAdapter obtainAdapter(CRRequestConfig config, int CR_ID, int group_id, int sourceId,
			RecyclerView recyclerView, RecyclerView.Adapter adapter, boolean isReset) {
		// A reused record must match all three keys; the same view with another sourceId gets its
		// own adapter.
		RecyclerAdapterModel model = findModel(CR_ID, sourceId, recyclerView);
		FeedsRecyclerAdapter mRecyclerAdapter = null;
		if (model == null) {
			TreeMap<Integer, CRDataModel> mAdData = new TreeMap<Integer, CRDataModel>();
			// A missing position id gives 0; the value is passed to the adapter and also kept on
			// the model.
			int positionSize = config.getPositionId() != null ? config.getPositionId().value() : 0;
			mRecyclerAdapter = new FeedsRecyclerAdapter(context, adapter, mAdData, config, CR_ID, positionSize,
					group_id);
			RecyclerAdapterModel adapterModel = new RecyclerAdapterModel();
			adapterModel.setAdapter(mRecyclerAdapter);
			adapterModel.setAdData(mAdData);
			adapterModel.setRecyclerView(recyclerView);
			adapterModel.setSourceId(sourceId);
			adapterModel.setCrId(CR_ID);
			adapterModel.setPositionSize(positionSize);
			adapterModels.add(adapterModel);
		} else {
			// Without isReset the existing adapter keeps its ads and old config, and the adapter
			// argument passed in this call is not used.
			if (isReset) {
				model.getAdData().clear();
				model.getAdapter().clearAds();
				model.getAdapter().updateConfig(config);
			}
			mRecyclerAdapter = model.getAdapter();
		}
		return mRecyclerAdapter;
	}

	/**
	 * The recycler key must be an Integer: another type throws ClassCastException and null throws
	 * NullPointerException on unboxing. When no record matches, nothing happens.
	 */
	public void updatePosition(CRRequestConfig config, int position) {
		RecyclerAdapterModel model = findModel(config.getPageId(),
				(Integer) config.getRecyclerKey(),  config.getRecyclerView());
		if (model != null) {
			model.setPosition(position);
			// The position is stored on the model before the adapter removes the ads there.
			model.getAdapter().removeAdsAt(position);
		}
	}

	/**
	 * Matches on id and view only, ignoring sourceId, so when one view holds records for several
	 * source ids each call releases just one of them. The result is always null.
	 */
	public Object releaseAdapter(int biz_id, RecyclerView recyclerView) {
		try {
			Iterator<RecyclerAdapterModel> iteratorAdapter = adapterModels.iterator();
			for (; iteratorAdapter.hasNext();) {
				RecyclerAdapterModel adapterModel = iteratorAdapter.next();
				if (adapterModel.getCrId() == biz_id && recyclerView == adapterModel.getRecyclerView()) {
					adapterModel.getAdapter().clearAds();
					adapterModel.getAdapter().release();
					iteratorAdapter.remove();
					// only the first matching model is released
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the first record matching all three keys, or null when none matches or the loop
	 * throws.
	 */
	public RecyclerAdapterModel findModel(int CR_ID, int sourceID, RecyclerView recyclerView) {
		try {
			Iterator<RecyclerAdapterModel> iteratorAdapter = adapterModels.iterator();
			for (; iteratorAdapter.hasNext();) {
				RecyclerAdapterModel adapterModel = iteratorAdapter.next();
				if (adapterModel.getCrId() == CR_ID && recyclerView == adapterModel.getRecyclerView() && sourceID == adapterModel.getSourceId()) {
					return adapterModel;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only PREGNANCY_HOME is mapped here; any other id returns null.
	 */
	public static BaseRecyclerViewManager createViewManager(Context context, int crId, CRRequestConfig config,
			FeedsRecyclerAdapter adapter) {
		BaseRecyclerViewManager viewManager = null;
		if (crId == CR_ID.PREGNANCY_HOME.value()) {
			viewManager = new PregnancyHomeItemCRManager(context, config, adapter);
		}
		return viewManager;
	}
}
