/*
 * Supplies VelmefenProtocol objects that carry device, app and user fields for ad requests. The
 * context-free getProtocol variant builds one protocol lazily from a CRGlobalConfig and adds
 * device details in buildParams each time parameters are built. The Context-only constructor and
 * getProtocol() instead return the app's own business protocol through SeeyouManager.
 * createProtocol returns the protocol it is given.
 */
package com.quavolix.crsdk.http;

import android.content.Context;
import android.os.Build;

import com.oblatia.app.common.imanager.SeeyouManager;
import com.velmefen.supportlib.BeanManager;
import com.quavolix.crsdk.model.CRGlobalConfig;
import com.oblatia.framework.biz.http.VelmefenProtocol;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.volley.HttpContext;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

/**
 * Lazily builds one VelmefenProtocol per helper instance, then refreshes its token on every call.
 */
public class HttpProtocolHelper {

	/**
	 * Volatile so the double-checked creation below publishes a fully set-up protocol to other
	 * threads.
	 */
	volatile VelmefenProtocol protocol;

	private Context context;

	public HttpProtocolHelper() {
	}

	/**
	 * A helper for the app's own requests ({@link #getProtocol()}).
	 */
	public HttpProtocolHelper(Context context) {
		this.context = context;
	}

	/**
	 * The app's business headers for a request made as the current user.
	 */
	public VelmefenProtocol getProtocol() {
		return new SeeyouManager(context).getHttpBizProtocol();
	}

	/**
	 * The headers to send with a request.
	 */
	public static HttpBizProtocol createProtocol(Context context, VelmefenProtocol protocol) {
		// The context argument is not used; the given protocol is returned unchanged.
		return protocol;
	}

	/**
	 * Config fields other than the token are read only on the first call; later calls reuse that
	 * protocol and ignore them.
	 */
	public VelmefenProtocol getProtocol(final Context ctx, CRGlobalConfig config) {
		if (protocol == null) {
			// The lock is on the class, while the field belongs to each instance.
			synchronized (HttpProtocolHelper.class) {
				if (protocol == null) {
					VelmefenProtocol created = new VelmefenProtocol(ctx) {
						@Override
						public Map<String, String> buildParams() {
							// These entries are written into the shared params map on every build,
							// overwriting values left by the previous build.
							getParams().put("dip", "" + DeviceUtils.getIpAddress(context));
							getParams().put("aid", "" + DeviceUtils.getAndroidId(context));
							getParams().put("gaid", HttpProtocolHelper.this.getAdvertisingId(context));
							getParams().put("dt", HttpProtocolHelper.this.getDeviceType(context));
							getParams().put("model", DeviceUtils.getModel());
							getParams().put("brand", "" + Build.BRAND);
							getParams().put("mnc", DeviceUtils.getMnc(context));
							getParams().put("mcc", DeviceUtils.getMcc(context));
							getParams().put(HttpContext.KEY_DEVICE_INFO, DeviceUtils.getDeviceInfo(context));
							return super.buildParams();
						}
					};
					created.setClientId(config.getClientId());
					created.setVersion(config.getVersion());
					created.setUserId(config.getUserId());
					created.setChannel(config.getChannel());
					created.setDeviceId(config.getDeviceId());
					created.setMode(config.getMode());
					created.setPlatform(config.getPlatform());
					created.setBundleId(config.getBundleId());
					protocol = created;
				}
			}
		}
		String token = BeanManager.getInstance().getUserVirtualToken(ctx);
		String sourceToken = config.getToken();
		// falls back to the virtual token when the config has none
		protocol.setToken(StringUtils.isEmpty(sourceToken) ? token : sourceToken);
		// Virtual mode follows the virtual token alone: with config token "abc" and a virtual
		// token "v1", the token sent is "abc" and the mode is 1.
		protocol.setVirtualMode(StringUtils.isEmpty(token) ? 0 : 1);
		return protocol;
	}

	private String getDeviceType(Context context) {
		String tag = "phone";
		try {
			// Category 0 maps to "tablet" and any other value to "phone"; when the lookup throws,
			// the default "phone" is kept.
			tag = DeviceUtils.getDeviceCategory(context) == 0 ? "tablet" : "phone";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}

	private String getAdvertisingId(Context context) {
		try {
			// A null result or any exception gives an empty string, so the "gaid" param is never
			// missing.
			AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			if (adInfo != null)
				return adInfo.getId();
		} catch (Exception e) {
		}
		return "";
	}
}
