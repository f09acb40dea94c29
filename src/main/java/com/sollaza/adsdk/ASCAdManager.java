/*
 * Lazily created singleton that connects the ad layer to the core SDK. It reads settings such as
 * the server base, app id, key and channel from the SDK parameters, builds endpoint URLs from that
 * base, and starts the ad control and the ad plugins in init. Its constructor registers a
 * lifecycle adapter with the core SDK. That adapter measures foreground time in whole seconds and
 * hands it to the user-info object, and when the app comes back from the background it asks the ad
 * control to show an ad unless an ad is showing or a banner was clicked. Ad results reach every
 * registered listener through onBackResult. isRunningForeground and the onStop callback need
 * context, which only init or setContext set.
 */
package com.sollaza.adsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;

import com.sollaza.adsdk.base.AdActivityCallbackAdapter;
import com.sollaza.adsdk.base.AdPluginFactory;
import com.sollaza.adsdk.base.IASCSDKAdListener;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.adsdk.plugin.ASCAd;
import com.sollaza.adsdk.plugin.ASCAdNative;
import com.sollaza.adsdk.plugin.ASCElect;
import com.sollaza.adsdk.plugin.ASCElectGif;
import com.sollaza.adsdk.plugin.ASCFeed;
import com.sollaza.adsdk.plugin.ASCUserInfo;
import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.SDKParams;
import com.sollaza.sdk.base.IActivityCallback;
import com.sollaza.sdk.log.Log;

import java.util.ArrayList;
import java.util.List;

public class ASCAdManager
{

    private static final String ASCSDK_ADTOOL_VERSION = "2.0.0";

    private static final String TAG = "ASCSDK_AD";

    private static ASCAdManager instance;

    private Activity context;

    public ASCAdManager()
    {
        // Field initializers run before the constructor body, so adActivityCallback is already
        // built when it is registered here.
        setActivityCallback(adActivityCallback);
    }

    /**
     * Created on the first call and reused afterwards, so the adapter is registered once per
     * instance.
     */
    public static ASCAdManager getInstance()
    {
        if (instance == null)
        {
            instance = new ASCAdManager();
        }
        return instance;
    }

    /**
     * Starts true, so the first onStart after launch does not count as a return from the
     * background and shows no ad.
     */
    private boolean isCurrentRunningForeground = true;

    /**
     * Epoch time in whole seconds marking the start of the current foreground stretch.
     */
    private long timeStart = 0;

    private boolean isAdShow = false;

    private boolean isBannerAdClick = false;

    /**
     * Returns null when parameters are missing, the key is absent, or the value is blank.
     * Otherwise it strips every trailing slash before appending the path, so "base//" becomes
     * "base/ascpubserver".
     */
    public String getASCServerURL()
    {
        if (getSDKParams() != null && getSDKParams().contains("ASCSERVER_URL"))
        {
            String url = getSDKParams().getString("ASCSERVER_URL");
            if (url == null || url.trim().length() == 0)
            {
                return null;
            }
            while (url.endsWith("/"))
            {
                url = url.substring(0, url.length() - 1);
            }
            return url + "/ascpubserver";
        }
        return null;
    }

    /**
     * Maps each of eight keys to one enable flag of the ad control. Any other key leaves the
     * result false, and a null key throws NullPointerException from the string switch.
     */
    public boolean getAdInfoMsg(String key)
    {
        Log.d(TAG, "=================================== getAdInfoMsg key = " + key);
        boolean isBack = false;
        switch (key)
        {
            case "ad_banner":
                isBack = AdControl.getInstance().getBannerEnable();
                break;
            case "ad_banner_native":
                isBack = AdControl.getInstance().getNativeBannerEnable();
                break;
            case "ad_inters":
                isBack = AdControl.getInstance().getIntersEnable();
                break;
            case "ad_inters_native":
                isBack = AdControl.getInstance().getNativeIntersEnable();
                break;
            case "ad_splash":
                isBack = AdControl.getInstance().getSplashEnable();
                break;
            case "ad_splash_native":
                isBack = AdControl.getInstance().getNativeSplashEnable();
                break;
            case "ad_video":
                isBack = AdControl.getInstance().getVideoEnable();
                break;
            case "ad_video_native":
                isBack = AdControl.getInstance().getNativeVideoEnable();
                break;

        }
        Log.d(TAG, "=================================== getAdInfoMsg isBack = " + isBack);
        return isBack;
    }

