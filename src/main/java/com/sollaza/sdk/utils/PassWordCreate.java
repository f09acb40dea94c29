/*
 * Builds random strings from 62 letters and digits using SecureRandom.
 */
package com.sollaza.sdk.utils;

import java.security.SecureRandom;

/**
 * 生成随机秘钥
 */
public class PassWordCreate {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private SecureRandom random = new SecureRandom();

    public String createPassWord(int length) {
        StringBuilder password = new StringBuilder(length);
        // Each character is drawn independently and uniformly; length 0 gives an empty string, and
        // a negative length throws from the StringBuilder constructor.
        for (int i = 0; i < length; i++) {
            password.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return password.toString();
    }
}
