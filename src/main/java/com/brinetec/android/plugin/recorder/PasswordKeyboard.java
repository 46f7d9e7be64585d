/*
 * Password keypad: an InputKeyboard titled 请输入密码 with the X key hidden and encryption on, which
 * shows every typed character as a dot. create builds it and shows it at the bottom.
 */
package com.brinetec.android.plugin.recorder;

import android.content.Context;
import android.view.View;

import com.brinetec.android.plugin.bridge.JsBridge;

/**
 * 密码键盘，输入以圆点显示，确认后加密交给页面
 */
public final class PasswordKeyboard extends InputKeyboard {

	private PasswordKeyboard(Context context, String callbackName, JsBridge bridge, int minlen, int maxlen) {
		// formatFlag is false, but that does not matter here, since the display override below
		// ignores it.
		super(context, "请输入密码", minlen, maxlen, "", true, false, callbackName, bridge);
		encrypt = true;
	}

	public static PasswordKeyboard create(Context context, View parent, String callbackName, JsBridge bridge,
			int minlen, int maxlen, String orderId) {
		PasswordKeyboard keyboard = new PasswordKeyboard(context, callbackName, bridge, minlen, maxlen);
		keyboard.show(parent);
		return keyboard;
	}

	@Override
	String display(String value) {
		// Every character becomes one dot, so "1234" shows as "●●●●". This runs inside the super
		// constructor and so must not read fields of this subclass.
		return value.replaceAll(".", "●");
	}
}
