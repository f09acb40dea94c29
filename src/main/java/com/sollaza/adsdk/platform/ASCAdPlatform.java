/*
 * Single entry point that routes banner, interstitial, splash, video, elect and feed ad calls to
 * the matching plugin singleton. For interstitial, splash and video, the choice between the
 * regular ad plugin and the self-rendered native plugin, and between ad kinds, comes from the
 * AdControl singleton. Its codes are compared against ControlCode values, and the flag methods
 * report readiness by the same routing. initAdSdk registers a listener with ASCAdManager that
 * forwards each result to the caller and updates AdControl video counters, then initialises the
 * manager. showVideo and the video result callback share AdControl's reward-active flag.
 */
package com.sollaza.adsdk.platform;

import android.app.Activity;
import android.widget.Toast;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.base.IASCSDKAdListener;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.adsdk.control.ControlCode;
import com.sollaza.adsdk.plugin.ASCAd;
import com.sollaza.adsdk.plugin.ASCAdNative;
import com.sollaza.adsdk.plugin.ASCElect;
import com.sollaza.adsdk.plugin.ASCElectGif;
import com.sollaza.adsdk.plugin.ASCFeed;
import com.sollaza.sdk.log.Log;

public class ASCAdPlatform {

    /**
     * Created lazily on the first getInstance call and then reused for every later call.
     */
    private static ASCAdPlatform instance;

    private final String TAG = "ASCSDK_AD";

    /**
     * Private, so instances come only from getInstance.
     */
    private ASCAdPlatform() {
    }

    public static ASCAdPlatform getInstance() {
        if (instance == null) {
            instance = new ASCAdPlatform();
        }
        return instance;
    }

    /**
     * 判断Elect广告的开关
     */
    public boolean getElectFlag() {
        // Elect readiness is decided entirely by the elect plugin.
        return ASCElect.getInstance().getElectFlag();
    }

    public boolean getFeedFlag() {
        return ASCFeed.getInstance().getFeedFlag();
    }

    /**
     * 判断插屏广告开关
     * 根据配对展示方式：插屏或开屏 分别判断 For pairing display: interstitial or open screen to determine
     */
    public boolean getIntersFlag() {
        Log.d("ASCSDK_AD", "============ getIntersFlag");
        boolean result;
        // The turn code picks whose readiness is reported. Any code other than 1, 2 or 4 falls
        // back to the regular interstitial flag, like the default branch in showInters.
        switch (AdControl.getInstance().getTypeForIntersTurn()) {
            case ControlCode.AD_TYPE_INTERS_CODE:
                //插屏
                result =  ASCAd.getInstance().getIntersFlag();
                break;
            case ControlCode.AD_TYPE_SPLASH_CODE:
                //开屏
                result =  ASCAd.getInstance().getSplashFlag();
                break;
            case ControlCode.AD_TYPE_NATIVE_INTERS_CODE:
                //原生-插屏
                result =  ASCAdNative.getInstance().getNativeIntersFlag();
                break;
            default:
                //插屏
                result =  ASCAd.getInstance().getIntersFlag();
                break;
        }
        return result;
    }

    /**
     * 判断开屏广告开关
     */
    public boolean getSplashFlag() {
        Log.d("ASCSDK_AD", "============ getSplashFlag");
        boolean result;
        // Tests the same native-splash switch that showSplash uses, so the reported flag belongs
        // to the plugin that would show the splash.
        if (AdControl.getInstance().getNativeSplashEnable()) {
            result = ASCAdNative.getInstance().getNativeSplashFlag();
        } else {
            result = ASCAd.getInstance().getSplashFlag();
        }
        return result;
    }

