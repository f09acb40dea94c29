package com.sollaza.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.ad.RewardVideoAdWorker;
import com.sollaza.adsdk.base.AdPluginFactory;
import com.sollaza.adsdk.platform.ASCAdPlatform;
import com.sollaza.adsdk.plugin.ASCAd;
import com.sollaza.adsdk.plugin.ASCUserInfo;
import com.sollaza.adsdk.utils.AdInfoSaveUtil;
import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.XiaomiSplashAdActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ascserver.AscServer;

/** Xiaomi ads (XMAd, ad plugin type 100): banner, interstitial, splash, reward video, in-out ad, default ad. */
public class XiaomiAdsTest extends AppTestBase {

    /**
     * The Unity log asserted for a reward to the game object PopUpSlowDown; the trailing space is
     * part of the exact match.
     */
    private static final String UNITY_REWARD = "UnitySendMessage PopUpSlowDown RewardSlowDown ";

    /** The game hides and shows the banner; closed, it comes back after loadIntervalTime; its shows are uploaded. */
    @Test
    public void bannerShowsHidesReloadsAndIsCounted() throws Exception {
        MainActivity activity = start();
        View banner = banner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        callGame(activity, "hideBanner");
        assertEquals(View.GONE, banner.getVisibility());
        callGame(activity, "showBanner");
        assertEquals(View.VISIBLE, banner.getVisibility());

        // After the close, the banner comes back only when loadIntervalTime has passed, which the
        // 15 s idle must cover.
        findTag(activity, "mimo_close_AD_BANNER").performClick();
        assertEquals(View.GONE, banner.getVisibility());
        idleFor(15000);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ASCUserInfo.getInstance().saveDataForActive();
        waitFor(() -> AscServer.records("/ascpubserver/advert/collectUserAdData").size() == 1);
        // The banner became visible three times (first load, showBanner, reload after close), and
        // 2 are counted.
        assertTrue(AscServer.records("/ascpubserver/advert/collectUserAdData").get(0).contains("\"bannerShowNum\":2"));
    }

    /** adDynamicBanner moves the banner up (bottom margin) or down (top margin) by movingDistance. */
    @Test
    public void dynamicBannerMarginFollowsDirection() throws Exception {
        for (String direction : new String[] { "up", "down" }) {
            // Statics are reset for each direction so that the changed config is read again by
            // start().
            freshApp();
            ad("adDynamicBanner").put("enableSwitch", true).put("moveDirection", direction).put("movingDistance", 40);
            start();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner().getLayoutParams();
            // The direction is the assertion message, so a failure shows which case broke: "up"
            // gives bottom 40 and top 0, "down" the reverse.
            assertEquals(direction, direction.equals("up") ? 40 : 0, params.bottomMargin);
            assertEquals(direction, direction.equals("up") ? 0 : 40, params.topMargin);
        }
    }

    /** Once loaded the game's showInters shows the interstitial; closing it reloads the next one. */
    @Test
    public void intersShownWhenLoaded() throws Exception {
        start();
        assertTrue(ASCAdPlatform.getInstance().getIntersFlag());
        assertTrue(showInters());
        assertTrue(showInters());
    }

    /** adIntersControl: startNum, intervalNum, startTime and intervalTime (s) hold interstitials back. */
    @Test
    public void intersControlRules() throws Exception {
        // With startNum 3 the first two calls are held back. With startNum 1 and intervalNum 2
        // there is one show, then two held back, and so on.
        intersCase("{\"startNum\":3}", "0011");
        intersCase("{\"startNum\":1,\"intervalNum\":2}", "10010");
        // The startTime and intervalTime cases hold back the very first call, so both count from
        // the fresh install; intervalTime then holds again after each show.
        intersCase("{\"startTime\":60}", "0w11");
        intersCase("{\"intervalTime\":60}", "0w10w1");
    }

