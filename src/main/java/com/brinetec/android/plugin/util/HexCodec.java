/*
 * Converts bytes to uppercase hex, two digits per byte, and parses such a string back into bytes.
 */
package com.brinetec.android.plugin.util;

/**
 * 十六进制编码
 */
public final class HexCodec {

	public static String toHex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			// Masking with 0xFF stops sign extension: byte -1 becomes "FF" rather than "FFFFFFFF".
			hex.append(String.format("%02X", b & 0xFF));
		}
		return hex.toString();
	}

	public static byte[] fromHex(String hex) {
		// The output has length / 2 bytes, so a single trailing digit of an odd-length string is
		// not read; a non-hex pair throws NumberFormatException.
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}
}
