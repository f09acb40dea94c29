/*
 * Wraps an IFeed plugin behind a lazily created singleton and forwards show and hide calls to it.
 * Whether a feed is available depends on plugin presence, AdControl's feed switch and the plugin's
 * own flag, in that order.
 */
package com.sollaza.adsdk.plugin;

import com.sollaza.adsdk.IFeed;
import com.sollaza.adsdk.base.AdPluginFactory;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.log.Log;

public class ASCFeed {
	private static ASCFeed instance = null;
	private IFeed feedPlugin = null;

	private ASCFeed() {

	}

	public static ASCFeed getInstance() {
		if (instance == null) {
			instance = new ASCFeed();
		}
		return instance;
	}

	public boolean getFeedFlag() {
		Log.d("ASCSDK", "============= getFeedFlag");
		// Returns false unless a plugin exists and AdControl enables feeds; only then does the
		// plugin's own flag decide.
		boolean ret = false;
		if(feedPlugin != null) {
			if(AdControl.getInstance().getFeedEnable()) {
				return feedPlugin.getFeedFlag();
			}
		}
		return ret;
	}
	
	public void hideFeed() {
		Log.d("ASCSDK", "============= hideFeed");
		if (feedPlugin != null) {
			feedPlugin.hideFeed();
		}
	}

	public void init() {
		feedPlugin = (IFeed) AdPluginFactory.getInstance().initPlugin(IFeed.PLUGIN_TYPE);
		Log.d("ASCSDK", "==================== IFeed");
	}
	
	/**
	 * x and y are passed to the plugin as given.
	 */
	public void showFeed(float x, float y) {
		Log.d("ASCSDK", "============= showFeed x : " + x + " y : " + y);
		if (feedPlugin != null) {
			feedPlugin.showFeed(x, y);
		}
	}
}
