/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex digits.
 */
package com.ellaza.zbhui.app.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密工具
 */
public class MD5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** 字符串 (UTF-8) 的 MD5，32 位小写十六进制 */
	public static String toMD5(String str) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// MD5 是每个 Java 平台都必须提供的算法
			throw new IllegalStateException(e);
		}
		byte[] digest = md.digest(str.getBytes(Charset.forName("UTF-8")));
		char[] out = new char[digest.length * 2];
		for (int i = 0; i < digest.length; i++) {
			// Masking with 0x0f keeps the index in 0..15 even though Java bytes are signed. For
			// example, byte -1 (0xff) gives 'f' and then 'f'.
			out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[digest[i] & 0x0f];
		}
		return new String(out);
	}
}
