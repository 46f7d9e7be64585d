/*
 * Counts calls to check in a static counter, logging the running total under the tag
 * "ErrorChecker"; reset sets the counter back to zero.
 */
package com.brinetec.android.plugin.debug;

import android.util.Log;

/**
 * 调试用的检查计数
 */
public final class ErrorChecker {

	private static int count;

	public static void check() {
		count++;
		Log.d("ErrorChecker", "check " + count);
	}

	public static void reset() {
		count = 0;
	}
}
