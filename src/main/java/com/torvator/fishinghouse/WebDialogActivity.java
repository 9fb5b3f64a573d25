/*
 * Shows the page named by the "Url" intent extra in a WebView over a transparent window. Every
 * link clicked stays in the same WebView instead of opening a browser.
 */
package com.torvator.fishinghouse;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebDialogActivity extends Activity{

	private WebView mWebView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
	    requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_dialog);
	    getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

	    // Returns null, and later calls fail, if the activity_web_dialog layout has no view with
	    // this id.
	    mWebView = findViewById(R.id.webviwe);
	    mWebView.setWebViewClient(new WebViewClient(){
	    	//在WebView中载入页面，而不用默认的系统浏览器
	    	@Override
	    	public boolean shouldOverrideUrlLoading(WebView view,String url){
	    		view.loadUrl(url);
	    		// Returning true after loading tells WebView the navigation is already handled.
	    		return true;
	    	}
	    });

	    WebSettings webSettings = mWebView.getSettings();
	    webSettings.setJavaScriptEnabled(true);
		// A cached copy is used whenever one exists, even if stale, and the network is used only
		// on a miss.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	    webSettings.setBuiltInZoomControls(true);
	    // Together with overview mode, the page is laid out wide and then zoomed out to fit the
	    // screen width.
	    webSettings.setUseWideViewPort(true);
	    webSettings.setLoadWithOverviewMode(true);
	
		//联网加载URL
	    mWebView.loadUrl(getIntent().getStringExtra("Url"));
	}

}
