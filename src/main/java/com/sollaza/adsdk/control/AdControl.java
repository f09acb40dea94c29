/*
 * Holds the SDK's ad and promotion settings fetched from the server and turns them, with counters
 * saved on the device, into show or skip answers for each ad type. reqAdControlInfo stores a
 * first-run time and starts two background tasks that fetch settings and copy them into the shared
 * singleton's fields. Until a task finishes, the getters return the field defaults. The pass
 * checks (interstitial, video, native click, promotion ratio) combine these fields with counters
 * and times read and written through AdInfoSaveUtil. getTypeForIntersTurn and getVideoCallbackType
 * also cache their last answer for getSaveFlagType and getSaveVideoFlagType.
 */
package com.sollaza.adsdk.control;

import android.os.AsyncTask;
import android.os.Build;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.plugin.ASCAd;
import com.sollaza.adsdk.plugin.ASCAdNative;
import com.sollaza.adsdk.plugin.ASCElect;
import com.sollaza.adsdk.plugin.ASCElectGif;
import com.sollaza.adsdk.service.ASCAdProxy;
import com.sollaza.adsdk.utils.AdInfoSaveUtil;
import com.sollaza.sdk.log.Log;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that keeps both the parsed server settings and the runtime banner and video state; the
 * inner tasks write straight into its private fields.
 */
public class AdControl {
    /**
     * 单例
     */
    private static AdControl instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * background tasks and the callers all read and write one set of fields.
     */
    public static AdControl getInstance() {
        if (instance == null) {
            instance = new AdControl();
        }
        return instance;
    }

    /**
     * 私有化
     */
    private AdControl() {

    }

    /**
     * 从服务器获取banner/插屏/开屏信息
     */
    private boolean ad_request_back = false;
    /**
     * Written only by getTypeForIntersTurn and read through getSaveFlagType, so it holds the type
     * chosen by the most recent roll.
     */
    private int save_flag_type = 0;// 0:无/1:插屏/2:开屏/4:原生插屏
    /**
     * Written only by getVideoCallbackType; getSaveVideoFlagType returns whatever that method last
     * mapped, or the initial 0 if it was never called.
     */
    private int save_video_flag_type = 0;
    //系统当前时间
    private long date_mill_now = 0;
    //当前视频是否激活
    private boolean video_watch_active = false;
    /**
     * 服务器配置数据
     */
    private boolean ad_banner_flag = false;
    /**
     * Each switch stays false until a matching server response sets it, so every ad type starts
     * disabled.
     */
    private boolean ad_inters_flag = false;
    private boolean ad_splash_flag = false;
    private boolean ad_video_flag = false;
    private boolean ad_native_banner_flag = false;
    private boolean ad_native_inters_flag = false;
    private boolean ad_native_splash_flag = false;
    private boolean ad_native_video_flag = false;
    private boolean ad_feed_flag = false;

    //Banner控制数据
    private int banner_update_time = 30;
    /**
     * Held in seconds; the getters turn a 0 from the server back into the default and multiply by
     * 1000 to give milliseconds.
     */
    private int banner_close_reload_time = 15;
    private String banner_priority = "banner";
    /**
     * Runtime banner state set by callers through the setters; the server response never touches
     * these two flags.
     */
    private boolean isBannerHide = false;
    private boolean isBannerShow = false;

    //插屏控制数据
    private int inters_begin_count = 0;
    /**
     * Count gates use the persisted display index and time gates use the persisted interstitial
     * time; getInterControlPass explains how the values combine.
     */
    private int inters_interval_count = 0;
    private int inters_begin_times = 0;
    private int inters_interval_times = 0;

    //视频控制数据
    private int video_total = 0;
    private int video_count_day = 0;
    /**
     * Mapped to a code by getVideoCallbackType; an empty or unknown value maps to the none code.
     */
    private String video_callback_type = "";
    private boolean video_click_reward = false;

    //原生控制信息
    private int native_banner_index = 0;
    private int native_inters_index = 0;
    private int native_splash_index = 0;
    private int native_video_index = 0;

    //组合转化率
    private boolean inters_turn_flag = false;
    /**
     * Three weights for the interstitial, splash and native interstitial outcomes, used by
     * getTypeForIntersTurn.
     */
    private int inters_ratio_self = 0;
    private int inters_turn_splash_ratio = 0;
    private int inters_turn_native_ratio = 0;
    //进出显示
    private boolean ad_in_out_flag = false;
    private String ad_in_out_type = "";
    //动态Banner
    private boolean banner_move_flag = false;
    private String banner_move_direction = "";
    private int banner_move_dp = 0;
    //动态原生插屏
    private boolean native_click_flag = false;
    private boolean native_click_first = false;
    /**
     * Both ratio strings are expected in the form "a:b" with two integers, for example "3:1", and
     * are split and parsed on each check.
     */
    private String native_click_ratio = "";
    //引流控制数据
    private boolean elect_main_flag = false;
    private boolean elect_full_flag = false;
    private boolean elect_more_flag = false;
    private boolean elect_gif_flag = false;
    /**
     * Default of 5; the promotion task also falls back to 5 when "maxDisplay" is absent, so the
     * value stays 5 unless the server sends another number.
     */
    private int elect_game_total = 5;
    private int elect_gameGif_total = 5;
    /**
     * With this default, getElectMoreFlag can pass as soon as the "more" switch is on, while
     * getElectPullFlag needs the server to send "bigScreen".
     */
    private String elect_priority = "moreGames";
    private String elect_show_ratio = "";
    private String elect_showGif_ratio = "";

