/*
 * Hashes a string to a lowercase hex MD5 digest.
 */
package com.privomex.form.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串摘要
 */
public class HashUtil {

    /**
     * @return MD5 十六进制摘要
     */
    public static String hash(String key) {
        try {
            // getBytes encodes with the platform default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads to two
                // digits, so the digest text is 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The fallback is the decimal hashCode, which has a different format from the hex
            // digest.
            return String.valueOf(key.hashCode());
        }
    }
}
