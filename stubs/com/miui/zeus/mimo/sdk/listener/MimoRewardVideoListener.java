// Stand-in for the Xiaomi Mimo ad SDK: reward video listener (not the real SDK)
package com.miui.zeus.mimo.sdk.listener;

public interface MimoRewardVideoListener extends MimoAdListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();
}
