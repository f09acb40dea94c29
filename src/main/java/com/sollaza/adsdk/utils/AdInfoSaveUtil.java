/*
 * Stores ad-display bookkeeping in Android SharedPreferences: counts, timestamps, a level value
 * and a first-time flag in "g_adControl.xml", plus a device ID read from "g_device_id.xml". Each
 * getter opens the preferences file by name in private mode, and each setter writes through
 * edit().commit(), so writes are synchronous. Three values are also cached in static fields. Their
 * getters load from storage only while the field is 0, and their setters update the field before
 * writing. The version name comes from the PackageManager, not from preferences.
 */
package com.sollaza.adsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sollaza.sdk.log.Log;

public class AdInfoSaveUtil {

	/**
	 * Holds the last device ID returned by getDeviceID; every call overwrites it, and nothing here
	 * reads it back.
	 */
	protected static String uuid = null;
	
	/**
	 * Static caches shared by all callers. The value 0 also means "not yet loaded", so a stored 0
	 * is read from preferences again on each getter call.
	 */
	protected static long inters_time = 0;
	protected static int video_count = 0;
	protected static int day_video_count = 0;
	
	public static String getDeviceID(Context cxt){
		// Only reads the ID: nothing in this class writes "device_id", so the result is the
		// default "ad_null" until that key is stored.
		SharedPreferences preferences = cxt.getSharedPreferences("g_device_id.xml", Context.MODE_PRIVATE);
		uuid = preferences.getString("device_id", "ad_null");
		return uuid;
	}
	
	//获取当天显示视频次数
	public static int getDisplayDayVideoCount(Context cxt){
		if (day_video_count == 0) {
			SharedPreferences preferences = cxt.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
			day_video_count = preferences.getInt("day_video_count", 0);
		}
		
		return day_video_count;
	}
	
	//获取上次插全屏的时间戳
	public static long getDisplayIntersTime(Context cxt){
		if (inters_time == 0) {
			SharedPreferences preferences = cxt.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
			inters_time = preferences.getLong("inters_time", 0L);
		}
		
		return inters_time;
	}
	

	//获取用户关卡值
	public static int getDisplayLevelIndex(Context cxt){
		SharedPreferences preferences = cxt.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		// Defaults to 1 rather than 0 when "show_count" has never been written.
		return preferences.getInt("show_count", 1);
	}

	//获取当前按钮显示次数
	public static int getDisplayNativeCount(Context cxt){
		SharedPreferences preferences = cxt.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		return preferences.getInt("native_count", 0);
	}
	
	//获取当前是否第一次记录时间
	public static boolean getDisplayTimeFirst(Context cxt){
		SharedPreferences preferences = cxt.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		// Returns false until setDisplayTimeFirst has run once; nothing here sets it back to
		// false.
		return preferences.getBoolean("time_flag", false);
	}
	
	//获取视频显示次数
	public static int getDisplayVideoCount(Context cxt){
		if (video_count == 0) {
			SharedPreferences preferences = cxt.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
			video_count = preferences.getInt("video_count", 0);
		}
		
		return video_count;
	}
	
	//获取视频显示时间戳
	public static long getDisplayVideoTime(Context cxt){
		SharedPreferences preferences = cxt.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		return preferences.getLong("video_time", 0L);
	}
	
	//获取当前应用的版本名
	public static String getLocalVersionName(Context mContext) {
		// Stays "" if the package lookup throws NameNotFoundException, so callers get an empty
		// string instead of an exception.
		String localVersion = "";
		try {
			PackageInfo packageInfo = mContext.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0);
			localVersion = packageInfo.versionName;
			Log.e("ASCSDK_AD", "本软件的版本名：" + localVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localVersion;
	}
	
	
	//设置当天显示视频次数
	public static void setDisplayDayVideoCount(Context cxt,int times){
		// Goes through the getter, so the stored value is loaded before the comparison. Storing 3
		// over a stored 3 writes nothing.
		if (getDisplayDayVideoCount(cxt) != times) {
			day_video_count = times;
			SharedPreferences preferences = cxt.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
			// commit() writes synchronously before returning, and its boolean result is ignored.
			preferences.edit().putInt("day_video_count", day_video_count).commit();
		}
	}
	
	//设置插全屏广告时间，防止重复显示
	public static void setDisplayIntersTime(Context cxt,long timeStamp){
		// Compares with the cached field as it stands, without loading from preferences first, and
		// writes only when the value changes.
		if (inters_time != timeStamp) {
			inters_time = timeStamp;
			SharedPreferences preferences = cxt.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
			preferences.edit().putLong("inters_time", inters_time).commit();
		}
	}

	//设置用户关卡值
	public static void setDisplayLevelIndex(Context cxt,int index){
			SharedPreferences preferences = cxt.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
			preferences.edit().putInt("show_count", index).commit();
	}
	
	//设置当前按钮显示次数
	public static void setDisplayNativeCount(Context cxt,int count){
		SharedPreferences preferences = cxt.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		preferences.edit().putInt("native_count", count).commit();
	}
	
	//设置当前是否设置过第一次记录时间
	public static void setDisplayTimeFirst(Context cxt){
		SharedPreferences preferences = cxt.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		preferences.edit().putBoolean("time_flag", true).commit();
	}
	
	//设置视频显示次数
	public static void setDisplayVideoCount(Context cxt,int times){
		// Like setDisplayIntersTime, compares with the in-memory count without loading it first.
		if (video_count != times) {
			video_count = times;
			SharedPreferences preferences = cxt.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
			preferences.edit().putInt("video_count", video_count).commit();
		}
	}
	
	//设置视频广告时间，防止重复显示
	public static void setDisplayVideoTime(Context cxt,long timeStamp){
		SharedPreferences preferences = cxt.getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE);
		preferences.edit().putLong("video_time", timeStamp).commit();
	}
	
}
