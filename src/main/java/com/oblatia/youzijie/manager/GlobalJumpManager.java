/*
 * Turns a GlobalJumpModel into navigation. getJumpIntent switches on the model's type and either
 * returns an Intent for the caller to pass to startActivity, or opens the page itself and returns
 * null. Types 77, 79 and 80 build a route URI with JSON params and send it through UriActivity.
 * registerTaeRoutes supplies the executors for those two paths, and they read the params back
 * through taeParams. One shared instance comes from getInstance.
 */
package com.oblatia.youzijie.manager;

import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.message.ui.MyMsgActivity;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.special_topic.SpecialTopicActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.quavolix.ecoucoin.ui.SpecialConcertActivity;
import com.quavolix.eco.ui.TodaySaleHuodongActivity;
import com.quavolix.eco.ui.sale.SaleChannelActivity;
import com.quavolix.ecoucoin.ui.ucoin.MyUCoinActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.framework.uriprotocol.UIPath;
import com.oblatia.framework.uriprotocol.UriInterpreter;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.data.GlobalJumpModel;
import com.oblatia.youzijie.ui.main.MainActivity;
import com.oblatia.youzijie.ui.main.UriActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.oblatia.youzijie.user.ui.my.setting.SetActivity;
import com.oblatia.youzijie.utils.IGlobalJumpListener;

import org.json.JSONObject;

