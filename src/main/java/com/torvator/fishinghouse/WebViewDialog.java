/*
 * A Dialog subclass that adds nothing: its one constructor passes the context straight to Dialog.
 */
package com.torvator.fishinghouse;

import android.app.Dialog;
import android.content.Context;

/**
 * The type of UnityPlayerActivity's mWebDialog field; pages are shown by WebDialogActivity.
 */
public class WebViewDialog extends Dialog {

	public WebViewDialog(Context context) {
		super(context);
	}
}
