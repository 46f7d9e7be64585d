/*
 * Types on the bridge's password, credit card and input keyboards by clicking their key views, and
 * checks what reaches the page. The first two keyboards hand an encrypted value, which decrypted()
 * turns back into digits through the bridge's des call. The input keyboard hands its text as is.
 */
package com.brinetec.android.plugin.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinetec.android.plugin.PluginTestCase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class KeyboardTest extends PluginTestCase {

	private String entry(PopupWindow keyboard) {
		return ((TextView) view(keyboard, "brinetec_key_entry")).getText().toString();
	}

	/** The page's value, decrypted as des does with encFlag 2 */
	private String decrypted(JSONArray page) throws Exception {
		// A first argument of 0 is checked as success before the value is decrypted.
		assertEquals(0, page.getInt(0));
		String des = bridge.syn("des", new JSONObject().put("pw", page.getString(2)).put("encFlag", 2).toString());
		return new JSONObject(des).getString("data");
	}

	@Test
	public void passwordKeyboardHandsTheEncryptedEntry() throws Exception {
		callHandler("startKeyBoard", "{\"minlen\":4,\"maxlen\":6,\"orderId\":\"A1\"}");
		PasswordKeyboard keyboard = bridge.mKeyboard;
		String before = lastUrl();
		// Three digits fall short of minlen 4, so confirm only shows a toast and the page gets
		// nothing. The entry shows one dot per digit.
		click(keyboard, "brinetec_key_1", "brinetec_key_2", "brinetec_key_3", "brinetec_key_confirm");
		assertTrue(keyboard.isShowing());
		assertEquals("请至少输入4位", ShadowToast.getTextOfLatestToast());
		assertEquals(before, lastUrl());
		assertEquals("●●●", entry(keyboard));

		// Delete removes the 5, leaving 1234.
		String page = pageGets(() -> click(keyboard, "brinetec_key_4", "brinetec_key_5", "brinetec_key_delete", "brinetec_key_confirm"));
		assertFalse(keyboard.isShowing());
		assertEquals("1234", decrypted(callback(page)));
	}

	/** goBack as the page calls it: syn runs on the bridge's thread, not the UI thread */
	private int goBackFromThePage() throws Exception {
		String[] answer = new String[1];
		// The one-element array carries the answer out of the lambda, and join makes it visible
		// here.
		Thread page = new Thread(() -> answer[0] = bridge.syn("goBack"));
		page.start();
		page.join();
		return new JSONObject(answer[0]).getInt("errCode");
	}

	@Test
	public void goBackClosesTheKeyboard() throws Exception {
		callHandler("startKeyBoard", "{\"minlen\":4,\"maxlen\":6,\"orderId\":\"A1\"}");
		// While the keyboard shows, goBack answers 1 and closes it. The next goBack answers 0, and
		// the page is sent pageBack.
		assertEquals(1, goBackFromThePage());
		await(() -> !bridge.mKeyboard.isShowing());
		assertEquals(0, goBackFromThePage());
		await(() -> lastUrl().startsWith("javascript:pageBack('',"));
	}

	@Test
	public void creditKeyboardHandsTheEncryptedNumber() throws Exception {
		callHandler("startCreditKeyboard", "{\"minlen\":6,\"maxlen\":6,\"orderId\":\"A1\"}");
		CreditCardKeyboard keyboard = bridge.mCreditKeyboard;
		// Seven digits are typed but maxlen 6 keeps six, shown in groups of four as "6225 88".
		click(keyboard, "brinetec_key_6", "brinetec_key_2", "brinetec_key_2", "brinetec_key_5", "brinetec_key_8", "brinetec_key_8", "brinetec_key_9");
		assertEquals("6225 88", entry(keyboard));
		assertEquals("622588", decrypted(callback(pageGets(() -> click(keyboard, "brinetec_key_confirm")))));
	}

	@Test
	public void inputKeyboardHandsThePlainEntry() throws Exception {
		callHandler("startHxKeyBoard", "{\"title\":\"证件号\",\"minlen\":1,\"maxlen\":18,\"xEnabled\":true,"
				+ "\"formatFlag\":true,\"defaultVal\":\"1101 05\"}");
		// This keyboard is not held by the bridge, so it is found as the latest popup.
		PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("1101 05", entry(keyboard));
		String page = pageGets(() -> click(keyboard, "brinetec_key_x", "brinetec_key_confirm"));
		// The X key appends X, and the answer is the entry without its spaces and not encrypted.
		assertEquals("[0,\"输入成功\",\"110105X\"]", callback(page).toString());
	}
}
