/*
 * Runs a share flow from a serialized WebViewDO passed in the launching Intent. onCreate reads
 * that data, makes a click on the parent view close the activity, then builds a BaseShareInfo and
 * picks a path from the numeric type code: 0 shows a channel-picker dialog, and 1 to 6 share
 * straight to one channel. A shared ShareResultCallback posts WebViewEvents on EventBus and closes
 * the activity; it is registered on the returned controller and unregistered in onDestroy.
 * Activity results are forwarded to SocialService.
 */
package com.oblatia.framework.share.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.oblatia.framework.biz.ui.VelmefenActivity;
import com.oblatia.framework.biz.ui.webview.WebViewDO;
import com.oblatia.framework.biz.ui.webview.WebViewEvent;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareItemController;
import com.oblatia.framework.share.controller.ShareListController;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class TranscultShareActivity extends VelmefenActivity {
	private WebViewDO shareData;
	private static final String SHARE_DATA_KEY = "share_data";
	private ShareItemController shareItemController = null;
	private ShareResultCallback resultCallback;

	@Override
	protected void onCreate(Bundle arg0) {
		// 标题栏设置为不显示
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		// 弹窗动画样式
		if (Build.VERSION.SDK_INT > 4)
			overridePendingTransition(R.anim.activity_animation_none,
					R.anim.activity_animation_none);
		// startShare reads shareData, so loading must come first.
		loadShareData();
		setParentClickToFinish();
		startShare();
	}

	@Override
	public void finish() {
		super.finish();
		// 弹窗动画样式
		if (Build.VERSION.SDK_INT > 4)
			overridePendingTransition(R.anim.activity_animation_none,
					R.anim.activity_animation_none);
	}

	/**
	 * 读取传递过来的数据
	 */
	private void loadShareData() {
		Intent intent = getIntent();
		// Null when the extra is absent; startShare then finishes at once.
		shareData = (WebViewDO) intent.getSerializableExtra(SHARE_DATA_KEY);
	}

	private void setParentClickToFinish() {
		getParentView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 根据传递过来的数据进行分享
	 */
	private void startShare() {

		try {
			// Inside the try, so an exception here also ends in finish().
			titleBarCommon.setVisibility(View.GONE);

			if (null == shareData) {
				finish();
				return;
			}
			BaseShareInfo shareInfo = new BaseShareInfo();
			shareInfo.setContent(shareData.getContent());
			shareInfo.setTitle(shareData.getTitle());
			shareInfo.setFrom(getResources().getString(R.string.app_name));
			shareInfo.setTopTitle("");

			ShareImage shareImage = new ShareImage();
			shareImage.setImageUrl(shareData.getImage_url());
			shareInfo.setUrl(shareData.getUrl());
			shareInfo.setCurrentUrl(shareData.getCurrentWebViewUrl());
			shareInfo.setShareMediaInfo(shareImage);
			ShareListController.configureShareInfo(this, shareInfo);

			SocialService.getInstance().prepare(this);
			String strShareCode = shareData.getType();
			// Codes outside 0 to 6 match no case below, so nothing is shared and the activity
			// stays open until tapped or clicked.
			int shareCode = StringUtils.toInt(strShareCode);
			resultCallback = new ShareResultCallback() {
				@Override
				public void onSuccess(ShareType shareType) {

					// Success reports the channel through shareTypeToCode; for example, WX_CIRCLES
					// gives 3 and the payload {"type":3,"success":1}.
					int type = shareTypeToCode(shareType);
					EventBus.getDefault()
							.post(new WebViewEvent(14,
									"share/do",
									buildShareEventJson(type, true), ""));
					// 分享成功URI回调
					EventBus.getDefault().post(
							new WebViewEvent(
									101,
									shareData.getUrl(), ""));
					finish();
				}

				@Override
				public void onStart(ShareType type) {
				}

				@Override
				public void onFailed(ShareType type, int resultCode, String msg) {
					EventBus.getDefault()
							.post(new WebViewEvent(
									14,
									"share/do",
									buildShareEventJson(type.getShareType(),
											false), ""));
					finish();
				}

				@Override
				public void onCancel(ShareType type) {
					// Cancel only closes the activity and posts no event.
					finish();
				}

				// Maps channels to the same numbers used by the dispatch switch, plus 7 for
				// COPY_URL; any other type gives 0.
				public int shareTypeToCode(ShareType shareType) {
					int type = 0;
					switch (shareType) {
					case SINA:
						type = 1;
						break;
					case WX_FRIENDS:
						type = 2;
						break;
					case WX_CIRCLES:
						type = 3;
						break;
					case QQ_ZONE:
						type = 4;
						break;
					case QQ_FRIENDS:
						type = 5;
						break;
					case SMS:
						type = 6;
						break;
					case COPY_URL:
						type = 7;
						break;
					default:
						break;

					}
					return type;
				}
			};
			switch (shareCode) {
			// In the dialog path shareItemController stays null, so the callback is handed to the
			// builder instead of registerCallback.
			case 0: {
				ShareWithCopyUrlListDialog dialog = ShareWithCopyUrlListDialog.newBuilder().setShareInfo(shareInfo)
						.setActivity(this).setShareResultCallback(resultCallback).build();
				// Both the cancel and finish listeners close the activity, so it does not stay
				// open behind a dismissed dialog.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				dialog.setOnActivityFinishListener(new ShareListDialog.OnActivityFinishListener() {

					@Override
					public void onActivityFinish() {
						finish();
					}
				});
				SocialService.getInstance().showShareDialog(dialog);
				break;
			}
			case 1:
				shareItemController = SocialService.getInstance().doShare(this,
						ShareType.SINA, shareInfo);
				break;
			case 2: {
				// Without WeChat the user sees a toast and the activity closes with no controller
				// or callback.
				if (!SocialService.getInstance().isWechatInstalled(getApplicationContext())) {
					ToastUtils.show(getApplicationContext(), "未安装微信");
					finish();
					break;
				} else {
					shareItemController = SocialService.getInstance().doShare(this,
							ShareType.WX_FRIENDS, shareInfo);
					break;
				}
			}
			case 3: {
				if (!SocialService.getInstance().isWechatInstalled(getApplicationContext())) {
					ToastUtils.show(getApplicationContext(), "未安装微信");
					finish();
					break;
				} else {
					shareItemController = SocialService.getInstance().doShare(this,
							ShareType.WX_CIRCLES, shareInfo);
					break;
				}
			}
			case 4:
				shareItemController = SocialService.getInstance().doShare(this,
						ShareType.QQ_ZONE, shareInfo);
				break;
			case 5:
				shareItemController = SocialService.getInstance().doShare(this,
						ShareType.QQ_FRIENDS, shareInfo);
				break;
			case 6:
				shareItemController = SocialService.getInstance().doShare(this, ShareType.SMS,
						shareInfo);
				break;
			}
			// Registration happens only after doShare returns a controller; the wechat-missing and
			// unmatched-code paths skip it.
			if (null != shareItemController) {
				shareItemController.registerCallback(resultCallback);
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity rather than a child view closes it; the event is
		// still passed on to super.
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (null != shareItemController) {
				// Uses the same callback instance that was registered; errors here are only
				// logged, since the activity is already being destroyed.
				shareItemController.unregisterCallback(resultCallback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private String buildShareEventJson(int shareType, boolean success) {
		// Stays empty if building the JSON throws, so listeners then get an empty payload.
		String eventJson = "";
		try {
			JSONObject json = new JSONObject();
			json.put("type", shareType);
			json.put("success", success ? 1 : 0);
			eventJson = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eventJson;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results from activities started by the share channels so SocialService can
		// complete them.
		SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
