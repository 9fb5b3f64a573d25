/*
 * Hosts a Unity player as the whole content view and forwards lifecycle, configuration, focus and
 * input events to it. OpenUrl and DoWeChatPay each switch to the UI thread, then call their
 * underscore twins. _OpenUrl starts WebDialogActivity with the URL as the "Url" extra.
 * _DoWeChatPay turns an order JSON into a PayReq and sends it through the IWXAPI built in
 * onCreate, so onCreate must have run first. Results go back to Unity only through sendMessage;
 * here that happens on every gain of window focus.
 */
package com.torvator.fishinghouse;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity
{
	protected UnityPlayer mUnityPlayer;
    private WebViewDialog mWebDialog;
    /**
     * Set once in onCreate and read only by _DoWeChatPay.
     */
    private IWXAPI api;
    
    /**
     * Logs at error level under one fixed tag; every diagnostic line in this class goes through
     * here.
     */
    public static void print(String str) {
    	Log.e("Mahjong", str);
    }
    
    /**
     * Every message goes to the Unity object named "SharSDK"; method names the method to call on
     * it.
     */
    public static void sendMessage(String method,String str) {
    	UnityPlayer.UnitySendMessage("SharSDK",method, str);
    }
    
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // Must come before setContentView, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    	getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGB_565);
        
    	mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus lets key events reach the player view and the onKeyDown and onKeyUp overrides
        // below.
        mUnityPlayer.requestFocus();
        
        print("初始化");
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        print("初始化完毕");
    }
    
    /**
     * _OpenUrl shows a Toast and starts an activity, which need the main thread, so the call is
     * posted there and returns at once.
     */
    void OpenUrl(final String url){
    	UnityPlayerActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	UnityPlayerActivity.this._OpenUrl(url);
            }
        });
    }
    
    /**
     * Posted to the UI thread because _DoWeChatPay shows Toasts; parsing and sending happen later,
     * not during this call.
     */
    void DoWeChatPay(final String json){
    	UnityPlayerActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	UnityPlayerActivity.this._DoWeChatPay(json);
            }
        });
    }
    
    void _OpenUrl(String url){
    	// Shows the full URL to the user before the dialog activity opens.
    	Toast.makeText(getApplicationContext(), "显示Dialog" + url, Toast.LENGTH_LONG).show();
    	Intent intent = new Intent(this, WebDialogActivity.class);
    	intent.putExtra("Url", url);
    	startActivity(intent);
    }
    
    void _DoWeChatPay(String json){
    	print("DoWeChatPay:" + json);
    	try{
	    	print("DoWeChatPay:" + json);
    		PayReq request = new PayReq();
    		// Expects {"errorCode": n, "data": {appid, partnerid, prepayid, noncestr, timestamp,
    		// package, sign}}. A missing errorCode, or any missing data field, throws before
    		// sendReq, so no payment request is sent and the catch shows the error.
    		JSONObject jorder = new JSONObject(json);
    		// Read before the data check, so it is required even on the success path, though only
    		// the error Toast uses it.
    		int code = jorder.getInt("errorCode");
    		if(jorder.has("data")){
    			JSONObject jobj = jorder.getJSONObject("data");
        		request.appId = jobj.getString("appid");
        		request.partnerId = jobj.getString("partnerid");
        		request.prepayId = jobj.getString("prepayid");
        		request.nonceStr = jobj.getString("noncestr");
        		request.timeStamp = jobj.getString("timestamp");
        		request.packageValue = jobj.getString("package");
        		request.sign = jobj.getString("sign");
        		// Fixed text, not taken from the JSON.
        		request.extData= "app data";
        		// Sent before the log line below, so that log means sendReq has returned.
        		api.sendReq(request);
    			String str = "DoWeChatPay2:"+"appId=" + request.appId +",prepayId=" + request.prepayId+",nonceStr=" + request.nonceStr
    				+",sign=" + request.sign +",timeStamp=" + request.timeStamp +",partnerId=" + request.partnerId
    				+",packageValue=" + request.packageValue+",extData=" + request.extData;
    			print(str);

        	}else{
	    		// This branch also needs an "act" key; without it the catch shows the error.
	    		Toast.makeText(getApplicationContext(), "订单出错:code=" + code + ",act=" + jorder.getString("act"), Toast.LENGTH_LONG).show();
        	}
    	} catch (JSONException e) {
			e.printStackTrace();
			// Only JSONException is caught; any other runtime exception from parsing or sendReq
			// propagates to the caller.
			Toast.makeText(getApplicationContext(), "订单出错:" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
    }

    @Override protected void onDestroy ()
    {
    	// The player is shut down before the activity's own teardown runs.
    	mUnityPlayer.quit();
        super.onDestroy();
    }

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
	}

	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
    	mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
    	super.onWindowFocusChanged(hasFocus);
    	mUnityPlayer.windowFocusChanged(hasFocus);
    	if(hasFocus){
	        // Fires on every focus gain, including the first one after launch, always with an
	        // empty payload. The Unity side gets repeated signals, not one result.
	        sendMessage("OnWeChartAuthResult", "");
    	}
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
    	// Only ACTION_MULTIPLE key events are injected here. Others take normal dispatch, which
    	// reaches the onKeyDown and onKeyUp overrides.
    	if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
    		return mUnityPlayer.injectEvent(event);
    	return super.dispatchKeyEvent(event);
    }

    /**
     * Each handler returns Unity's answer, so events Unity does not consume count as unhandled.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)    { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)  { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)         { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
}
