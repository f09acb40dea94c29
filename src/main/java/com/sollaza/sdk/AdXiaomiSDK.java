/*
 * Wraps the Mimo SDK in a process-wide singleton that runs banner, interstitial, rewarded-video
 * and splash ads for the host app. initSDK reads IDs and switches from SDKParams and starts the
 * SDK. On success, delayInitAD waits three seconds and then builds each ad type; the destroy hook
 * registered with ASCAdManager recycles the workers. Load and init state lives in boolean fields:
 * listener callbacks flip them, and the show and get*Flag methods read them, starting a refetch
 * when nothing is loaded. Failed loads retry a limited number of times through Handler delays, and
 * close events go back to ASCAdManager with a click or completion flag.
 */
package com.sollaza.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.log.Log;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

/*
 * 广告SDK公共库
 */
public class AdXiaomiSDK {

    /**
     * Created by getInstance on its first call and held in a static field, so every caller shares
     * the same ad state.
     */
    private static AdXiaomiSDK instance;
    /**
     * Banner container added to the activity content view by initBanner. Its visibility is the
     * banner's shown or hidden state, and while it is null showBanner treats the banner as not yet
     * built and calls initBanner.
     */
    private FrameLayout mBannerView;
    /**
     * Worker bound to mBannerView. loadBanner calls loadAndShow on it, so initBanner must have run
     * first.
     */
    private IAdWorker mBannerAd;

    private String appID;
    private String appKey;
    private String appToken;

    /**
     * The four slot IDs stay empty until parseSDKParams fills them from the keys MI_AD_BANNER,
     * MI_AD_INTERS, MI_AD_SPLASH and MI_AD_VIDEO.
     */
    private String FloatBannerId = "";

    private String SpotId = "";

    private String SplashId = "";

    private String VideoId = "";

    /**
     * Vertical gravity, OR-ed with Gravity.CENTER in initBanner. parseSDKParams replaces the
     * bottom default with MI_AD_BANNER_DIRECT.
     */
    private int banner_direct = Gravity.BOTTOM;

    private IAdWorker mAdInters = null;

    private IRewardVideoAdWorker mAdVideo = null;

    /**
     * Failure counters that are only ever incremented. Banner and video retry while below 2 and
     * interstitial while below 1, so the whole lifetime allows at most two, one and two retries.
     */
    private int isInitError_banner = 0;
    private int isInitError_inters = 0;
    private int isInitError_video = 0;

    /**
     * Set by onAdLoaded and cleared on failure or dismissal. showInters displays only while it is
     * true and otherwise starts a fetch.
     */
    private boolean isLoadInters = false; // 广告加载成功
    /**
     * Set by the video onAdLoaded. It is cleared at the start of every fetchVideo and in
     * showVideoFlag.
     */
    private boolean isLoadVideo = false; // 广告加载成功

    /**
     * fetchInters and fetchVideo do nothing until the matching init method sets its flag, and
     * showSplash needs isInitSplash.
     */
    private boolean isInitInters = false; // 广告初始化成
    private boolean isInitSplash = false; // 广告初始化成
    private boolean isInitVideo = false; // 广告初始化成功

    /**
     * Default passed to getAdInfoMsg for the splash switch; OPEN_FLAG overwrites it.
     */
    private boolean open_flag = true;

    /**
     * Cleared at onVideoStart and set at onVideoComplete, then sent as the result when the video
     * closes. A video closed before it completes therefore reports false.
     */
    private boolean isVideoOk = false;

    /**
     * Records an interstitial click between present and dismiss. onAdDismissed reports it with the
     * close callback and then clears it.
     */
    private boolean isClick = false;

    public static AdXiaomiSDK getInstance() {
        if (instance == null) {
            instance = new AdXiaomiSDK();
        }
        return instance;
    }

