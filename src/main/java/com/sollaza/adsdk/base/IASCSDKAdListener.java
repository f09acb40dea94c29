/*
 * Callback receiving a result string for each of the banner, interstitial, splash and video ad
 * kinds.
 */
package com.sollaza.adsdk.base;

public interface IASCSDKAdListener {

    void onBannerResult(String result);

    void onIntersResult(String result);

    /*
     * 开屏广告回调
     */
    void onSplashResult(String result);

    /*
     * 视频广告回调
     */
    void onVideoResult(String result);
}