    /** adCombineControl with intersRatio 0 / splashRatio 1 turns the game's interstitial into the splash. */
    @Test
    public void combineRatioTurnsIntersIntoSplash() throws Exception {
        // Ratio 0 for interstitials and 1 for splash sends every showInters to the splash.
        ad("adCombineControl").put("enableSwitch", true).put("intersRatio", 0).put("splashRatio", 1);
        MainActivity activity = start();
        callGame(activity, "showInters");
        assertNull(findTag(activity, "mimo_AD_INTERSTITIAL"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(XiaomiSplashAdActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The game's showSplash opens XiaomiSplashAdActivity with the config's slot; closing the ad finishes it. */
    @Test
    public void splashOpensAdActivityWhichClosesWithTheAd() throws Exception {
        MainActivity activity = start();
        callGame(activity, "showSplash");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The splash slot reaches the activity only through the "SplashId" extra.
        assertEquals(ASCSDK.getInstance().getSDKParams().getString("MI_AD_SPLASH"), intent.getStringExtra("SplashId"));

        XiaomiSplashAdActivity splash = Robolectric.buildActivity(XiaomiSplashAdActivity.class, intent).setup().get();
        assertNotNull(findTag(splash, "mimo_AD_SPLASH"));
        assertFalse(splash.isFinishing());
        findTag(splash, "mimo_close_AD_SPLASH").performClick();
        assertTrue(splash.isFinishing());
    }

    /** A reward video watched to the end rewards the game object named by showVideo; closed early, it does not. */
    @Test
    public void videoWatchedRewardsClosedEarlyNot() throws Exception {
        start();
        assertTrue((Boolean) callGame(controller.get(), "hasVideoAds"));
        watch(true);
        assertTrue(StartTest.logged("ASCSDK", "onVideoResult result:1"));
        List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
        // Exactly one message: the reward reaches Unity once per watched video.
        assertEquals(1, unity.size());
        assertEquals(UNITY_REWARD, unity.get(0).msg);

        // The flag is true again, so the next video loaded after the first one was closed.
        assertTrue(ASCAdPlatform.getInstance().getVideoFlag());
        watch(false);
        assertTrue(StartTest.logged("ASCSDK", "onVideoResult result:0"));
        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
    }

    /**
     * dayVideoNum and totalVideo stop the video; the day count survives a restart on the same day and starts
     * again on the next day; with no total (0) the day limit still holds.
     */
    @Test
    public void videoDayAndTotalLimits() throws Exception {
        startVideoLimited();
        watch(true);
        watch(true);
        assertFalse(ASCAdPlatform.getInstance().getVideoFlag());

        // SharedPreferences survive freshApp, so the day count of 2 blocks the video even after a
        // restart.
        startVideoLimited();
        assertEquals(2, AdInfoSaveUtil.getDisplayDayVideoCount(context()));
        assertFalse(ASCAdPlatform.getInstance().getVideoFlag());

        // Moving the saved time back one day (86400000 ms) makes the next start a new day: one
        // more video, then the total of 3 (2 + 1) stops it.
        AdInfoSaveUtil.setDisplayVideoTime(context(), AdInfoSaveUtil.getDisplayVideoTime(context()) - 86400000L);
        startVideoLimited();
        assertTrue(ASCAdPlatform.getInstance().getVideoFlag());
        watch(true);
        assertFalse(ASCAdPlatform.getInstance().getVideoFlag());
        assertEquals(3, AdInfoSaveUtil.getDisplayVideoCount(context()));

        // The new day's count of 1 is still stored, so with no total limit a single watch reaches
        // dayVideoNum 2.
        freshApp();
        ad("adVideoControl").put("totalVideo", 0).put("dayVideoNum", 2);
        start();
        assertTrue(ASCAdPlatform.getInstance().getVideoFlag());
        watch(true);
        assertFalse(ASCAdPlatform.getInstance().getVideoFlag());
    }

    /** adInoutControl: back from the background (not from an in-app stop) the configured interstitial shows. */
    @Test
    public void backFromBackgroundShowsInOutAd() throws Exception {
        MainActivity activity = start();
        // Foreground importance while stopping counts as an in-app stop, so no in-out ad shows.
        setProcessImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        controller.pause().stop().restart().resume();
        assertNull(findTag(activity, "mimo_AD_INTERSTITIAL"));

        // Cached importance while stopping counts as going to the background, so the next resume
        // shows the ad.
        setProcessImportance(RunningAppProcessInfo.IMPORTANCE_CACHED);
        controller.pause().stop();
        setProcessImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        controller.restart().resume();
        assertNotNull(findTag(activity, "mimo_AD_INTERSTITIAL"));
    }

    /** With no type-100 plugin, SimpleDefaultAd answers with toasts and a dialog standing for the video. */
    @Test
    @SuppressWarnings("unchecked")
    public void defaultAdWithoutPlugin() throws Exception {
        MainActivity activity = start();
        // Removing type 100 from the factory's private map makes the re-init fall back to
        // SimpleDefaultAd.
        Field plugins = AdPluginFactory.class.getDeclaredField("supportedPlugins");
        plugins.setAccessible(true);
        ((Map<Integer, String>) plugins.get(AdPluginFactory.getInstance())).remove(100);
        ASCAd.getInstance().init();

        ASCAdPlatform.getInstance().showBanner();
        assertEquals("调用[横幅]接口成功，还需要经过打包工具来打出最终的渠道包", ShadowToast.getTextOfLatestToast());
        // With the default ad, getIntersFlag toasts and always returns false.
        assertFalse(ASCAdPlatform.getInstance().getIntersFlag());
        assertEquals("调用[插屏]接口成功，还需要经过打包工具来打出最终的渠道包", ShadowToast.getTextOfLatestToast());

        callGame(activity, "showVideo", "PopUpSlowDown");
        // In the dialog, the positive button stands for a watched video and the neutral one for a
        // closed video; idleFor(0) runs the posted results.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(StartTest.logged("ASCSDK", "onVideoResult result:1"));
        assertEquals(UNITY_REWARD, ShadowLog.getLogsForTag("Unity").get(0).msg);
        callGame(activity, "showVideo", "PopUpSlowDown");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idleFor(0);
        assertTrue(StartTest.logged("ASCSDK", "onVideoResult result:0"));
        // Still only the first reward: the neutral button sends nothing to Unity.
        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
    }

    /** Starts the app with the whole ad config applied, and lets the Xiaomi ads init (3 s). */
    private MainActivity start() {
        MainActivity activity = startMain();
        idleFor(3000);
        return activity;
    }

    /** A fresh start (statics reset, SharedPreferences kept) with totalVideo 3 and dayVideoNum 2. */
    private void startVideoLimited() throws Exception {
        freshApp();
        ad("adVideoControl").put("totalVideo", 3).put("dayVideoNum", 2);
        start();
    }

    /** Each char of expected: 1 shown, 0 held back, w: a minute passes; on a fresh install with that control. */
    private void intersCase(String control, String expected) throws Exception {
        freshApp();
        // Clearing g_adControl.xml resets the stored interstitial counts and times, which freshApp
        // keeps.
        context().getSharedPreferences("g_adControl.xml", Context.MODE_PRIVATE).edit().clear().commit();
        serverData("adConfig").put("adIntersControl", new JSONObject(control));
        start();
        StringBuilder seen = new StringBuilder();
        for (char c : expected.toCharArray()) {
            if (c == 'w') {
                // 61 s is just over the 60 s used by the startTime and intervalTime cases.
                AdInfoSaveUtil.setDisplayIntersTime(context(), AdInfoSaveUtil.getDisplayIntersTime(context()) - 61000);
                seen.append(c);
            } else {
                seen.append(showInters() ? '1' : '0');
            }
        }
        assertEquals(control, expected, seen.toString());
    }

    /** The game's showInters; closes the interstitial if it was shown and lets the next one load. */
    private boolean showInters() throws Exception {
        callGame(controller.get(), "showInters");
        View close = findTag(controller.get(), "mimo_close_AD_INTERSTITIAL");
        if (close != null) {
            close.performClick();
            // Gives the next interstitial time to load before the next call.
            idleFor(500);
        }
        return close != null;
    }

    /** The game's showVideo, watched to the end (or 1 s) and closed. */
    private void watch(boolean toEnd) throws Exception {
        callGame(controller.get(), "showVideo", "PopUpSlowDown");
        // VIDEO_MILLIS plays the whole video; 1 s closes it early.
        idleFor(toEnd ? RewardVideoAdWorker.VIDEO_MILLIS : 1000);
        findTag(controller.get(), "mimo_close_AD_REWARDED_VIDEO").performClick();
        idleFor(500);
    }

    /** The banner container, once the banner is loaded (3 s after its init). */
    private View banner() {
        idleFor(3000);
        // The margins are set on the container two levels above the tagged ad view.
        return (View) findTag(controller.get(), "mimo_AD_BANNER").getParent().getParent();
    }

    /** A block of the ad config the server stand-in answers with. */
    private static JSONObject ad(String key) throws Exception {
        // Edits must come before start(), which fetches this config.
        return serverData("adConfig").getJSONObject(key);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
