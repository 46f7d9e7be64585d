/*
 * Returns the MAC address reported by WifiManager's current connection info, or "" when there is
 * no connection info.
 */
package com.brinetec.android.plugin.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 获取 Mac 地址
 */
public final class MacAddressUtil {

	public static String getMacAddress(Context context) {
		// The application context is used to look up WifiManager, whatever kind of context the
		// caller passes.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info == null ? "" : info.getMacAddress();
	}
}
