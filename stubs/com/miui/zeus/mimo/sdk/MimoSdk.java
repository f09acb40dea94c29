// Stand-in for the Xiaomi Mimo ad SDK: init entry point, tracks the resumed Activity (not the real SDK)
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {
    private static final String TAG = "ASCSDK";
    private static Application registeredApp;
    private static Activity currentActivity;

    public static void init(Context context, String appId, String appKey, String appToken, IMimoSdkListener listener) {
        if (context instanceof Application && context != registeredApp) {
            registeredApp = (Application) context;
            currentActivity = null;
            registeredApp.registerActivityLifecycleCallbacks(new Tracker());
        }
        if (TextUtils.isEmpty(appId)) {
            Log.d(TAG, "MimoSdk init failed: empty appId");
            listener.onSdkInitFailed();
        } else {
            Log.d(TAG, "MimoSdk init ok: appId=" + appId);
            listener.onSdkInitSuccess();
        }
    }

    /** The Activity currently resumed, or null. */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    private static class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
