package com.valdarix.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Encodings of the request parameters sent to the config and statistics servers.
 */
public class EncryptUtil {
    private static final byte[] EASY_KEY = "dbt".getBytes(StandardCharsets.UTF_8);
    private static final String DYNAMIC_IV = "0000000000000000";
    private static final String KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int DYNAMIC_KEY_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The UTF-8 bytes XOR-ed with a fixed key, as URL-safe Base64 without padding, so the result
     * can stand in a query string as it is.
     */
    public static String DBT_EasyEncrypt(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= EASY_KEY[i % EASY_KEY.length];
        }
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * AES with a fresh random key for each call: the 16 key characters, then the AESCrypt text.
     */
    public static String DBT_DynamicEncrypt(String text) throws Exception {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < DYNAMIC_KEY_LENGTH; i++) {
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        String data = AESCrypt.encrypt(text, key.toString(), DYNAMIC_IV);
        if (data.isEmpty()) {
            throw new Exception("encrypt failed");
        }
        return key + data;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String getMD5String(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
