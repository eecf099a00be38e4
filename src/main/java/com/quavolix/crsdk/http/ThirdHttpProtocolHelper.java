/*
 * Builds a single VelmefenProtocol lazily with app and device fields, adding device details such
 * as IP, Android id, advertising id, device type, model, brand and carrier codes each time its
 * parameters are built. It sets no user id, mode or token, so the config is read only on the first
 * call and the same protocol is returned unchanged afterwards.
 */
package com.quavolix.crsdk.http;

import android.content.Context;
import android.os.Build;

import com.quavolix.crsdk.model.CRGlobalConfig;
import com.oblatia.framework.biz.http.VelmefenProtocol;
import com.oblatia.sdk.common.http.volley.HttpContext;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.Map;

public class ThirdHttpProtocolHelper {

	volatile VelmefenProtocol protocol;

	public VelmefenProtocol getProtocol(final Context ctx, CRGlobalConfig config) {
		if (protocol == null) {
			// The lock is HttpProtocolHelper's class object, so creation here and in that class is
			// serialized together.
			synchronized (HttpProtocolHelper.class) {
				if (protocol == null) {
					// This local variable shadows the field, so the assignment below needs
					// this.protocol to publish it.
					VelmefenProtocol protocol = new VelmefenProtocol(ctx) {
						@Override
						public Map<String, String> buildParams() {
							getParams().put("dip", "" + DeviceUtils.getIpAddress(context));
							getParams().put("aid", "" + DeviceUtils.getAndroidId(context));
							getParams().put("gaid", ThirdHttpProtocolHelper.this.getAdvertisingId(context));
							getParams().put("dt", ThirdHttpProtocolHelper.this.getDeviceType(context));
							getParams().put("model", DeviceUtils.getModel());
							getParams().put("brand", "" + Build.BRAND);
							getParams().put("mnc", DeviceUtils.getMnc(context));
							getParams().put("mcc", DeviceUtils.getMcc(context));
							getParams().put(HttpContext.KEY_DEVICE_INFO, DeviceUtils.getDeviceInfo(context));
							return super.buildParams();
						}
					};
					protocol.setClientId(config.getClientId());
					protocol.setVersion(config.getVersion());
					protocol.setChannel(config.getChannel());
					protocol.setDeviceId(config.getDeviceId());
					protocol.setPlatform(config.getPlatform());
					protocol.setBundleId(config.getBundleId());
					this.protocol = protocol;
				}
			}
		}
		return protocol;
	}

	/**
	 * Category 0 maps to "tablet" and any other value to "phone"; an exception keeps "phone".
	 */
	private String getDeviceType(Context context) {
		String tag = "phone";
		try {
			tag = DeviceUtils.getDeviceCategory(context) == 0 ? "tablet" : "phone";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}

	/**
	 * Returns the id from the lookup, or an empty string when it returns null or throws.
	 */
	private String getAdvertisingId(Context context) {
		try {
			AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			if (adInfo != null)
				return adInfo.getId();
		} catch (Exception e) {
		}
		return "";
	}
}
