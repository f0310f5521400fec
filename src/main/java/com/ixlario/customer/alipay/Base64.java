/*
 * Wraps android.util.Base64 for signing: encode emits one line with no line breaks, and decode
 * uses the DEFAULT flags.
 */
package com.ixlario.customer.alipay;

/**
 * 签名用的 Base64 编解码（无换行）
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
