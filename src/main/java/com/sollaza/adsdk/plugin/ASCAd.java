/*
 * Wraps one ad plugin behind a lazily created singleton and forwards banner, interstitial, splash
 * and video calls to it. The plugin comes from AdPluginFactory in init, so init has to run before
 * the other methods do anything. While no plugin is set, the flag and support queries return false
 * and the show and hide calls do nothing. When the factory yields nothing, init may substitute
 * SimpleDefaultAd, depending on ASCAdManager's ad-open flag.
 */
package com.sollaza.adsdk.plugin;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.IAd;
import com.sollaza.adsdk.base.AdPluginFactory;
import com.sollaza.adsdk.impl.SimpleDefaultAd;
import com.sollaza.sdk.log.Log;

public class ASCAd {
	private static ASCAd instance = null;
	/**
	 * Stays null until init sets it; each forwarding method tests it first, so calls made before
	 * init are silent no-ops.
	 */
	private IAd adPlugin = null;

	private ASCAd() {
		
	}
	
	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static ASCAd getInstance() {
		if (instance == null) {
			instance = new ASCAd();
		}
		return instance;
	}
	
	public boolean getIntersFlag() {
		Log.d("ASCSDK_AD", "getIntersFlag ===================== ");
		return adPlugin==null ? false : adPlugin.getIntersFlag();
	}
	
	public boolean getSplashFlag() {
		Log.d("ASCSDK_AD", "getSplashFlag ===================== ");
		return adPlugin==null ? false : adPlugin.getSplashFlag();
	}
	
	public boolean getVideoFlag() {
		Log.d("ASCSDK_AD", "getVideoFlag ===================== ");
		return adPlugin==null ? false : adPlugin.getVideoFlag();
	}
	
	public void hideBanner() {
		Log.d("ASCSDK_AD", "hideBanner ===================== ");
		if (adPlugin != null) {
			adPlugin.hideBanner();
		}
	}
	
	public void init() {
		// The factory result is cast to IAd; a null result leaves adPlugin null for the check
		// below.
		adPlugin = (IAd)AdPluginFactory.getInstance().initPlugin(IAd.PLUGIN_TYPE);
		Log.d("ASCSDK_AD", "ad ===================== plugin");
		// fall back to the built-in ad when no plugin is present but ads are enabled
		if (adPlugin == null && ASCAdManager.getInstance().isAdOpenFlag()) {
			adPlugin = new SimpleDefaultAd();
		}
	}
	
	/**
	 * The method name is passed through as given; the plugin alone decides whether it is
	 * supported.
	 */
	public boolean isSupport(String method) {
		return adPlugin==null ? false : adPlugin.isSupportMethod(method);
	}
	
	public void showBanner() {
		Log.d("ASCSDK_AD", "showBanner ===================== ");
		if (adPlugin != null) {
			adPlugin.showBanner();			
		}
	}
	
	public void showInters() {
		Log.d("ASCSDK_AD", "showInters ===================== ");
		if (adPlugin != null) {
			adPlugin.showInters();			
		}
	}
	
	public void showSplash() {
		Log.d("ASCSDK_AD", "showSplash ===================== ");
		if (adPlugin != null) {
			adPlugin.showSplash();			
		}
	}
	
	public void showVideo() {
		Log.d("ASCSDK_AD", "showVideo ===================== ");
		if (adPlugin != null) {
			adPlugin.showVideo();			
		}
	}
}
