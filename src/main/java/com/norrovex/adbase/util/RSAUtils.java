/*
 * Encrypts and decrypts byte arrays with RSA keys parsed from Base64 text; a caller loads a key
 * once, then passes it to encryptData or decryptData.
 */
package com.norrovex.adbase.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with Base64 keys: X.509 public keys, PKCS#8 private keys, PKCS#1 padding.
 */
public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static PublicKey loadPublicKey(String key) throws Exception {
        // Malformed key bytes make generatePublic throw InvalidKeySpecException.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Utils.decode(key)));
    }

    public static PrivateKey loadPrivateKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64Utils.decode(key)));
    }

    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        // A new Cipher is made for each call, so calls share no cipher state. With this padding
        // one call takes at most the key size minus 11 bytes, for example 245 bytes for a 2048-bit
        // key.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    public static byte[] decryptData(byte[] data, PrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }
}
