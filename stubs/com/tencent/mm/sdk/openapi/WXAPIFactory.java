package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for WeChat's SDK, a payment service that is not rebuilt here. The API it creates sends
 * nothing anywhere: sendReq logs the request (tag "WeChat") and answers unpaid (false).
 */
public class WXAPIFactory {

	/**
	 * The context is ignored here; WeChat's factory uses it to reach the WeChat app.
	 */
	public static IWXAPI createWXAPI(Context context, final String appId) {
		return request -> {
			Log.i("WeChat", "sendReq to " + appId + ": appId=" + request.appId
					+ ",partnerId=" + request.partnerId + ",prepayId=" + request.prepayId
					+ ",nonceStr=" + request.nonceStr + ",timeStamp=" + request.timeStamp
					+ ",packageValue=" + request.packageValue + ",sign=" + request.sign
					+ ",extData=" + request.extData + " -> not paid");
			return false;
		};
	}
}
