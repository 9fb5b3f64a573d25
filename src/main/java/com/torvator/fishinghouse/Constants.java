/*
 * Holds the WeChat app id that UnityPlayerActivity passes to WXAPIFactory.createWXAPI.
 */
package com.torvator.fishinghouse;

public class Constants {
	public static String APP_ID = "YOUR_WECHAT_APP_ID";
}
