/*
 * Shows the hospitals of one city in a list and records the user's choice. The city id comes in
 * the intent, and the list is fetched through HospitalController on a background task. A tap saves
 * the hospital's name, id and city into AccountHelper, posts HospitalSetEvent and starts a user
 * sync. The screen closes when a ModuleEvent of type SET_HOSPITAL_EVENT arrives, unless it was
 * opened from a circle and the reply says the user has not joined. The static start method sets
 * the shared listener and uiConfig, so both belong to the most recently started screen.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.UserSyncManager;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.framework.biz.event.ModuleEvent;
import com.oblatia.framework.ui.listener.OnActivityListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalActivity extends PeriodBaseActivity implements
		OnClickListener {
	/**
	 * Event type matched in onEventMainThread to learn that the hospital choice has been handled.
	 */
	public static final String SET_HOSPITAL_EVENT = "SetHospitalEvent";
	/**
	 * Static, so each start call replaces it. It is notified when this screen is destroyed.
	 */
	public static OnActivityListener activityListener;
	/**
	 * Static UI options, read when the screen is built and when the save event arrives. start
	 * resets them to defaults when given null.
	 */
	public static HospitalUiConfig uiConfig = new HospitalUiConfig();

	private int cityId;
	private List<HospitalModel> hospitals;

	private PullToRefreshListView listView;
	private LoadingView loadingView;
	private HospitalAdapter adapter;

	public static void start(Context activity, int cityId) {
		start(activity, cityId, null, null);
	}

	/**
	 * 
	 * @param activity
	 * @param cityId
	 * @param config
	 *            设置选择医院后的ui做的一些配置。可为空，不影响业务逻辑。
	 * @param listener
	 *            医院选择页面的生命周期监听。可为空，只影响是否回调。
	 */
	public static void start(Context activity, int cityId,
			HospitalUiConfig config, OnActivityListener listener) {
		activityListener = listener;
		Intent intent = new Intent(activity, HospitalActivity.class);
		// The city id is stored under the same extra key that onCreate reads back, which defaults
		// to 0 when absent.
		intent.putExtra("", cityId);
		uiConfig = config != null ? config : new HospitalUiConfig();
		activity.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityListener != null)
			activityListener.onActivityDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.cityId = getIntent().getIntExtra("", 0);
		setupTitleAndList();
		loadHospitals();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void emptyHook() {
	}

	@Override
	public int getLayoutId() {

		return R.layout.layout_my_hospital;
	}

	private void setupTitleAndList() {
		// Same-city mode adds a change-city button that opens the province picker and closes this
		// list.
		if (uiConfig.isSameCity) {
			getTitleBar().setTitle(R.string.same_city_hospital).setRightButtonText(R.string.change_city)
					.setRightButtonListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							HospitalProvinceActivity.start(HospitalActivity.this);
							finish();
						}
					});
		} else {
			getTitleBar().setTitle(R.string.select_hospital);
		}
		listView = (PullToRefreshListView) findViewById(R.id.pulllistview);
		// Pull-to-refresh is off. Reloading happens by tapping the loading view, which onClick
		// routes back to loadHospitals.
		listView.setPullToRefreshEnabled(false);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setOnClickListener(this);
		ListView refreshableView = listView.getRefreshableView();
		refreshableView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						// Without a network, a tap only shows a toast and nothing is saved.
						if (NetWorkStatusUtil.isNetworkAvailable(getApplicationContext()) == false) {
							ToastUtils
									.show(getApplicationContext(),
											"");
						} else {
							// pos indexes straight into hospitals, the same list the adapter was
							// built from.
							AccountHelper
									.getInstance(getApplicationContext())
									.setHospitalName(hospitals.get(pos).name);
							AccountHelper
									.getInstance(getApplicationContext())
									.setHospitalCityId(cityId);
							AccountHelper
									.getInstance(getApplicationContext())
									.setHospitalId(hospitals.get(pos).id);
							EventBus.getDefault().post(new HospitalSetEvent());
							UserSyncManager.getInstance().sync(
									null,
									1);
						}
					}

				});

	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.loadingView) {
			loadHospitals();
		}
	}

	private void loadHospitals() {
		// The view is put into status 111101 first. It is replaced by an error status, or hidden,
		// once the result is known.
		loadingView.setStatus(this, 111101);
		if (NetWorkStatusUtil.isNetworkAvailable(getApplicationContext()) == false) {
			loadingView
					.setStatus(this,
							20200001,
							"咦？网络不见了 请检查网络连接后点击屏幕重新加载");
		} else {
			ThreadUtil.addTask(this, "",
					new ThreadUtil.ITasker() {

						@Override
						public Object onExcute() {
							// Runs on the background task; onFinish casts the returned object back
							// to the hospital list.
							return HospitalController.getInstance().getHospitals(
									HospitalActivity.this
											.getApplicationContext(), cityId);
						}

						@Override
						public void onFinish(Object result) {
							loadingView.hide();
							hospitals = (List<HospitalModel>) result;
							// A null or empty list is treated as an error. The status names the
							// missing network if the device is offline, and otherwise uses status
							// 20200001 with no message.
							if (hospitals != null && hospitals.size() > 0) {
								adapter = new HospitalAdapter(
										HospitalActivity.this, hospitals, true);
								ListView refreshableView = listView
										.getRefreshableView();
								refreshableView.setAdapter(adapter);

							} else {
								if (NetWorkStatusUtil
										.isNetworkAvailable(getApplicationContext()) == false) {
									loadingView
											.setStatus(HospitalActivity.this,
													20200001,
													"咦？网络不见了 请检查网络连接后点击屏幕重新加载");
								} else {
									loadingView
											.setStatus(HospitalActivity.this,
													20200001);
								}
							}

						}
					});
		}
	}

	/**
	 * Follows EventBus's onEventMainThread naming, so delivery runs on the main thread. Empty data
	 * closes the screen. JSON data shows its "hospital" text, if any, and closes the screen unless
	 * it came from a circle and "is_joined" is false.
	 */
	public void onEventMainThread(ModuleEvent event) {
		if (event.type.equals(SET_HOSPITAL_EVENT)) {
			try {
				String result = (String) event.data;
				if (StringUtils.isEmpty(result)) {
					finish();
				} else {
					JSONObject json = new JSONObject(result);
					String hospital = json.optString("hospital");
					boolean isJoined = json.optBoolean("is_joined");
					if (!StringUtils.isEmpty(hospital)) {
						ToastUtils.show(HospitalActivity.this,hospital);
					}
					if (!uiConfig.fromCircle || isJoined == true) {
						finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