    /**
     * @param defaultReturn 服务关闭的情况下默认返回此数据
     */
    public boolean getAdInfoMsg(String key, boolean defaultReturn)
    {
        // When the service flag is off, the per-type flags are not consulted at all and the
        // caller's default is returned.
        if (AdControl.getInstance().getServiceFlag())
        {
            return getAdInfoMsg(key);
        }
        return defaultReturn;
    }

    public String getAdInfoURL()
    {
        String url = null;
        if (getSDKParams() != null)
        {
            String serverURL = getASCServerURL();
            if (serverURL != null)
            {
                // Null whenever getASCServerURL is null, so callers must check before requesting.
                url = serverURL + "/advert/downAdConfigure";
            }
        }
        return url;
    }

    public int getAppId()
    {
        if (getSDKParams() != null && getSDKParams().contains("ASC_APPID"))
        {
            // Falls back to 0 when the parameters or the key are absent. getCurrChannel follows
            // the same rule.
            return getSDKParams().getInt("ASC_APPID");
        }
        return 0;
    }

    public String getAppKey()
    {
        if (getSDKParams() != null && getSDKParams().contains("ASC_APPKEY"))
        {
            return getSDKParams().getString("ASC_APPKEY");
        }
        return "";
    }

    public Application getApplication()
    {
        return ASCSDK.getInstance().getApplication();
    }

    public Activity getContext()
    {
        return context;
    }

    public int getCurrChannel()
    {
        if (getSDKParams() != null && getSDKParams().contains("ASC_Channel"))
        {
            return getSDKParams().getInt("ASC_Channel");
        }
        return 0;
    }

    public String getElectInfoURL()
    {
        String url = null;
        if (getSDKParams() != null)
        {
            String serverURL = getASCServerURL();
            if (serverURL != null)
            {
                url = serverURL + "/advert/downPromoGames";
            }
        }
        return url;
    }

    public int getGameVerId()
    {

        return ASCSDK.getInstance().getGameVerId();
    }

    public int getMasterId()
    {

        return ASCSDK.getInstance().getMasterId();
    }

    public SDKParams getSDKParams()
    {
        return ASCSDK.getInstance().getSDKParams();
    }

    public String getUserId()
    {
        return ASCSDK.getInstance().getUserId();
    }

