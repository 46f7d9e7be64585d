/*
 * Static holders for the record directory, the saved page path and content, and the server url,
 * all filled by the activity's onCreate. getDomain reduces the url to its scheme and host.
 */
package com.brinetec.android.plugin;

import android.net.Uri;

/**
 * 插件的路径与服务器地址
 */
public final class PluginConfig {

	/** 录音文件目录 */
	public static String recordDir;

	/** 支付页面的保存路径 */
	public static String htmlPath;

	/** 页面通过 htmlContent 保存的支付页面 */
	public static String htmlContent;

	/** 宿主传入的服务器地址 */
	static String url;

	public static String getUrl() {
		return url;
	}

	/** The server's scheme and host, the cookie's URL */
	public static String getDomain() {
		// Port, path and query are dropped, so only the scheme, "://" and the host remain; url
		// must already be set by onCreate.
		Uri uri = Uri.parse(url);
		return uri.getScheme() + "://" + uri.getHost();
	}
}
