/*
 * Builds and sends HTTP GET requests for login, on top of `AccountHttpManager`. Caller parameters
 * are appended to the host, then common parameters (app version, platform, device id, channel and
 * user identity) are added. Spaces are replaced with %20 before `executeRequest` runs. Any
 * exception is swallowed, and the caller then gets a fresh, empty `HttpResult`.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.supportlib.BeanManager;
import com.velmefen.supportlib.UtilSaver;
import com.oblatia.app.common.util.HttpConfigures;
import com.oblatia.framework.biz.util.ChannelUtil;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录相关的Manager
 * 
 * 
 */
public class LoginManager extends AccountHttpManager
{
	
	private static final String TAG = "LoginManager";

	public LoginManager(Context context)
	{
		super(context);
	}

	// ///////////////////getRequest//////////////////////////////////////////////////////////////////////////////

	public HttpResult requestGet(HttpHelper httpHelper, String host, String parmas)
	{
	 
		HttpResult mHttpResult = new HttpResult();
		try
		{
			
			// The separator depends on the host; e.g. host "h?a=1" with "b=2" becomes "h?a=1&b=2",
			// and host "h" becomes "h?b=2".
			if (!StringUtils.isEmpty(parmas))
			{
				if (host.contains("?"))
					host = host + "&" + parmas;
				else
					host = host + "?" + parmas;
			}
			
			// `buildCommonParams` sees the URL after the caller's parameters were added, so its
			// prefix is "&" whenever a "?" is already present.
			String msg = host + buildCommonParams(context, host);
			// Only spaces are encoded here; other characters are sent as given.
			msg = msg.replaceAll(" ", "%20");
			mHttpResult = executeRequest(httpHelper, msg, 0, null);
		}
		catch (Exception e)
		{
			
		}
		return mHttpResult;
	}
	
	/**
	 * A null `params` list throws, and the exception is caught, so an empty `HttpResult` is
	 * returned.
	 */
	public HttpResult requestGetWithParams(HttpHelper httpHelper, String host, List<BasicNameValuePair> params, String pid)
	{
	 
		HttpResult mHttpResult = new HttpResult();
		try
		{
			String urlParamsStr = null;
			if (params.size() > 0)
			{
				urlParamsStr = joinParams(params);
			}
			// With an empty list the host is unchanged; otherwise "?pairs&" is appended, and the
			// common parameters then start with "&" because the host now contains "?".
			host = host + (urlParamsStr != null ? ("?" + urlParamsStr + "&")  : "");
			String msg = host + buildCommonParams(context, host);
			msg = msg.replaceAll(" ", "%20");
			mHttpResult = executeRequest(httpHelper, msg, 0, null);
		}
		catch (Exception e)
		{
			
		}
		return mHttpResult;
	}
	
	/**
	 * Every host gets the string with a leading "?" or "&"; PLATFORM_HOST also gets extra
	 * params, and any exception yields "".
	 */
	private String buildCommonParams(Context context, String host)
	{
		String param = "";
		try
		{
			
			UtilSaver saver = BeanManager.getUtilSaver();
			// `myId` falls back to the virtual guest id when it is 0 or below, and it is used only
			// in the `PLATFORM_HOST` branch.
			int myId = saver.getUserId(context);// 当前用户id
			if (myId <= 0)
				myId = saver.getUserVirtualId(context);
			String bundleId = ChannelUtil.getChannel(context);// 渠道
			String versionName = PackageUtil.getPackageInfo(context).versionName;// 获取版本名称
			String deviceId = DeviceUtils.getDeviceId(context);
			String method = saver.getUserIdentify(context);// 用户身份标识
			param = "v=" + versionName + "&platform=android&device_id=" + deviceId + "&bundleid=" + bundleId + "&mode=" + method;
			// All three branches use the same base string and prefix rule; only `PLATFORM_HOST`
			// adds myuid, tbuid, app_id and a second bundleid.
			if (host.contains("calendar-api.example") || host.contains("community-api.example"))
			{
				if (!host.contains("?"))
					param = "?" + param;
				else
					param = "&" + param;
			}
			else if (host.contains(HttpConfigures.PLATFORM_HOST))
			{
				param = param + "&myuid=" + myId + "&tbuid=" + saver.getTbUserId(context) + "&app_id=" + saver.getPlatFormAppId() + "&bundleid=" + bundleId;
				if (!host.contains("?"))
					param = "?" + param;
				else
					param = "&" + param;
			}
			else
			{
				if (!host.contains("?"))
					param = "?" + param;
				else
					param = "&" + param;
			}
 
		}
		catch (Exception e)
		{
			param = "";
		}
		return param;
	}
	
	// 将网络请求里面的可选参数组装成url
	private static String joinParams(List<BasicNameValuePair> params)
	{
		// Each pair is added as "&name=value" and the first "&" is removed by `substring(1)`, so
		// the list must not be empty; callers check its size first.
		StringBuilder urlParams = new StringBuilder();

		for (NameValuePair p : params)
		{
			urlParams.append('&');
			urlParams.append(p.getName());
			urlParams.append('=');
			// Only values are encoded; names are appended as given.
			urlParams.append(appendCommonParams(p.getValue()));
		}

		return urlParams.toString().substring(1);
	}
	
	/**
	 * 将RequestParams中的String参数 UTF－8 URLEncode
	 * 
	 * @param source
	 * @return String
	 */
	private static String appendCommonParams(String source)
	{
		// A null or empty value yields "", so that pair is sent as "name=".
		String result = "";

		if (needsParamSign(source))
			try
			{
				// The replacements turn form encoding into percent encoding; e.g. "a b*" becomes
				// "a+b*" and then "a%20b%2A".
				result = URLEncoder.encode(source, "UTF-8");

				result = result.replace("+", "%20");
				result = result.replace("*", "%2A");
				result = result.replace("%7E", "~");
				result = result.replace("#", "%23");

			}
			catch (UnsupportedEncodingException e)
			{
				throw new RuntimeException(e.getMessage(), e);
			}

		return result;
	}

	private static boolean needsParamSign(String source)
	{
		return (source != null && !"".equals(source));
	}
	
}
