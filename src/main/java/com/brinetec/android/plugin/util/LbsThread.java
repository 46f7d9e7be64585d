/*
 * Thread with its own Looper, on which the location listener is registered, so that its callbacks
 * arrive on this thread rather than the main thread.
 */
package com.brinetec.android.plugin.util;

import android.os.Looper;

/**
 * 定位监听所在的线程
 */
final class LbsThread extends Thread {

	final LBSTool tool;

	LbsThread(LBSTool tool) {
		this.tool = tool;
	}

	@Override
	public final void run() {
		Looper.prepare();
		// mLooper is set before registering, so that LbsListener can quit it as soon as the first
		// fix arrives.
		tool.mLooper = Looper.myLooper();
		tool.registerLocationListener();
		// Runs until LbsListener quits the looper on the first fix.
		Looper.loop();
	}
}
