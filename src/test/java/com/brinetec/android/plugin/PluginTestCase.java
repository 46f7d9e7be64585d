/*
 * Launches BrinetecPluginLoadingActivity before each test with url and desKey extras aimed at a
 * local HTTP server. It then drives the activity's WebView through the JsBridge registered as
 * "mybridge". The server is static, so the first test starts it and the rest reuse it. Answers to
 * the page are read as the last URL the WebView loaded.
 */
package com.brinetec.android.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.brinetec.android.plugin.bridge.JsBridge;
import com.brinetec.android.plugin.util.HttpHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.PluginServer;

/** Starts the activity as a host does, against the stand-in server, and plays the page */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestCase {

	protected static final String KEY = "0123456789ABCDEFFEDCBA98765432100123456789ABCDEF";

	protected static HttpServer server;

	protected static File uploads;

	protected String url;

	protected BrinetecPluginLoadingActivity activity;

	protected WebView webView;

	protected JsBridge bridge;

	@Before
	public void startPlugin() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the server address
		// below.
		if (server == null) {
			uploads = Files.createTempDirectory("uploads").toFile();
			server = PluginServer.start(0, uploads);
		}
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
		// Cleared so that no session or config left by an earlier test carries over into this
		// launch.
		HttpHelper.sessionId = null;
		PluginStore.config = null;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrinetecPluginLoadingActivity.class)
				.putExtra("url", url).putExtra("desKey", KEY);
		activity = Robolectric.buildActivity(BrinetecPluginLoadingActivity.class, intent).setup().get();
		webView = (WebView) activity.getLl_web().getChildAt(0);
		bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("mybridge");
	}

	protected String lastUrl() {
		return shadowOf(webView).getLastLoadedUrl();
	}

	/** Runs the main looper until done, for at most 10 s */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of a 50 ms sleep, hence the 10 s bound. Idling runs the tasks that
		// background threads posted to the main looper.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!done.getAsBoolean()) {
				Thread.sleep(50);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	/** What the page gets after the call */
	protected String pageGets(Runnable call) throws InterruptedException {
		String before = lastUrl();
		call.run();
		// An answer that loads the same URL as before is not seen, and await then fails.
		await(() -> !Objects.equals(before, lastUrl()));
		return lastUrl();
	}

	/** The arguments of javascript:funcs[cb](…); */
	protected static JSONArray callback(String url) throws Exception {
		assertTrue(url, url.startsWith("javascript:funcs[cb]("));
		// 21 is the length of the prefix checked above, and the last two characters dropped are
		// ");". For example, javascript:funcs[cb](0,"ok"); gives [0,"ok"].
		return new JSONArray("[" + url.substring(21, url.length() - 2) + "]");
	}

	protected void callHandler(String name, String json) {
		bridge.callHandler(name, json, "cb");
		// Idling runs what the handler posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected View view(PopupWindow popup, String id) {
		return popup.getContentView().findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	protected void click(PopupWindow popup, String... ids) {
		for (String id : ids) {
			view(popup, id).performClick();
		}
	}
}
