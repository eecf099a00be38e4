/*
 * Holds order parameters for a recharge paid by Alipay or WeChat and converts them into a
 * SubmitOrderModel whose fields depend on the payment method. getAliData and getWXData fill the
 * fields with fixed sample values; the WeChat one also builds a name-ordered parameter list and
 * passes it to genAppSign, which MD5-signs it with the merchant key. Patchable methods defer to
 * the Robust patch hook when one is installed.
 */
package com.oblatia.ecobase.entitys;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.ecobase.utils.MD5;
import com.oblatia.framework.biz.pay.SubmitOrderModel;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 点击充值的参数实体类
 */
public class ReChargeDo implements Serializable {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID"; // 商户ID

	public static final String SELLER = "seller@pay.example"; // 收款支付宝账号

	/**
	 * Appended as the final key= pair when genAppSign builds its digest input.
	 */
	public static final String WECHAT_API_KEY = "YOUR_WECHAT_API_KEY";// 商户签名key

	/**
	 * changeSubmitOrderModel uses its own argument of the same name, not this field.
	 */
	public int pay_method; // 支付类型(1支付宝支付，其它为微信支付)：
	public String order_sn; // 订单编号:

	/************** 微信*********************************/
	public String timestamp;// 签名时间戳
	public String partnerId;
	public String sign;
	public String prepayId;
	public String noncestr;
	public String appId;
	public String packageVal;
	public String inTradeNo;
	public String dealEndTime;

	/************** 微信*********************************/

	/************** 阿里*********************************/
	/**
	 * 订单支付宝支付串
	 */
	public String alipayOrderInfo;

	/************** 阿里*********************************/

	public String payType; // 0为支付宝

	/**
	 * Copies order_sn for every method; pay_method 1 copies only alipayOrderInfo into order_info,
	 * while any other value copies the seven WeChat fields and none of the Alipay ones.
	 */
	public SubmitOrderModel changeSubmitOrderModel(int pay_method) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(pay_method)}, this, changeQuickRedirect, false, 3456)) {
			return (SubmitOrderModel)PatchProxy.accessDispatch(new Object[]{new Integer(pay_method)}, this, changeQuickRedirect, false, 3456);
		}
		SubmitOrderModel model = new SubmitOrderModel();
		model.order_sn = order_sn;
		if (pay_method == 1) {
			model.order_info = alipayOrderInfo;
		} else {
			model.appId = appId;
			model.partnerId = partnerId;
			model.prepayId = prepayId;
			model.nonceStr = noncestr;
			model.packageValue = packageVal;
			model.timeStamp = timestamp;
			model.weixin_sign = sign;
		}
		return model;
	}

	// 填充支付宝测试数据
	public void getAliData() {
		payType = "0";
		inTradeNo = "1-PD-cf56e71fe4000000";
		dealEndTime = "1484904254599";
		alipayOrderInfo = "partner=\"YOUR_ALIPAY_PARTNER_ID\"&seller_id=\"seller@pay.example\"&out_trade_no=\"1-PD-cf56e71fe4000000\"&subject=\"话费充值，柚币抵现\"&body=\"话费充值，柚币抵现\"&total_fee=\"0.04\"&notify_url=\"http://dev.paycenter.example/alipayNotify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"60m\"&sign=\"JVVrcbb2VLV1nHfveKp%2BhBgz7iWazn7h1C0egy%2FPnvN7E5QLy%2BHVCzgr3t17ARlCqyN3o%2ByG7sBRCXZqPgVgAn4Nvjmv1XQUMDfUbTMbhcyLNdIqTtZdZfjDPcaqXcsN11APbdaj80mrf7S49KBS5Umg3HETOgJYkbI6KS5unw0%3D\"&sign_type=\"RSA\"";
		order_sn = "933773932576640385";

	}

	// 填充微信测试数据并计算签名
	public void getWXData() {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3457)) {
			PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3457);
			return;
		}
		appId = "YOUR_WECHAT_APP_ID";

		partnerId = "wx201701201724435b81d64b460327552182";
		sign = "86AF4715486D8F1C8579A3FD14736224";
		noncestr = "Zu1jspfMIIXBnJH2";
		timestamp = "1484904284";
		packageVal = "Sign=WXPay";
		inTradeNo = "2-PD-cf56e8cef4000000";
		dealEndTime = "1484904284012";
		order_sn = "933774048389762433";

		// Names are added in ascending alphabetical order, and genAppSign joins them in list
		// order, so reordering these lines changes the digest.
		List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
		packageParams.add(new BasicNameValuePair("appid", appId));
		packageParams.add(new BasicNameValuePair("noncestr", noncestr));
		packageParams.add(new BasicNameValuePair("package", packageVal));
		packageParams.add(new BasicNameValuePair("partnerid", partnerId));
		packageParams.add(new BasicNameValuePair("prepayid", prepayId));
		packageParams.add(new BasicNameValuePair("timestamp", timestamp));

		genAppSign(packageParams);
	}

	/**
	 * Builds name=value& for each pair in list order, appends key= and WECHAT_API_KEY, then
	 * hex-encodes the MD5 of those bytes in upper case. Example: pairs (a,1),(b,2) hash
	 * "a=1&b=2&key=" followed by the key. A null value is appended as the text "null".
	 */
	private String genAppSign(List<NameValuePair> params) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 3458)) {
			return (String)PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 3458);
		}
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(WECHAT_API_KEY);

		// getBytes uses the platform default charset, so non-ASCII values are hashed as that
		// charset encodes them.
		String appSign = MD5.digestHex((sb.toString()).getBytes()).toUpperCase();
		Log.i(getClass().getSimpleName(), "genAppSign: appSign = " + appSign);
		return appSign;
	}

	/**
	 * Non-static inner class: each instance holds a reference to an enclosing ReChargeDo, which
	 * Java serialization also writes.
	 */
	public class ReChargeDoJson implements Serializable {
		public ReChargeDo NativeMap;
	}

}
