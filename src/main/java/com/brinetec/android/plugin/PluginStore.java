/*
 * Static state shared by the whole plugin: the directory, the hex 3DES key and the broadcast
 * action from the host, plus the config JSON, which is read from brinetec_plugin_config.js on
 * first use and cached. loadKeys turns the stored public keys back into JSON. cleanupAndExit drops
 * the HTTP session and finishes the activity. parse makes sure callers always get an object, even
 * for a missing or malformed source.
 */
package com.brinetec.android.plugin;

import android.app.Activity;
import android.content.Context;

import com.brinetec.android.plugin.util.FileUtil;
import com.brinetec.android.plugin.util.HttpHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件的配置、公钥及退出
 */
public final class PluginStore {

	/** 插件的文件目录 */
	public static String pluginDir;

	/** 3DES 密钥 (hex)，宿主传入 */
	public static String desKey;

	/** 支付结果的广播，宿主传入 */
	public static String broadcastAction;

	/** Read once from brinetec_plugin_config.js, then kept */
	static JSONObject config;

	public static JSONObject loadConfig() {
		// After the first read the cached object is returned, so changes to the file are not seen
		// until config is set back to null, as the test does.
		if (config == null) {
			byte[] content = FileUtil.readFile(pluginDir + File.separator + "brinetec_plugin_config.js");
			config = parse(content == null ? null : new String(content));
		}
		return config;
	}

	/** The keys that the activity's savePublicKeys stored */
	public static JSONObject loadKeys(Context context) {
		return parse(DeviceUtils.loadValue(context, "publicKeys"));
	}

	public static String cleanupAndExit(Context context) {
		// Clearing the shared cookie store and sessionId means a later start of the plugin does
		// not reuse this server session.
		HttpHelper.cookieStore.clear();
		HttpHelper.sessionId = null;
		((Activity) context).finish();
		return "0";
	}

	private static JSONObject parse(String json) {
		try {
			// Null input, from a missing file or preference, becomes an empty object; malformed
			// JSON is logged and also gives an empty object.
			return json == null ? new JSONObject() : new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
