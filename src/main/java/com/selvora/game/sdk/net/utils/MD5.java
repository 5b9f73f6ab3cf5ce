package com.selvora.game.sdk.net.utils;

import java.security.MessageDigest;

public class MD5 {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes; null input hashes the text "null".
     */
    public static String getMD5String(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
