package com.torvator.fishinghouse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
	@SuppressWarnings("unchecked")
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.torvator.fishinghouse");
		ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(
				(Class<UnityPlayerActivity>) Class.forName(launch.getComponent().getClassName()),
				launch).setup();
		game.windowFocusChanged(true);
		UnityPlayerActivity activity = game.get();

		String url = System.getProperty("url");
		if (url != null) {
			activity.OpenUrl(url);
			printToast(0);
		}
		String order = System.getProperty("order");
		if (order != null) {
			activity.DoWeChatPay(order);
			printToast(url == null ? 0 : 1);
		}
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
