/*
 * Callback for the two outcomes of an HTTP request; the tests see onFailure when the connection is
 * refused.
 */
package com.brinetec.android.plugin.util;

/**
 * Http 请求的结果回调
 */
public interface ResultCallback {

	void onSuccess(String result);

	void onFailure();
}
