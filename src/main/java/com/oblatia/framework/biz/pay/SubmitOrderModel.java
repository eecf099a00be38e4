package com.oblatia.framework.biz.pay;

import java.io.Serializable;

/**
 * An order handed to payment: the Alipay order text or the WeChat pay request fields, and the
 * raw result the payment gave back ("resultStatus={..};memo={..};result={..}").
 */
public class SubmitOrderModel implements Serializable {
    public String order_sn;
    /** Alipay */
    public String order_info;
    /** WeChat */
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String packageValue;
    public String timeStamp;
    public String weixin_sign;
    /** the payment's answer */
    public String pay_result;
}
