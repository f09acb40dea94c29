/*
 * Encrypts text with Triple DES and returns the ciphertext as Base64.
 */
package com.sollaza.sdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * DES3加密，秘钥为24位字符串，结果为Base64
 */
public class Des3Util {

    public static String encrypt(String plainText, String secretKey) throws Exception {
        // DESedeKeySpec uses the first 24 bytes of the key's UTF-8 form and throws if there are
        // fewer.
        DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
        // NO_WRAP keeps the Base64 output on one line, so it can be appended to other text.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
