/*
 * Signs a string with SHA1withRSA using an RSA private key supplied as encoded PKCS#8 text, and
 * returns the signature encoded through Base64, or null on any failure.
 */
package com.ixlario.customer.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    /**
     * 使用 PKCS8 私钥对内容进行 SHA1WithRSA 签名
     * 
     * @param content
     *            待签名内容
     * @param privateKeyStr
     *            编码后的 PKCS8 私钥
     * @return 编码后的签名,失败时返回 null
     */
    public static String sign(String content, String privateKeyStr) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec( Base64.decode(privateKeyStr));
            // The key factory is requested from the provider named "BC", so that provider must be
            // registered; otherwise getInstance throws and null is returned.
            KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");

            signature.initSign(priKey);
            // The content is hashed as UTF-8 bytes, so whoever verifies the signature must use the
            // same encoding.
            signature.update(content.getBytes("UTF-8"));

            byte[] signed = signature.sign();

            return Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