    /**
     * 判断视频广告开关
     */
    public boolean getVideoFlag() {
        Log.d("ASCSDK_AD", "============ getVideoFlag");
        boolean result;
        //判断：使用自渲染广告，否则使用原广告
        if (AdControl.getInstance().getNativeVideoEnable()) {
            result = ASCAdNative.getInstance().getNativeVideoFlag();
        } else {
            result = ASCAd.getInstance().getVideoFlag();
        }

        //判断：页面视频广告控制
        if (!AdControl.getInstance().getVideoControlPass()) {
            result = false;
            Log.d("ASCSDK_AD", "getVideoControlPass ===================== not pass");
        } else {
            //判断：视频广告回调组成
            if (result) {
                switch (AdControl.getInstance().getVideoCallbackType()) {
                    case ControlCode.AD_TYPE_NONE_CODE:
                        break;
                    case ControlCode.AD_TYPE_INTERS_CODE:
                        result = ASCAd.getInstance().getIntersFlag();
                        break;
                    case ControlCode.AD_TYPE_SPLASH_CODE:
                        result = ASCAd.getInstance().getSplashFlag();
                        break;
                    case ControlCode.AD_TYPE_NATIVE_INTERS_CODE:
                        result = ASCAdNative.getInstance().getNativeIntersFlag();
                        break;
                    case ControlCode.AD_TYPE_NATIVE_SPLASH_CODE:
                        result = ASCAdNative.getInstance().getNativeSplashFlag();
                        break;
                }
            }
        }
        return result;
    }

    /**
     * 隐藏 banner
     */
    public void hideBanner() {
        Log.d("ASCSDK_AD", "============ hideBanner");
        //判断是否展示自渲染广告
        if (AdControl.getInstance().getNativeBannerEnable()) {
            //自渲染
            ASCAdNative.getInstance().hideNativeBanner();
        } else {
            //原广告
            ASCAd.getInstance().hideBanner();
        }
        //标记banner已隐藏
        AdControl.getInstance().setBannerHide(true);
    }

    /**
     * 隐藏ElectGif
     */
    public void hideElectGif() {
        ASCElectGif.getInstance().hideElectGif();
    }

    /**
     * 隐藏自渲染Feed流广告
     */
    public void hideFeed() {
        ASCFeed.getInstance().hideFeed();
    }

    /**
     * 初始化广告sdk
     */
    public void initAdSdk(Activity activity, final ASCAdInitListener callback) {
        Log.d("ASCSDK_AD", "ASCAdPlatform ===================== init ad");
        // Without a callback, no listener is set and ASCAdManager.init is not called.
        if (callback == null) {
            Log.d("ASCSDK_AD", "ASCInitListener must be not null.");
            return;
        }

        //设置广告回调接口
        ASCAdManager.getInstance().setSDKListener(new IASCSDKAdListener() {
            @Override
            public void onBannerResult(String result) {
                callback.onBannerResult(result);
            }

            @Override
            public void onIntersResult(String result) {
                callback.onIntersResult(result);
            }

            @Override
            public void onSplashResult(String result) {
                callback.onSplashResult(result);
            }

            @Override
            public void onVideoResult(String result) {
                callback.onVideoResult(result);

                //重置防误点击逻辑
                AdControl.getInstance().setVideoRewardActive(false);
                // Only the result "1" counts as a watched video and bumps both the total and the
                // daily counters.
                if(result.equals("1")){
                    //增加看广告数
                    AdControl.getInstance().addTotalVideoCount();
                    AdControl.getInstance().addDayVideoCount();
                }
            }

        });

        ASCAdManager.getInstance().init(activity);
    }

    /**
     * 展示banner广告
     */
    public void showBanner() {
        Log.d("ASCSDK_AD", "============ showBanner");
        //重置banner隐藏标记
        AdControl.getInstance().setBannerHide(false);
        //判断是否展示自渲染广告
        if (AdControl.getInstance().getNativeBannerEnable()) {
            //自渲染
            ASCAdNative.getInstance().showNativeBanner();
        } else {
            //原广告
            ASCAd.getInstance().showBanner();
        }
    }

