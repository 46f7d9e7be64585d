/*
 * Static helpers that read the subscriber and device ids from TelephonyManager and check whether
 * an su binary exists in a fixed list of directories. Other helpers Base64-encode text, read
 * values from the cached plugin config, and save or load strings in the private "brinetec_plugin"
 * SharedPreferences.
 */
package com.brinetec.android.plugin;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * 设备信息及本地存储
 */
public final class DeviceUtils {

	/**
	 * The directories are probed in order, and the first one that contains a file named su ends
	 * the search with true.
	 */
	private static final String[] SU_DIRS = { "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
			"/data/local/xbin/", "/data/local/bin/", "/data/local/" };

	public static String getImsi(Context context) {
		return telephony(context).getSubscriberId();
	}

	public static String getImei(Context context) {
		return telephony(context).getDeviceId();
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** 是否存在 su */
	public static boolean isRoot() {
		for (String dir : SU_DIRS) {
			if (new File(dir + "su").exists()) {
				return true;
			}
		}
		return false;
	}

	/** Base64 of the UTF-8 text "longitude,latitude" */
	public static String encode(String text) {
		// NO_WRAP keeps the output on one line with no newline, so it can go into a cookie value.
		// For example, "1,2" is the bytes 31 2C 32, which encode to "MSwy".
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/** 配置中的值，没有时为 null */
	public static String getValue(String key) {
		// Reads from PluginStore's cached config object; a missing key gives null instead of an
		// empty string.
		return PluginStore.loadConfig().optString(key, null);
	}

	public static void saveValue(Context context, String key, String value) {
		// apply writes to disk in the background, but a loadValue made afterwards in the same
		// process already sees the new value.
		context.getSharedPreferences("brinetec_plugin", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static String loadValue(Context context, String key) {
		return context.getSharedPreferences("brinetec_plugin", Context.MODE_PRIVATE).getString(key, null);
	}
}
