package com.lorrolio.shooting;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * Lowercase hex MD5 of the string's UTF-8 bytes, as the avatar service names its images.
     */
    public static String md5Hex(String message) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(message.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