    /**
     * 展示Elect广告
     */
    public void showElect(String title) {
        ASCElect.getInstance().showElect(title);
    }

    /**
     * 展示ElectGif
     */
    public void showElectGif(float x, float y) {
        ASCElectGif.getInstance().showElectGif(x, y);
    }

    /**
     * 展示Feed广告
     */
    public void showFeed(float x, float y) {
        ASCFeed.getInstance().showFeed(x, y);
    }

    /**
     * 展示插屏广告 或者 开屏广告
     * 根据返回的配置项，进行接口的转发对应处理
     * 通过getSaveFlagType进行判断：【原_插屏】【原_开屏】【原生_插屏】，其余走【原_插屏】
     */
    public void showInters() {
        Log.d("ASCSDK_AD", "============ showInters");
        //判断：页面插屏广告控制
        if (!AdControl.getInstance().getInterControlPass()) {
            Log.d("ASCSDK_AD", "=============== Inters Control not pass");
        } else {
            //判断：插屏广告的走向，根据交叉展示控制，走不同的渠道展示类型
            switch (AdControl.getInstance().getSaveFlagType()) {
                case ControlCode.AD_TYPE_INTERS_CODE:
                    ASCAd.getInstance().showInters();
                    break;
                case ControlCode.AD_TYPE_SPLASH_CODE:
                    ASCAd.getInstance().showSplash();
                    break;
                case ControlCode.AD_TYPE_NATIVE_INTERS_CODE:
                    ASCAdNative.getInstance().showNativeAdInters();
                    break;
                default:
                    ASCAd.getInstance().showInters();
                    break;
            }
        }
    }

    /**
     * 展示开屏广告
     */
    public void showSplash() {
        Log.d("ASCSDK_AD", "============ showSplash");
        //判断：使用自渲染广告，否则使用原广告
        if (AdControl.getInstance().getNativeSplashEnable()) {
            ASCAdNative.getInstance().showNativeAdSplash();
        } else {
            ASCAd.getInstance().showSplash();
        }
    }

    /**
     * 展示 视频 回调
     * 根据返回的配置项，进行接口的转发对应处理
     * 通过getSaveVideoFlagType进行判断【视频】【插屏】【开屏】【原生_插屏】【原生_开屏】【原生_视频】
     */
    public void showVideo() {
        Log.d("ASCSDK_AD", "============ showVideo");
        //判断：视频广告的走向，根据交叉展示控制，走不同的渠道展示类型
        switch (AdControl.getInstance().getSaveVideoFlagType()) {
            case ControlCode.AD_TYPE_NONE_CODE:
                //原_视频
                ASCAd.getInstance().showVideo();
                break;
            case ControlCode.AD_TYPE_INTERS_CODE:
                //原_插屏
                ASCAd.getInstance().showInters();
                break;
            case ControlCode.AD_TYPE_SPLASH_CODE:
                //原_开屏
                ASCAd.getInstance().showSplash();
                break;
            case ControlCode.AD_TYPE_VIDEO_CODE:
                //原_视频
                ASCAd.getInstance().showVideo();
                break;
            case ControlCode.AD_TYPE_NATIVE_INTERS_CODE:
                //原生_插屏
                ASCAdNative.getInstance().showNativeAdInters();
                break;
            case ControlCode.AD_TYPE_NATIVE_SPLASH_CODE:
                //原生_开屏
                ASCAdNative.getInstance().showNativeAdSplash();
                break;
            case ControlCode.AD_TYPE_NATIVE_VIDEO_CODE:
                //原生_视频
                ASCAdNative.getInstance().showNativeAdVideo();
                break;
        }

        //防误点击：点击广告才能得到提示
        AdControl.getInstance().setVideoRewardActive(true);
        if (AdControl.getInstance().getVideoClickReward()) {
            Toast.makeText(ASCAdManager.getInstance().getContext(), "点击广告才能获得提示，记得点击哦！", Toast.LENGTH_LONG).show();
        }
    }
}
