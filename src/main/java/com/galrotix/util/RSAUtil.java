/*
 * Encrypts a string for the server with an RSA public key that arrives as text. getPublicKey
 * strips the PEM framing, decodes the Base64 and tries a bare key before a certificate.
 * encryptByCertificate then encrypts the UTF-8 bytes and Base64-encodes the result without line
 * breaks.
 */
package com.galrotix.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（支付密码等）。公钥由服务器下发（DataFromServer.getPublicKey 的 result）。
 */
public class RSAUtil {

    private static final String CIPHER = "RSA/ECB/PKCS1Padding";

    /**
     * 用服务器下发的公钥加密，返回Base64密文；公钥可为Base64的X.509公钥(SubjectPublicKeyInfo)或X.509证书，
     * 可带PEM头尾。失败时返回空串。
     */
    public static String encryptByCertificate(String data, String strPublicKey) {
        try {
            PublicKey publicKey = getPublicKey(strPublicKey);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding takes 11 bytes, so a 2048-bit key encrypts at most 245 bytes in
            // one call. Longer data throws here, and "" is returned.
            byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static PublicKey getPublicKey(String strKey) throws Exception {
        // The first regex removes framing lines such as "-----BEGIN PUBLIC KEY-----". The second
        // removes all whitespace so the Base64 decodes as one piece.
        String strBase64 = strKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] keyBytes = Base64.decode(strBase64, Base64.DEFAULT);
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            // 不是公钥则按证书读取
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            return cf.generateCertificate(new ByteArrayInputStream(keyBytes)).getPublicKey();
        }
    }
}
