/*
 * Ad plugin that forwards each IAd call to the AdXiaomiSDK singleton and reports which method
 * names it handles.
 */
package com.sollaza.sdk;

import android.app.Activity;

import com.sollaza.adsdk.IAd;
import com.sollaza.sdk.utils.Arrays;

/**
 * 小米广告插件实现
 */
public class XMAd implements IAd {

    /**
     * Names for which isSupportMethod returns true; matching is exact and case-sensitive, so
     * "showvideo" gives false.
     */
    private String[] supportedMethods = { "showVideo", "showInters", "showSplash", "showBanner", "hideBanner",
            "getVideoFlag", "getIntersFlag", "getSplashFlag" };

    /**
     * 小米广告构造方法
     */
    public XMAd(Activity context) {
        // Setup takes the developer settings from ASCSDK, so ASCSDK.init must run before this
        // plugin is built, or getSDKParams returns null.
        AdXiaomiSDK.getInstance().initSDK(ASCSDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void showVideo() {
        AdXiaomiSDK.getInstance().showVideo();
    }

    @Override
    public void showInters() {
        AdXiaomiSDK.getInstance().showInters();
    }

    @Override
    public void showSplash() {
        AdXiaomiSDK.getInstance().showSplash();
    }

    @Override
    public void showBanner() {
        AdXiaomiSDK.getInstance().showBanner();
    }

    @Override
    public void hideBanner() {
        AdXiaomiSDK.getInstance().hideBanner();
    }

    @Override
    public boolean getVideoFlag() {
        return AdXiaomiSDK.getInstance().getVideoFlag();
    }

    @Override
    public boolean getIntersFlag() {
        return AdXiaomiSDK.getInstance().getIntersFlag();
    }

    @Override
    public boolean getSplashFlag() {
        return AdXiaomiSDK.getInstance().getSplashFlag();
    }
}
