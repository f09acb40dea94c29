/*
 * Native ad plugin contract under plugin type 101, with load, show and hide calls for banner,
 * interstitial, video and splash ads, a banner position setter, and on/off flags for video,
 * interstitial and splash; isSupportMethod lets callers check by name whether an implementation
 * handles a method.
 */
package com.sollaza.adsdk;

public interface IAdNative {
	
	/** 原生广告组件ID */
	public final static int PLUGIN_TYPE = 101;
	
	/**
	 * 是否支持本方法
	 */
	public boolean isSupportMethod(String methodName);

	
	/**
	 * 加载原生Banner广告
	 */
	public void loadNativeAdBanner();
	/**
	 * 展示原生Banner广告
	 */
	public void showNativeBanner();
	
	/**
	 * Takes the banner position as two percentages, one for each axis.
	 */
	public void setNativeBannerPos(float percentageX, float percentageY);
	
	/**
	 * 关闭原生Banner广告
	 */
	public void hideNativeBanner();
	/**
	 * 加载原生插屏广告
	 */
	public void loadNativeAdInters();

	/**
	 * 展示原生插屏广告
	 */
	public void showNativeAdInters();
	/**
	 * 关闭原生插屏广告
	 */
	public void hideNativeAdInters();
	/**
	 * 加载视频广告
	 */
	public void loadNativeAdVideo();
	/**
	 * 展示视频广告
	 */
	public void showNativeAdVideo();
	/**
	 * 关闭视频广告
	 */
	public void hideNativeAdVideo();
	
	/**
	 * 加载开屏广告
	 */
	public void loadNativeAdSplash();
	
	/**
	 * 展示开屏广告
	 */
	public void showNativeAdSplash();
	/**
	 * 关闭开屏广告
	 */
	public void hideNativeAdSplash();
	/**
	 * 广告对应的开关 如 激励视频 关闭情况下不在加载后续操作。
	 */
	
	public boolean getNativeVideoFlag();
	public boolean getNativeIntersFlag();
	public boolean getNativeSplashFlag();

}
