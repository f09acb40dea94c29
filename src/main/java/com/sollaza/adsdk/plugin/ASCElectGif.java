/*
 * Wraps an IElectGif plugin behind a lazily created singleton and forwards init, show and hide
 * calls to it. The availability flag combines plugin presence with two AdControl flags.
 */
package com.sollaza.adsdk.plugin;

import com.sollaza.adsdk.IElectGif;
import com.sollaza.adsdk.base.AdPluginFactory;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.log.Log;

public class ASCElectGif {
	private static ASCElectGif instance = null;
	private IElectGif electPlugin = null;

	private ASCElectGif() {

	}

	public static ASCElectGif getInstance() {
		if (instance == null) {
			instance = new ASCElectGif();
		}
		return instance;
	}

	public boolean getElectFlag() {
		Log.d("ASCSDK", "============= getElectFlag");
		// Stays false when no plugin is set, without consulting AdControl.
		boolean ret = false;
		if(electPlugin != null) {
			// The non-short-circuit & evaluates both flags, and the result is true only if both
			// are true. For example, main true and gif false gives false.
			ret = AdControl.getInstance().getElectMainFlag() & AdControl.getInstance().getElectGifFlag();
			Log.d("ASCSDK", "============= getElectFlag : " + ret);
		}
		return ret;
	}
	
	public void hideElectGif() {
		Log.d("ASCSDK", "============= hideElectGif");
		if (electPlugin != null) {
			electPlugin.hideElectGif();
		}
	}

	public void init() {
		electPlugin = (IElectGif) AdPluginFactory.getInstance().initPlugin(IElectGif.PLUGIN_TYPE);
		Log.d("ASCSDK", "==================== IElectGif");
	}

	public void initView() {
		Log.d("ASCSDK", "============= initView");
		if (electPlugin != null) {
			electPlugin.initElect();
		}
	}
	
	/**
	 * x and y pass to the plugin unchanged; the plugin defines where they place the animation.
	 */
	public void showElectGif(float x, float y) {
		Log.d("ASCSDK", "============= showElect x : " + x + " y : " + y);
		if (electPlugin != null) {
			electPlugin.showElectGif(x, y);
		}
	}
}
