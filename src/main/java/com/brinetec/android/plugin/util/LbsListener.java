/*
 * LocationListener that acts only on the first fix. It stores the fix in LBSTool.mLocation, sets
 * isGet, puts the Base64 "longitude,latitude" into the cookie store and saves the fix locally. It
 * then unregisters itself, quits LbsThread's looper and, when there is a handler, tells LbsHandler
 * to report the fix to the page.
 */
package com.brinetec.android.plugin.util;

import android.location.Location;
import android.location.LocationListener;

import com.brinetec.android.plugin.DeviceUtils;
import com.brinetec.android.plugin.location.LbsLocation;

/**
 * 定位监听器，收到位置后保存并停止监听
 */
final class LbsListener implements LocationListener {

	final LBSTool tool;

	LbsListener(LBSTool tool) {
		this.tool = tool;
	}

	@Override
	public final void onLocationChanged(Location location) {
		LbsLocation lbs = new LbsLocation();
		lbs.latitude = location.getLatitude();
		lbs.longitude = location.getLongitude();
		LBSTool.mLocation = lbs;
		tool.isGet = true;
		// Longitude comes first; for example, 116.4 and 39.9 give "116.4,39.9" before Base64
		// encoding.
		LBSTool.setLbsToCookieStore(DeviceUtils.encode(lbs.longitude + "," + lbs.latitude));
		tool.saveLbsToLocal(lbs);
		// Unregistering comes before the looper quits, so no further updates are delivered.
		tool.unRegisterLocationListener();
		// Ends Looper.loop in LbsThread, which lets that thread finish.
		tool.mLooper.quit();
		// handler is null when no page function is waiting for the location.
		if (tool.handler != null) {
			tool.handler.sendEmptyMessage(0);
		}
	}
}
