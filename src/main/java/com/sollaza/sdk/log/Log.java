/*
 * Thin facade over android.util.Log with only debug and error levels.
 */
package com.sollaza.sdk.log;

/**
 * SDK日志，输出到 android.util.Log
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
