/*
 * Logs a page function's returned result at error level; execJavaScript passes it to exejsMethod.
 */
package com.brinetec.android.plugin.bridge;

import android.util.Log;

final class LogCallback implements JsResultCallback {
	final JsBridge bridge;
	LogCallback(JsBridge bridge) {
		this.bridge = bridge;
	}
	@Override
	public final void onResult(String paramString) {
		Log.e("zxf", paramString);
	}
}