    public void init(Activity context)
    {
        Log.e("ASCSDK", "ASCSDK_ADTOOL_VERSION ==================== " + ASCSDK_ADTOOL_VERSION);
        // Session timing starts here, before plugins load, so their setup time counts toward the
        // first foreground stretch.
        timeStart = System.currentTimeMillis() / 1000;
        setASCSDKADVersion();
        // Stored before the plugins start so that anything they run through getContext or
        // runOnMainThread sees this activity.
        this.context = context;
        AdPluginFactory.getInstance().loadPluginInfo(context.getApplicationContext());
        // The first exception in this chain skips every later init in the list. It is caught and
        // only printed, so init itself never fails.
        try
        {
            AdControl.getInstance().reqAdControlInfo();
            ASCUserInfo.getInstance().init(context);
            ASCAd.getInstance().init();
            ASCAdNative.getInstance().init();
            ASCElectGif.getInstance().init();
            ASCElect.getInstance().init();
            ASCFeed.getInstance().init();

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public boolean isAdOpenFlag()
    {
        if (getSDKParams() != null && getSDKParams().contains("ASC_AD_OPEN_FLAG"))
        {
            return getSDKParams().getBoolean("ASC_AD_OPEN_FLAG");
        }
        // An absent flag means ads are on, while isSingleGame treats an absent flag as false.
        return true;

    }

    public boolean isAdShow()
    {
        return isAdShow;
    }

    /**
     * 是否是游戏类型产品
     *
     * @return
     */
    public boolean isGmaeTypeAd()
    {
        return ASCSDK.getInstance().isAdEnabled();
    }

    /**
     * true 切回前台
     * false 切换后台
     *
     * @return
     */
    public boolean isRunningForeground()
    {
        // Needs context set by init or setContext. It returns true only if a running process has
        // foreground importance and the same process name as this app.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();

        for (RunningAppProcessInfo appProcess : appProcessInfoList)
        {
            if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(context.getApplicationInfo().processName))
            {

                Log.e("ASCSDK_AD", "Activity isRunningForeGround");
                return true;
            }
        }

        Log.e("ASCSDK_AD", "Activity isRunningBackGround");
        return false;
    }

    public boolean isSingleGame()
    {
        if (getSDKParams() != null && getSDKParams().contains("ASC_SINGLE_GAME"))
        {
            return getSDKParams().getBoolean("ASC_SINGLE_GAME");
        }
        return false;
    }

    /**
     * Each code is delivered to every listener in registration order, and unknown codes are
     * ignored. With no listeners the call does nothing beyond logging.
     */
    public void onBackResult(int code, String msg)
    {
        Log.d(TAG, "onResult in ASCAdManager. code:" + code + ";msg:" + msg);
        for (IASCSDKAdListener listener : listeners)
        {
            switch (code)
            {
                case ASCAdCode.CODE_REWARD_VIDEO:
                    listener.onVideoResult(msg);
                    break;
                case ASCAdCode.CODE_REWARD_INTERS:
                    listener.onIntersResult(msg);
                    break;
                case ASCAdCode.CODE_REWARD_SPLASH:
                    listener.onSplashResult(msg);
                    break;
                case ASCAdCode.CODE_BANNER_SHOW:
                    listener.onBannerResult(msg);
                    break;
                default:
                    break;
            }
        }
    }

    public void runOnMainThread(Runnable runnable)
    {
        if (context != null)
        {
            // If called on the UI thread, runOnUiThread runs the runnable at once. With no context
            // the runnable is dropped without notice.
            context.runOnUiThread(runnable);
        }
    }

    public void setASCSDKADVersion()
    {
        ASCSDK.getInstance().setASCSDKADVersion(ASCSDK_ADTOOL_VERSION);
    }

    public void setActivityCallback(IActivityCallback activityCallback)
    {
        ASCSDK.getInstance().setActivityCallback(activityCallback);
    }

    /**
     * 活动关闭回调
     *
     * @param sdkName 操作名
     * @param isSucc  返回是否成功
     */
    public void setCallbackForAdClose(String sdkName, boolean isSucc)
    {

        // Clearing this flag lets the next return from the background show an ad again. The result
        // is reported only while video reward is active.
        isAdShow = false;
        if (AdControl.getInstance().getVideoRewardActive())
        {
            String back = "0";//激励视频失败
            // Trace: "ad_video" with isSucc false gives "0". Any other name gives "1" when click
            // reward is off, whatever isSucc is, and follows isSucc when it is on. A null sdkName
            // throws here.
            if (sdkName.equals("ad_video"))
            {

                if (isSucc)
                {
                    back = "1";//激励视频完成
                }
            } else
            {
                if (AdControl.getInstance().getVideoClickReward())
                {
                    if (isSucc)
                    {
                        back = "1";//激励视频完成
                    }
                } else
                {
                    back = "1";//激励视频完成
                }
            }
            ASCAdManager.getInstance().onBackResult(ASCAdCode.CODE_REWARD_VIDEO, back);
        }
    }

    public void setContext(Activity context)
    {
        this.context = context;
    }

    /**
     * setSDKListener keeps this free of nulls and of duplicates by equals.
     */
    private List<IASCSDKAdListener> listeners = new ArrayList<IASCSDKAdListener>();

    public void setSDKListener(IASCSDKAdListener listener)
    {
        if (!listeners.contains(listener))
        {
            if (listener != null)
            {
                listeners.add(listener);
            }
        }
    }

    /**
     * 统计用的数据
     *
     * @param key   0:自有广告点击次数
     *              1:网络广告展示次数
     *              2:网络广告点击次数
     *              3:视频广告展示次数
     *              4:视频广告播放完成次数
     *              5:原生视频广告点击次数
     * @param value
     */
    public void setUserAdInfo(int key, int value)
    {
        // Key 1 or 5 with value 2 marks a banner click, which suppresses the ad on the next return
        // to the foreground. Any other key, for example 3 for a video show, marks an ad as
        // showing. Every call is also forwarded to the user-info object.
        if (key == 1 || key == 5)
        {
            //网络广告点击计时关闭
            if (value == 2)
            {
                isBannerAdClick = true;
            }
        } else
        {
            isAdShow = true;
        }
        ASCUserInfo.getInstance().setAdInfoMsg(key, value);

    }

    public String uploadDataURL()
    {
        String url = null;
        if (getSDKParams() != null)
        {
            String serverURL = getASCServerURL();
            if (serverURL != null)
            {
                url = serverURL + "/advert/collectUserAdData";
            }
        }
        return url;
    }

    /**
     * Forwards lifecycle events from the core SDK and shares timeStart, isAdShow, isBannerAdClick
     * and isCurrentRunningForeground with the outer manager.
     */
    private AdActivityCallbackAdapter adActivityCallback = new AdActivityCallbackAdapter()
    {
        @Override
        public void onExit()
        {
            Log.e(TAG, ">>>>>>>>>>>>>>>>>>> activity click exit");
            // Duration since the last timeStart. For example, a start at 1000 s and an exit at
            // 1090 s records "90".
            long timeEnd = System.currentTimeMillis() / 1000;
            long timeTmp = timeEnd - timeStart;
            String inlineTime = timeTmp + "";
            ASCUserInfo.getInstance().setUserInlineTime(inlineTime);
            ASCUserInfo.getInstance().saveDataForActive();
        }

        @Override
        public void onResume()
        {
            Log.e(TAG, ">>>>>>>>>>>>>>>>>>> activity onResume");
            // Runs after onStart, so a banner click flag set before leaving the app still
            // suppresses the ad at the next start and is cleared here.
            isBannerAdClick = false;
        }

        @Override
        public void onStart()
        {

            // Acts only when the last onStop found the app in the background. Stopping one
            // activity while another of this app is in front does not count.
            if (isCurrentRunningForeground == false)
            {
                //从后台切到前台
                isCurrentRunningForeground = true;//进入前台标志
                // A showing ad or a clicked banner means the user left because of an ad, so no
                // in-out ad is shown.
                if (isAdShow || isBannerAdClick)
                {
                    //前台有广告不执行任何操作
                } else
                {
                    //前台无广告执行展示广告操作
                    AdControl.getInstance().showInOutAd();
                }

                Log.e(TAG, ">>>>>>>>>>>>>>>>>>>切回前台 activity process");
                // Resets the timer so that the next background switch or exit counts only the new
                // foreground stretch.
                timeStart = System.currentTimeMillis() / 1000;//记录切入前台时间
            }
        }

        @Override
        public void onStop()
        {

            // Queries the process state instead of assuming the background, because switching
            // between this app's own activities also triggers onStop.
            isCurrentRunningForeground = isRunningForeground();
            if (isCurrentRunningForeground == false)
            {
                Log.e(TAG, ">>>>>>>>>>>>>>>>>>>切到后台 activity process");
                //从前台切到后台
                long timeEnd = System.currentTimeMillis() / 1000;
                long timeTmp = timeEnd - timeStart;
                String inlineTime = timeTmp + "";
                ASCUserInfo.getInstance().setUserInlineTime(inlineTime);
                // The timer restarts at the switch, so an exit while in the background counts from
                // this moment, and the foreground time is not counted twice.
                timeStart = System.currentTimeMillis() / 1000;//重置计时起点
                ASCUserInfo.getInstance().saveDataForActive();
            }
        }
    };

}
