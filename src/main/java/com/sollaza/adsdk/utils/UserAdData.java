/*
 * Holds one user's ad statistics as plain int counters: a show count and a click count for each of
 * eight ad kinds (banner, interstitial, video, splash and their native variants), plus an
 * online-time value. Values go in and out only through setters and getters that copy them without
 * checks. toString renders every counter as a single-line JSON object whose keys equal the field
 * names.
 */
package com.sollaza.adsdk.utils;

/**
 * 封装用户数据类
 */
public class UserAdData {
	/**
	 * Counters keep the Java int default of 0 until set, so a fresh instance reports all zeros.
	 */
	private int bannerClickNum;
	private int bannerShowNum;
	private int intersClickNum;
	private int intersShowNum;
	private int nativeBannerClickNum;
	private int nativeBannerShowNum;
	private int nativeIntersClickNum;
	private int nativeIntersShowNum;
	private int nativeSplashClickNum;
	private int nativeSplashShowNum;
	private int nativeVideoClickNum;
	private int nativeVideoShowNum;
	/**
	 * Unlike the other fields, this is not part of a show/click pair, and this class does not fix
	 * its unit.
	 */
	private int onlineTime;
	private int splashClickNum;
	private int splashShowNum;
	private int videoClickNum;
	private int videoShowNum;
	
	/**
	 * Getters return the stored value unchanged; no totals or click rates are derived here.
	 */
	public int getBannerClickNum() {
		return bannerClickNum;
	}
	public int getBannerShowNum() {
		return bannerShowNum;
	}
	public int getIntersClickNum() {
		return intersClickNum;
	}
	public int getIntersShowNum() {
		return intersShowNum;
	}
	public int getNativeBannerClickNum() {
		return nativeBannerClickNum;
	}
	public int getNativeBannerShowNum() {
		return nativeBannerShowNum;
	}
	public int getNativeIntersClickNum() {
		return nativeIntersClickNum;
	}
	public int getNativeIntersShowNum() {
		return nativeIntersShowNum;
	}
	public int getNativeSplashClickNum() {
		return nativeSplashClickNum;
	}
	public int getNativeSplashShowNum() {
		return nativeSplashShowNum;
	}
	public int getNativeVideoClickNum() {
		return nativeVideoClickNum;
	}
	public int getNativeVideoShowNum() {
		return nativeVideoShowNum;
	}
	public int getOnlineTime() {
		return onlineTime;
	}
	public int getSplashClickNum() {
		return splashClickNum;
	}
	public int getSplashShowNum() {
		return splashShowNum;
	}
	public int getVideoClickNum() {
		return videoClickNum;
	}
	public int getVideoShowNum() {
		return videoShowNum;
	}

	
	/**
	 * Setters accept any int, including negatives, and each call replaces the previous value
	 * rather than adding to it.
	 */
	public void setBannerClickNum(int bannerClickNum) {
		this.bannerClickNum = bannerClickNum;
	}
	public void setBannerShowNum(int bannerShowNum) {
		this.bannerShowNum = bannerShowNum;
	}
	public void setIntersClickNum(int intersClickNum) {
		this.intersClickNum = intersClickNum;
	}
	
	public void setIntersShowNum(int intersShowNum) {
		this.intersShowNum = intersShowNum;
	}
	public void setNativeBannerClickNum(int nativeBannerClickNum) {
		this.nativeBannerClickNum = nativeBannerClickNum;
	}
	
	public void setNativeBannerShowNum(int nativeBannerShowNum) {
		this.nativeBannerShowNum = nativeBannerShowNum;
	}
	
	public void setNativeIntersClickNum(int nativeIntersClickNum) {
		this.nativeIntersClickNum = nativeIntersClickNum;
	}

	public void setNativeIntersShowNum(int nativeIntersShowNum) {
		this.nativeIntersShowNum = nativeIntersShowNum;
	}

	public void setNativeSplashClickNum(int nativeSplashClickNum) {
		this.nativeSplashClickNum = nativeSplashClickNum;
	}

	public void setNativeSplashShowNum(int nativeSplashShowNum) {
		this.nativeSplashShowNum = nativeSplashShowNum;
	}

	public void setNativeVideoClickNum(int nativeVideoClickNum) {
		this.nativeVideoClickNum = nativeVideoClickNum;
	}



	public void setNativeVideoShowNum(int nativeVideoShowNum) {
		this.nativeVideoShowNum = nativeVideoShowNum;
	}



	public void setOnlineTime(int onlineTime) {
		this.onlineTime = onlineTime;
	}



	public void setSplashClickNum(int splashClickNum) {
		this.splashClickNum = splashClickNum;
	}



	public void setSplashShowNum(int splashShowNum) {
		this.splashShowNum = splashShowNum;
	}



	public void setVideoClickNum(int videoClickNum) {
		this.videoClickNum = videoClickNum;
	}



	public void setVideoShowNum(int videoShowNum) {
		this.videoShowNum = videoShowNum;
	}
	
	
	
	
	/**
	 * Builds the JSON by string concatenation. Every value is an int, so no quoting or escaping is
	 * needed, and the text parses as JSON for any values; for example, -1 prints as -1. Key order
	 * differs from field order: onlineTime comes first, then native banner, inters, video and
	 * splash, then banner, inters, video and splash, with show before click in each pair. A fresh
	 * instance gives {"onlineTime":0,"nativeBannerShowNum":0,…,"splashClickNum":0}.
	 */
	@Override
	public String toString() {
		
		return "{\"onlineTime\":"+this.onlineTime+",\"nativeBannerShowNum\":"+this.nativeBannerShowNum+",\"nativeBannerClickNum\":"+this.nativeBannerClickNum+",\"nativeIntersShowNum\":"+this.nativeIntersShowNum+",\"nativeIntersClickNum\":"+this.nativeIntersClickNum+",\"nativeVideoShowNum\":"+this.nativeVideoShowNum+",\"nativeVideoClickNum\":"+this.nativeVideoClickNum+",\"nativeSplashShowNum\":"+this.nativeSplashShowNum+",\"nativeSplashClickNum\":"+this.nativeSplashClickNum+",\"bannerShowNum\":"+this.bannerShowNum+",\"bannerClickNum\":"+this.bannerClickNum+",\"intersShowNum\":"+this.intersShowNum+",\"intersClickNum\":"+this.intersClickNum+",\"videoShowNum\":"+this.videoShowNum+",\"videoClickNum\":"+this.videoClickNum+",\"splashShowNum\":"+this.splashShowNum+",\"splashClickNum\":"+this.splashClickNum+"}";
	}

	
	
}