    /**
     * Called only from initSDK, before MimoSdk.init consumes appID, appKey and appToken. The slot
     * IDs are read later, when the workers are built.
     */
    private void parseSDKParams(SDKParams params) {

        this.appID = params.getString("MI_AD_APPID");

        this.appKey = params.getString("MI_AD_APPKEY");

        this.appToken = params.getString("MI_AD_APPTOKEN");

        this.FloatBannerId = params.getString("MI_AD_BANNER");

        this.banner_direct = params.getInt("MI_AD_BANNER_DIRECT");

        this.SpotId = params.getString("MI_AD_INTERS");

        this.VideoId = params.getString("MI_AD_VIDEO");

        this.SplashId = params.getString("MI_AD_SPLASH");

        this.open_flag = params.getBoolean("OPEN_FLAG");
    }

    /**
     * Ad workers are created only after onSdkInitSuccess. If init fails, the interstitial, splash
     * and video show methods stay inert because their isInit flags remain false, while showBanner
     * can still call initBanner itself.
     */
    public void initSDK(SDKParams params) {
        Log.d("ASCSDK", "initSDK ================= xiaomi");
        parseSDKParams(params);
        MimoSdk.init(ASCAdManager.getInstance().getApplication(),
                this.appID, this.appKey, this.appToken, new IMimoSdkListener() {
                    @Override
                    public void onSdkInitSuccess() {
                        Log.d("ASCSDK", "initSDK ================= xiaomi succesul");
                        delayInitAD();
                    }
                    @Override
                    public void onSdkInitFailed() {
                        Log.d("ASCSDK", "initSDK ================= xiaomi fail");
                    }
                });
        // Routes ASCAdManager's onDestroy activity callback to onDestroyAD so all created workers
        // get recycled.
        ASCAdManager.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
            @Override
            public void onDestroy() {
                AdXiaomiSDK.this.onDestroyAD();
            }
        });
        Log.d("ASCSDK", "initSDK ================= param FloatBannerId = " + this.FloatBannerId + " SpotId = " + this.SpotId + " SplashId = " + this.SplashId);
    }
    /**
     * Builds banner, interstitial, splash and video in that order, 3000 ms after the call. The
     * no-argument Handler uses the calling thread's Looper, so this must run on a thread that has
     * one.
     */
    public void delayInitAD(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initBanner();
                initInters();
                initSplash();
                initVideo();
            }

        }, 3 * 1000);
    }

    /**
     * ============ Banner ===========
     */
    public void initBanner(){
        Log.d("ASCSDK", "initBanner ================= ");
        // Returns early when banners are disabled or hidden. mBannerView then stays null, so a
        // later showBanner tries again.
        if (AdControl.getInstance().getBannerEnable() == false) return;
        if(AdControl.getInstance().isBannerHide() == true) return;
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // With banner_direct at Gravity.BOTTOM the gravity becomes CENTER|BOTTOM, placing the
        // full-width, wrap-height banner at the bottom centre.
        frameLayoutParams.gravity = Gravity.CENTER | this.banner_direct;

        mBannerView = new FrameLayout(ASCAdManager.getInstance().getContext());
        // Optional offset in pixels. "up" sets a bottom margin and any other non-empty direction
        // sets a top margin; for example, distance 100 with "up" lifts a bottom banner 100 px.
        if(AdControl.getInstance().getBannerMoveFlag() == true  && !AdControl.getInstance().getBannerMoveDirect().equals("")){
            if(AdControl.getInstance().getBannerMoveDirect().equals("up")){
                frameLayoutParams.setMargins(0, 0, 0, AdControl.getInstance().getBannerMoveDistance());
            }else{
                frameLayoutParams.setMargins(0, AdControl.getInstance().getBannerMoveDistance(), 0, 0);
            }
        }
        ASCAdManager.getInstance().getContext().addContentView(mBannerView,frameLayoutParams);
        // The container is added hidden; onAdLoaded reveals it once an ad is available.
        mBannerView.setVisibility(View.GONE);
        try{
            mBannerAd = AdWorkerFactory.getAdWorker(ASCAdManager.getInstance().getContext(),mBannerView,new MimoAdListener(){
                @Override
                public void onAdPresent() {
                    Log.d("ASCSDK", "loadBanner ================= onAdPresent");
                    ASCAdManager.getInstance().setUserAdInfo(1,1);
                    AdControl.getInstance().setBannerShow(true);
                }

                @Override
                public void onAdClick() {
                    Log.d("ASCSDK", "loadBanner ================= onAdClick");
                    ASCAdManager.getInstance().setUserAdInfo(1,2);
                }

                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onAdDismissed() {
                    Log.d("ASCSDK", "loadBanner ================= onAdDismissed");
                    // After the user closes the banner, a reload is scheduled after AdControl's
                    // close-reload delay. Meanwhile the container is hidden and the shown flag is
                    // cleared, so showBanner will not reveal an empty container.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadBanner();
                        }
                    }, AdControl.getInstance().getBannerCloseReloadTime());
                    if (mBannerView != null) {
                        mBannerView.setVisibility(View.GONE);
                    }
                    AdControl.getInstance().setBannerShow(false);
                }

                @Override
                public void onAdFailed(String s) {
                    Log.d("ASCSDK", "loadBanner ================= onAdFailed" + s);
                    // Retries 15 s apart while the shared counter is below 2. After two failed
                    // retries the banner stays unloaded until some other path calls loadBanner.
                    if (isInitError_banner < 2) {
                        isInitError_banner++;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdXiaomiSDK.this.loadBanner();
                            }

                        }, 15 * 1000);
                    }
                }

                @Override
                public void onAdLoaded(int i) {
                    Log.d("ASCSDK", "loadBanner ================= onAdLoaded");
                    // Reveals the container only if it is hidden and AdControl does not ask for
                    // the banner to be hidden, so an earlier hide request holds.
                    if (mBannerView != null && mBannerView.getVisibility() == View.GONE) {
                        if(!AdControl.getInstance().isBannerHide()) {
                            mBannerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            },AdType.AD_BANNER);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // The first load happens 3 s after creation. If worker creation threw, mBannerAd is null
        // and the exception from loadBanner is caught and printed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }

        }, 3000);
    }
    public void loadBanner() {
        Log.d("ASCSDK", "loadBanner ================= loadBanner");
        try {
            // loadAndShow both fetches the ad and renders it into mBannerView. It runs again after
            // each dismiss and each retried failure.
            mBannerAd.loadAndShow(this.FloatBannerId);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    public void showBanner() {
        // A hidden container is shown only once AdControl reports a banner was presented. A
        // missing container is built through initBanner, and a visible one is left as it is.
        if(mBannerView != null && mBannerView.getVisibility() == View.GONE){
            if(AdControl.getInstance().isBannerShow()) {
                mBannerView.setVisibility(View.VISIBLE);
                Log.d("ASCSDK", "showBanner ================= true");
            }
        }else{
            if(mBannerView == null) {
                this.initBanner();
            }
        }
    }
    public void hideBanner() {
        Log.d("ASCSDK", "hideBanner ================= true");
        // Only toggles visibility; the worker keeps its ad, so showBanner can reveal it again
        // without reloading.
        if(mBannerView != null && mBannerView.getVisibility() == View.VISIBLE){
            mBannerView.setVisibility(View.GONE);
        }
    }

    public void initInters() {
        isInitInters = true;
        Log.d("ASCSDK", "initInter ================= ");
        // Marks the interstitial as initialised before fetching, since fetchInters ignores calls
        // until that flag is set.
        fetchInters();
    }
    public void fetchInters(){
        Log.d("ASCSDK", "fetchInters ================= ");
        if(isInitInters == true) {
            try {
                // Every call replaces mAdInters with a new worker attached to the activity decor
                // view and preloads SpotId if the worker is not ready.
                mAdInters = AdWorkerFactory.getAdWorker(ASCAdManager.getInstance().getContext(),
                        (ViewGroup)ASCAdManager.getInstance().getContext().getWindow().getDecorView(),
                        new MimoAdListener() {
                            @Override
                            public void onAdPresent() {
                                Log.e("ASCSDK", "initInters ================= onAdPresent");
                                ASCAdManager.getInstance().setUserAdInfo(2,1);
                            }

                            @Override
                            public void onAdClick() {
                                Log.e("ASCSDK", "initInters ================= onAdClick");
                                ASCAdManager.getInstance().setUserAdInfo(2,2);
                                isClick = true;
                            }

                            @Override
                            public void onStimulateSuccess() {

                            }

                            @Override
                            public void onAdDismissed() {
                                Log.e("ASCSDK", "initInters ================= onAdDismissed");
                                // Reports the close with the click flag, resets the click and load
                                // state, then refetches after 500 ms so the next show has an ad.
                                ASCAdManager.getInstance().setCallbackForAdClose("ad_inters", isClick);
                                isClick = false;
                                isLoadInters = false;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdXiaomiSDK.this.fetchInters();
                                    }

                                }, 500);
                            }

                            @Override
                            public void onAdFailed(String s) {
                                Log.e("ASCSDK", "initInters ================= onAdFailed=======" + s);
                                isLoadInters = false;
                                // Only one retry, 3 s after the first failure; later failures just
                                // leave isLoadInters false.
                                if (isInitError_inters < 1) {
                                    isInitError_inters++;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AdXiaomiSDK.this.fetchInters();
                                        }

                                    }, 3 * 1000);
                                }
                            }

                            @Override
                            public void onAdLoaded(int i) {
                                Log.e("ASCSDK", "initInters ================= onAdLoaded");
                                isLoadInters = true;
                            }
                        }, AdType.AD_INTERSTITIAL);
                if (!mAdInters.isReady()) {
                    mAdInters.load(SpotId); // 广告预加载
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    public void showInters() {
        // Requires the ad_inters switch from ASCAdManager and prior init. If nothing is loaded
        // yet, the call starts a fetch and shows nothing, so a later call has to show the ad.
        if(ASCAdManager.getInstance().getAdInfoMsg("ad_inters") && isInitInters){ // 信息得到返回,则直接显示
            Log.d("ASCSDK", "showInters ================= ");
            try{
                if(!isLoadInters) {
                    fetchInters();
                }else {
                    mAdInters.show();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
    public boolean getIntersFlag() {
        Log.d("ASCSDK", "getIntersFlag ================= " + isLoadInters);
        // Returns the current state. When that state is false, it also queues a refetch on the
        // main thread, so a caller polling again can see true after onAdLoaded.
        if (isLoadInters == false) {
            ASCAdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AdXiaomiSDK.this.fetchInters();
                }
            });
        }
        return isLoadInters;
    }

    public void initSplash() {
        // fetchSplash only logs. The splash ad itself is loaded by XiaomiSplashAdActivity when
        // showSplash launches it.
        isInitSplash = true;
        Log.d("ASCSDK", "initSplash ================= ");
        fetchSplash();
    }

    public void fetchSplash() {
        Log.d("ASCSDK", "fetchSplash ================= ");
    }

    public void showSplash() {
        // open_flag is passed as the second argument when reading the ad_splash switch.
        boolean open_falg1 = ASCAdManager.getInstance().getAdInfoMsg("ad_splash", open_flag);
        if(open_falg1 && isInitSplash){ // 信息得到返回,则直接显示
            Log.d("ASCSDK", "showSplash ================= 1111111");
            Intent ascInter =new Intent(ASCAdManager.getInstance().getContext(), XiaomiSplashAdActivity.class);
            Bundle bun = new Bundle();
            // The slot ID travels as the "SplashId" extra, which the activity reads in onCreate.
            bun.putString("SplashId", this.SplashId);
            ascInter.putExtras(bun);
            ASCAdManager.getInstance().getContext().startActivity(ascInter);
            Log.d("ASCSDK", "showSplash ================= 2222222");
        }
    }
    public boolean getSplashFlag() {
        // Reports availability unconditionally; splash loading happens only inside the launched
        // activity.
        return true;
    }

    public void initVideo() {
        Log.d("ASCSDK", "initVideo ================= ");
        isInitVideo = true;
        fetchVideo();
    }
    public void fetchVideo(){
        Log.d("ASCSDK", "fetchVideo ================= ");
        if(this.isInitVideo == true){
            // Clears the load state, builds a fresh reward worker on the application context for
            // VideoId, attaches the listener and loads only if the worker is not ready.
            isLoadVideo = false;
            try{
                mAdVideo = AdWorkerFactory.getRewardVideoAdWorker(ASCAdManager.getInstance().getApplication(),
                        VideoId, AdType.AD_REWARDED_VIDEO);

                mAdVideo.setListener(new MimoRewardVideoListener() {
                    @Override
                    public void onStimulateSuccess() {
                        Log.d("ASCSDK", "fetchVideo ================= onStimulateSuccess");
                    }

                    @Override
                    public void onAdPresent() {
                        Log.d("ASCSDK", "fetchVideo ================= onAdPresent");
                    }

                    @Override
                    public void onAdLoaded(int i) {
                        Log.d("ASCSDK", "fetchVideo ================= onAdLoaded");
                        isLoadVideo = true;
                    }

                    @Override
                    public void onAdFailed(String s) {
                        Log.d("ASCSDK", "fetchVideo ================= onAdFailed msg = "+s);
                        // Retries 2 s apart while the counter is below 2.
                        if(isInitError_video < 2){
                            isInitError_video++;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchVideo();
                                }
                            }, 2 * 1000);
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        Log.d("ASCSDK", "fetchVideo ================= onAdDismissed");
                        // showVideoFlag reports isVideoOk and starts a fetch at once, and another
                        // fetch follows 500 ms later. Each fetch replaces mAdVideo.
                        showVideoFlag(isVideoOk);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchVideo();
                            }

                        }, 500);
                    }

                    @Override
                    public void onAdClick() {
                        Log.d("ASCSDK", "fetchVideo ================= onAdClick");
                        ASCAdManager.getInstance().setUserAdInfo(3,2);
                    }

                    @Override
                    public void onVideoStart() {
                        Log.d("ASCSDK", "fetchVideo ================= onVideoStart");
                        isVideoOk = false;
                    }

                    @Override
                    public void onVideoPause() {
                        Log.d("ASCSDK", "fetchVideo ================= onVideoPause");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("ASCSDK", "fetchVideo ================= onVideoComplete");
                        ASCAdManager.getInstance().setUserAdInfo(3,1);
                        isVideoOk = true;
                    }
                });
                if(!mAdVideo.isReady()){
                    mAdVideo.load();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
    public void showVideo() {
        boolean open_falg1 = ASCAdManager.getInstance().getAdInfoMsg("ad_video");
        if(open_falg1 && isInitVideo){ // 信息得到返回,则直接显示
            Log.d("ASCSDK", "showVideo ================= ");
            // Calls show on the current worker without checking isLoadVideo; any exception is
            // caught and printed.
            if(mAdVideo != null){
                try{
                    mAdVideo.show();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    public boolean getVideoFlag() {
        Log.d("ASCSDK", "getVideoFlag ================= ");
        boolean m_result = false;
        boolean open_falg1 = ASCAdManager.getInstance().getAdInfoMsg("ad_video");
        // Returns false when the ad_video switch is off. Otherwise it returns isLoadVideo as read
        // now and queues a refetch on the main thread if nothing is loaded.
        if(!open_falg1) {
            m_result = false;
        }else{
            ASCAdManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(isLoadVideo == false){ // 如果加载错误,则重新加载
                        fetchVideo();
                    }
                }
            });
            m_result = isLoadVideo;
        }
        return m_result;
    }
    /**
     * resultCode goes out as the ad_video close result. It is true only if onVideoComplete fired
     * after the latest onVideoStart.
     */
    public void showVideoFlag(boolean resultCode) {
        Log.d("ASCSDK", "showVideoFlag ================= ");
        this.isLoadVideo = false;
        fetchVideo();
        ASCAdManager.getInstance().setCallbackForAdClose("ad_video", resultCode);
    }

    public void onDestroyAD() {
        // Recycles each worker that was created. An exception is swallowed and ends the remaining
        // recycles.
        try{
            if (mBannerAd != null) {
                mBannerAd.recycle();
            }
            if (mAdInters != null) {
                mAdInters.recycle();
            }
            if (mAdVideo != null) {
                mAdVideo.recycle();
            }
        }catch (Exception ex){

        }

    }
}
