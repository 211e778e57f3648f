package com.pelnefen.game.cgc.util;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes the JSON of a request into the "blackParams" that the server decodes: AES-128/CBC with
 * the key shared with the server and a fresh IV, sent as Base64 of [mode byte][IV][cipher text].
 * Mode 'T' (encode) puts the time of sending (8 bytes, milliseconds) before the text, so that the
 * server can refuse a replayed request; mode 'D' (encodeDirect) encrypts the text as it is.
 */
public class BlackParamsCodec {
    private static final byte[] KEY = "cgc-black-params".getBytes(StandardCharsets.UTF_8);
    private static final byte MODE_TIMED = 'T';
    private static final byte MODE_DIRECT = 'D';

    public static String encode(String json) {
        byte[] text = json.getBytes(StandardCharsets.UTF_8);
        ByteBuffer stamped = ByteBuffer.allocate(8 + text.length);
        stamped.putLong(System.currentTimeMillis()).put(text);
        return encrypt(MODE_TIMED, stamped.array());
    }

    public static String encodeDirect(String json) {
        return encrypt(MODE_DIRECT, json.getBytes(StandardCharsets.UTF_8));
    }

    private static String encrypt(byte mode, byte[] plain) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(plain);
            ByteBuffer out = ByteBuffer.allocate(1 + iv.length + sealed.length);
            out.put(mode).put(iv).put(sealed);
            return Base64.encodeToString(out.array(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
