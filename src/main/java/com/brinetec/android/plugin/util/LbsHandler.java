/*
 * Main-looper Handler that, on any message, calls the page function funcName with code 0 and the
 * latitude and longitude of LBSTool.mLocation. LbsListener and LbsRunnable send it an empty
 * message once a location is known.
 */
package com.brinetec.android.plugin.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brinetec.android.plugin.location.LbsLocation;

/**
 * 把位置交给页面的函数
 */
final class LbsHandler extends Handler {

	final LBSTool tool;

	private final String funcName;

	LbsHandler(LBSTool tool, String funcName) {
		// Bound to the main looper, so the bridge call runs on the main thread even when the
		// message was sent from LbsThread.
		super(Looper.getMainLooper());
		this.tool = tool;
		this.funcName = funcName;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The message content is ignored; both senders set mLocation before sending, since a null
		// mLocation would throw here.
		LbsLocation location = LBSTool.mLocation;
		tool.bridge.exeJsMethodFromFuncs(funcName, 0, "获取成功", location.latitude, location.longitude);
	}
}
