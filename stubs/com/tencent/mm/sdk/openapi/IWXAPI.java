package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/** Stand-in for the WeChat API handle (see WXAPIFactory). */
public interface IWXAPI {

	/**
	 * WeChat's sendReq takes any BaseReq; this stub accepts only PayReq.
	 */
	boolean sendReq(PayReq request);
}
