package com.switfpass.pay.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Replacement for the SwiftPass SDK's MD5 (no registry serves it).
 */
public class MD5 {
    /** The hex MD5 of the string's UTF-8 bytes, in lower case. */
    public static String md5s(String plainText) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(plainText.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
