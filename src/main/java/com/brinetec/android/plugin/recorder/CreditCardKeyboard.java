/*
 * Card-number keypad. It is an InputKeyboard titled 请输入卡号, with the X key hidden, the digits shown
 * in groups of four, and encryption on, so confirm hands the page the encrypted number. create
 * builds it and shows it at the bottom.
 */
package com.brinetec.android.plugin.recorder;

import android.content.Context;
import android.view.View;

import com.brinetec.android.plugin.bridge.JsBridge;

/**
 * 卡号键盘，卡号每四位一组显示，确认后加密交给页面
 */
public final class CreditCardKeyboard extends InputKeyboard {

	private CreditCardKeyboard(Context context, String callbackName, JsBridge bridge, int minlen, int maxlen) {
		// An empty default entry, hideX true and formatFlag true; the display grouping comes from
		// InputKeyboard.display.
		super(context, "请输入卡号", minlen, maxlen, "", true, true, callbackName, bridge);
		// encrypt is set after super returns; that is in time, because only confirm reads it.
		encrypt = true;
	}

	public static CreditCardKeyboard create(Context context, View parent, String callbackName, JsBridge bridge,
			int minlen, int maxlen, String orderId) {
		CreditCardKeyboard keyboard = new CreditCardKeyboard(context, callbackName, bridge, minlen, maxlen);
		keyboard.show(parent);
		return keyboard;
	}
}
