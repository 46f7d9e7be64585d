/*
 * Robolectric tests that drive the activity through the fixture's activity, webView, bridge and
 * url. They call sync methods with bridge.syn and asynchronous ones with callHandler, then read
 * the page's callback values with pageGets and callback. The tests cover the start-up page load,
 * the plugin version, the settings intent, the progress dialog, the saved page and repay, photo
 * and video capture, the back key, exit, and execJavaScript.
 */
package com.brinetec.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class BrinetecPluginLoadingActivityTest extends PluginTestCase {

	@Test
	public void startLoadsThePageWithTheBridge() {
		// The page loaded at start must be the host's url, with JavaScript on and the bridge
		// registered as "mybridge".
		assertEquals(url, lastUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertSame(bridge, shadowOf(webView).getJavascriptInterface("mybridge"));
	}

	@Test
	public void getPluginAppVerInfo() throws Exception {
		assertEquals("1.3.0", new JSONObject(bridge.syn("getPluginAppVerInfo")).getString("pluginAppVer"));
	}

	@Test
	public void gotoLbsSettingOpensLocationSettings() {
		bridge.syn("gotoLbsSetting");
		// gotoLbsSetting must start the system location settings screen.
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void showProgressThenCloseProgress() throws Exception {
		bridge.syn("showProgress", "{\"text\":\"处理中\"}");
		// The dialog appears only after the call returns, so the test polls for it rather than
		// checking at once.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The message view is looked up by the id name brinetec_loading_text, the same way the
		// plugin looks up its own resources.
		int textId = activity.getResources().getIdentifier("brinetec_loading_text", "id", activity.getPackageName());
		assertEquals("处理中", ((TextView) dialog.findViewById(textId)).getText().toString());
		bridge.syn("closeProgress");
		await(() -> !dialog.isShowing());
	}

	@Test
	public void htmlContentIsKeptAndRepayShowsIt() throws Exception {
		bridge.syn("htmlContent", "<p>支付</p>");
		// htmlContent must write the text as UTF-8 to PluginConfig.htmlPath.
		assertEquals("<p>支付</p>", new String(java.nio.file.Files.readAllBytes(new File(PluginConfig.htmlPath).toPath()), "utf-8"));
		// repay answers "0" at once, but its load is posted with runOnUiThread, so the test waits
		// for it before checking the data and the base url.
		assertEquals("0", bridge.syn("repay"));
		await(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>支付</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
		assertEquals(url, shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
	}

	@Test
	public void takePictrueHandsTheFileOrAnError() throws Exception {
		callHandler("takePictrue", "{}");
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// A 4 x 4 bitmap stands in as the thumbnail in the "data" extra; the activity writes it as
		// a JPEG, so the file must not be empty.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		JSONArray taken = callback(pageGets(() -> shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, photo)));
		// Position 0 of the callback holds the code and position 2 the saved path; position 1 is
		// the message.
		assertEquals(0, taken.getInt(0));
		assertTrue(new File(taken.getString(2)).length() > 0);

		callHandler("takePictrue", "{}");
		IntentForResult again = shadowOf(activity).getNextStartedActivityForResult();
		// A cancelled capture with no Intent makes ok false in onActivityResult, which gives code
		// 1.
		assertEquals(1, callback(pageGets(() -> shadowOf(activity).receiveResult(again.intent, Activity.RESULT_CANCELED, null))).getInt(0));
	}

	@Test
	public void takeVedioHandsTheUri() throws Exception {
		callHandler("takeVedio", "{\"vedioTime\":10}");
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		// The page's vedioTime of 10 must reach the camera as EXTRA_DURATION_LIMIT.
		assertEquals(10, camera.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
		Intent video = new Intent().setData(Uri.parse("content://media/video/7"));
		JSONArray taken = callback(pageGets(() -> shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, video)));
		assertEquals(0, taken.getInt(0));
		// The content Uri is passed to the page unchanged, as a string.
		assertEquals("content://media/video/7", taken.getString(2));
	}

	@Test
	public void backKeyAsksThePageBack() {
		activity.onBackPressed();
		// The back key must turn into a pageBack call on the page and must not finish the
		// activity.
		assertTrue(lastUrl(), lastUrl().startsWith("javascript:pageBack('',"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void exitPluginFinishes() {
		assertEquals("0", bridge.syn("exitPlugin"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void execJavaScriptGetsTheAnswer() {
		callHandler("execJavaScript", "showMsg,hello");
		// The JavaScript call carries a function that returns the page's answer through
		// sendResultToNative with index 0. The answer is then expected in the log under the tag
		// "zxf". The second call uses index 1, and its leading space before showMsg is dropped.
		assertTrue(lastUrl(), lastUrl().startsWith("javascript:showMsg('hello', function(data){mybridge.sendResultToNative(JSON.stringify(data),0);"));
		bridge.sendResultToNative("{\"ok\":1}", "0");
		assertEquals("{\"ok\":1}", ShadowLog.getLogsForTag("zxf").get(0).msg);
		callHandler("execJavaScript", " showMsg,hello world");
		assertTrue(lastUrl(), lastUrl().startsWith("javascript:showMsg('hello world', function(data){mybridge.sendResultToNative(JSON.stringify(data),1);"));
	}
}