public class GlobalJumpManager {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static GlobalJumpManager instance;
	/**
	 * The instance is created on the first call and returned on every later one.
	 */
	public static GlobalJumpManager getInstance(){
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4711)) {
			return (GlobalJumpManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4711);
		}
		if(instance==null){
			instance=new GlobalJumpManager();
		}
		return instance;
	}
	/**
	 * The app's routes of the Taobao pages that types 77, 79 and 80 open through UriActivity: an
	 * item ({"item_id", "shop_type"}) and a Taobao page ({"url"}). The app's init registers them.
	 */
	public static void registerTaeRoutes() {
		// pathMap gives the registered key for each UIPath. The item executor reads item_id and
		// shop_type, passes the shop type's name from AliTaeUtil, and returns true so the route
		// counts as handled.
		UIInterpreter.register(UIInterpreterParam.pathMap.get(UIPath.TAE_ITEM_DETAIL), new UIInterpreter.Executor() {
			@Override
			public boolean execute(Context context, String path, String param) {
				JSONObject params = taeParams(param);
				int shopType = params.optInt("shop_type");
				AliTaeUtil.openItemDetail(context, params.optString("item_id"), shopType, 2, AliTaeUtil.getShopTypeName(shopType), "", true);
				return true;
			}
		});
		UIInterpreter.register(UIInterpreterParam.pathMap.get(UIPath.TAE_WEB), new UIInterpreter.Executor() {
			@Override
			public boolean execute(Context context, String path, String param) {
				AliTaeUtil.openUrl(context, taeParams(param).optString("url"), "");
				return true;
			}
		});
	}

	/** The JSON parameters ("params") of a route's query. */
	private static JSONObject taeParams(String query) {
		try {
			// The query is a JSON object whose params entry is itself a JSON string, so it is
			// parsed twice. A missing params entry parses as {}, and any parse error yields an
			// empty object, so optInt and optString fall back to their defaults.
			return new JSONObject(new JSONObject(query).optString(UriInterpreter.PARAMS, "{}"));
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	private String tag="GlobalJumpManager";
	/**
	 * 跳转相应页面
	 */
	public void startActivity(Context mContext,Intent intent){
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mContext, intent}, this, changeQuickRedirect, false, 4712)) {
			PatchProxy.accessDispatchVoid(new Object[]{mContext, intent}, this, changeQuickRedirect, false, 4712);
			return;
		}
		if(intent!=null){
			try {
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取跳转界面的intent
	 */
	public Intent getJumpIntent(Context mContext,GlobalJumpModel data,IGlobalJumpListener listener){
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mContext, data, listener}, this, changeQuickRedirect, false, 4713)) {
			return (Intent) PatchProxy.accessDispatch(new Object[]{mContext, data, listener}, this, changeQuickRedirect, false, 4713);
		}
		// Intents here are built on the application context. For that reason the ones made with
		// new Intent add FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity
		// outside an activity context.
		Context mApplicationContext=mContext.getApplicationContext();
		Intent intent=null;
		// A null model leads to MainActivity, clearing any activities above it in its task.
		if (data == null) {
			intent = new Intent(mApplicationContext, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			LogUtils.log(tag, "getJumpIntent TYPE:" + data.type);
			// Types 2, 62, 67, 72 and 75 start their page inside the case and leave intent null.
			// Unknown types, including the default -1, go to the /sale tab.
			switch (data.type) {
				case 1:
					intent = TopicDetailActivity.buildStartIntent(mApplicationContext, data.topic_id);
					break;
				case 2:
					CommunityBlockActivity.launchBlock(mApplicationContext, data.forum_id);
					intent = null;
					break;
				// Type 3 opens data.url through getIntentOutside, and type 4 opens it inside
				// EcoWebViewActivity. Both fall back to /sale when url is empty.
				case 3:
					intent = urlOpenOutside(mApplicationContext,data);
					break;
				case 4:
					//打开链接 url
					intent = urlOpen(mApplicationContext,data);
					break;
				case 6:
					intent = MainActivity.getJumpIntent(mApplicationContext, "/sale");
					break;
				case 16:
					intent = MainActivity.getJumpIntent(mApplicationContext, "/circles");
					break;
				case 27:
					intent = new Intent(mApplicationContext, FeedBackActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					break;
				case 40:
					intent = MyUCoinActivity.createIntent(mApplicationContext, 1);
					break;
				case 42:
					intent = new Intent(mApplicationContext, SetActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					break;
				case 48:
					// The event is logged only for jumps that came from a notification.
					if (data.bFromNotify){
						YouMentEventUtils.getInstance().onEvent(mApplicationContext,"xx", -323,"push");
					}
					intent = MyMsgActivity.createIntent(mApplicationContext);
					break;
				case 49:
					// Type 49 needs a logged-in user. A logged-out user gets LoginActivity
					// instead, with a toast only when the jump did not come from a notification.
					if (!EcoController.getInstance(mApplicationContext).isLoggedIn()){
						if (!data.bFromNotify) {
							ToastUtils.show(mApplicationContext, mApplicationContext.getResources().getString((R.string.login_if_youwant_something)));
						}
						intent = new Intent(mApplicationContext,LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}else {
						intent = MyUCoinActivity.createIntent(mApplicationContext, 2);
					}
					break;
				case 62://优币
					EcoActivityCtrl.getInstance().openYoubi(mApplicationContext);
					intent = null;
					break;
				case 63:
				case 73:
					// Types 63 and 73 open the same page, keyed by attr_id.
					intent = SpecialConcertActivity.createIntentWithExtras(mApplicationContext, data.attr_id, 0L, 0L, data.source);
					break;
				case 67:
					EcoActivityCtrl.getInstance().openSaleSign(mApplicationContext);
					intent = null;
					break;
				case 70:
					intent = SpecialTopicActivity.createIntent(mApplicationContext, data.attr_id, StringUtils.safeString(data.attr_text), "");
					break;
				case 71:
					intent = MainActivity.getJumpIntent(mApplicationContext, "/sale");
					break;
				case 72:
					EcoActivityCtrl.getInstance().openSaleHome(mApplicationContext);
					intent = null;
					break;
				case 74:
					intent = TodaySaleHuodongActivity.createIntent(mApplicationContext,data.attr_id,data.source);
					break;
				case 75://挖宝首页
					EcoActivityCtrl.getInstance().openEcoClassify(mApplicationContext);
					intent = null;
					break;
				case 77://天猫商品
					// Here attr_text holds the item id. shop_type is 2 for type 77 and 1 for type
					// 80, and the item executor in registerTaeRoutes reads it back. A JSON failure
					// leaves intent null, so nothing starts.
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("item_id",data.attr_text);
						jsonObject.put("shop_type",2);
						intent = UriActivity.createIntent(mApplicationContext, UIInterpreterParam.buildUri(UIPath.TAE_ITEM_DETAIL, jsonObject));
					} catch (Exception e) {
						intent=null;
						e.printStackTrace();
					}
					break;

				case 79://taobao h5
					try {
						JSONObject jsonObject = new JSONObject();
						// attr_text holds the page URL, which the web executor in
						// registerTaeRoutes opens.
						jsonObject.put("url", data.attr_text);
						intent = UriActivity.createIntent(mApplicationContext, UIInterpreterParam.buildUri(UIPath.TAE_WEB, jsonObject));
					} catch (Exception e) {
						intent = null;
						e.printStackTrace();
					}
					break;
				case 80://淘宝商品
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("item_id", data.attr_text);
						jsonObject.put("shop_type", 1);
						intent = UriActivity.createIntent(mApplicationContext, UIInterpreterParam.buildUri(UIPath.TAE_ITEM_DETAIL, jsonObject));
					} catch (Exception e) {
						intent = null;
						e.printStackTrace();
					}
					break;
				case 107:
					intent = null;
					// Only an attr_text equal to 1 yields an intent (the "/brand" tab). Every other
					// value, including a non-numeric one, starts the sale channel page directly
					// (createIntent starts it) and returns null.
					if (StringUtils.isEmpty(data.attr_text)) {
						SaleChannelActivity.createIntent(mApplicationContext);
					} else {
						if (StringUtils.toInt(data.attr_text) == 1) {
							intent = MainActivity.getJumpIntent(mApplicationContext, "/brand");
						} else {
							SaleChannelActivity.createIntent(mApplicationContext);
						}
					}
					break;
				default://其他类型跳到首页
					intent = MainActivity.getJumpIntent(mApplicationContext, "/sale");
					break;
			}

		}
		return intent;
	}

    /**
     * The helpers for types 4 and 3 differ only in the web intent they build. Both use the /sale
     * tab when the URL is empty.
     */
    private Intent urlOpen(Context context, GlobalJumpModel data) {
        Intent intent;
        if (!StringToolUtils.isEmpty(data.url)) {
            intent = EcoWebViewActivity.getIntent(context, data.url, "", true, false, false, true);
        } else {
            intent = MainActivity.getJumpIntent(context, "/sale");
        }
        return intent;
    }
    private Intent urlOpenOutside(Context context, GlobalJumpModel data) {
        Intent intent;
        if (!StringToolUtils.isEmpty(data.url)) {
            intent = EcoWebViewActivity.getIntentOutside(data.url);
        } else {
            intent = MainActivity.getJumpIntent(context, "/sale");
        }
        return intent;
    }

}