    //引流游戏列表数据
    private String elect_game_data = "";
    /**
     * Promotion game lists are kept as JSON array text, or the empty string when the response has
     * no such array.
     */
    private String elect_gameGif_data = "";

    //判断服务器下来的配置数据
    private void startAdJugdeTask() {
        // From Honeycomb on, AsyncTask.execute runs tasks one after another on a single serial
        // executor; the thread pool executor lets this fetch run alongside the promotion fetch.
        GetAdInfoTask smallTask = new GetAdInfoTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            smallTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            smallTask.execute();
        }
    }

    /**
     * 判断引流控制数据
     */
    private void startGetElectDataTask() {
        // Started with the same executor choice as the settings task, so the two network calls can
        // run at the same time.
        GetElectData electTask = new GetElectData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            electTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            electTask.execute();
        }
    }

    /**
     * Fetches the ad settings on a background thread, checks that the response belongs to this app
     * and channel, then copies each settings block into the singleton.
     */
    class GetAdInfoTask extends AsyncTask<Void, Void, String> {

        public GetAdInfoTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("ASCSDK_AD", "before to GetAdInfoTask from ascserver...");
        }

        /**
         * The result is the whole response JSON as text when it parses, and "" when the response
         * is empty or the main switch is off; onPostExecute treats "" as a failure.
         */
        @Override
        protected String doInBackground(Void... arg0) {
            Log.d("ASCSDK_AD", "begin to GetAdInfoTask from ascserver..." + System.currentTimeMillis());
            // Blocking network call; doing it here keeps it off the main thread.
            String ret = ASCAdProxy.getAdFlagToApp();
            Log.d("ASCSDK_AD", "end to GetAdFlagTask from ascserver..." + System.currentTimeMillis());
            String msg = "";
            // An empty or blank response ends the task with "" and leaves every field at its
            // previous value.
            if (null == ret || ret.trim().length() == 0) {
                Log.d("ASCSDK_AD", "GetAdInfoTask from ascserver failed.");
                return msg;
            }
            JSONObject object = null;
            try {
                // Reading a missing id with optString gives "", so a response without ids fails
                // the match below and changes no fields.
                object = new JSONObject(ret);
                String jsId = object.optString("gameId");
                String jcId = object.optString("channelId");

                AdControl contro = AdControl.getInstance();

                // The app id and channel are turned into strings by appending "", because the JSON
                // ids are compared as text.
                if (jsId.equals(ASCAdManager.getInstance().getAppId() + "")
                        && jcId.equals(ASCAdManager.getInstance().getCurrChannel() + "")) {
                    // The flag and the current time are set before the main switch is checked, so
                    // getServiceFlag is true even when the server turns all ads off.
                    contro.ad_request_back = true;
                    contro.setDateNow(System.currentTimeMillis());

                    // With the main switch off the task returns "", since msg has not been
                    // assigned yet, and all later blocks are skipped, so the switches keep their
                    // earlier values.
                    boolean jsmain = object.optBoolean("mainSwitch");
                    if (!jsmain) return msg;

                    Log.d("ASCSDK_AD", "ad config ========================== ok");

                    // Every block follows the same pattern: skip it when missing or null, read it
                    // as text and parse that text as its own object. A block sent as a nested
                    // object or as a JSON string both work.
                    if (!object.isNull("adSwitch")) {
                        msg = object.optString("adSwitch");
                        if (null != msg && msg.trim().length() > 0) {
                            JSONObject item = new JSONObject(object.optString("adSwitch"));
                            if (null != item) {
                                Log.d("ASCSDK_AD", "adSwitch ========================== msg : " + item.toString());
                                contro.ad_banner_flag = item.optBoolean("bannerSwitch");
                                contro.ad_inters_flag = item.optBoolean("intersSwitch");
                                contro.ad_splash_flag = item.optBoolean("splashSwitch");
                                contro.ad_video_flag = item.optBoolean("videoSwitch");
                                contro.ad_feed_flag = item.optBoolean("feedSwitch");
                                contro.ad_native_banner_flag = item.optBoolean("nativeBannerSwitch");
                                contro.ad_native_inters_flag = item.optBoolean("nativeIntersSwitch");
                                contro.ad_native_splash_flag = item.optBoolean("nativeSplashSwitch");
                                contro.ad_native_video_flag = item.optBoolean("nativeVideoSwitch");
                            }
                        }
                    }
                    if (!object.isNull("adBannerControl")) {
                        msg = object.optString("adBannerControl");
                        if (null != msg && msg.trim().length() > 0) {
                            JSONObject item = new JSONObject(object.optString("adBannerControl"));
                            if (null != item) {
                                Log.d("ASCSDK_AD", "adBannerControl ========================== msg : " + item.toString());
                                // A missing key gives 0 here; getBannerUpdateTime and
                                // getBannerCloseReloadTime turn 0 back into their defaults of 30
                                // and 15 seconds.
                                contro.banner_update_time = item.optInt("refreshRate");
                                contro.banner_close_reload_time = item.optInt("loadIntervalTime");
                                contro.banner_priority = item.optString("priority");
                            }
                        }
                    }
                    if (!object.isNull("adIntersControl")) {
                        msg = object.optString("adIntersControl");
                        if (null != msg && msg.trim().length() > 0) {
                            JSONObject item = new JSONObject(object.optString("adIntersControl"));
                            if (null != item) {
                                Log.d("ASCSDK_AD", "adIntersControl ========================== msg : " + item.toString());
                                // The start and interval counts are display counts, while the
                                // start and interval times are in seconds; getInterControlPass
                                // multiplies the times by 1000.
                                contro.inters_begin_count = item.optInt("startNum");
                                contro.inters_interval_count = item.optInt("intervalNum");
                                contro.inters_begin_times = item.optInt("startTime");
                                contro.inters_interval_times = item.optInt("intervalTime");
                            }
                        }
                    }
                    if (!object.isNull("adVideoControl")) {
                        msg = object.optString("adVideoControl");
                        if (null != msg && msg.trim().length() > 0) {
                            JSONObject item = new JSONObject(object.optString("adVideoControl"));
                            if (null != item) {
                                Log.d("ASCSDK_AD", "adVideoControl ========================== msg : " + item.toString());
                                contro.video_total = item.optInt("totalVideo");
                                contro.video_count_day = item.optInt("dayVideoNum");
                                // After the limits are read, setAdInfoSaveDate resets the saved
                                // daily video count when the stored day differs from the time
                                // recorded above.
                                contro.video_callback_type = item.optString("rewardCallback");
                                contro.video_click_reward = item.optBoolean("rewardWhether");

                                //激励视频组合数据保存
                                AdControl.getInstance().setAdInfoSaveDate(contro.video_count_day);
                            }
                        }
                    }
                    if (!object.isNull("adNativeControl")) {
                        msg = object.optString("adNativeControl");
                        if (null != msg && msg.trim().length() > 0) {
                            JSONObject item = new JSONObject(object.optString("adNativeControl"));
                            if (null != item) {
                                Log.d("ASCSDK_AD", "adNativeControl ========================== msg : " + item.toString());
                                contro.native_banner_index = item.optInt("nativeBannerStyle");
                                contro.native_inters_index = item.optInt("nativeIntersStyle");
                                contro.native_splash_index = item.optInt("nativeSplashStyle");
                                contro.native_video_index = item.optInt("nativeVideoStyle");
                            }
                        }
                    }
                    if (!object.isNull("adCombineControl")) {
                        msg = object.optString("adCombineControl");
                        if (null != msg && msg.trim().length() > 0) {
                            JSONObject item = new JSONObject(object.optString("adCombineControl"));
                            if (null != item) {
                                Log.d("ASCSDK_AD", "adCombineControl ========================== msg : " + item.toString());
                                contro.inters_turn_flag = item.optBoolean("enableSwitch");
                                contro.inters_ratio_self = item.optInt("intersRatio");
                                contro.inters_turn_splash_ratio = item.optInt("splashRatio");
                                contro.inters_turn_native_ratio = item.optInt("nativeIntersRatio");
                            }
                        }
                    }
                    if (!object.isNull("adInoutControl")) {
                        msg = object.optString("adInoutControl");
                        if (null != msg && msg.trim().length() > 0) {
                            JSONObject item = new JSONObject(object.optString("adInoutControl"));
                            if (null != item) {
                                Log.d("ASCSDK_AD", "adInoutControl ========================== msg : " + item.toString());
                                contro.ad_in_out_flag = item.optBoolean("enableSwitch");
                                contro.ad_in_out_type = item.optString("popupType");
                            }
                        }
                    }
                    if (!object.isNull("adDynamicBanner")) {
                        msg = object.optString("adDynamicBanner");
                        if (null != msg && msg.trim().length() > 0) {
                            JSONObject item = new JSONObject(object.optString("adDynamicBanner"));
                            if (null != item) {
                                Log.d("ASCSDK_AD", "adDynamicBanner ========================== msg : " + item.toString());
                                contro.banner_move_flag = item.optBoolean("enableSwitch");
                                contro.banner_move_direction = item.optString("moveDirection");
                                contro.banner_move_dp = item.optInt("movingDistance");
                            }
                        }
                    }
                    if (!object.isNull("adDynamicNativeInters")) {
                        msg = object.optString("adDynamicNativeInters");
                        if (null != msg && msg.trim().length() > 0) {
                            JSONObject item = new JSONObject(object.optString("adDynamicNativeInters"));
                            if (null != item) {
                                Log.d("ASCSDK_AD", "adDynamicNativeInters ========================== msg : " + item.toString());
                                contro.native_click_flag = item.optBoolean("intersSwitch");
                                contro.native_click_first = item.optBoolean("firstSwitch");
                                contro.native_click_ratio = item.optString("nativeClickRatio");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error in one block leaves the blocks already applied in place and skips
                // the ones after it.
                Log.d("ASCSDK_AD", "method to doInBackground...");
                e.printStackTrace();
            }
            // Once the top-level object has parsed, the whole response is returned, even when the
            // ids did not match and no field changed.
            msg = null != object ? object.toString() : "";
            return msg;
        }

        /**
         * Runs on the main thread after doInBackground; it only logs when the result is empty or
         * null.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (null == result || result.isEmpty()) {
                Log.d("ASCSDK_AD", "GetAdInfoTask from ascserver failed.");
            }
        }

    }

    /**
     * Fetches the promotion settings and game lists, stores them in the singleton, and on success
     * sets up the promotion views on the main thread.
     */
    class GetElectData extends AsyncTask<Void, Void, String> {

        public GetElectData() {
        }

        /**
         * Returns the raw response text, even on an id mismatch or a parse error, and "" when the
         * response is blank or the master switch is off.
         */
        @Override
        protected String doInBackground(Void... arg0) {
            String ret = ASCAdProxy.getElectData();
            String msg = "";
            if (null == ret || ret.trim().length() == 0) {
                Log.d("ASCSDK_AD", "GetElectData from ascserver failed.");
                return msg;
            }
            JSONObject object = null;
            try {
                object = new JSONObject(ret);
                String jsId = object.optString("gameId");
                String jcId = object.optString("channelId");

                AdControl contro = AdControl.getInstance();
                if (jsId.equals(ASCAdManager.getInstance().getAppId() + "")
                        && jcId.equals(ASCAdManager.getInstance().getCurrChannel() + "")) {
                    // The master switch is stored before the early return, so getElectMainFlag
                    // reflects the latest matching response.
                    contro.elect_main_flag = object.optBoolean("masterSwitch");

                    // Returning "" here makes onPostExecute log a failure and skip the view setup,
                    // and it leaves the lists and other promotion fields as they were.
                    if (!contro.elect_main_flag) return msg;

                    // optJSONArray is called twice: once to test for the array and once to turn it
                    // into text.
                    contro.elect_game_data = object.optJSONArray("promoGameList") != null
                            ? object.optJSONArray("promoGameList").toString() : "";
                    contro.elect_gameGif_data = object.optJSONArray("promoGifGameList") != null
                            ? object.optJSONArray("promoGifGameList").toString() : "";

                    if (!object.isNull("promoData")) {
                        msg = object.optString("promoData");
                        if (null != msg && msg.trim().length() > 0) {
                            JSONObject item = new JSONObject(object.optString("promoData"));
                            if (null != item) {
                                Log.d("ASCSDK_AD", "electData ========================== msg : " + item.toString());
                                contro.elect_full_flag = item.optBoolean("largeSwitch");
                                contro.elect_more_flag = item.optBoolean("moreSwitch");
                                contro.elect_priority = item.optString("priorityLevel");
                                contro.elect_show_ratio = item.optString("popupRatio");
                                // The second argument is the fallback, so a block without
                                // "maxDisplay" keeps the total at 5 instead of 0.
                                contro.elect_game_total = item.optInt("maxDisplay", 5);
                            }
                        }
                    }
                    // The GIF promotion block is parsed on its own, so a missing GIF block does
                    // not affect the regular promotion settings.
                    if (!object.isNull("promoGifData")) {
                        msg = object.optString("promoGifData");
                        if (null != msg && msg.trim().length() > 0) {
                            JSONObject item = new JSONObject(object.optString("promoGifData"));
                            if (null != item) {
                                Log.d("ASCSDK_AD", "electData ========================== msg : " + item.toString());
                                contro.elect_gif_flag = item.optBoolean("gifSwitch");
                                contro.elect_showGif_ratio = item.optString("popupRatio");
                                contro.elect_gameGif_total = item.optInt("maxDisplay", 5);
                            }
                        }
                    }

                    Log.d("ASCSDK_AD", "elect config ========================== ok");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returning the response instead of the parsed object means any non-blank response
            // counts as a success in onPostExecute.
            return ret;
        }

        /**
         * The view setup runs here, on the main thread, once the lists and settings have been
         * stored; the GIF views are set up before the regular ones.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (null == result || result.isEmpty()) {
                Log.d("ASCSDK_AD", "GetElectData from ascserver failed.");
            } else {
                //初始化布局信息
                ASCElectGif.getInstance().initView();
                ASCElect.getInstance().initView();
            }
        }
    }

    // 请求广告控制信息
    public void reqAdControlInfo() {
        //是否第一次
        long timeTemp = AdInfoSaveUtil.getDisplayIntersTime(ASCAdManager.getInstance().getContext());
        // A stored value of 0 means no start time has been saved yet. The current time is saved
        // once as the base for the interstitial time gates and is not changed by later calls.
        if (timeTemp == 0) {
            //初始化当前时间
            Calendar rightNow = Calendar.getInstance();
            Date tt = new Date();
            rightNow.setTime(tt);
            AdInfoSaveUtil.setDisplayIntersTime(ASCAdManager.getInstance().getContext(), rightNow.getTimeInMillis());
        }

        // Both tasks return right away; their fields fill in later, so settings read straight
        // after this call still show the defaults.
        startAdJugdeTask();
        startGetElectDataTask();
    }

    // 统计信息
    public void addDayVideoCount() {
        // The daily count is kept only while a daily limit is set; with a limit of 0, watched
        // videos are not counted for the day.
        if (video_count_day > 0) {
            int day_cnt = AdInfoSaveUtil.getDisplayDayVideoCount(ASCAdManager.getInstance().getContext());
            day_cnt += 1;
            AdInfoSaveUtil.setDisplayDayVideoCount(ASCAdManager.getInstance().getContext(), day_cnt);
        }
    }

    // 统计信息
    public void addTotalVideoCount() {
        // Same rule for the lifetime count: it increases only when video_total is above 0.
        if (video_total > 0) {
            int video_cnt = AdInfoSaveUtil.getDisplayVideoCount(ASCAdManager.getInstance().getContext());
            video_cnt += 1;
            AdInfoSaveUtil.setDisplayVideoCount(ASCAdManager.getInstance().getContext(), video_cnt);
        }
    }

    /**
     * 记录当前系统时间
     */
    public void setDateNow(long now) {
        this.date_mill_now = now;
    }

    /**
     * 记录当前系统时间
     *
     * @return
     */
    public long getDataNow() {
        return this.date_mill_now;
    }

    /**
     * 当前视频是否激活
     */
    public void setVideoRewardActive(boolean flag) {
        this.video_watch_active = flag;
    }

    /**
     * 当前视频是否激活
     *
     * @return
     */
    public boolean getVideoRewardActive() {
        return this.video_watch_active;
    }

    /**
     * 保存视频查询数据
     */
    public void setAdInfoSaveDate(int day_cnt) {
        // Takes the date from getDataNow, which the settings task has just set, so both days are
        // compared in the device's local calendar.
        long timeTemp = AdInfoSaveUtil.getDisplayVideoTime(ASCAdManager.getInstance().getContext());
        Calendar nowDay = Calendar.getInstance();
        nowDay.setTimeInMillis(getDataNow());
        Calendar savedDay = Calendar.getInstance();
        savedDay.setTimeInMillis(timeTemp);
        // A stored time of 0, or a different year or day of year, counts as a new day. For
        // example, a saved day 120 and a current day 121 clear the daily video count and save the
        // new time.
        if (timeTemp == 0 || nowDay.get(Calendar.YEAR) != savedDay.get(Calendar.YEAR)
                || nowDay.get(Calendar.DAY_OF_YEAR) != savedDay.get(Calendar.DAY_OF_YEAR)) {
            AdInfoSaveUtil.setDisplayDayVideoCount(ASCAdManager.getInstance().getContext(), 0);
            //保存当前时间
            AdInfoSaveUtil.setDisplayVideoTime(ASCAdManager.getInstance().getContext(), getDataNow());
        }
    }


    /**
     * 进出显示广告
     */
    public void showInOutAd() {
        // Does nothing unless the in/out switch is on. Each case also checks the matching ad's
        // ready flag, so a type that is not ready shows nothing.
        if (!ad_in_out_flag) return;
        Log.d("ASCSDK_AD", "method to showInOutAd ====== type : " + ad_in_out_type);
        // optString never stores null, so the switch always gets a string; an empty or unknown
        // type matches no case and shows nothing.
        switch (ad_in_out_type) {
            case "splash":
                if (ASCAd.getInstance().getSplashFlag())
                    ASCAd.getInstance().showSplash();
                break;
            case "inters":
                if (ASCAd.getInstance().getIntersFlag())
                    ASCAd.getInstance().showInters();
                break;
            case "nativeSplash":
                if (ASCAdNative.getInstance().getNativeSplashFlag())
                    ASCAdNative.getInstance().showNativeAdSplash();

                break;
            case "nativeInters":
                if (ASCAdNative.getInstance().getNativeIntersFlag())
                    ASCAdNative.getInstance().showNativeAdInters();
                break;
        }
    }

    /**
     * True once a settings response with matching ids has been received, even if its main switch
     * was off.
     */
    public boolean getServiceFlag() {
        return this.ad_request_back;
    }

    /**
     * Parsed as (!native && priority is "nativeBanner") ? banner : (banner && priority is
     * "banner"). If nativeBanner is preferred but native banners are off, the normal banner is
     * used as a fallback; any other priority value disables it.
     */
    public boolean getBannerEnable() {
        return !ad_native_banner_flag && getInstance().getBannerpriority().equals("nativeBanner")
                ? ad_banner_flag : (ad_banner_flag & getInstance().getBannerpriority().equals("banner"));
    }

    public boolean getSplashEnable() {
        return this.ad_splash_flag;
    }

    public boolean getIntersEnable() {
        return this.ad_inters_flag;
    }

    public boolean getFeedEnable() {
        return this.ad_feed_flag;
    }

    public boolean getVideoEnable() {
        return this.ad_video_flag;
    }

    /**
     * False when no native provider is present. Otherwise native banners are used when normal
     * banners are off and "banner" was preferred, or when "nativeBanner" is preferred; for
     * example, with priority "banner" and both switches on, the native banner is disabled.
     */
    public boolean getNativeBannerEnable() {
        return !ASCAdNative.getInstance().isHave() ? false : !ad_banner_flag && getInstance().getBannerpriority().equals("banner")
                ? ad_native_banner_flag : (ad_native_banner_flag & getInstance().getBannerpriority().equals("nativeBanner"));
    }

    /**
     * Each native getter below returns false first when no native provider is present, whatever
     * the server switch says.
     */
    public boolean getNativeSplashEnable() {
        return (!ASCAdNative.getInstance().isHave()) ? false : this.ad_native_splash_flag;
    }

    public boolean getNativeIntersEnable() {
        return (!ASCAdNative.getInstance().isHave()) ? false : this.ad_native_inters_flag;
    }

    public boolean getNativeVideoEnable() {
        return (!ASCAdNative.getInstance().isHave()) ? false : this.ad_native_video_flag;
    }

    public boolean getElectMainFlag() {
        return this.elect_main_flag;
    }

    /**
     * Both promotion flags need their switch on and a matching priority string, so only one of
     * them can be true at a time.
     */
    public boolean getElectMoreFlag() {
        return this.elect_more_flag & getElectPriority().equals("moreGames");
    }

    public boolean getElectPullFlag() {
        return this.elect_full_flag & getElectPriority().equals("bigScreen");
    }

    public boolean getElectGifFlag() {
        return this.elect_gif_flag;
    }

    /**
     * Reflects only the most recent getTypeForIntersTurn call and does not roll again.
     */
    public int getSaveFlagType() {
        return this.save_flag_type;
    }

    /**
     * Returns the value cached by getVideoCallbackType, not a fresh mapping of
     * video_callback_type.
     */
    public int getSaveVideoFlagType() {
        return this.save_video_flag_type;
    }

    public int getBannerMoveDistance() {
        Log.d("ASCSDK_AD", "ratio ================= banner_move_dp = " + this.banner_move_dp);
        return this.banner_move_dp;
    }

    public String getBannerMoveDirect() {
        return this.banner_move_direction;
    }

    public boolean getBannerMoveFlag() {
        return this.banner_move_flag;
    }

    public int getNativeBannerIndex() {
        return this.native_banner_index;
    }

    public int getNativeIntersIndex() {
        return this.native_inters_index;
    }

    public int getNativeSplashIndex() {
        return this.native_splash_index;
    }

    public int getNativeVideoIndex() {
        return this.native_video_index;
    }

    /**
     * A 0 from the server or a missing key falls back to 30 seconds; the value is returned in
     * milliseconds, so 20 becomes 20000.
     */
    public int getBannerUpdateTime() {
        return (this.banner_update_time == 0 ? 30 : this.banner_update_time) * 1000;
    }

    /**
     * A 0 reload time falls back to 15 seconds, giving 15000 ms.
     */
    public int getBannerCloseReloadTime() {
        Log.d("ASCSDK_AD", "=================================== Banner reload time = " + this.banner_close_reload_time);
        return (this.banner_close_reload_time == 0 ? 15 : this.banner_close_reload_time) * 1000;
    }

    public boolean isBannerHide() {
        return this.isBannerHide;
    }

    public void setBannerHide(boolean ishide) {
        this.isBannerHide = ishide;
    }

    public boolean isBannerShow() {
        return this.isBannerShow;
    }

    public void setBannerShow(boolean ishide) {
        this.isBannerShow = ishide;
    }

    /**
     * 运营位是否可以显示控制
     *
     * @return
     */
    public boolean isElectCanShowForRatio() {
        // Expects "a:b". For "3:1", sp is 3 and in is 1, and the third weight passed is 0, so only
        // the "A" or "B" results can decide.
        String[] getratio = elect_show_ratio.split(":");
        int sp = Integer.parseInt(getratio[0]);
        int in = Integer.parseInt(getratio[1]);
        Log.d("ASCSDK_AD", "ratio ================= sp = " + sp + " in = " + in);
        WeightRandom wr = new WeightRandom();
        String resA = wr.getRandomForInters(sp, in, 0);
        // "A" means show; any other result means do not show.
        return (resA.equals("A")) ? true : (resA.equals("B")) ? false : false;
    }

    /**
     * 运营位是否可以显示控制
     *
     * @return
     */
    public boolean isElectCanShowForGifRatio() {
        String[] getratio = elect_showGif_ratio.split(":");
        int sp = Integer.parseInt(getratio[0]);
        int in = Integer.parseInt(getratio[1]);
        Log.d("ASCSDK_AD", "ratio gif ================= sp = " + sp + " in = " + in);
        WeightRandom wr = new WeightRandom();
        String resA = wr.getRandomForInters(sp, in, 0);
        return (resA.equals("A")) ? true : (resA.equals("B")) ? false : false;
    }

    /**
     * 原生插屏点击控制
     *
     * @return
     */
    public boolean getNativeClickMiss() {
        // Returns true when the native interstitial should be treated as clicked or missed, and
        // false whenever the feature is off.
        if (!native_click_flag) return false;
        // With the first switch on, the very first check on the device returns true and raises the
        // saved count to 1, so later checks fall through to the ratio roll.
        if (native_click_first) {
            int cnt = AdInfoSaveUtil.getDisplayNativeCount(ASCAdManager.getInstance().getContext());
            if (cnt == 0) {
                AdInfoSaveUtil.setDisplayNativeCount(ASCAdManager.getInstance().getContext(), ++cnt);
                return true;
            }
        }
        // Uses the same "a:b" weight roll as the promotion checks; for "1:4", sp is 1 and in is 4,
        // and only an "A" result returns true.
        String[] getratio = native_click_ratio.split(":");
        int sp = Integer.parseInt(getratio[0]);
        int in = Integer.parseInt(getratio[1]);
        Log.d("ASCSDK_AD", "ratio ================= sp = " + sp + " in = " + in);
        WeightRandom wr = new WeightRandom();
        String resA = wr.getRandomForInters(sp, in, 0);
        return (resA.equals("A")) ? true : (resA.equals("B")) ? false : false;
    }


    //引流游戏列表数据
    public String getElectGameData() {
        return this.elect_game_data;
    }

    //引流游戏列表数据 gif
    public String getElectGameGifData() {
        return this.elect_gameGif_data;
    }

    /**
     * 运营位游戏数量
     *
     * @return
     */
    public int getGameTotal() {
        return this.elect_game_total;
    }

    /**
     * 运营位游戏数量 gif
     *
     * @return
     */
    public int getGameGifTotal() {
        return this.elect_gameGif_total;
    }

    /**
     * 运营位优先级
     *
     * @return
     */
    public String getElectPriority() {
        return this.elect_priority;
    }

    /**
     * 获取是否进出显示
     *
     * @return
     */
    public boolean getEableInOut() {
        return this.ad_in_out_flag;
    }

    /**
     * 获取进出显示类型
     *
     * @return
     */
    public String getInOutType() {
        return this.ad_in_out_type;
    }

    /**
     * Banner优先级
     *
     * @return
     */
    public String getBannerpriority() {
        return this.banner_priority;
    }

    /**
     * 插屏展示控制
     *
     * @return
     */
    public boolean getInterControlPass() {
        boolean flag = false;
        //记录展示次数，判断使用记录前的次数
        int index = AdInfoSaveUtil.getDisplayLevelIndex(ASCAdManager.getInstance().getContext());
        // The display index is increased before any gate runs, so every call counts, including
        // calls that are then blocked.
        AdInfoSaveUtil.setDisplayLevelIndex(ASCAdManager.getInstance().getContext(), index + 1);
        // Count gate. With start 3 and interval 0, indexes 0 to 2 are blocked and index 3 onward
        // pass. Start values of 0 or 1 with interval 0 apply no count gate.
        if (inters_begin_count > 1 && inters_interval_count == 0) {
            if (index < inters_begin_count) {
                Log.d("ASCSDK_AD", "=============== Inters Control not pass limit 1");
                return flag;
            }
        } else if (inters_interval_count > 1) {
            // With start 3 and interval 2, offset is index minus 3 and must be a multiple of 3, so
            // indexes 3, 6, 9 pass. Interval values of 0 or 1 skip this branch.
            int offset = index - inters_begin_count;
            if (offset < 0 || offset % (inters_interval_count + 1) != 0) {
                Log.d("ASCSDK_AD", "=============== Inters Control not pass limit 2");
                return flag;
            }
        }

        //识别时间间隔次数
        long timeTemp = AdInfoSaveUtil.getDisplayIntersTime(ASCAdManager.getInstance().getContext());
        Calendar rightNow = Calendar.getInstance();
        Date tt = new Date();
        rightNow.setTime(tt);
        long timeNow = rightNow.getTimeInMillis();
        // Elapsed milliseconds since the saved interstitial time, which is first set by
        // reqAdControlInfo and later moved forward by the interval branch.
        long showIntersControl = timeNow - timeTemp;
        Log.d("ASCSDK_AD", "=============== showIntersControl left time = " + showIntersControl);
        //时间差与记录时间的大小
        if (inters_begin_times > 0 && inters_interval_times == 0
                && !AdInfoSaveUtil.getDisplayTimeFirst(ASCAdManager.getInstance().getContext())) {
            // The start delay only applies until it has passed once; then the saved first-time
            // flag turns it off. For example, a start time of 60 blocks calls for 60000 ms after
            // the first-run time.
            if (showIntersControl < inters_begin_times * 1000) {
                Log.d("ASCSDK_AD", "=============== Inters Control not pass limit 3");
                return flag;
            } else {
                AdInfoSaveUtil.setDisplayTimeFirst(ASCAdManager.getInstance().getContext());
            }
        } else if (inters_interval_times > 0) {
            // Interval gate. With an interval of 30, a call 20000 ms after the saved time is
            // blocked, and one at 31000 ms passes and resets the saved time to now.
            if (showIntersControl - inters_interval_times * 1000 < 0) {
                Log.d("ASCSDK_AD", "=============== Inters Control not pass limit 4");
                return flag;
            } else {
                // The saved time moves forward only when the interval passes, so blocked calls do
                // not restart the wait.
                AdInfoSaveUtil.setDisplayIntersTime(ASCAdManager.getInstance().getContext(), rightNow.getTimeInMillis());
            }
        }
        flag = true;
        return flag;
    }

    /**
     * 激励视频控制
     *
     * @return
     */
    public boolean getVideoControlPass() {
        // Reads the saved counts but does not change them; callers record views through
        // addTotalVideoCount and addDayVideoCount.
        boolean flag = false;
        //视频总次数
        if (video_total > 0) {
            // A lifetime limit of 5 blocks once 5 videos have been counted; a limit of 0 means no
            // lifetime limit.
            int temp = AdInfoSaveUtil.getDisplayVideoCount(ASCAdManager.getInstance().getContext());
            if (temp >= video_total) {
                Log.d("ASCSDK_AD",
                        "=================================== getVideoControlPass video_cnt = " + temp + "total = " + video_total);
                return flag;
            }
        }
        //视频当前次数
        if (video_count_day > 0) {
            // The daily count is cleared on a new day by setAdInfoSaveDate, so this limit applies
            // per calendar day.
            int temp = AdInfoSaveUtil.getDisplayDayVideoCount(ASCAdManager.getInstance().getContext());
            if (temp >= video_count_day) {
                Log.d("ASCSDK_AD",
                        "=================================== getVideoControlPass video_cnt = " + temp + "day total = " + video_count_day);
                return flag;
            }
        }
        flag = true;
        return flag;
    }

    /**
     * 激励视频控制当前次数
     *
     * @return
     */
    public int getVideoCountDay() {
        return this.video_count_day;
    }

    /**
     * 激励视频回调类型
     *
     * @return
     */
    public int getVideoCallbackType() {
        // Maps the server's reward type string to a ControlCode value and caches it in
        // save_video_flag_type, which getSaveVideoFlagType later returns.
        switch (video_callback_type) {
            case "intersReward":
                save_video_flag_type = ControlCode.AD_TYPE_INTERS_CODE;
                break;
            case "splashReward":
                save_video_flag_type = ControlCode.AD_TYPE_SPLASH_CODE;
                break;
            case "intersNativeReward":
                save_video_flag_type = ControlCode.AD_TYPE_NATIVE_INTERS_CODE;
                break;
            case "splashNativeReward":
                save_video_flag_type = ControlCode.AD_TYPE_NATIVE_SPLASH_CODE;
                break;
            case "oneselfVideo":
                save_video_flag_type = ControlCode.AD_TYPE_VIDEO_CODE;
                break;
            case "nativeVideo":
                save_video_flag_type = ControlCode.AD_TYPE_NATIVE_VIDEO_CODE;
                break;
            // An empty string, which is the initial value and what optString gives for a missing
            // key, maps to the none code.
            default:
                save_video_flag_type = ControlCode.AD_TYPE_NONE_CODE;
                break;
        }
        return save_video_flag_type;
    }

    /**
     * 激励视频点击是否奖励
     *
     * @return
     */
    public boolean getVideoClickReward() {
        return this.video_click_reward;
    }

    /**
     * 根据组合转化率随机插屏类型
     *
     * @return
     */
    public int getTypeForIntersTurn() {
        // type starts as the none code and is returned as is when the combine switch is off or no
        // weight is left.
        int type = ControlCode.AD_TYPE_NONE_CODE;
        if (!inters_turn_flag) {
            save_flag_type = ControlCode.AD_TYPE_NONE_CODE;
        } else {
            // Weights of disabled ad types are set to 0. For example, ratios 5, 3, 2 with splash
            // disabled become 5, 0, 2, so only interstitial or native interstitial can be picked.
            int sp = getIntersEnable() ? inters_ratio_self : 0;
            int sim = getSplashEnable() ? inters_turn_splash_ratio : 0;
            int nin = getNativeIntersEnable() ? inters_turn_native_ratio : 0;
            // If every weight is 0 there is nothing to pick, so the none code is cached and
            // returned.
            if (sp == 0 && sim == 0 && nin == 0) {
                save_flag_type = ControlCode.AD_TYPE_NONE_CODE;
            } else {
                WeightRandom wr = new WeightRandom();
                // The three weights map to the results "A", "B" and "C" in that order; a result
                // outside these leaves type as none and save_flag_type unchanged.
                String resA = wr.getRandomForInters(sp, sim, nin);
                if (resA.equals("A"))
                    type = save_flag_type = ControlCode.AD_TYPE_INTERS_CODE;
                else if (resA.equals("B"))
                    type = save_flag_type = ControlCode.AD_TYPE_SPLASH_CODE;
                else if (resA.equals("C")) {
                    // A "C" result falls back to the normal interstitial when the native
                    // interstitial is not ready, so a pick is not lost.
                    if (ASCAdNative.getInstance().getNativeIntersFlag())
                        type = save_flag_type = ControlCode.AD_TYPE_NATIVE_INTERS_CODE;
                    else
                        type = save_flag_type = ControlCode.AD_TYPE_INTERS_CODE;
                }
            }
        }
        return type;
    }
}
