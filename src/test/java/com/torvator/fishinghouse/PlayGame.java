/*
 * Launches the game from its manifest intent, gives it window focus and calls OpenUrl and
 * DoWeChatPay when the url and order properties are set. It then prints any new toast and the page
 * a started WebDialogActivity loads, and tears the game down.
 */
package com.torvator.fishinghouse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: starts the game as its launcher does and plays the game scripts' part, calling
 * OpenUrl with -Durl and DoWeChatPay with -Dorder, then prints what came back (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

	@Test
	public void play() throws Exception {
		// Sends every log line to the console as it is written, including the lines from the stub
		// Unity player and WeChat API.
		ShadowLog.stream = System.out;
		ActivityController<UnityPlayerActivity> game = UnityPlayerActivityTest.launchFromManifest();
		game.windowFocusChanged(true);
		UnityPlayerActivity activity = game.get();

		String url = System.getProperty("url");
		if (url != null) {
			// Counting toasts first lets printToast tell a toast from this call from older ones.
			int shown = ShadowToast.shownToastCount();
			activity.OpenUrl(url);
			printToast(shown);
		}
		String order = System.getProperty("order");
		if (order != null) {
			int shown = ShadowToast.shownToastCount();
			activity.DoWeChatPay(order);
			printToast(shown);
		}
		// Null when neither call started an activity; reading the intent also takes it off
		// Robolectric's queue.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			System.out.println("Started: " + started.getComponent().getClassName()
					+ " Url=" + started.getStringExtra("Url"));
			WebView web = Robolectric.buildActivity(WebDialogActivity.class, started).setup().get()
					.findViewById(R.id.webviwe);
			System.out.println("WebView loaded: " + shadowOf(web).getLastLoadedUrl());
		}
		game.pause().stop().destroy();
	}

	private static void printToast(int shownBefore) {
		if (ShadowToast.shownToastCount() > shownBefore) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
