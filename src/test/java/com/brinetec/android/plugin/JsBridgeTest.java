/*
 * Robolectric tests of the bridge's sync methods and of the HTTP helpers against the stub
 * PluginServer. They cover the des round trip and the two-key form, config and key storage, device
 * info, session reuse across POST and GET, failure on a closed port, notify ending the session and
 * broadcasting, and file upload.
 */
package com.brinetec.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.brinetec.android.plugin.util.HttpHelper;
import com.brinetec.android.plugin.util.HttpRequest;
import com.brinetec.android.plugin.util.ResultCallback;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.PluginServer;

public class JsBridgeTest extends PluginTestCase {

	private JSONObject des(String pw, int encFlag) throws Exception {
		// Builds the same {"pw":...,"encFlag":n} request that InputKeyboard.confirm sends.
		return new JSONObject(bridge.syn("des", new JSONObject().put("pw", pw).put("encFlag", encFlag).toString()));
	}

	@Test
	public void desRoundTripAndError() throws Exception {
		String hex = des("密码123", 1).getString("data");
		// 32 hex digits are 16 bytes, which is two 8-byte DESede blocks after PKCS5 padding.
		assertTrue(hex, hex.matches("[0-9A-F]{32}"));
		// encFlag 2 decrypts the hex back to the original text.
		assertEquals("密码123", des(hex, 2).getString("data"));
		// KEY is K1 K2 K1: a 16-byte key K1 K2 gives the same
		String threeKey = des("abc", 1).getString("data");
		// The first 32 hex digits are 16 bytes; TripleDes expands them to K1 K2 K1, so the
		// ciphertext must match the one made with the full key.
		PluginStore.desKey = KEY.substring(0, 32);
		assertEquals(threeKey, des("abc", 1).getString("data"));

		JSONObject error = des("not hex", 2);
		assertEquals(1, error.getInt("errCode"));
		// Input that is not hex must give errCode 1 with an empty data string.
		assertEquals("", error.getString("data"));
	}

	@Test
	public void setConfigIsKeptInTheFile() throws Exception {
		assertEquals("0", bridge.syn("setConfig", "{\"key\":\"LbsTime\",\"value\":\"500\"}"));
		assertEquals("0", bridge.syn("setConfig", "{\"key\":\"theme\",\"value\":\"blue\"}"));
		// Clearing the cache makes getConfig read the file again, which shows that both setConfig
		// calls were saved to disk and that the second did not drop the first key.
		PluginStore.config = null;
		JSONObject config = new JSONObject(bridge.syn("getConfig"));
		assertEquals("500", config.getString("LbsTime"));
		assertEquals("blue", config.getString("theme"));
	}

	@Test
	public void setKeyThenGetKey() throws Exception {
		assertEquals("0", bridge.syn("setKey", "{\"key\":\"bank\",\"value\":\"MIIB\"}"));
		// getKey must return the stored keys as a JSON object that contains the saved entry.
		assertEquals("MIIB", new JSONObject(bridge.syn("getKey")).getString("bank"));
	}

	@Test
	public void getDevInfo() throws Exception {
		// The shadow TelephonyManager values are what getImsi and getImei must return.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("865000000000001");
		JSONObject info = new JSONObject(bridge.syn("getDevInfo"));
		assertEquals(0, info.getInt("errCode"));
		assertEquals("android", info.getString("MobileOS"));
		assertFalse(info.getBoolean("IsRoot"));
		assertEquals("460001234567890", info.getString("Imsi"));
		assertEquals("865000000000001", info.getString("Imei"));
		// For these fields only their presence is checked, since their values depend on the
		// environment.
		for (String key : new String[] { "Mac", "OsVer", "Factory", "Model" }) {
			assertTrue(key, info.has(key));
		}
	}

	private String send(HttpRequest request) throws Exception {
		// A one-element array lets the anonymous callback store the outcome; the test waits
		// because send finishes later.
		String[] result = { null };
		request.send(new ResultCallback() {
			public void onSuccess(String body) {
				result[0] = body;
			}

			public void onFailure() {
				result[0] = "failure";
			}
		});
		await(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void httpRequestPostAndGetAndTheSession() throws Exception {
		// Before any request there is no session, and getSessionId answers "0".
		assertEquals("0", bridge.syn("getSessionId"));
		HttpRequest post = new HttpRequest(url, activity);
		post.addParam("tradeId", "query");
		post.addParam("amount", "1.00");
		assertEquals("1.00", new JSONObject(send(post)).getString("amount"));
		String session = bridge.syn("getSessionId");
		// The session id picked up from the JSESSIONID cookie must be one that the stub server
		// issued.
		assertTrue(PluginServer.sessions.contains(session));

		HttpRequest get = new HttpRequest(url + "?orderId=42", activity);
		get.setMethod("get");
		assertEquals("42", new JSONObject(send(get)).getString("orderId"));
		// The GET goes out with the same cookie, so the session id stays the same.
		assertEquals(session, bridge.syn("getSessionId"));
	}

	@Test
	public void failingRequestCallsOnFailure() throws Exception {
		int port;
		// Binding port 0 gives a free port, and closing the socket leaves nothing listening there,
		// so the request is refused and onFailure runs.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		assertEquals("failure", send(new HttpRequest("http://127.0.0.1:" + port + "/", activity)));
	}

	@Test
	public void notifyEndsTheSessionAndBroadcasts() throws Exception {
		// A direct GET starts a server session and sets HttpHelper.sessionId.
		HttpHelper.get(url + "?tradeId=start", activity);
		String session = HttpHelper.sessionId;
		assertTrue(PluginServer.sessions.contains(session));
		assertEquals("0", bridge.syn("notify", "{\"respCode\":\"00\"}"));
		// notify must end the server session, which happens only after the call returns, so the
		// test waits for it.
		await(() -> !PluginServer.sessions.contains(session));
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.brinetec.plugin.payend.broadcast", sent.getAction());
		// The page's JSON must reach the host unchanged in the "upPay.Rsp" extra of the broadcast.
		assertEquals("{\"respCode\":\"00\"}", sent.getStringExtra("upPay.Rsp"));
	}

	@Test
	public void upFileSendsTheFileAndFields() throws Exception {
		File file = new File(activity.getFilesDir(), "receipt.txt");
		Files.write(file.toPath(), "签名".getBytes("utf-8"));
		JSONObject request = new JSONObject().put("fileName", file.getPath()).put("url", url).put("orderId", "42");
		JSONArray answer = callback(pageGets(() -> bridge.callHandler("upFile", request.toString(), "cb")));
		// On success the callback values are the code "0", the message and the bare file name.
		assertEquals("[\"0\",\"上传成功\",\"receipt.txt\"]", answer.toString());
		// The stub server must have stored the uploaded bytes under the same name.
		assertEquals("签名", new String(Files.readAllBytes(new File(uploads, "receipt.txt").toPath()), "utf-8"));

		request.remove("fileName");
		// Without fileName the upload must fail with code 1.
		assertEquals(1, callback(pageGets(() -> bridge.callHandler("upFile", request.toString(), "cb"))).getInt(0));
	}
}
