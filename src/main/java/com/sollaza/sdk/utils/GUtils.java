/*
 * Persists per-notice display counts and per-key MD5 strings in one private SharedPreferences
 * file; the notice_ and md5_ key prefixes keep the two kinds from colliding.
 */
package com.sollaza.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的公告展示次数和资源文件MD5
 */
public class GUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("asc_gutils", Context.MODE_PRIVATE);
    }

    public static int getAnnouncementMsg(Context context, String noticeID) {
        // A notice that was never stored reads as 0.
        return getPreferences(context).getInt("notice_" + noticeID, 0);
    }

    public static void setAnnouncementMsg(Context context, String noticeID, int count) {
        // commit writes synchronously, so the value is saved when the call returns.
        getPreferences(context).edit().putInt("notice_" + noticeID, count).commit();
    }

    public static String getMD5ForService(Context context, String key) {
        // Returns null when no MD5 was saved for the key.
        return getPreferences(context).getString("md5_" + key, null);
    }

    public static void setMD5ForService(Context context, String key, String md5) {
        getPreferences(context).edit().putString("md5_" + key, md5).commit();
    }
}
