/*
 * Implements IEcoEventDispatchListener so the dispatcher's callers can open screens and read user
 * data. jumpActivity maps an integer tag to an activity, a web page or an AliTaeUtil item view,
 * using action as an id or URL and url as a link. The other methods report login state, the
 * display name and a per-day sign code, or load the avatar into a view. All user data comes from
 * the injected AccountManager, and the sign code is kept in Pref under a key built from the user
 * id and today's date. Most public methods first offer their call to the Robust patch redirect and
 * run their own body only when no patch takes it.
 */
package com.oblatia.youzijie.proxy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.quavolix.eco.ui.CategoryActivity;
import com.quavolix.eco.ui.TodaySaleHuodongActivity;
import com.quavolix.eco.ui.sale.SaleChannelActivity;
import com.oblatia.ecobase.utils.ParseUtils;
import com.quavolix.ecoucoin.ui.SpecialConcertActivity;
import com.quavolix.ecoucoin.ui.TodaySaleFragmentActivity;
import com.quavolix.ecoucoin.ui.ucoin.MyUCoinActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.model.O2OUCoinModel;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.ecobase.ecotae.AliTaeUtil;
import com.oblatia.ecobase.event.IEcoEventDispatchListener;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.framework.biz.util.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.youzijie.R;
import com.oblatia.youzijie.app.PSApplication;
import com.oblatia.youzijie.common.utils.BitmapUtils;
import com.oblatia.youzijie.user.manager.AccountManager;

import java.util.Calendar;

import javax.inject.Inject;

import org.json.JSONObject;

public class EcoJumpListener implements IEcoEventDispatchListener {
	/**
	 * Robust hot-patch hook: when it is non-null and a patch supports the given method id, the
	 * method's arguments are handed to PatchProxy and the body below is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set by injection, and every user-related method dereferences it, so it must be injected
	 * before any of those methods is called.
	 */
	@Inject
	public AccountManager accountManager;

	/**
	 * Lets the injection graph build this listener so that accountManager gets filled in.
	 */
	@Inject
	public EcoJumpListener() {
	}

