// Stand-in for the Xiaomi Mimo ad SDK: ad event listener (not the real SDK)
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
    void onAdPresent();

    void onAdClick();

    void onStimulateSuccess();

    void onAdDismissed();

    void onAdFailed(String message);

    void onAdLoaded(int count);
}
