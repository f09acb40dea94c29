/*
 * Wraps an IElect plugin behind a lazily created singleton. getElectFlag takes its answer from
 * AdControl, so the plugin only has to be present. showElect filters requests by type before
 * forwarding them. testDelayToShow schedules a "finished" show five seconds later.
 */
package com.sollaza.adsdk.plugin;

import android.os.Handler;

import com.sollaza.adsdk.IElect;
import com.sollaza.adsdk.base.AdPluginFactory;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.log.Log;

public class ASCElect {
	private static ASCElect instance = null;
	private IElect electPlugin = null;

	private ASCElect() {

	}

	public static ASCElect getInstance() {
		if (instance == null) {
			instance = new ASCElect();
		}
		return instance;
	}

	public boolean getElectFlag() {
		Log.d("ASCSDK", "============= getElectFlag");
		// Plugin presence gates the result, but the value itself is AdControl's main flag.
		return electPlugin == null ? false : AdControl.getInstance().getElectMainFlag();
	}

	public void init() {
		electPlugin = (IElect) AdPluginFactory.getInstance().initPlugin(IElect.PLUGIN_TYPE);
		Log.d("ASCSDK", "==================== IElect");
	}

	public void initView() {
		Log.d("ASCSDK", "============= initView");
		if (electPlugin != null) {
			electPlugin.initElect();
		}
	}
	
	/**
	 * type is dereferenced by equals, so a null type throws NullPointerException once a plugin is
	 * set.
	 */
	public void showElect(String type) {
		Log.d("ASCSDK", "============= showElect type : " + type);
		if (electPlugin != null) {
			// "finished" and "click" always show; other types depend on the show ratio
			if (type.equals("finished")
					|| type.equals("click")) {
				electPlugin.showElect();
			} else {
				// Any other type shows only when AdControl's ratio check returns true at the
				// moment of this call.
				if (AdControl.getInstance().isElectCanShowForRatio()) {
					electPlugin.showElect();
				}
			}
		}
	}
	
	public void testDelayToShow() {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one. The delay 5*1000 is 5000 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showElect("finished");
			}
			
		}, 5*1000);
	}
}