	@Override
	public void jumpActivity(Activity activity, int tag, String action, String fromSource, int goodType, String url, int coupon) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, new Integer(tag), action, fromSource, new Integer(goodType), url, new Integer(coupon)}, this, changeQuickRedirect, false, 4826)) {
			PatchProxy.accessDispatchVoid(new Object[]{activity, new Integer(tag), action, fromSource, new Integer(goodType), url, new Integer(coupon)}, this, changeQuickRedirect, false, 4826);
		} else {
			// Any exception from a case is caught below and printed, such as parseInt on a
			// non-numeric action, so a bad jump opens nothing instead of crashing the caller.
			try {
				switch (tag) {
					// Tags 10001 to 10003 pass action through Integer.parseInt, so action must be
					// a plain decimal id; for example "12a" throws and no screen starts.
					case 10001:
						SpecialConcertActivity.startWithBrandArea(activity, Integer.parseInt(action));
						break;
					case 10002:
						CommunityBlockActivity.launchBlock(activity, Integer.parseInt(action));
						break;
					case 10003:
						TopicDetailActivity.startByTopicId(activity, Integer.parseInt(action));
						break;
					case 10007:
						SpecialConcertActivity.startWithExtras(activity, StringUtils.toInt(action), 0L, 0L, fromSource, "");
						break;
					case 10008://淘宝跳转
						// The event is logged before the goodType branch, so it is recorded even
						// if the open call below throws.
						EventsUtils.getInstance().onEvent(activity.getApplicationContext(), "zxtm-spxq", -334, "");
						// goodType picks how the item opens: 1 and 3 build a page from url, 2
						// passes action as the item id with mode 1, and 4 or any other value uses
						// mode 2; coupon 1 picks the first page title and any other value picks
						// the second.
						if (goodType == 1) {

							AliTaeUtil.openUrl(activity, getECounsumeFullUrl(url, fromSource) + "&tab=item", coupon == 1 ? "淘宝商品" : "天猫商品");
						} else if (goodType == 2) {
							AliTaeUtil.openItemDetail(activity, action, coupon, 1, AliTaeUtil.getShopTypeName(coupon), fromSource, true);
						} else if (goodType == 3) {
							// Same URL and title as goodType 1, but the page is shown in
							// EcoWebViewActivity, started from the application context.
							String fullUrl = getECounsumeFullUrl(url, fromSource) + "&tab=item";
							String pageTitle = coupon == 1 ? "淘宝商品" : "天猫商品";
							EcoWebViewActivity.enterActivity(PSApplication.getAppContext(), fullUrl, pageTitle, false, true, true,true);
						} else if (goodType == 4) {
							AliTaeUtil.openItemDetail(activity, action, coupon, 2, AliTaeUtil.getShopTypeName(coupon), fromSource, true);
						} else {
							AliTaeUtil.openItemDetail(activity, action, coupon, 2, AliTaeUtil.getShopTypeName(coupon), fromSource, true);
						}
						break;
					case 10011:
						// Tags 10011 to 10013 and 20003 open action as a URL in EcoWebViewActivity
						// with a fixed title and the same three false flags.
						EcoWebViewActivity.enterActivity(activity, action, "0元抽奖", false, false, false);
						break;
					case 10012:
						EcoWebViewActivity.enterActivity(activity, action, "投注", false, false, false);
						break;
					case 10013://大转盘进入的界面
						EcoWebViewActivity.enterActivity(activity, action, "大转盘", false, false, false);
						break;
					case 10015:
						AliTaeUtil.openMyCart(activity, null);
						break;
					case 10017:
						TodaySaleFragmentActivity.startFromComeFrom(activity);
						break;
					case 10018:
						// Unlike the other web cases, this one uses an empty title and sets the
						// first and third flags to true.
						EcoWebViewActivity.enterActivity(activity, action, "", true, false, true);
						break;
					case 10019:
						EcoWebViewActivity.enterActivityOutside(activity, action);
						break;
					case 20001:
						// Tags 20001 and 20002 convert action with StringUtils.toInt instead of
						// parseInt, and both pass fromSource on.
						TodaySaleHuodongActivity.start(activity, StringUtils.toInt(action), fromSource);
						break;
					case 20002:
						CategoryActivity.start(activity.getApplicationContext(), StringUtils.toInt(action), fromSource);
						break;
					//去专题
					case 20003:
						EcoWebViewActivity.enterActivity(activity, action, "专题", false, false, false);
						break;
					//根据uri跳转到相应的界面
					case 20005:
						// The nested catch keeps a URI parse or routing failure inside this case;
						// the URI comes from url here, not from action.
						try {
							UIInterpreter interpreter = new UIInterpreter(activity);
							interpreter.action(Uri.parse(url));
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 20006:
						try {
							UIInterpreter interpreter = new UIInterpreter(activity);
							// The decoded params are read as JSON; a null result turns the jump
							// into a no-op.
							String respone = ParseUtils.getDecodedParams(interpreter, url);
							if (respone != null) {
								JSONObject json = new JSONObject(respone);
								String type = StringUtils.getJsonString(json, "type");
								// Type "1" routes the URI only when the brand_special_switch
								// preference is true, and it defaults to false; any other type
								// goes to SaleChannelActivity.createIntent.
								if ("1".equals(type)) {
									boolean switchT = Pref.getBoolean(activity,"brand_special_switch",false);
									if (switchT){
										interpreter.action(Uri.parse(url));
									}
								}else{
									SaleChannelActivity.createIntent(activity);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public O2OUCoinModel getO2OUCoinModelFromCache(Context context){
		return null;

	}

	@Override
	public O2OUCoinModel getO2OUCoinModelFromNetSaveInCache(Context context){
		return null;
	}

	@Override
	public String getUserName(Context context) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4828)) {
			return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4828);
		} else {
			// Uses the nickname if it is non-empty, else the screen name if that is non-empty,
			// else the nickname again; for example an empty nickname with screen name "Ann" gives
			// "Ann", and if both are empty the empty nickname is returned.
			return !TextUtils.isEmpty(accountManager.getUser().getNickname()) ? accountManager.getUser().getNickname() : (!TextUtils.isEmpty(accountManager.getUser().getScreenName()) ? accountManager.getUser().getScreenName() : accountManager.getUser().getNickname());
		}
	}

	@Override
	public int getPhoneSignStatusCode(Context context) {
		return 0;
	}

	@Override
	public int getUserSignStatusCode(Context context) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4829)) {
			return (Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4829);
		} else {
			// The key embeds today's formatted date, so a code saved by setUserSignStatusCode is
			// read back only while formatDate returns the same string; otherwise the default 0 is
			// returned.
			return Pref.getInt(accountManager.getUser().getUserId() + "isUserSign" + CalendarUtil.formatDate(Calendar.getInstance()), context, 0);
		}
	}

	@Override
	public boolean checkLogin(Activity activity, String tips) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, tips}, this, changeQuickRedirect, false, 4830)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{activity, tips}, this, changeQuickRedirect, false, 4830);
		} else {
			// Only the account's login state decides the result; activity and tips are not used.
			return accountManager.isLogin();
		}
	}

	@Override
	public void toUCoinDetailActivity(Activity activity, int from) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, new Integer(from)}, this, changeQuickRedirect, false, 4831)) {
			PatchProxy.accessDispatchVoid(new Object[]{activity, new Integer(from)}, this, changeQuickRedirect, false, 4831);
		} else {
			// from is not passed on, so the UCoin screen always launches with 0.
			MyUCoinActivity.launch(activity, 0);
		}
	}

	@Override
	public void handleLuckBagView(final Activity activity, View bigLuckBag) {

	}

	@Override
	public int getLuckyValue() {

		return 0;
	}

	@Override
	public Object getUCoinSignInInfo(Context context) {
		return null;
	}

	@Override
	public void setUserSignStatusCode(Context context, int signCode) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, new Integer(signCode)}, this, changeQuickRedirect, false, 4832)) {
			PatchProxy.accessDispatchVoid(new Object[]{context, new Integer(signCode)}, this, changeQuickRedirect, false, 4832);
		} else {
			// Writes under the same user-and-date key that getUserSignStatusCode reads, so both
			// methods must keep building it in the same way.
			Pref.saveInt(accountManager.getUser().getUserId() + "isUserSign" + CalendarUtil.formatDate(Calendar.getInstance()), signCode, context);
		}
	}

	@Override
	public boolean isUserChanged(Context context) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4833)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4833);
		} else {
			return accountManager.isUserChanged();
		}
	}

	@Override
	public void showUserPhoto(final Activity context, final RoundedImageView imageView) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, imageView}, this, changeQuickRedirect, false, 4827)) {
			PatchProxy.accessDispatchVoid(new Object[]{context, imageView}, this, changeQuickRedirect, false, 4827);
		} else {
			ImageLoadParams imageLoadParams = new ImageLoadParams();
			// 56 dp converted to pixels sets the decode size, while the thumbnail URL is built
			// with 360, 360 and 70; for example, at density 3.0 the bitmap is resized to 168x168
			// px.
			int avatarSize = DeviceUtils.dip2px(context, 56.0F);
			imageLoadParams.resizeWidth = avatarSize;
			imageLoadParams.resizeHeight = avatarSize;
			String photoUrl;
			Log.d("Avatar", "avatar:" + accountManager.getUserAvatar());
			String mCurAvatar = accountManager.getUserAvatar();
			// With no avatar on the account, the code falls back to a locally stored path, which
			// may also be empty and is handled below.
			if (StringUtils.isNull(mCurAvatar)) {
				photoUrl = FileStoreProxy.getValue("user_avatar_local_path");
			} else {
				String photoName = ImageUploaderUtil.getImageUrl(mCurAvatar);
				// Appending the current time as a query gives each call a distinct URL string, in
				// the form name?<millis>.
				photoUrl = BitmapUtils.getThumbUrl(photoName + "?" + System.currentTimeMillis(), 360, 360, 70);
			}
			if (StringUtils.isNull(photoUrl)) {
				// The placeholder drawable is used when neither a remote nor a local path exists.
				imageView.setBackgroundResource(R.drawable.apk_mine_photo);
			} else {
				ImageLoader.getInstance().loadImage(context, photoUrl, imageLoadParams,
						new AbstractImageLoader.onCallBack() {

							@Override
							public void onSuccess(ImageView carrier, Bitmap bitmap,
												  String url, Object... ext) {
								// This runs inside the anonymous callback, so "this" is the
								// callback, while changeQuickRedirect is still the outer class's
								// static field.
								if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{carrier, bitmap, url, ext}, this, changeQuickRedirect, false, 4824)) {
									PatchProxy.accessDispatchVoid(new Object[]{carrier, bitmap, url, ext}, this, changeQuickRedirect, false, 4824);
								} else {
									// Round styling is applied only once a bitmap arrives, and
									// then the bitmap replaces whatever was shown.
									imageView.setCornerRadius(10.0F);
									imageView.setOval(true);
									imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
									imageView.setImageBitmap(bitmap);
								}
							}

							@Override
							public void onProgress(int progress, int total) {
							}

							@Override
							public void onExtend(Object... objects) {
							}

							@Override
							public void onFail(String url, Object... ext) {
								if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{url, ext}, this, changeQuickRedirect, false, 4825)) {
									PatchProxy.accessDispatchVoid(new Object[]{url, ext}, this, changeQuickRedirect, false, 4825);
								} else {
									// On failure the placeholder is set as the background, and the
									// image drawable is left as it was.
									imageView.setBackgroundResource(R.drawable.apk_mine_photo);
								}
							}
						});
			}
		}
	}

	//链接中没有source时添加相应的source
	private String getECounsumeFullUrl(String url, String fromSource) {
		// Any occurrence of "source" in url counts as present and leaves it unchanged; otherwise
		// source is appended with & if a query already exists, else with ?, so "x.htm?id=5" with
		// "home" becomes "x.htm?id=5&source=home", and callers then add "&tab=item".
		if (!url.contains("source")) {
			if (url.contains("?")) {
				url = url + "&source=" + fromSource;
			} else {
				url = url + "?source=" + fromSource;
			}

		}
		return url;
	}
}
