package com.tencent.mm.sdk.modelpay;

/** Stand-in for WeChat's payment request: the fields UnityPlayerActivity fills. */
public class PayReq {

	/**
	 * Fields only; WeChat's PayReq also extends BaseReq and validates these fields in checkArgs.
	 */
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;
}
