// Stand-in for the Xiaomi Mimo ad SDK: banner/interstitial/splash worker (not the real SDK)
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void load(String slotId);

    void show();

    void loadAndShow(String slotId);

    boolean isReady();

    void recycle();
}
