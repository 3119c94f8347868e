/*
 * Converts between byte arrays and other forms: hex text, colon-separated MAC text, eight-digit
 * binary text, platform-charset strings, and integers read in either byte order. All methods are
 * static and keep no state. The only shared data is the digit table a, which d(byte[]) indexes by
 * nibble, while c(String) decodes each hex character through a(char).
 */
package com.baidu.trace.c;

import android.text.TextUtils;

/**
 * @Description: byte[]转换工具类
 */
public final class f {
	// byte[] -> 16进制字符数组
	public static final byte[] a = "0123456789abcdef".getBytes();

	/**
	 * hex字符转值
	 * 
	 * @param ch
	 * @return
	 */
	public static int a(char ch) {
		// Any character below 'A' is treated as a decimal digit and anything from 'a' up as
		// lower-case hex, e.g. '7' gives 7, 'B' gives 11 and 'f' gives 15.
		int result = 0;

		if (ch < 'a') {
			if (ch < 'A') {
				result = ch - '0';
			} else {
				result = ch - 'A' + 10;
			}
		} else {
			result = ch - 'a' + 10;
		}

		// The mask keeps the result in 0 to 15, so a non-hex character is folded instead of
		// rejected: 'g' gives 16, which masks to 0.
		result &= 0x0f;

		return result;
	}

	/**
	 * 字节数组转整数
	 * 
	 * @param bytes
	 * @return
	 */
	public static int a(byte[] bytes) {
		if (bytes == null) {
			return 0;
		}

		int v = 0;

		// Byte k is shifted left by k*8 bits, so the first byte is the least significant: {0x01,
		// 0x02} gives 0x0201 = 513. An empty array gives 0, and Java takes int shift distances
		// modulo 32.
		for (int i = 0; i < bytes.length; i++) {
			v += (bytes[bytes.length - 1 - i] & 0xff) << (bytes.length - 1 - i) * 8;
		}

		return v;
	}

	/**
	 * 转化为二进制字符串
	 * 
	 * @param b
	 * @return
	 */
	public static String a(byte b) {
		// Each bit is masked to 0 or 1 after the shift, so sign extension has no effect and the
		// result always has eight characters, most significant first: (byte) 0x85 gives
		// "10000101".
		byte a = (byte) ((b >> 7) & 1);

		String binaryString = a + "";

		a = (byte) ((b >> 6) & 1);
		binaryString = binaryString + a;

		a = (byte) ((b >> 5) & 1);
		binaryString = binaryString + a;

		a = (byte) ((b >> 4) & 1);
		binaryString = binaryString + a;

		a = (byte) ((b >> 3) & 1);
		binaryString = binaryString + a;

		a = (byte) ((b >> 2) & 1);
		binaryString = binaryString + a;

		a = (byte) ((b >> 1) & 1);
		binaryString = binaryString + a;

		a = (byte) (b & 1);
		binaryString = binaryString + a;

		return binaryString;
	}

	/**
	 * 读取short
	 * 
	 * @param bytes
	 * @param index
	 * @return
	 */
	public static short a(byte[] bytes, int index) {
		short v = 0;

		// At least two bytes must remain from index, otherwise 0 is returned.
		if (bytes == null || bytes.length - index < 2) {
			return v;
		}

		// Big-endian: the first byte is the high byte and only the second is masked, e.g. {0x12,
		// 0x34} gives 0x1234.
		v = (short) (bytes[index] << 8 | (bytes[index + 1]) & 0xff);

		return v;
	}

	/**
	 * 字符串转字节数组
	 * 
	 * @param value
	 * @return
	 */
	public static byte[] a(String value) {
		if (value == null) {
			return new byte[0];
		}

		// Uses the platform default charset, the same one b(byte[]) decodes with.
		return value.getBytes();
	}

	/**
	 * 读取无符号整型
	 * 
	 * @param bytes
	 * @param index
	 * @return
	 */
	public static long b(byte[] bytes, int index) {
		long v = 0L;
		int size = 4;

		if (bytes == null || bytes.length - index < size) {
			return v;
		}

		for (int i = 0; i < size; i++) {
			// Four bytes are read big-endian into a long, so the value stays unsigned: {0xFF,
			// 0xFF, 0xFF, 0xFF} gives 4294967295 rather than -1, and fewer than four remaining
			// bytes give 0.
			v = (v << 8) | (bytes[index + i] & 255);
		}

		return v;
	}

	/**
	 * 字节数组转字符串
	 * 
	 * @param bytes
	 * @return
	 */
	public static String b(byte[] bytes) {
		if (bytes == null) {
			return "";
		}

		return new String(bytes);
	}

	/**
	 * mac地址转成二进制数组，固定为6个byte
	 * 
	 * @param value
	 * @return
	 */
	public static byte[] b(String value) {
		// The result always has six bytes. Missing groups stay zero and extra groups are ignored.
		// A group that fails to parse ends the loop, keeping the earlier bytes, e.g. "aa:bb" gives
		// aa bb 00 00 00 00.
		byte[] data = new byte[6];

		if (TextUtils.isEmpty(value)) {
			return data;
		}

		try {
			String[] numArray = value.split(":");
			int size = data.length <= numArray.length ? data.length : numArray.length;

			for (int i = 0; i < size; i++) {
				data[i] = (byte) Integer.parseInt(numArray[i], 16);
			}
		} catch (Exception e) {
		}

		return data;
	}

	/**
	 * byte数组转成以冒号分隔的16进制字符串
	 * 
	 * @param bytes
	 * @return
	 */
	public static String c(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		String macStr = "";
		for (int i = 0; i < bytes.length; i++) {
			// Bytes are written without zero padding, so {0x0A, 0xFF} gives "a:ff" once the
			// trailing colon is cut below. An empty array gives "".
			macStr += Integer.toHexString(bytes[i] & 0xFF) + ":";
		}
		if (macStr.length() > 0) {
			try {
				macStr = macStr.substring(0, macStr.lastIndexOf(":"));
			} catch (Exception e) {
			}
		}
		return macStr;
	}

	/**
	 * 十六进制字符串转换成byte数组
	 * 
	 * @param hexString
	 * @return
	 */
	public static byte[] c(String hexString) {
		if (TextUtils.isEmpty(hexString)) {
			return new byte[0];
		}

		// An odd-length string drops its last character: "abc" gives the single byte 0xab.
		byte[] data = new byte[hexString.length() / 2];

		int i = 0;
		int index = 0;

		while (i < data.length) {
			char ch1 = hexString.charAt(index++);
			char ch2 = hexString.charAt(index++);
			// The first character of each pair supplies the high nibble.
			data[i] = (byte) ((a(ch1) << 4) | a(ch2));
			i++;
		}

		return data;
	}

	/**
	 * 16进制byte[]
	 * 
	 * @param bytes
	 * @return
	 */
	public static String d(byte[] bytes) {
		if (bytes == null) {
			return "";
		}

		byte[] hexChars = new byte[bytes.length * 2];// 16进制byte数组

		for (int i = 0; i < bytes.length; i++) {
			int u = bytes[i] & 0xff;

			// Each byte becomes two lower-case digits from the table, high nibble first: 0x3C
			// gives "3c".
			hexChars[i * 2 + 0] = a[u >> 4 & 0x0f];
			hexChars[i * 2 + 1] = a[u & 0x0f];
		}

		return new String(hexChars);
	}
}
