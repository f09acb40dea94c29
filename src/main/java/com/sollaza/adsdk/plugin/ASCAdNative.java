/*
 * Wraps a native-ad plugin behind a lazily created singleton and forwards load, show and hide
 * calls for native banner, interstitial, splash and video ads, plus banner positioning. init
 * fetches the plugin from AdPluginFactory and must run first. Until then, each flag query returns
 * false and each other call does nothing. isHave lets callers learn whether init found a plugin
 * without calling into it.
 */
package com.sollaza.adsdk.plugin;

import com.sollaza.adsdk.IAdNative;
import com.sollaza.adsdk.base.AdPluginFactory;
import com.sollaza.sdk.log.Log;

public class ASCAdNative {
	private static ASCAdNative instance = null;
	/**
	 * Null until init gets a plugin; every method below tests it and returns false or does nothing
	 * when it is absent.
	 */
	private IAdNative adnPlugin = null;	
	/**
	 * Set to true by init when the factory returns a plugin; nothing in this class sets it back to
	 * false.
	 */
	private boolean isHave = false;

	private ASCAdNative() {
		
	}
	
	/**
	 * Creates the instance on the first call; later calls return the same object.
	 */
	public static ASCAdNative getInstance() {
		if (instance == null) {
			instance = new ASCAdNative();
		}
		return instance;
	}
	
	public boolean getNativeIntersFlag() {
		Log.d("ASCSDK_AD", "============= getNativeIntersFlag");
		return adnPlugin==null ? false : adnPlugin.getNativeIntersFlag();
	}
	
	public boolean getNativeSplashFlag() {
		Log.d("ASCSDK_AD", "============= getNativeSplashFlag");
		return adnPlugin==null ? false : adnPlugin.getNativeSplashFlag();
	}
	
	public boolean getNativeVideoFlag() {
		Log.d("ASCSDK_AD", "============= getNativeVideoFlag");
		return adnPlugin==null ? false : adnPlugin.getNativeVideoFlag();
	}
	
	public void hideNativeAdInters() {
		Log.d("ASCSDK_AD", "============= hideNativeAdInters");
		if (adnPlugin != null) {
			adnPlugin.hideNativeAdInters();
		}
	}
	public void hideNativeAdSplash() {
		Log.d("ASCSDK_AD", "============= hideNativeAdSplash");
		if (adnPlugin != null) {
			adnPlugin.hideNativeAdSplash();
		}
	}
	
	public void hideNativeAdVideo() {
		Log.d("ASCSDK_AD", "============= hideNativeAdVideo");
		if (adnPlugin != null) {
			adnPlugin.hideNativeAdVideo();
		}
	}
	
	public void hideNativeBanner() {
		Log.d("ASCSDK_AD", "============= hideNativeBanner");
		if (adnPlugin != null) {
			adnPlugin.hideNativeBanner();
		}
	}
	
	public void init() {
		// The cast result may be null, in which case isHave keeps its current value.
		adnPlugin = (IAdNative) AdPluginFactory.getInstance().initPlugin(IAdNative.PLUGIN_TYPE);
		if (adnPlugin != null) {
			isHave = true;
		}
	}
	
	public boolean isHave() {
		return isHave;
	}

	/**
	 * Loading and showing are separate calls; this class does not track whether a load came before
	 * a show and passes each straight on.
	 */
	public void loadNativeAdBanner() {
		Log.d("ASCSDK_AD", "============= loadNativeAdBanner");
		if (adnPlugin != null) {
			adnPlugin.loadNativeAdBanner();
		}
	}
	
	public void loadNativeAdInters() {
		Log.d("ASCSDK_AD", "============= loadNativeAdInters");
		if (adnPlugin != null) {
			adnPlugin.loadNativeAdInters();
		}
	}
	
	public void loadNativeAdSplash() {
		Log.d("ASCSDK_AD", "============= loadNativeAdSplash");
		if (adnPlugin != null) {
			adnPlugin.loadNativeAdSplash();
		}
	}
	
	public void loadNativeAdVideo() {
		Log.d("ASCSDK_AD", "============= loadNativeAdVideo");
		if (adnPlugin != null) {
			adnPlugin.loadNativeAdVideo();
		}
	}
	
	/**
	 * top and bottom are handed to the plugin unchanged, so their units and valid range are
	 * whatever the plugin expects.
	 */
	public void setNativeBannerPos(float top, float bottom) {
		Log.d("ASCSDK_AD", "============= setNativeBannerPos");
		if (adnPlugin != null) {
			adnPlugin.setNativeBannerPos(top, bottom);
		}
	}
	
	public void showNativeAdInters() {
		Log.d("ASCSDK_AD", "============= showNativeAdInters");
		if (adnPlugin != null) {
			adnPlugin.showNativeAdInters();
		}
	}
	
	public void showNativeAdSplash() {
		Log.d("ASCSDK_AD", "============= showNativeAdSplash");
		if (adnPlugin != null) {
			adnPlugin.showNativeAdSplash();
		}
	}
	
	public void showNativeAdVideo() {
		Log.d("ASCSDK_AD", "============= showNativeAdVideo");
		if (adnPlugin != null) {
			adnPlugin.showNativeAdVideo();
		}
	}
	
	public void showNativeBanner() {
		Log.d("ASCSDK_AD", "============= showNativeBanner");
		if (adnPlugin != null) {
			adnPlugin.showNativeBanner();
		}
	}
}
