// Stand-in for the Xiaomi Mimo ad SDK: reward video worker (not the real SDK)
package com.miui.zeus.mimo.sdk.ad;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;

public interface IRewardVideoAdWorker {
    void setListener(MimoRewardVideoListener listener);

    void load();

    void show();

    boolean isReady();

    void recycle();
}
