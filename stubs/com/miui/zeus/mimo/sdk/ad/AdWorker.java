// Stand-in for the Xiaomi Mimo ad SDK: banner/interstitial/splash worker that shows a fake ad view (not the real SDK)
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

class AdWorker implements IAdWorker {
    private static final String TAG = "ASCSDK";
    private final Context context;
    private final ViewGroup container;
    private final MimoAdListener listener;
    private final AdType adType;
    private boolean ready;
    private FrameLayout adView;

    AdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType adType) {
        this.context = context;
        this.container = container;
        this.listener = listener;
        this.adType = adType;
    }

    @Override
    public void load(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            ready = false;
            Log.d(TAG, "Mimo " + adType + " load failed: empty slot id");
            listener.onAdFailed("empty slot id");
            return;
        }
        ready = true;
        Log.d(TAG, "Mimo " + adType + " loaded: " + slotId);
        // No ad is requested in this stub: any non-empty slot id counts as one ad loaded at once,
        // unlike the real SDK, whose load fetches an ad from its servers.
        listener.onAdLoaded(1);
    }

    @Override
    public void show() {
        if (!ready) {
            listener.onAdFailed("ad not loaded");
            return;
        }
        ready = false;
        AdViews.remove(adView);
        adView = AdViews.build(context, adType, listener, new Runnable() {
            @Override
            public void run() {
                AdViews.remove(adView);
                adView = null;
                listener.onAdDismissed();
            }
        });
        container.addView(adView);
        Log.d(TAG, "Mimo " + adType + " shown");
        listener.onAdPresent();
    }

    @Override
    public void loadAndShow(String slotId) {
        load(slotId);
        show();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void recycle() {
        AdViews.remove(adView);
        adView = null;
    }
}
