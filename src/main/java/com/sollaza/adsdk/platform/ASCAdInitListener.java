/*
 * Callback the app passes to initAdSdk to receive ad results for each kind.
 */
package com.sollaza.adsdk.platform;

public interface ASCAdInitListener {

    void onBannerResult(String result);

    void onIntersResult(String result);

    void onSplashResult(String result);

    void onVideoResult(String result);
}
