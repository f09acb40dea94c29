package com.sollaza.adsdk;

public interface IAd {
	
	/** 广告组件ID */ 
	public final static int PLUGIN_TYPE = 100;
	
	/**
	 * 是否支持本方法
	 */
	public boolean isSupportMethod(String methodName);
	/**
	 * 展示视频广告
	 */
	public void showVideo();
	/**
	 * 展示插屏广告
	 */
	public void showInters();
	/**
	 * 展示开屏广告
	 */
	public void showSplash();
	
	
	/**
	 * 展示普通Banner广告
	 */
	public void showBanner();
	
	/**
	 * 关闭Banner广告
	 */
	public void hideBanner();
	
	
	/**
	 * 广告对应的开关 如 激励视频 关闭情况下不在加载后续操作。
	 */
	
	public boolean getVideoFlag();
	public boolean getIntersFlag();
	public boolean getSplashFlag();
}
