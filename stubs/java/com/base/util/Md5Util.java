// Stand-in for the outside base library's MD5 helper (com.base.util): the MD5 digest of a
// string's UTF-8 bytes as 32 lower-case hex digits.
package com.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The digest the app names chat accounts by: the same 32 lower-case hex digits. */
    public static String getMessageDigest(String text) {
        return MD5(text);
    }
}
