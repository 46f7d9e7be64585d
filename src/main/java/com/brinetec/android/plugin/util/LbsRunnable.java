/*
 * Runnable that asks LBSTool for the last known location and tells the handler only when that
 * query replaced LBSTool.mLocation.
 */
package com.brinetec.android.plugin.util;

import com.brinetec.android.plugin.location.LbsLocation;

/**
 * 获取最后一次位置的任务
 */
final class LbsRunnable implements Runnable {

	final LBSTool tool;

	LbsRunnable(LBSTool tool) {
		this.tool = tool;
	}

	@Override
	public final void run() {
		// The object is kept before the query so that a reference comparison afterwards can show
		// whether queryLastKnownLocation stored a new location.
		LbsLocation before = LBSTool.mLocation;
		tool.queryLastKnownLocation();
		// Only a location that queryLastKnownLocation found is reported here; LbsListener reports its own.
		if (tool.handler != null && LBSTool.mLocation != before) {
			tool.handler.sendEmptyMessage(0);
		}
	}
}
