/*
 * Sends one background request asking the server to end the current session: a form POST of
 * tradeId=exitSession to the configured plugin URL. It runs on its own thread, started by the
 * bridge's notify. It reuses the shared cookie store, so the request carries the same session
 * cookies as the rest of the plugin. The response is ignored, and any failure only prints a stack
 * trace.
 */
package com.brinetec.android.plugin.bridge;

import com.brinetec.android.plugin.PluginConfig;
import com.brinetec.android.plugin.util.HttpHelper;

import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class ExitSessionTask implements Runnable {
	final JsBridge bridge;

	ExitSessionTask(JsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public final void run() {
		try {
			ArrayList localArrayList = new ArrayList();
			BasicNameValuePair localBasicNameValuePair = new BasicNameValuePair(
					"tradeId", "exitSession");
			localArrayList.add(localBasicNameValuePair);
			DefaultHttpClient localDefaultHttpClient = HttpHelper.createClient();
			// createClient may return null; a plain default client is then used so the request
			// still goes out.
			if (localDefaultHttpClient == null)
				localDefaultHttpClient = new DefaultHttpClient();
			localDefaultHttpClient.setCookieStore(HttpHelper.cookieStore);
			String str = PluginConfig.getUrl();
			HttpPost localHttpPost = new HttpPost(str);
			UrlEncodedFormEntity localUrlEncodedFormEntity = new UrlEncodedFormEntity(
					localArrayList, "UTF-8");
			localHttpPost.setEntity(localUrlEncodedFormEntity);
			localDefaultHttpClient.execute(localHttpPost);
			localDefaultHttpClient.getConnectionManager().shutdown();
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
