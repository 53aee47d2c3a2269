/*
 * Encrypts a string with AES in CBC mode using the class's constant key and IV, and returns the
 * ciphertext as single-line Base64.
 */
package com.dalletec.app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录密码加密：AES/CBC/PKCS5Padding，结果为Base64
 */
public class EncryptUtil {
    /**
     * Key and IV are used as their UTF-8 bytes; AES needs a 16, 24 or 32-byte key and a 16-byte
     * IV, or init throws.
     */
    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final String IV = "YOUR_AES_IV_16BY";

    public static String encrypt(String str) throws UnsupportedEncodingException, NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(IV.getBytes("UTF-8")));
        // Padding rounds up to whole 16-byte blocks, e.g. 5 bytes give 16 bytes and 24 Base64
        // characters, while 16 bytes give 32 bytes and 44 characters.
        return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
