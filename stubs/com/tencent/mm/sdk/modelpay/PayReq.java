package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the WeChat payment SDK (a billing service, not rebuilt here; it answers unpaid):
 * the payment request with the fields the app sets.
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
