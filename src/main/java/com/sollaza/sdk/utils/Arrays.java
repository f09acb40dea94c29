/*
 * Linear search of a string array.
 */
package com.sollaza.sdk.utils;

public class Arrays {

    /**
     * 数组中是否包含指定字符串
     */
    public static boolean contain(String[] array, String value) {
        // Compares with item.equals, so the match is case-sensitive and a null value never
        // matches.
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
