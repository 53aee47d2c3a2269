/*
 * Hashes text as UTF-8 with MD5 and writes the 16-byte digest as hex.
 */
package com.dalletec.app.util;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5 {

    /**
     * @return 32位小写MD5
     */
    public static String md5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff removes the sign so each byte prints as exactly two digits, e.g. -1
                // becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
