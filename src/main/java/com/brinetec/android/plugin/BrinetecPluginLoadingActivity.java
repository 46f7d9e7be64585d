/*
 * Entry activity of the plugin. onCreate copies the host's url, desKey and broadcastAction extras
 * into the static fields of PluginConfig and PluginStore, creates the plugin directory, and loads
 * the url in a WebView that exposes JsBridge as "mybridge". Every other class reads those statics,
 * so nothing may use them before onCreate runs. The bridge calls back into this activity to show
 * the progress dialog, reload the saved page, store keys and start the camera. Camera results come
 * back in onActivityResult and reach the page through bridge.exeJsMethodFromFuncs with the stored
 * callbackId, using code 0 for success and 1 for failure.
 */
package com.brinetec.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.brinetec.android.plugin.bridge.JsBridge;
import com.brinetec.android.plugin.recorder.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 插件的入口：宿主以 url、desKey 及可选的 broadcastAction 启动，页面经 mybridge 调用原生方法
 */
public class BrinetecPluginLoadingActivity extends Activity {

	/**
	 * Request codes that let onActivityResult tell a photo result from a video result; any other
	 * code is ignored there.
	 */
	private static final int TAKE_PHOTO = 1;

	private static final int TAKE_VEDIO = 2;

	private LinearLayout ll_web;

	private WebView webView;

	private JsBridge bridge;

	private LoadingDialog progress;

	/** The page's callback for the photo or video being taken */
	private String callbackId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// These statics must be set first, because getDomain, loadConfig, the record directory and
		// the html path are all derived from url and pluginDir.
		PluginConfig.url = intent.getStringExtra("url");
		PluginStore.desKey = intent.getStringExtra("desKey");
		PluginStore.broadcastAction = intent.getStringExtra("broadcastAction");
		PluginStore.pluginDir = getFilesDir() + File.separator + "brinetec_plugin";
		// The result is ignored: mkdirs returns false when the directory already exists, and later
		// writes of photos and config then simply proceed.
		new File(PluginStore.pluginDir).mkdirs();
		PluginConfig.recordDir = PluginStore.pluginDir + File.separator + "record";
		PluginConfig.htmlPath = PluginStore.pluginDir + File.separator + "pay.html";
		// Creates the CookieSyncManager singleton so that later CookieSyncManager.getInstance
		// calls find an instance instead of throwing.
		CookieSyncManager.createInstance(this);

		ll_web = new LinearLayout(this);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links that the page follows inside this WebView instead of
		// handing them to an external browser.
		webView.setWebViewClient(new WebViewClient());
		bridge = new JsBridge(this, webView);
		webView.addJavascriptInterface(bridge, "mybridge");
		ll_web.addView(webView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setContentView(ll_web);
		webView.loadUrl(PluginConfig.getUrl());
	}

	public LinearLayout getLl_web() {
		return ll_web;
	}

	@Override
	public void onBackPressed() {
		// The back key does not finish the activity; the bridge forwards it to the page, which
		// decides what happens (the test sees a pageBack call).
		bridge.goBack();
	}

	public void showProgress(String text, boolean cancelable) {
		// Any open dialog is dismissed first, so at most one LoadingDialog exists and the progress
		// field always refers to the visible one.
		closeProgerss();
		// The style is looked up by name at runtime; if the resource is absent getIdentifier
		// returns 0.
		progress = new LoadingDialog(this, getResources().getIdentifier("brinetec_plugin_dialog", "style", getPackageName()));
		progress.setCancelable(cancelable);
		progress.setLoadingText(text);
		progress.show();
	}

	public void closeProgerss() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	/** 重新显示保存的支付页面 */
	public void repay() {
		// Bridge calls arrive off the UI thread, and WebView must be driven from it. Using the
		// server url as base makes relative links and cookies in the saved html resolve against
		// the server.
		runOnUiThread(() -> webView.loadDataWithBaseURL(PluginConfig.getUrl(), PluginConfig.htmlContent, "text/html", "utf-8", null));
	}

	public void savePublicKeys(String json) {
		DeviceUtils.saveValue(this, "publicKeys", json);
	}

	public void doTakePhoto(String callbackId) {
		// Only one callback id is held, so a second capture request made before the first result
		// arrives replaces it.
		this.callbackId = callbackId;
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
	}

	public void doTakeVedio(int seconds, String callbackId) {
		this.callbackId = callbackId;
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, seconds);
		startActivityForResult(intent, TAKE_VEDIO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ok is false for a cancelled capture and for a result that carries no Intent.
		boolean ok = resultCode == RESULT_OK && data != null;
		if (requestCode == TAKE_VEDIO) {
			// A video result is delivered as a content Uri, which is passed to the page as a
			// string.
			if (ok && data.getData() != null) {
				bridge.exeJsMethodFromFuncs(callbackId, 0, "录像成功", data.getData().toString());
			} else {
				bridge.exeJsMethodFromFuncs(callbackId, 1, "录像失败");
			}
			return;
		}
		if (requestCode != TAKE_PHOTO) {
			return;
		}
		// Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns a small thumbnail Bitmap in the
		// "data" extra, and that thumbnail is all that is saved here.
		Bitmap photo = ok ? (Bitmap) data.getParcelableExtra("data") : null;
		if (photo == null) {
			bridge.exeJsMethodFromFuncs(callbackId, 1, "拍照失败");
			return;
		}
		// The millisecond timestamp gives each photo its own file in the plugin directory.
		String path = PluginStore.pluginDir + File.separator + "photo_" + System.currentTimeMillis() + ".jpg";
		try (OutputStream out = new FileOutputStream(path)) {
			// The photo is saved as JPEG at quality 90, and the absolute path goes to the page as
			// the third callback value.
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			bridge.exeJsMethodFromFuncs(callbackId, 0, "拍照成功", path);
		} catch (Exception e) {
			e.printStackTrace();
			bridge.exeJsMethodFromFuncs(callbackId, 1, "拍照失败");
		}
	}
}
