/*
 * Turns text into a 32-character lower-case hex MD5 digest: each of the 16 digest bytes becomes
 * two hex characters.
 */
package com.soldalin.molitt.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringHasher {

    /**
     * Lower-case hex MD5 of the UTF-8 text, e.g. "" gives d41d8cd98f00b204e9800998ecf8427e.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x keeps a leading zero and formats the byte's own width, so byte 10 gives 0a
                // and byte -1 gives ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
