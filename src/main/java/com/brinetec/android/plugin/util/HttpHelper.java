/*
 * Makes blocking HTTP requests with Apache DefaultHttpClient: form POST, GET, and multipart
 * upload. Every client uses the single static cookie store, so the server's session cookie carries
 * from one request to the next. After each request the JSESSIONID value is copied into sessionId.
 * The body is returned only for status 200, and null otherwise or on any exception. Each call
 * makes its own client and shuts it down, and it must not run on Android's main thread.
 */
package com.brinetec.android.plugin.util;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Http 请求，所有请求共用一个 cookie，即服务器的会话
 */
public final class HttpHelper {

	public static BasicCookieStore cookieStore = new BasicCookieStore();

	/** The JSESSIONID cookie's value after a request */
	public static String sessionId;

	public static DefaultHttpClient createClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		// Cookies live in the shared store, not in the client, so they outlast the shutdown in
		// execute.
		client.setCookieStore(cookieStore);
		return client;
	}

	public static String post(String url, List<NameValuePair> params, Context context) {
		HttpPost post = new HttpPost(url);
		// Parameters are sent URL-encoded as UTF-8, so non-ASCII values reach the server intact.
		post.setEntity(new UrlEncodedFormEntity(params, StandardCharsets.UTF_8));
		return execute(post);
	}

	public static String get(String url, Context context) {
		return execute(new HttpGet(url));
	}

	/** multipart: each file under its key, each param as a text field */
	public static String upload(String url, List<NameValuePair> params, Map<String, File> files) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		for (Map.Entry<String, File> file : files.entrySet()) {
			// Each file becomes a part named by its map key, and the part's filename is the File's
			// own name (the upload test expects receipt.txt).
			builder.addBinaryBody(file.getKey(), file.getValue());
		}
		for (NameValuePair param : params) {
			// The text fields are declared UTF-8, so Chinese values are not altered in the
			// multipart body.
			builder.addTextBody(param.getName(), param.getValue(), ContentType.create("text/plain", StandardCharsets.UTF_8));
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(builder.build());
		return execute(post);
	}

	/** The answer's body, null on failure */
	private static String execute(HttpUriRequest request) {
		DefaultHttpClient client = createClient();
		try {
			HttpResponse response = client.execute(request);
			// The body is read in full before the status is checked, which also consumes the
			// entity.
			String body = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
			// Every cookie is scanned, so the last JSESSIONID found wins; if there is none, the
			// previous sessionId is kept.
			for (Cookie cookie : cookieStore.getCookies()) {
				if ("JSESSIONID".equals(cookie.getName())) {
					sessionId = cookie.getValue();
				}
			}
			// Any other status, such as 302 or 500, gives null even when the server sent a body.
			return response.getStatusLine().getStatusCode() == 200 ? body : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on success and on failure alike, releasing the connections of this one-off
			// client.
			client.getConnectionManager().shutdown();
		}
	}
}
