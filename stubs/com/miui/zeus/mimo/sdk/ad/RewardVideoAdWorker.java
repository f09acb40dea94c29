// Stand-in for the Xiaomi Mimo ad SDK: reward video worker that shows a fake overlay for VIDEO_MILLIS (not the real SDK)
package com.miui.zeus.mimo.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class RewardVideoAdWorker implements IRewardVideoAdWorker {
    public static final long VIDEO_MILLIS = 5000;
    private static final String TAG = "ASCSDK";
    private final String slotId;
    private final AdType adType;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MimoRewardVideoListener listener;
    private boolean ready;
    private FrameLayout overlay;
    private Runnable completeTask;

    RewardVideoAdWorker(String slotId, AdType adType) {
        this.slotId = slotId;
        this.adType = adType;
    }

    @Override
    public void setListener(MimoRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        if (TextUtils.isEmpty(slotId)) {
            ready = false;
            Log.d(TAG, "Mimo video load failed: empty slot id");
            listener.onAdFailed("empty slot id");
            return;
        }
        // Like the banner worker, this stub fetches nothing: a non-empty slot id is reported
        // loaded at once, unlike the real SDK, which downloads the ad first.
        ready = true;
        Log.d(TAG, "Mimo video loaded: " + slotId);
        listener.onAdLoaded(1);
    }

    @Override
    public void show() {
        if (!ready) {
            listener.onAdFailed("ad not loaded");
            return;
        }
        Activity activity = MimoSdk.getCurrentActivity();
        if (activity == null) {
            listener.onAdFailed("no resumed activity");
            return;
        }
        ready = false;
        close();
        overlay = AdViews.build(activity, adType, listener, new Runnable() {
            @Override
            public void run() {
                close();
                listener.onAdDismissed();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay);
        Log.d(TAG, "Mimo video shown");
        listener.onAdPresent();
        listener.onVideoStart();
        completeTask = new Runnable() {
            @Override
            public void run() {
                completeTask = null;
                listener.onVideoComplete();
            }
        };
        // No video plays in this stub: completion is reported on a fixed timer of VIDEO_MILLIS
        // after show, unlike a real rewarded video, which reports it when the video has played
        // through.
        handler.postDelayed(completeTask, VIDEO_MILLIS);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void recycle() {
        close();
    }

    /** Removes the overlay and cancels a pending completion. */
    private void close() {
        if (completeTask != null) {
            handler.removeCallbacks(completeTask);
            completeTask = null;
        }
        AdViews.remove(overlay);
        overlay = null;
    }
}
