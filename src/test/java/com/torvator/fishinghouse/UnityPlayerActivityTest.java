/*
 * Checks UnityPlayerActivity against the stub UnityPlayer and WeChat API, using their log lines
 * and the toasts shown as evidence. Each test launches the activity fresh from the manifest and
 * clears the log, so it compares only lines from its own calls. The tests cover the player's
 * focus, lifecycle and input forwarding, OpenUrl handing a page to WebDialogActivity, and
 * DoWeChatPay turning order JSON into a PayReq or an error toast.
 */
package com.torvator.fishinghouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

	/**
	 * An order with errorCode 0 whose data object holds the lower-case keys (appid, partnerid,
	 * noncestr...). DoWeChatPay copies them into PayReq's camel-case fields.
	 */
	private static final String ORDER = "{\"errorCode\":0,\"data\":{\"appid\":\"wxapp\","
			+ "\"partnerid\":\"1900\",\"prepayid\":\"wx201\",\"noncestr\":\"n5\","
			+ "\"timestamp\":\"1700000000\",\"package\":\"Sign=WXPay\",\"sign\":\"C380\"}}";

	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity activity;

	/** Starts the activity that the manifest's launch intent names, as the launcher does. */
	@SuppressWarnings("unchecked")
	static ActivityController<UnityPlayerActivity> launchFromManifest() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.torvator.fishinghouse");
		Class<UnityPlayerActivity> launched = (Class<UnityPlayerActivity>) Class.forName(
				launch.getComponent().getClassName());
		// setup takes the activity through create, start and resume and makes it visible, as a
		// real launch would.
		return Robolectric.buildActivity(launched, launch).setup();
	}

	@Before
	public void launch() throws Exception {
		controller = launchFromManifest();
		activity = controller.get();
		// Clearing after launch keeps the player's constructor line and other startup lines out of
		// the assertions.
		ShadowLog.clear();
	}

	/** Log lines of the given tags, in order, as "tag: message". */
	private static List<String> logs(String... tags) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Tags are matched exactly, and lines keep the order they were logged in, whatever
			// order the tags are given in.
			if (List.of(tags).contains(item.tag)) {
				lines.add(item.tag + ": " + item.msg);
			}
		}
		return lines;
	}

	@Test
	public void launchIntentShowsFocusedUnityPlayer() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		// Checks that the player, not some other view, holds focus after launch.
		assertTrue(content.getChildAt(0).isFocused());
	}

	@Test
	public void lifecycleAndFocusReachThePlayer() {
		controller.pause().resume();
		Configuration turned = new Configuration(activity.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The landscape copy reaches the activity as a configuration change. The stub logs the
		// Configuration's text, which contains land for this orientation.
		controller.configurationChange(turned);
		controller.windowFocusChanged(false);
		controller.windowFocusChanged(true);
		// The test expects only pause and quit from this teardown, so stop sends nothing to the
		// player.
		controller.pause().stop().destroy();

		List<String> unity = logs("Unity");
		assertEquals("Unity: pause", unity.get(0));
		assertEquals("Unity: resume", unity.get(1));
		assertTrue(unity.get(2).startsWith("Unity: configurationChanged")
				&& unity.get(2).contains("land"));
		// A SharSDK.OnWeChartAuthResult message with an empty value is expected after focus
		// returns and before the final pause.
		assertEquals(List.of("Unity: windowFocusChanged false", "Unity: windowFocusChanged true",
				"Unity: UnitySendMessage SharSDK.OnWeChartAuthResult(\"\")", "Unity: pause",
				"Unity: quit"), unity.subList(3, unity.size()));
	}

	@Test
	public void inputReachesThePlayer() {
		long now = SystemClock.uptimeMillis();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
		// This constructor makes an ACTION_MULTIPLE event carrying the characters ab.
		KeyEvent multiple = new KeyEvent(now, "ab", 0, 0);
		MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 2, 0);
		MotionEvent scroll = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, 2, 0);
		scroll.setSource(InputDevice.SOURCE_MOUSE);

		activity.dispatchKeyEvent(down);
		activity.dispatchKeyEvent(up);
		activity.dispatchKeyEvent(multiple);
		activity.dispatchTouchEvent(touch);
		activity.dispatchGenericMotionEvent(scroll);

		List<String> injected = new ArrayList<>();
		for (Object event : List.of(down, up, multiple, touch, scroll)) {
			injected.add("Unity: injectEvent " + event);
		}
		// Events are compared by their toString text. Each must reach injectEvent exactly once, in
		// dispatch order, with no other Unity line logged.
		assertEquals(injected, logs("Unity"));
	}

	@Test
	public void openUrlShowsThePageInWebDialogActivity() {
		activity.OpenUrl("https://example.com/notice");

		// The toast is a fixed prefix followed directly by the URL.
		assertEquals("显示Dialoghttps://example.com/notice",
				ShadowToast.getTextOfLatestToast());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebDialogActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("https://example.com/notice", started.getStringExtra("Url"));

		WebDialogActivity dialog = Robolectric.buildActivity(WebDialogActivity.class, started)
				.setup().get();
		WebView web = dialog.findViewById(R.id.webviwe);
		assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());
		// The WebView client keeps navigation in the same view: it returns true for a new link and
		// loads that link itself.
		assertTrue(shadowOf(web).getWebViewClient()
				.shouldOverrideUrlLoading(web, "https://example.com/next"));
		assertEquals("https://example.com/next", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void weChatPayHandsTheOrderToWeChatThenLogsIt() {
		activity.DoWeChatPay(ORDER);

		List<String> lines = logs("WeChat", "Mahjong");
		// The request is addressed to Constants.APP_ID, while its appId comes from the order. The
		// activity sets extData to app data, and the stub answers not paid.
		assertEquals("WeChat: sendReq to " + Constants.APP_ID + ": appId=wxapp,partnerId=1900,"
				+ "prepayId=wx201,nonceStr=n5,timeStamp=1700000000,packageValue=Sign=WXPay,"
				+ "sign=C380,extData=app data -> not paid", lines.get(lines.size() - 2));
		// The activity's Mahjong line comes last, after the WeChat line, and lists the same values
		// in another order.
		assertEquals("Mahjong: DoWeChatPay2:appId=wxapp,prepayId=wx201,nonceStr=n5,sign=C380,"
				+ "timeStamp=1700000000,partnerId=1900,packageValue=Sign=WXPay,extData=app data",
				lines.get(lines.size() - 1));
	}

	@Test
	public void orderWithoutDataShowsTheError() {
		activity.DoWeChatPay("{\"errorCode\":7,\"act\":\"buy\"}");

		// Without data, the toast shows errorCode and act, and no request is sent.
		assertEquals("订单出错:code=7,act=buy", ShadowToast.getTextOfLatestToast());
		assertTrue(logs("WeChat").isEmpty());
	}

	@Test
	public void brokenOrdersSendNothingAndShowTheError() {
		activity.DoWeChatPay("not json");
		activity.DoWeChatPay("{\"data\":{}}");
		activity.DoWeChatPay(ORDER.replace("\"sign\":\"C380\"", "\"sig\":\"C380\""));
		activity.DoWeChatPay("{\"errorCode\":7}");

		assertTrue(logs("WeChat").isEmpty());
		assertEquals(4, ShadowToast.shownToastCount());
		// errorCode is read even when data is present, a missing sign stops the request, and an
		// error order needs act. The toast for the text that is not JSON is counted, but its
		// message is not checked.
		assertTrue(ShadowToast.showedToast("订单出错:No value for errorCode")
				&& ShadowToast.showedToast("订单出错:No value for sign")
				&& ShadowToast.showedToast("订单出错:No value for act"));
	}
}
