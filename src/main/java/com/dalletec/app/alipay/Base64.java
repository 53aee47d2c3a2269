/*
 * Wraps android.util.Base64 with the NO_WRAP flag, so encoded text contains no line breaks.
 */
package com.dalletec.app.alipay;

/**
 * Base64编码解码
 */
public class Base64 {

	public static String encode(byte[] data) {
		// NO_WRAP leaves out the line breaks that default encoding adds.
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
	}
}
