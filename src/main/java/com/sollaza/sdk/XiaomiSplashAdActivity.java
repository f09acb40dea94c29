/*
 * Full-screen activity that shows one splash ad and finishes when the ad closes or fails.
 * showSplash starts it with the slot ID in the "SplashId" extra. onCreate inflates a layout found
 * by name, builds a splash worker into its container and calls loadAndShow. Dismissal reports the
 * click flag to ASCAdManager before finishing; failure finishes without reporting.
 */
package com.sollaza.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sollaza.adsdk.ASCAdManager;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class XiaomiSplashAdActivity extends Activity {
    private static final String TAG = "ASCSDK";
    private ViewGroup mContainer;
    private IAdWorker mWorker;
    private String SplashId = "";

    private boolean isClick = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view IDs are looked up by name at runtime, so the app must contain a layout
        // "splashad" holding a view with id "splash_ad_container".
        int xml_id = getResources().getIdentifier( "splashad", "layout", getPackageName());
        setContentView(xml_id);
        int splash_id = getResources().getIdentifier( "splash_ad_container", "id", getPackageName());
        mContainer = findViewById(splash_id);
        // Reads the slot ID from the extras Bundle that showSplash puts on the Intent.
        SplashId = getIntent().getExtras().getString("SplashId");
        Log.d(TAG, "SplashActivity ================= param SplashId:" + SplashId);
        try {
            mWorker = AdWorkerFactory.getAdWorker(this, mContainer, new MimoAdListener() {
                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onAdPresent() {
                    Log.d(TAG, "SplashActivity =============== onAdPresent");
                    ASCAdManager.getInstance().setUserAdInfo(4, 1);
                }

                @Override
                public void onAdClick() {
                    Log.d(TAG, "SplashActivity =============== onAdClick");
                    ASCAdManager.getInstance().setUserAdInfo(4, 2);
                    // Remembered until dismissal, when it is passed as the splash close result.
                    isClick = true;
                }

                @Override
                public void onAdDismissed() {
                    Log.d(TAG, "SplashActivity =============== onAdDismissed");
                    ASCAdManager.getInstance().setCallbackForAdClose("ad_splash", isClick);
                    closeAd();
                }

                @Override
                public void onAdFailed(String s) {
                    Log.e(TAG, "SplashActivity =============== ad fail message : " + s);
                    closeAd();
                }

                @Override
                public void onAdLoaded(int i) {
                    Log.d(TAG, "SplashActivity =============== onAdLoaded");
                }
            }, AdType.AD_SPLASH);
            // If worker creation or loading throws, the container is hidden and the activity
            // finishes at once.
            mWorker.loadAndShow(SplashId);
        }catch (Exception ex){
            ex.printStackTrace();
            mContainer.setVisibility(View.GONE);
            closeAd();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed while the container is visible, so the user cannot leave before the ad
        // closes. Once the container is hidden, Back works normally.
        if((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (mContainer.getVisibility() == View.VISIBLE)){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void closeAd(){
        finish();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first. The recycle sits inside the try because mWorker is null if
        // creation threw.
        try{
            super.onDestroy();
            mWorker.recycle();
        }catch (Exception ex){
        }

    }
}
